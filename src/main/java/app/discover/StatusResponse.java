package app.discover;

/**
 * Holds only the response's "code" value, kept as a string.
 */
public class StatusResponse {
    @sg.a_2
    @sg.c_2("code")
    private String code;

    public String getCode() {
        return code;
    }
}
