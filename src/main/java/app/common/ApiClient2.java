package app.common;

import api.ApiService;
import retrofit2.Retrofit;

public class ApiClient2 {
    private static ApiClient2 instance;
    private ApiService api;


    private ApiClient2() {
        api = new Retrofit.Builder()
                .baseUrl("https://node.videoapp.example/api/")
                .client(new okhttp3.OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(ApiClient.resolveUrl(chain.request().url().toString())).build())).build())
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so concurrent first calls build exactly one instance; later calls return that
     * same instance.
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
