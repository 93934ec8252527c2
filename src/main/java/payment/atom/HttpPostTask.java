/*
 * Performs one blocking HTTP GET or POST when call runs, either directly or through an executor,
 * and returns the response body as a string. The URL first goes through ApiClient.resolveUrl. Read
 * and connect timeouts are 15 seconds each. A POST with a non-null body sends it as UTF-8 JSON.
 * Any method other than GET or POST throws InvalidParameterException before the request is sent.
 */
package payment.atom;

import support.HttpMethod;

import app.common.ApiClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.util.concurrent.Callable;

public class HttpPostTask implements Callable<String> {

    public HttpMethod method;
    public String body;
    public String url;

    public HttpPostTask(HttpMethod method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    @Override
    public String call() throws IOException {
        // Stays null when the connection returns no input stream, so callers must handle a null
        // result.
        String inputResource = null;
        String url = this.url;
        String body = this.body;

        URL oUrl = new URL(ApiClient.resolveUrl(url));
        HttpURLConnection conn = (HttpURLConnection) oUrl.openConnection();
        conn.setReadTimeout(15000);
        conn.setConnectTimeout(15000);

        if (this.method == HttpMethod.GET) {
            conn.setRequestMethod("GET");
        } else if (this.method == HttpMethod.POST) {
            conn.setRequestMethod("POST");

            // setDoOutput must be true before getOutputStream is used below. It is only set when
            // there is a body to send.
            if (body != null) {
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
                conn.setDoOutput(true);
            }
        } else {
            throw new InvalidParameterException("Invalid http method parameter");
        }

        // Writing the body opens the output stream, which is what sends the request. The stream is
        // closed by try-with-resources before the response is read.
        if (this.method == HttpMethod.POST && this.body != null) {
            try(OutputStream os = conn.getOutputStream()) {
                byte[] input = this.body.getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }
        }

        // With HttpURLConnection, an error status makes getInputStream throw an IOException, so
        // failures leave call as an exception instead of a body.
        InputStream inputStream = conn.getInputStream();
        if (inputStream != null) {
            inputResource = CryptoUtils.readStream(inputStream);
        }

        return inputResource;
    }
}
