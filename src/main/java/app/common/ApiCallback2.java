package app.common;

/**
 * Reply of an {@link ApiClient} request, delivered on the main thread.
 */
public interface ApiCallback2 {
    void onResponse(String response);

    /**
     * A request that got no reply at all (no connection, unknown host, timeout). Unless a caller
     * needs to tell it apart, it arrives like a server error: {"code":"500","msg":error}.
     */
    default void onFailure(String error) {
        onResponse(ApiClient.errorBody(error));
    }
}
