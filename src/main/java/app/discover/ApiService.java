package app.discover;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The calls of app.discover.ApiClient's service. */
public interface ApiService {

    @GET("getBanners")
    Call<BannerResponse> getBanners();

    @FormUrlEncoded
    @POST("updatePassword")
    Call<app.creators.StatusResponse> updatePassword(@Field("phone") String phone, @Field("password") String password);
}
