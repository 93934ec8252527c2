/*
 * Retrofit endpoints of the node API, each a POST that returns a Call for the caller to enqueue or
 * execute.
 */
package api;

import app.creators.StatusResponse;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import wallet.CodeCategory;

/** The node API served through app.common.ApiClient2. */
public interface ApiService {

    @FormUrlEncoded
    @POST("archivedLiveEventTime")
    Call<StatusResponse> archivedLiveEventTime(@Field("u_id") String userId, @Field("eventId") String eventId, @Field("time") String time);

    /**
     * Multipart: each part is sent as its own section, so callers build RequestBody values.
     */
    @Multipart
    @POST("addUserCategory")
    Call<StatusResponse> addUserCategory(@Part("category") RequestBody category, @Part("u_id") RequestBody userId, @Part("u_name") RequestBody userName);

    @FormUrlEncoded
    @POST("getCategory")
    Call<CodeCategory> getCategory(@Field("u_id") String userId);

    @FormUrlEncoded
    @POST("updateDescription")
    Call<app.discover.StatusResponse> updateDescription(@FieldMap java.util.HashMap<String, String> params);

    @POST("getPackages")
    Call<model.SubscriptionPlans> getPackages();
}
