package app.creators;

/**
 * Response model with a code and an aacFile value, read only.
 */
public class FileInfo {
    @sg.a_2
    @sg.c_2("code")
    private String code;

    @sg.a_2
    @sg.c_2("aacFile")
    private String aacFile;


    public String getAacFile() {
        return aacFile;
    }

    public String getCode() {
        return code;
    }

}
