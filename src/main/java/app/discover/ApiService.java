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

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("fetchCategory")
    Call<wallet.CodeCategory> fetchCategory(@retrofit2.http.Field("u_id") String userId);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("participate")
    Call<app.creators.StatusResponse> participate(@retrofit2.http.Field("u_id") String userId, @retrofit2.http.Field("eventId") String eventId);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("updatePhoneNumber")
    Call<app.creators.StatusResponse> updatePhoneNumber(@retrofit2.http.Field("phone") String phone, @retrofit2.http.Field("user_id") String userId);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("getCreatorDetails")
    Call<app.details.CreatorDetailsResponse> getCreatorDetails(@retrofit2.http.Field("u_id") String userId);

    @retrofit2.http.Multipart
    @retrofit2.http.POST("addCreatorDetails")
    Call<app.contest.SubmitResponse> addCreatorDetails(@retrofit2.http.Part("category") okhttp3.RequestBody category,
            @retrofit2.http.Part("u_id") okhttp3.RequestBody userId, @retrofit2.http.Part("u_name") okhttp3.RequestBody userName,
            @retrofit2.http.Part("name") okhttp3.RequestBody name, @retrofit2.http.Part("mobile") okhttp3.RequestBody mobile,
            @retrofit2.http.Part("alternate_mobile") okhttp3.RequestBody alternateMobile,
            @retrofit2.http.Part("instagram") okhttp3.RequestBody instagram, @retrofit2.http.Part("facebook") okhttp3.RequestBody facebook,
            @retrofit2.http.Part("youtube") okhttp3.RequestBody youtube, @retrofit2.http.Part("email") okhttp3.RequestBody email,
            @retrofit2.http.Part("other") okhttp3.RequestBody other, @retrofit2.http.Part okhttp3.MultipartBody.Part portfolio1,
            @retrofit2.http.Part okhttp3.MultipartBody.Part portfolio2, @retrofit2.http.Part okhttp3.MultipartBody.Part portfolio3);

    /** Cuts a stored sound: path under the sound folder, start and length in whole seconds. */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("requestAudio")
    Call<app.creators.FileInfo> requestAudio(@retrofit2.http.Field("path") String path, @retrofit2.http.Field("start") String start,
            @retrofit2.http.Field("duration") String duration);
}
