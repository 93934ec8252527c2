/*
 * Gson model that reads only the reply's "code" field, as a string.
 */
package app.discover;

public class StatusResponse {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
