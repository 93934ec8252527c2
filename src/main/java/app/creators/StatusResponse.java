package app.creators;

/**
 * Response model with a code and a msg, read only.
 */
public class StatusResponse {
    @sg.a_2
    @sg.c_2("code")
    private String code;

    @sg.c_2("msg")
    @sg.a_2
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
