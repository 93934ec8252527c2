package app.creators;

/**
 * Gson model of a code and msg pair; there are no setters, so its values come from deserialization
 * only.
 */
public class StatusResponse {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("code")
    private String code;

    @com.google.gson.annotations.SerializedName("msg")
    @com.google.gson.annotations.Expose
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
