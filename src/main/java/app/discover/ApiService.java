package app.discover;

import retrofit2.Call;
import retrofit2.http.GET;

/** The calls of app.discover.ApiClient's service. */
public interface ApiService {

    @GET("getBanners")
    Call<BannerResponse> getBanners();

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("fetchCategory")
    Call<wallet.CodeCategory> fetchCategory(@retrofit2.http.Field("u_id") String userId);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("participate")
    Call<app.creators.StatusResponse> participate(@retrofit2.http.Field("u_id") String userId, @retrofit2.http.Field("eventId") String eventId);
}
