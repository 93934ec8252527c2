/*
 * Signs a user up from a third-party login result and then routes them to the next screen. The
 * chain runs login, then requestProfile, then signupWithPhoto, then callSignupApi, then
 * handleSignupResponse. Each step starts the next one from an asynchronous callback. Profile
 * fields are written into instance fields on the way, so the location, gender and signup method
 * read later come from that shared state. handleSignupResponse commits the server's user record to
 * the "pref_name" preferences, refreshes the static Constants flags and opens either the
 * phone-number screen or a home screen.
 */
package app.creators;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.Constants;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selmerio.live.Accounts.AutoFollowActivity;
import com.selmerio.live.Accounts.EnterNumberActivity;
import com.selmerio.live.Main_Menu.MainMenuActivity;

import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import w7.d0_2;
import w7.f0_2;

import y4.i0_2;
import y4.m_2;
import y4.n0_2;
import y4.n_2;
import y4.r_2;

import appevents.AppEventLogger;

public class FacebookLogin {

    private FragmentActivity activity;
    /**
     * Static, so each new FacebookLogin replaces it and the most recently constructed instance's
     * value is the one any outside code sees.
     */
    public static m_2 callbackManager;
    private URL pictureUrl;
    SharedPreferences prefs;
    /**
     * Defaults used when the profile omits a field; gender stays "Male" unless the profile
     * response supplies one, and location stays empty unless login receives a non-null value.
     */
    String location = "", fbId = "", firstName = "", lastName = "", phoneNumber = "", email = "", gender = "Male", dateOfBirth = "", country = "", imageData = "", signupMethod = "";

    public FacebookLogin(FragmentActivity activity) {
        this.activity = activity;
        callbackManager = m_2.a_2.a();
        prefs = activity.getSharedPreferences("pref_name", Context.MODE_PRIVATE);
    }

    /**
     * Builds the signup JSON from the arguments plus the shared location and gender fields and
     * posts it; the response handler hides the loader that requestProfile showed before passing
     * the body on.
     */
    private void callSignupApi(String fbId, String firstName, String lastName, String imageData, String signupMethod)
    {
        PackageInfo pInfo = null;
        try {
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The version name goes into the request so the server can see which build signed up.
        String version = pInfo.versionName;

        JSONObject requestObject = new JSONObject();


        try {
            Log.d("fb_idfb_id","Call_Api_For_Signup: "+fbId );
            Log.d("fb_idfb_id","Call_Api_For_Signup: "+signupMethod );
            requestObject.put("fb_id", fbId);
            // Concatenating with "" turns a null name into the text "null" rather than leaving the
            // key out of the JSON.
            requestObject.put("first_name", "" + firstName);
            requestObject.put("last_name", "" + lastName);
            requestObject.put("gender", gender);
            requestObject.put("version", version);
            requestObject.put("signup_type", signupMethod);
            requestObject.put("device", "android");
            requestObject.put("location", location);
            // The image travels nested as image.file_data, which holds either base64 bitmap data
            // or the literal "null" when no photo could be loaded.
            JSONObject imageObj = new JSONObject();
            imageObj.put("file_data", imageData);
            requestObject.put("image", imageObj);
            requestObject.put("deviceid", Constants.prefs.getString("device_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.post(activity, "https://node.appserver.example/api/signup", requestObject, new ApiCallback2() {
            @Override
            public void onResponse(String result) {
                AppUtils.hideLoader();
                handleSignupResponse(result);
            }
        });
    }

    /**
     * Asks for the profile of the logged-in account, copies any present fields into the instance,
     * and hands the results to signupWithPhoto; any exception hides the loader and shows a retry
     * toast, ending the chain.
     */
    private void requestProfile(f0_2 loginResult) {

        AppUtils.showLoader(activity, false, true);

        i0_2 request =i0_2.B(loginResult.a(), new i0_2.d_2() {
            @Override
            public void a(JSONObject object, n0_2 response) {
                Log.e("facebook", "completed");
                try {
                    if (object.has("id")) {
                        fbId = object.getString("id");
                        Log.e("LoginActivity", "id" + fbId);

                    }
                    if (object.has("first_name")) {
                        firstName = object.getString("first_name");
                        Log.e("LoginActivity", "first_name" + firstName);

                    }
                    if (object.has("last_name")) {
                        lastName = object.getString("last_name");
                        Log.e("LoginActivity", "last_name" + lastName);

                    }
                    if (object.has("email")) {
                        email = object.getString("email");
                        Log.e("LoginActivity", "email" + email);

                    }
                    if (object.has("phoneNumber")) {
                        phoneNumber = object.getString("phoneNumber");
                        Log.e("LoginActivity", "email" + phoneNumber);
                    }
                    if (object.has("gender")) {
                        gender= object.getString("gender");
                        Log.e("LoginActivity", "email" + gender);
                    }
                    if (object.has("dateofbirth")) {
                        dateOfBirth = object.getString("dateofbirth");
                        Log.e("LoginActivity", "email" + dateOfBirth);
                    }
                    if (object.has("country")) {
                        country = object.getString("country");
                        Log.e("LoginActivity", "email" + country);
                    }
                    // A missing "picture" key throws here and lands in the catch, so the signup
                    // never starts without one; the parsed data is only logged.
                    JSONObject picture = new JSONObject(object.getString("picture"));
                    JSONObject data = picture.getJSONObject("data");
                    Log.e("LoginActivity", "json oject get picture" + data);
                    // The photo URL is built from the id at 500 by 500 rather than taken from the
                    // picture data, so fbId must already be set; without an "id" key it is built
                    // from the previous or empty value.
                    pictureUrl = new URL("https://graph.facebook.com/" + fbId + "/picture?width=500&height=500");
                    Log.e("LoginActivity", "json object=>" + object.toString());
                    // pictureUrl was just assigned, so imageData always becomes the URL text here.
                    imageData = pictureUrl != null ? String.valueOf(pictureUrl) : "";

                    signupWithPhoto(fbId, firstName, lastName, imageData, "facebook");
                } catch (Exception e) {
                    AppUtils.hideLoader();
                    Log.e("Exception", "" + e.getMessage());
                    Toast.makeText(activity, "Unable to load profile, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Bundle parameters = new Bundle();
        Log.e("LoginActivity", "bundle set");
        // Only these fields are requested; the other keys checked above are read only if the
        // response happens to carry them.
        parameters.putString("fields", "id, first_name, last_name,email,picture,gender,location");
        request.H(parameters);
        request.l();
    }

    /**
     * Stores the method for the analytics events in handleSignupResponse, then either signs up at
     * once or first downloads the image with Glide and converts it to base64.
     */
    public void signupWithPhoto(final String fbId, final String firstName, final String lastName, final String imageData, final String signupMethod) {
        this.signupMethod = signupMethod;
        Log.d(Constants.logTag, imageData);
        // The case-insensitive text "null", not a Java null, is the marker for no photo; a null
        // reference here would throw.
        if (imageData.equalsIgnoreCase("null")) {
            callSignupApi(fbId, firstName, lastName, imageData, signupMethod);
        }
        else {
            com.bumptech.glide.Glide.with(activity)
                    .asBitmap()
                    .load(imageData)
                    .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                      com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            String base64Image = AppUtils.bitmapToBase64(activity, resource);
                            callSignupApi(fbId, firstName, lastName, base64Image, signupMethod);


                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed download still completes signup, sending "null" as the
                            // image data so the server gets the same no-photo marker.
                            callSignupApi(fbId, firstName, lastName, "null", signupMethod);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }
    }

    /**
     * Parses the signup reply; on success it saves the user record and session flags, logs
     * registration events, then navigates by whether a phone number is on file and always
     * broadcasts "login".
     */
    public void handleSignupResponse(String result) {
        JSONObject jsonObject1;
        SharedPreferences.Editor editor;

        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString turns both the text "200" and the number 200 into "200", so either form
            // counts as success; only the first entry of the "msg" array is used.
            if (jsonObject.optString("code").equals("200")) {
                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                jsonObject1 = jsonArray.getJSONObject(0);
                Log.e("In Login_A", "509.........." + jsonObject1.optString("code"));
                Log.e("In fb_id", "509.........." + jsonObject1.optString("fb_id"));
                Log.e("In first_name", "509.........." + jsonObject1.optString("first_name"));
                Log.e("In last_name", "509.........." + jsonObject1.optString("last_name"));
                Log.e("In username", "509.........." + jsonObject1.optString("username"));
                Log.e("In gender", "509.........." + jsonObject1.optString("gender"));
                Log.e("In profile_pic", "509.........." + jsonObject1.optString("profile_pic"));
                Log.e("In tokon", "509..........");
                Log.e("In code", "509.........." + jsonObject1.optString("code"));

                String is_first = Constants.prefs.getString(Constants.isFirstTimeKey,"");
                String step = Constants.prefs.getString(Constants.valueKey,"");

                editor = prefs.edit();
                // Server keys are renamed on the way in, for example "tokon" is stored as
                // "api_token" and "code" as "referralcode".
                editor.putString("u_id", jsonObject1.optString("fb_id"));
                editor.putString("f_name", jsonObject1.optString("first_name"));
                editor.putString("l_name", jsonObject1.optString("last_name"));
                editor.putString("u_name", jsonObject1.optString("username"));
                editor.putString("u_gender", jsonObject1.optString("gender"));
                editor.putString("u_pic", jsonObject1.optString("profile_pic"));
                editor.putString("api_token", jsonObject1.optString("tokon"));
                editor.putString("referralcode", jsonObject1.optString("code"));

                // Marks the first-time flow only when neither marker is set yet. On a fresh
                // install both are "", so they become "1" and "2". On later logins step is already
                // "2" and the condition is false.
                if(!is_first.equals("1")&&!step.equals("2")) {
                    editor.putString(Constants.isFirstTimeKey, "1");
                    editor.putString(Constants.valueKey, "2");
                }

                // commit writes synchronously, so the re-read of the same file just below sees
                // these values.
                editor.putBoolean("is_login", true).commit();


                // Points the shared Constants.prefs at this preferences file so other code reading
                // Constants gets the user id just saved.
                Constants.prefs=activity.getSharedPreferences("pref_name", Context.MODE_PRIVATE);
                Constants.userId = Constants.prefs.getString("u_id", "");
                Constants.isLoggedIn = true;
                Constants.isSessionActive = true;
                Constants.isProfileReady = true;
                Constants.isSyncDone = true;

            }
            else {
                // Any non-200 reply shows the server's msg text and stops; no preferences are
                // changed.
                ToastUtils.makeText(activity, ""+jsonObject.optString("msg"),0).show();
                return;
            } 
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            return;
        }

        // Analytics runs in its own try so a logging failure cannot block the navigation below.
        try {
            AppEventLogger logger = AppEventLogger.getInstance(activity);
            Bundle params = new Bundle();
            params.putString("fb_registration_method", signupMethod);
            logger.logEvent("fb_mobile_complete_registration", 0.0, params);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.METHOD, signupMethod);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
        } catch (Exception e) {
            Log.d("fb_event", "Parse_data: " + e);
        }

        // ..........mobile no...............
        String phone = jsonObject1.optString("phone");
        Log.d("mobilevalue", "Parse_signup_data: " + phone);

        SharedPreferences.Editor editor2 = prefs.edit();
        // An empty phone or "0" means no number is on file: the flag is cleared and the user is
        // sent to enter one with type "phonenumberupdate".
        if (phone.equalsIgnoreCase("") || phone.equalsIgnoreCase("0")) {
            Log.d("case","Parse_signup_data: a");
            editor2.putBoolean(Constants.isMobileNumberAddedKey, false).commit();
            Intent intent = new Intent(activity, EnterNumberActivity.class);
            intent.putExtra("type", "phonenumberupdate");
            activity.startActivity(intent);
            activity.finish();
        } else {
            Log.d("case","Parse_signup_data: b");
            editor2.putBoolean(Constants.isMobileNumberAddedKey, true).commit();
            activity.finish();
            Constants.prefs=activity.getSharedPreferences("pref_name", Context.MODE_PRIVATE);
            String is_first = Constants.prefs.getString(Constants.isFirstTimeKey,"");
            // A value of "1" means this is the first completed signup on the device. The flag is
            // reset to "0" through the already-committed editor and AutoFollowActivity opens. Any
            // later login goes to MainMenuActivity.
            if(is_first.equals("1")){
                editor.putString(Constants.isFirstTimeKey, "0");
                editor.commit();
                activity.startActivity(new Intent(activity, AutoFollowActivity.class));
            }
            else {
                activity.startActivity(new Intent(activity, MainMenuActivity.class));
            }
        }
        Log.d("case","Parse_signup_data: c");
        // Sent on both phone branches after the activity is told to finish, as the last step of
        // every successful signup.
        activity.sendBroadcast(new Intent("login"));

    }

    /**
     * Starts the login flow; a null location keeps the value already held, which is "" on a new
     * instance.
     */
    public void login(String location) {
        if (location != null) {
            this.location = location;
        }
        d0_2.i().l(activity, Arrays.asList("public_profile"));
        d0_2.i().q(callbackManager, new y4.o_2<f0_2>() {
            @Override
            public void a(f0_2 loginResult) {
                Log.e("facebook", loginResult.a().m());
                requestProfile(loginResult);
            }

            @Override
            public void onCancel() {
                AppUtils.hideLoader();
                Log.e("facebook", "cancel");
            }

            @Override
            public void b(r_2 exception) {
                // Every error shows a toast and hides the loader; for an n_2 error with a non-null
                // y4.a_2.d(), d0_2.i().m() is also called.
                Toast.makeText(activity, "Cancel " + exception.getMessage(), Toast.LENGTH_SHORT).show();
                AppUtils.hideLoader();
                Log.e("facebook", exception.getMessage());
                if (exception instanceof n_2) {
                    if (y4.a_2.d() != null) {
                        d0_2.i().m();
                    }
                }
            }
        });
    }


}
