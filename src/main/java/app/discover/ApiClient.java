package app.discover;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

/**
 * Single shared client. Every service call goes to the one base URL set below (or to the local
 * backend when app.common.ApiClient.resolveUrl points there).
 */
public class ApiClient {

    private static ApiClient instance;
    private ApiService service;
    private final OkHttpClient http = createHttpClient();

    private ApiClient() {
        service = new Retrofit.Builder()
                .baseUrl("https://api.videoapp.example/api/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                // Where the app points when the call is made (as app.common.ApiClient.post does)
                .callFactory(request -> http.newCall(request.newBuilder()
                        .url(app.common.ApiClient.resolveUrl(request.url().toString())).build()))
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }

    private OkHttpClient createHttpClient() {
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);

        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();
    }

    /**
     * Synchronized so that two threads cannot each build a client on first use.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}
