/*
 * Builds one Retrofit ApiService per process, with Gson for JSON and callbacks posted to the main
 * thread. At call time each request's URL goes through ApiClient.resolveUrl before the shared
 * OkHttpClient sends it. Callers reach it only through getInstance and then getApi.
 */
package app.common;

import api.ApiService;
import retrofit2.Retrofit;

public class ApiClient2 {
    private static ApiClient2 instance;
    private ApiService api;
    private static final okhttp3.OkHttpClient HTTP = new okhttp3.OkHttpClient();


    private ApiClient2() {
        api = new Retrofit.Builder()
                .baseUrl("https://node.videoapp.example/api/")
                // Where the app points when the call is made (as ApiClient.post does)
                .callFactory(request -> HTTP.newCall(request.newBuilder().url(ApiClient.resolveUrl(request.url().toString())).build()))
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two clients.
     */
    public static synchronized ApiClient2 getInstance() {
        if (instance == null) {
            instance = new ApiClient2();
        }
        return instance;
    }

    public ApiService getApi() {
        return api;
    }
}
