/*
 * Signs a user in with email or phone and password, or signs them up through Google or Facebook,
 * then stores the returned profile and token in the "pref_name" preferences and opens the next
 * screen. Credential login runs from the sign-in button through validateInputs and
 * isNetworkConnected to loginWithCredentials and handleLoginResponse. Google sign-up runs
 * signInWithGoogle, onActivityResult, handleGoogleSignInResult, signUpWithProfilePic, signUp and
 * then handleSignupResponse. Both response handlers set the same first-time flags, which open
 * AutoFollowActivity on the first successful login on a device and MainMenuActivity afterwards,
 * and both send a "login" broadcast. A single network location fix, taken only if permission was
 * granted, is geocoded into the location field that sign-up and the Facebook flow read.
 */
package com.selmerio.live.Accounts;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.ApiException;

import appevents.AppEventLogger;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.Constants;

import app.creators.FacebookLogin;
import app.creators.ToastUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.target.CustomTarget;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.bumptech.glide.request.transition.Transition;

/**
 * Login screen for email/phone-and-password sign-in, with Google and Facebook sign-up. It asks
 * for one location fix so its geocoded address can go out with sign-up and into the Facebook
 * flow.
 */
public class UserLoginActivity extends AppCompatActivity implements LocationListener {
    android.widget.EditText passwordField, emailField;

    LinearLayout signInButton;
    TextView forgotPasswordView, signUpView;
    ImageView backButton;
    SharedPreferences prefs;
    /**
     * Geocoded address written by onLocationChanged; it stays null until a fix is geocoded, and it
     * is read by signUp and the Facebook button.
     */
    String location;
    /**
     * Sign-up type of the flow in progress, set by signUpWithProfilePic and sent to analytics in
     * handleSignupResponse.
     */
    String signupMethod = "";

    ImageView passwordToggle;
    RelativeLayout emailContainer, passwordContainer;
    TextView emailError, passwordError;
    /**
     * Whether the password is currently shown as plain text; flipped by the eye toggle in
     * onCreate.
     */
    boolean passwordVisible = false;


    /**
     * Kept as a field because the sign-out completion listener in signInWithGoogle reads it to
     * build the sign-in intent.
     */
    GoogleSignInClient googleClient;

    /**
     * Static forwarder that the Glide callbacks in signUpWithProfilePic use to run signUp on the
     * given activity.
     */
    static void signUpFromCallback(@NonNull UserLoginActivity reference, @NonNull String fbId, @NonNull String firstName,
                                   @NonNull String lastName, @NonNull String pictureData,
                                   @NonNull String signupMethodMain, @NonNull String email) {
        reference.signUp(fbId, firstName, lastName, pictureData, signupMethodMain, email);
    }

    /**
     * Builds the sign-up JSON body and posts it, showing a loader that the response callback hides
     * before passing the text to handleSignupResponse. pictureData is either Base64 image data or
     * the string "null" when no picture was loaded.
     */
    private void signUp(final String fbId, final String firstName, final String lastName, final String pictureData, final String signupMethodMain, final String email) {
        PackageInfo pInfo = null;
        try {
            // Reads this app's own version name, which goes out as "version".
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String v_code1 = pInfo.versionName;
        final JSONObject jsonObject = new JSONObject();

        try {
            Log.d("fb_idfb_id", "Call_Api_For_Signup: " + fbId);
            Log.d("fb_idfb_id", "Call_Api_For_Signup: " + signupMethodMain);
            Log.d("fb_idfb_id", "Call_Api_For_Signup: " + v_code1);
            jsonObject.put("fb_id", fbId);
            jsonObject.put("first_name", firstName + "");
            jsonObject.put("last_name", lastName + "");
            jsonObject.put("gender", "Male");
            jsonObject.put("version", v_code1);
            jsonObject.put("signup_type", signupMethodMain);
            jsonObject.put("device", "android");
            // location is null until a geocoded fix arrives, and Android's JSONObject.put removes
            // the key for a null value, so the body then has no location field.
            jsonObject.put("location", location);
            jsonObject.put("email", email);
            // The picture is nested as image.file_data, not placed at the top level.
            final JSONObject json = new JSONObject();
            json.put("file_data", pictureData);
            jsonObject.put("image", json);
            // Relies on Constants.prefs having been set in onCreate; a missing device id is sent
            // as an empty string.
            jsonObject.put("deviceid",Constants.prefs.getString("device_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        android.util.Log.d("Show_loader", "onClick:3 ");

        // The loader shown here is hidden only in the response callback below.
        AppUtils.showLoader(UserLoginActivity.this, false, false);

        ApiClient.post(UserLoginActivity.this, "https://node.streamapp.example/api/signup", jsonObject, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                android.util.Log.d("Show_loader_cancel", "onClick:3 ");
                AppUtils.hideLoader();
                handleSignupResponse(response);
            }
        });


    }

    /**
     * Marks one input as invalid: it shakes the field, swaps its container to the error
     * background, shows its error text and moves focus to it.
     */
    private void shakeFieldWithError(EditText field, RelativeLayout container, TextView errorText) {
        // The offsets 25, -25, 15, -15, 6 and -6 shrink step by step over 500 ms and end at 0, so
        // the field settles back where it started.
        ObjectAnimator shake = ObjectAnimator.ofPropertyValuesHolder(
                field,
                PropertyValuesHolder.ofFloat("translationX", 0f, 25f, -25f, 15f, -15f, 6f, -6f, 0f)
        );
        shake.setDuration(500);
        shake.setInterpolator(new AccelerateDecelerateInterpolator());
        shake.start();

        container.setBackground(getResources().getDrawable(R.drawable.card_theme_bg_error));
        errorText.setVisibility(View.VISIBLE);
        field.requestFocus();
    }

    /**
     * Restores both containers to the normal background and hides both error texts. validateInputs
     * calls it first so errors from an earlier attempt do not linger.
     */
    private void resetFieldStyles() {

        emailContainer.setBackground(getResources().getDrawable(R.drawable.card_theme_bg));
        passwordContainer.setBackground(getResources().getDrawable(R.drawable.card_theme_bg));

        emailError.setVisibility(View.GONE);
        passwordError.setVisibility(View.GONE);
    }


    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Turns the fix into one address string, asking the geocoder for at most one result.
        Geocoder geocode = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocode.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            // If the geocoder throws or finds nothing, location keeps its previous value, which is
            // null before any success.
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder sb = new StringBuilder();

                // Address lines run from 0 to getMaxAddressLineIndex inclusive and are joined with
                // no separator. With no lines the index is -1, the loop does not run, and location
                // becomes an empty string.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
                    sb.append(address.getAddressLine(i));

                this.location = "" + sb.toString();
            }
        } catch (IOException ignored) {
        }

    }

    /**
     * The remaining LocationListener callbacks are not needed for a single fix and do nothing.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Unpacks the Google account from the sign-in result and starts sign-up with it, using "gmail"
     * as the sign-up type.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; that case is
            // only logged, and no sign-up starts.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account != null) {
                String id = account.getId();

                String mail = account.getEmail();
                // Prefixing "" turns a null name into the text "null", which is why the checks
                // below test for that string as well as for an empty one.
                String fname = "" + account.getGivenName();
                String lname = "" + account.getFamilyName();

                // The string "null" is the no-picture marker that signUpWithProfilePic checks for.
                String pic = "null";

                if (account.getPhotoUrl() != null) {
                    pic = account.getPhotoUrl().toString();
                }


                // A missing given name falls back to the app name and a missing family name falls
                // back to "User". For example, an account with neither name signs up as the app
                // name plus "User".
                if (fname.equals("") || fname.equals("null"))
                    fname = getResources().getString(R.string.app_name);

                if (lname.equals("") || lname.equals("null"))
                    lname = "User";


                signUpWithProfilePic(id, fname, lname, pic, "gmail", mail);
            }

        } catch (ApiException e) {
            Log.w("Error message", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Puts the picture into the form signUp needs. With the "null" marker it signs up at once.
     * Otherwise Glide downloads the image as a bitmap, the bitmap is Base64-encoded, and sign-up
     * runs from the Glide callback.
     */
    public void signUpWithProfilePic(final String id, final String fname, final String lname, String pic, final String signupMethodMain, final String email) {
        signupMethod = signupMethodMain;

        Log.d("Show_loader", "onClick:2 ");
        Log.d(Constants.logTag, pic);

        if (pic.equalsIgnoreCase("null")) {
            signUp(id, fname, lname, pic, signupMethodMain, email);
        } else {
            Glide.with(UserLoginActivity.this).asBitmap().load(pic).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The encoded bitmap becomes the image.file_data value in the sign-up body.
                    final String pictureData = AppUtils.bitmapToBase64(UserLoginActivity.this, resource);
                    signUpFromCallback(UserLoginActivity.this, id, fname, lname, pictureData, signupMethodMain, email);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                // A failed download still signs up, but sends the "null" marker instead of a
                // picture.
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    signUpFromCallback(UserLoginActivity.this, id, fname, lname, "null", signupMethodMain, email);
                }

            });
        }
    }

    /**
     * Opens the privacy policy page in whatever app handles a VIEW intent for the link.
     */
    public void openPrivacyPolicy() {
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://streamapp.example/privacy-policy-2/"));
        startActivity(launchBrowser);
    }

    /**
     * Handles the manual sign-in reply. On code "200" it saves the first entry of the msg array as
     * the session, sets the global session flags and moves to the next screen; any other code
     * shows msg in a toast. A body that is not JSON, or whose msg is not an array, is only logged.
     */
    public void handleLoginResponse(String i) {
        try {
            JSONObject responseObj = new JSONObject(i);
            // optString returns an empty string when code is absent, so a missing code counts as a
            // failure.
            String code = responseObj.optString("code");
            if (code.equals("200"))

            {
                JSONArray msgArray = responseObj.getJSONArray("msg");
                JSONObject msgObj = msgArray.getJSONObject(0);

                Log.e("code", "UserLogin..129.$$$$$$$$.....................");

                // prefs and Constants.prefs name the same preferences file, so writes made through
                // the prefs editor are seen when Constants.prefs is read again below.
                Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE);
                boolean is_first_time = Constants.prefs.getString(Constants.isFirstTimeKey, "").equals("1");
                boolean is_vale = Constants.prefs.getString(Constants.valueKey, "").equals("2");

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("u_id", msgObj.optString("fb_id"));
                editor.putString("f_name", msgObj.optString("first_name"));
                editor.putString("l_name", msgObj.optString("last_name"));
                editor.putString("u_name", msgObj.optString("username"));
                editor.putString("u_gender", msgObj.optString("gender"));
                editor.putString("u_pic", msgObj.optString("profile_pic"));
                editor.putString("api_token", msgObj.optString("tokon"));
                // The "code" inside the msg entry is the referral code, not the response status
                // read above.
                editor.putString("referralcode", msgObj.optString("code"));
                // First-time flags: on a device where neither flag is set, both are written as "1"
                // and "2". Once valueKey is "2", they are never written here again.
                if (!is_first_time && !is_vale) {
                    editor.putString(Constants.isFirstTimeKey, "1");
                    editor.putString(Constants.valueKey, "2");
                }
                editor.putBoolean("is_login", true);
                // On a successful credential login the mobile number is marked as added, unlike
                // sign-up, which checks the returned phone first.
                editor.putBoolean(Constants.isMobileNumberAddedKey, true);
                // commit writes synchronously, so the u_id read just below sees the new value.
                editor.commit();
                String u_id = (Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE)).getString("u_id", "");
                // These global flags tell the rest of the app that a session is active for this
                // user id.
                Constants.userId = u_id;
                Constants.isSessionActive = true;
                Constants.isUserActive = true;
                Constants.isRegistered = true;
                Constants.isReady = true;

                Intent intent_main = null;
                // finish only marks this screen to close; the next activity is still started
                // below.
                finish();
                // Worked case: on a fresh device the flags were just set to "1" and "2", so this
                // reads "1", resets it to "0" and opens AutoFollowActivity. On any later login it
                // reads "0" and opens MainMenuActivity.
                is_first_time = (Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE)).getString(Constants.isFirstTimeKey, "").equals("1");
                if (is_first_time) {
                    editor.putString(Constants.isFirstTimeKey, "0");

                    editor.commit();
                    intent_main = new Intent(UserLoginActivity.this, AutoFollowActivity.class);
                } else {
                    intent_main = new Intent(UserLoginActivity.this, MainMenuActivity.class);
                }
                startActivity(intent_main);

                // Notifies receivers of the "login" action that a session now exists.
                Intent intent = new Intent("login");
                sendBroadcast(intent);

            } else {
                // The server's msg text is shown as is; the loader was already hidden by the
                // caller.
                ToastUtils.makeText(UserLoginActivity.this, "" + responseObj.optString("msg"), 0).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the sign-up reply like handleLoginResponse, with two additions: analytics events,
     * and a phone-number check that decides whether to move on or to ask for a number first.
     */
    public void handleSignupResponse(String i) {
        try {
            JSONObject responseObj = new JSONObject(i);
            String code = responseObj.optString("code");
            if (code.equals("200")) {

                JSONArray msgArray = responseObj.getJSONArray("msg");
                JSONObject msgObj = msgArray.getJSONObject(0);

                Log.e("In Login_A", "509.........." + msgObj.optString("code"));
                Log.e("In fb_id", "509.........." + msgObj.optString("fb_id"));
                Log.e("In first_name", "509.........." + msgObj.optString("first_name"));
                Log.e("In last_name", "509.........." + msgObj.optString("last_name"));
                Log.e("In username", "509.........." + msgObj.optString("username"));
                Log.e("In gender", "509.........." + msgObj.optString("gender"));
                Log.e("In profile_pic", "509.........." + msgObj.optString("profile_pic"));
                Log.e("In tokon", "509..........");
                Log.e("In code", "509.........." + msgObj.optString("code"));

                // Unlike handleLoginResponse, this does not reload Constants.prefs first, so it
                // must already be set, which onCreate does.
                boolean is_first_time = Constants.prefs.getString(Constants.isFirstTimeKey, "").equals("1");
                boolean is_vale = Constants.prefs.getString(Constants.valueKey, "").equals("2");

                final SharedPreferences.Editor editor = prefs.edit();
                editor.putString("u_id", msgObj.optString("fb_id"));
                editor.putString("f_name", msgObj.optString("first_name"));
                editor.putString("l_name", msgObj.optString("last_name"));
                editor.putString("u_name", msgObj.optString("username"));
                editor.putString("u_gender", msgObj.optString("gender"));
                editor.putString("u_pic", msgObj.optString("profile_pic"));
                editor.putString("api_token", msgObj.optString("tokon"));
                editor.putString("referralcode", msgObj.optString("code"));
                if (!is_first_time && !is_vale) {
                    editor.putString(Constants.isFirstTimeKey, "1");
                    editor.putString(Constants.valueKey, "2");
                }
                editor.putBoolean("is_login", true);
                editor.commit();
                Constants.userId = (Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE)).getString("u_id", "");
                Constants.isSessionActive = true;
                Constants.isUserActive = true;
                Constants.isRegistered = true;
                Constants.isReady = true;

                Log.d("createddate", "Parse_signup_data: " + msgObj.optString("created"));

                // Registration events go to the app event logger and to Firebase Analytics. Any
                // exception there is only logged, so it cannot stop the login.
                try {
                    AppEventLogger appEventLogger;
                    appEventLogger = AppEventLogger.getInstance(UserLoginActivity.this);
                    Bundle params = new Bundle();
                    params.putString("fb_registration_method", signupMethod);
                    appEventLogger.logEvent("fb_mobile_complete_registration", 0.00, params);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(UserLoginActivity.this);
                    Bundle params1 = new Bundle();
                    params1.putString("method", signupMethod);
                    mFirebaseAnalytics.logEvent("sign_up", params1);

                } catch (Exception ex) {
                    Log.d("fb_event", "Parse_data: " + ex);
                }


                // An empty or "0" phone means the account has no number yet.
                final String mobile_number = msgObj.optString("phone");
                Log.d("mobilevalue", "Parse_signup_data: " + mobile_number);

                final SharedPreferences.Editor editorIsMobileNumberAdded = prefs.edit();

                // Without a number, this screen stays open and EnterNumberActivity is started with
                // type "phonenumberupdate" as request 555. If it returns result code 2,
                // onActivityResult then closes this screen.
                if (mobile_number.equalsIgnoreCase("") || mobile_number.equalsIgnoreCase("0")) {
                    Log.d("case", "Parse_signup_data: a");

                    editorIsMobileNumberAdded.putBoolean(Constants.isMobileNumberAddedKey, false);

                    editorIsMobileNumberAdded.commit();
                    Intent i_mobile = new Intent(UserLoginActivity.this, EnterNumberActivity.class);
                    i_mobile.putExtra("type", "phonenumberupdate");
                    startActivityForResult(i_mobile, 555);
                } else {
                    Log.d("case", "Parse_signup_data: b");
                    editorIsMobileNumberAdded.putBoolean(Constants.isMobileNumberAddedKey, true);
                    editorIsMobileNumberAdded.commit();
                    // With a number, the flow matches handleLoginResponse: finish, then open
                    // AutoFollowActivity on a first login or MainMenuActivity otherwise.
                    finish();

                    Intent intent_main = null;

                    is_first_time = (Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE)).getString(Constants.isFirstTimeKey, "").equals("1");
                    if (is_first_time) {

                        // Reuses the editor from above; an editor can be committed again after new
                        // puts.
                        editor.putString(Constants.isFirstTimeKey, "0");

                        editor.commit();
                        intent_main = new Intent(UserLoginActivity.this, AutoFollowActivity.class);
                    } else {
                        intent_main = new Intent(UserLoginActivity.this, MainMenuActivity.class);
                    }

                    startActivity(intent_main);
                }

                Log.d("case", "Parse_signup_data: c");

                // The broadcast goes out on both phone branches, so listeners learn of the login
                // even while the number screen is still open.
                Intent intent = new Intent("login");
                sendBroadcast(intent);

            } else {
                ToastUtils.makeText(UserLoginActivity.this, "" + responseObj.optString("msg"), 0).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts Google sign-in, requesting the email as well as the basic profile. It signs out of
     * any cached account first and launches the sign-in intent only once that finishes. The result
     * comes back to onActivityResult as request 123.
     */
    public void signInWithGoogle() {
        Log.d("tag123", "Sign_in_with_gmail: ");
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)

                .requestEmail()

                .build();
        googleClient = GoogleSignIn.getClient(UserLoginActivity.this, signInOptions);
        Task<Void> signOutTask = googleClient.signOut();
        signOutTask.addOnCompleteListener(UserLoginActivity.this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Intent signInIntent = googleClient.getSignInIntent();
                startActivityForResult(signInIntent, 123);
            }
        });
    }

    /**
     * Checks only for empty fields, email before password. With both empty, only the email field
     * is flagged, because the else-if stops at the first.
     */
    public Boolean validateInputs() {

        Boolean IsEverythingFine = true;
        resetFieldStyles();

        if (emailField.getText().toString().equalsIgnoreCase("")) {
            shakeFieldWithError(emailField, emailContainer,emailError);
            IsEverythingFine = false;
        } else if (passwordField.getText().toString().equalsIgnoreCase("")) {
            shakeFieldWithError(passwordField, passwordContainer,passwordError);
            IsEverythingFine = false;
        }

        return IsEverythingFine;
    }

    /**
     * Returns false when there is no active network or when it is not connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        return (ni != null && ni.isConnected());
    }

    /**
     * Posts the entered email or phone and the password, with the app version, device type and
     * device id, to the manual sign-in endpoint. The loader is shown by the sign-in button before
     * this call and hidden here when the reply arrives.
     */
    public void loginWithCredentials() {

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String v_code = pInfo.versionName;
        final JSONObject jsonObject = new JSONObject();
        try {
            // The same field accepts either an email or a phone number; the server tells them
            // apart.
            jsonObject.put("email_phone", emailField.getText().toString());
            jsonObject.put("password", passwordField.getText().toString());
            jsonObject.put("version", v_code);
            jsonObject.put("device", getResources().getString(R.string.device));
            jsonObject.put("deviceid",Constants.prefs.getString("device_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("apicall", "updateLocation: " + "https://node.streamapp.example/api/manualsignin");

        ApiClient.post(UserLoginActivity.this, "https://node.streamapp.example/api/manualsignin", jsonObject, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                android.util.Log.d("Show_loader_cancel", "onClick:32 ");
                AppUtils.hideLoader();

                handleLoginResponse(response);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "onActivityResult: " + requestCode);
        Log.d("onActivityResult", "onActivityResult: " + resultCode);
        // Any child activity that returns result code 2 closes this screen, whatever the request
        // code, before the request-specific handling below.
        switch (resultCode) {

            case 2:
                finish();
                break;
        }

        // 123 is the request code that signInWithGoogle starts the Google intent with.
        if (requestCode == 123) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
        // Forward the result to the Facebook login callbacks
        if (requestCode == 64206) {
            FacebookLogin.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_login);


        // Constants.prefs must be set before any request is built, since signUp and
        // loginWithCredentials read the device id through it.
        Constants.prefs = getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        prefs = getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        // With location granted (the sign-up screen asks for it), one network fix feeds onLocationChanged.
        if (SignupActivity.hasPermissions(this, android.Manifest.permission.ACCESS_FINE_LOCATION))
            ((android.location.LocationManager) getSystemService(LOCATION_SERVICE)).requestSingleUpdate(android.location.LocationManager.NETWORK_PROVIDER, this, null);

        emailContainer = findViewById(R.id.bg_email);
        passwordContainer = findViewById(R.id.bg_password);
        emailError = findViewById(R.id.error_email);
        passwordError = findViewById(R.id.error_password);


        passwordField = findViewById(R.id.user_password);
        emailField = findViewById(R.id.user_emailno);

        signInButton = findViewById(R.id.signin_button);

        backButton = findViewById(R.id.goBack);
        forgotPasswordView = findViewById(R.id.forgotpassord);
        signUpView = findViewById(R.id.signup);


        passwordToggle = findViewById(R.id.eye);

        // Switches the field between hidden password input and plain text, with the icon changed
        // to match the new state.
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {

                    passwordVisible = false;
                    passwordToggle.setImageResource(R.drawable.ic_eye_white);
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {

                    passwordVisible = true;
                    passwordToggle.setImageResource(R.drawable.eyecross);
                    passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                // Move cursor to the end
                passwordField.setSelection(passwordField.getText().length());
            }
        });

        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i_forgotpassword = new Intent(UserLoginActivity.this, EnterNumberActivity.class);
                i_forgotpassword.putExtra("type", "forgotpassword");
                // Forgot-password and sign-up both start with request 555; on return only the
                // result code matters, in onActivityResult.
                startActivityForResult(i_forgotpassword, 555);
            }
        });

        signUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i_forgotpassword = new Intent(UserLoginActivity.this, SignupActivity.class);
                startActivityForResult(i_forgotpassword, 555);
            }
        });


        // Sign-in runs only when both fields are filled and a network is connected. The loader
        // shown here is hidden in the loginWithCredentials callback.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (validateInputs()) {
                    if (isNetworkConnected()) {

                        android.util.Log.d("Show_loader", "onClick:1 ");

                        AppUtils.showLoader(UserLoginActivity.this, false, false);


                        loginWithCredentials();

                    } else {
                        ToastUtils.makeText(UserLoginActivity.this, "Please check your internet connection !", 0).show();
                    }

                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.google_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signInWithGoogle();
            }
        });

        findViewById(R.id.fb_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current location, which is still null if no fix has been geocoded
                // yet.
                new FacebookLogin(UserLoginActivity.this).login(location);
            }
        });


        String text = "By signing up, you confirm that you agree to our Terms of Use and have read and understood our Privacy Policy.";

        SpannableString spannableString = new SpannableString(text);

        String clickableWord = "Privacy Policy";
        // The span runs from the start of "Privacy Policy" to the end of the text, so the closing
        // full stop is tappable too. The phrase must stay in text, because indexOf would return -1
        // and setSpan would then throw.
        int startIndex = text.indexOf(clickableWord);
        int endIndex = text.length();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the theme blue without an underline instead of the default
                // link style.
                ds.setColor(getResources().getColor(com.selmerio.live.R.color.color_theme_blue)); // set color
                ds.setUnderlineText(false); // remove underline
            }
        };


        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView guestTermsView = findViewById(R.id.login_terms_condition_txt);
        guestTermsView.setText(spannableString);
        guestTermsView.setClickable(true);
        // LinkMovementMethod is what passes taps on the text to the ClickableSpan.
        guestTermsView.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * Cancels the single location request, so its callback cannot reach this activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        ((android.location.LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }
}
