package support;

/**
 * HTTP methods the payment requests use (HttpPostTask).
 */
public enum HttpMethod {
    GET, POST
}
