/*
 * Declares the Retrofit endpoints for banners, account changes, creator forms, live events,
 * diamond packages and redeeming, and payout details. Each method returns an unstarted Call that
 * the caller runs with enqueue or execute, and the client's converter turns the reply into the
 * named type. Paths are relative to the base URL the Retrofit instance was built with.
 * FormUrlEncoded calls send their fields as one form body; Multipart calls send each argument as
 * its own part.
 */
package app.discover;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The calls of app.discover.ApiClient's service. */
public interface ApiService {

    /**
     * A plain GET with no parameters; the banners come back under items.
     */
    @GET("getBanners")
    Call<BannerResponse> getBanners();

    /**
     * The account is picked by phone number, not by user id.
     */
    @FormUrlEncoded
    @POST("updatePassword")
    Call<app.creators.StatusResponse> updatePassword(@Field("phone") String phone, @Field("password") String password);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("fetchCategory")
    Call<wallet.CodeCategory> fetchCategory(@retrofit2.http.Field("u_id") String userId);

    /**
     * Sends the user id and the id of the event to join.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("participate")
    Call<app.creators.StatusResponse> participate(@retrofit2.http.Field("u_id") String userId, @retrofit2.http.Field("eventId") String eventId);

    /**
     * Here the user key is user_id, whereas the other calls send u_id.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("updatePhoneNumber")
    Call<app.creators.StatusResponse> updatePhoneNumber(@retrofit2.http.Field("phone") String phone, @retrofit2.http.Field("user_id") String userId);

    /**
     * Returns the user's saved forms as a list of Details entries.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("getCreatorDetails")
    Call<app.details.CreatorDetailsResponse> getCreatorDetails(@retrofit2.http.Field("u_id") String userId);

    /**
     * Text values go as named RequestBody parts. The three portfolio files go as
     * MultipartBody.Part values, which carry their own part name and file name. Retrofit leaves a
     * null part out of the request, so fewer than three files can be sent.
     */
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

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("ifParticipateThenStartLive")
    Call<app.creators.TimeResponse> ifParticipateThenStartLive(@retrofit2.http.Field("u_id") String userId, @retrofit2.http.Field("eventId") String eventId);

    /**
     * Sends a time value for the user in that event; the reply carries the event list rather than
     * a bare status.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("updateTime")
    Call<app.creators.EventListResponse> updateTime(@retrofit2.http.Field("u_id") String userId, @retrofit2.http.Field("eventId") String eventId,
            @retrofit2.http.Field("time") String time);

    /**
     * A POST with no fields and no FormUrlEncoded, so the request body is empty.
     */
    @POST("getPackages")
    Call<models.PackagesResponse> getPackages();

    /**
     * Same shape as getPackages: an empty POST whose reply is the diamond catalog.
     */
    @POST("getExchangeOptions")
    Call<models.DiamondCatalog> getExchangeOptions();

    /**
     * Diamonds and amount both go as strings, so the caller formats the numbers before calling.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("redeemDiamonds")
    Call<models.RedeemResponse> redeemDiamonds(@retrofit2.http.Field("u_id") String userId, @retrofit2.http.Field("diamonds") String diamonds,
            @retrofit2.http.Field("amount") String amount);

    /**
     * Unlike redeemDiamonds, only the amount is sent, with no diamond count.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("diamondExchangeToInr")
    Call<models.RedeemResponse> diamondExchangeToInr(@retrofit2.http.Field("u_id") String userId, @retrofit2.http.Field("amount") String amount);

    /**
     * Reads the saved payout details of the user.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("getBankDetails")
    Call<wallet.BankDetailsResponse> getBankDetails(@retrofit2.http.Field("u_id") String userId);

    /**
     * Bank account payout: the text parts describe the account, and the front and back Aadhaar
     * images go as file parts.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST("updateBankDetails")
    Call<app.creators.StatusResponse> updateBankDetails(@retrofit2.http.Part("u_id") okhttp3.RequestBody userId,
            @retrofit2.http.Part("payment_mode") okhttp3.RequestBody mode, @retrofit2.http.Part("ac_no") okhttp3.RequestBody accountNumber,
            @retrofit2.http.Part("ac_name") okhttp3.RequestBody accountName, @retrofit2.http.Part("bank_name") okhttp3.RequestBody bankName,
            @retrofit2.http.Part("ifsc_code") okhttp3.RequestBody ifsc, @retrofit2.http.Part okhttp3.MultipartBody.Part aadharFront,
            @retrofit2.http.Part okhttp3.MultipartBody.Part aadharBack);

    /**
     * Same parts as updateBankDetails plus a PAN image part, sent to its own path.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST("updateBankDetailsWithPan")
    Call<app.creators.StatusResponse> updateBankDetailsWithPan(@retrofit2.http.Part("u_id") okhttp3.RequestBody userId,
            @retrofit2.http.Part("payment_mode") okhttp3.RequestBody mode, @retrofit2.http.Part("ac_no") okhttp3.RequestBody accountNumber,
            @retrofit2.http.Part("ac_name") okhttp3.RequestBody accountName, @retrofit2.http.Part("bank_name") okhttp3.RequestBody bankName,
            @retrofit2.http.Part("ifsc_code") okhttp3.RequestBody ifsc, @retrofit2.http.Part okhttp3.MultipartBody.Part aadharFront,
            @retrofit2.http.Part okhttp3.MultipartBody.Part aadharBack, @retrofit2.http.Part okhttp3.MultipartBody.Part pan);

    /**
     * UPI payout: one upi text part replaces the four bank fields, and the Aadhaar images go as in
     * the bank calls.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST("updateUpi")
    Call<app.creators.StatusResponse> updateUpi(@retrofit2.http.Part("u_id") okhttp3.RequestBody userId,
            @retrofit2.http.Part("payment_mode") okhttp3.RequestBody mode, @retrofit2.http.Part("upi") okhttp3.RequestBody upi,
            @retrofit2.http.Part okhttp3.MultipartBody.Part aadharFront, @retrofit2.http.Part okhttp3.MultipartBody.Part aadharBack);

    /**
     * updateUpi with an added PAN image part.
     */
    @retrofit2.http.Multipart
    @retrofit2.http.POST("updateUpiWithPan")
    Call<app.creators.StatusResponse> updateUpiWithPan(@retrofit2.http.Part("u_id") okhttp3.RequestBody userId,
            @retrofit2.http.Part("payment_mode") okhttp3.RequestBody mode, @retrofit2.http.Part("upi") okhttp3.RequestBody upi,
            @retrofit2.http.Part okhttp3.MultipartBody.Part aadharFront, @retrofit2.http.Part okhttp3.MultipartBody.Part aadharBack,
            @retrofit2.http.Part okhttp3.MultipartBody.Part pan);
}
