// Stand-in for PRDownloader's Error (obfuscated n4.a_2); the library is not served here.
package n4;

public class a_2 {

    private final boolean serverError;
    private final String message;

    public a_2(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    /** isServerError: the server answered with an error status. */
    public boolean a() {
        return serverError;
    }

    /** isConnectionError: the request failed before or while reading the answer. */
    public boolean b() {
        return !serverError;
    }

    /** The error's message (status line or exception text). */
    public String c() {
        return message;
    }

    @Override
    public String toString() {
        return "Error{" + (serverError ? "server" : "connection") + ": " + message + "}";
    }
}
