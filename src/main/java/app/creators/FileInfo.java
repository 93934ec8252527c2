package app.creators;

/**
 * Gson model for a response with a status code and an aacFile value, both filled from JSON and
 * read through getters.
 */
public class FileInfo {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("code")
    private String code;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("aacFile")
    private String aacFile;


    public String getAacFile() {
        return aacFile;
    }

    public String getCode() {
        return code;
    }

}
