/*
 * Runs the account sign-up screen: it collects name, user name, phone with country code, gender,
 * email and password, validates them locally, asks the backend whether the phone and email can be
 * used, and then hands the form to OTPVerificationActivity. The Google and Facebook buttons take a
 * separate path. There the social profile, an optional base64 profile picture and the resolved
 * location are posted to the signup endpoint. A successful reply is stored in the pref_name shared
 * preferences and in static Constants fields before the user is routed to phone entry, auto-follow
 * or the main menu. A best-effort reverse-geocoded address is kept in userLocation and attached to
 * whichever request is sent; it stays empty until a location fix arrives. Request code 123 ties
 * the Google flow together and 555 the phone-entry step, and a result code of 2 from a child
 * activity closes this screen with that same result.
 */
package com.selmerio.live.Accounts;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hbb20.CountryCodePicker;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import app.creators.FacebookLogin;
import app.creators.ToastUtils;

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.Constants;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import appevents.AppEventLogger;

/**
 * Acts as its own LocationManager listener and GoogleApiClient callback target, so location fixes
 * and the settings check arrive on this activity; both registrations are released in onDestroy.
 */
public class SignupActivity extends AppCompatActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    RelativeLayout nameView;
    RelativeLayout userNameView;
    RelativeLayout phoneNumberView;
    RelativeLayout genderView;
    RelativeLayout emailView;
    RelativeLayout passwordView;
    TextView errorName;
    TextView errorUserName;
    TextView errorPhoneNumber;
    TextView errorGender;
    TextView errorEmail;
    TextView errorPassword;
    /**
     * Assigned in bindViews; they stay null until it runs, so everything that reads them depends
     * on that call having succeeded.
     */
    EditText name, user_name, phone_number, email, password, insert_referral_code;
    CountryCodePicker ccp;
    LinearLayout login_button_click;
    protected LocationManager locationManager;
    /**
     * Google sign-in client, created anew on each startGoogleSignIn and read again inside its
     * sign-out callback to build the sign-in intent.
     */
    GoogleSignInClient fbLogin;
    ImageView goBack;
    TextView goToLogin;
    SharedPreferences sharedpreferences;
    TextView genderSpinner;
    /**
     * Empty until a choice is made in showGenderDialog; validateForm treats empty as missing, and
     * the value is passed to OTP verification as it is.
     */
    String selectedGender = "";
    /**
     * Set by signUpWithSocial (for example "gmail") and reported as the registration method in the
     * analytics events after a successful signup.
     */
    String signup_method = "";
    /**
     * Copied from the referral field only when the sign-up button passes validation and the
     * network check, then forwarded to OTP verification.
     */
    String referralCode = "";
    /**
     * Address text from onLocationChanged; it stays empty when no fix or geocoder result has
     * arrived, and is then sent empty.
     */
    String userLocation = "";
    LocationRequest mLocationRequest;
    /**
     * Pending location-settings check started in onConnected; its callback may show the system
     * dialog for enabling location.
     */
    PendingResult<LocationSettingsResult> result;
    GoogleApiClient mGoogleApiClient;
    /**
     * Order matters: onRequestPermissionsResult looks only at the first grant result, which
     * belongs to the coarse permission.
     */
    String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Request code shared by requestLocationPermission and onRequestPermissionsResult; results
     * with any other code are ignored there.
     */
    int LOCATION_REQUEST = 1;

    ImageView imgEye;
    /**
     * True while the password is shown as plain text; the eye icon flips it.
     */
    boolean isEyeShow = false;

    /**
     * Inflates the layout, asks for location permission, binds fields, connects the
     * location-settings client and requests a fix, then attaches click handlers. Everything up to
     * startLocationUpdates sits inside one try, so an exception there is printed and the handler
     * wiring below still runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_signup);

            goBack = (ImageView) findViewById(R.id.goBack);
            goToLogin = (TextView) findViewById(R.id.login);

            // The permission request is asynchronous; if it is still missing, startLocationUpdates
            // below returns early and is called again from onRequestPermissionsResult once the
            // user grants it.
            requestLocationPermission();

            // The static Constants.prefs and the instance field point at the same pref_name file;
            // later code reads through the static one and writes through the field.
            Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE);
            sharedpreferences = getSharedPreferences("pref_name", Context.MODE_PRIVATE);

            // Must run before the listeners below and before validateForm, since those read the
            // fields it assigns.
            bindViews();
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi((Api) LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            // Connecting is asynchronous; onConnected runs the location-settings check once the
            // client is ready.
            mGoogleApiClient.connect();

            startLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
        imgEye = (ImageView) findViewById(R.id.eye);
        imgEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the input type can reset the cursor, so after either branch the
                // selection is put back at the end of the text.
                if (isEyeShow) {
                    //eye hide
                    isEyeShow = false;
                    imgEye.setImageResource(R.drawable.ic_eye_white);
                    // The text class combined with the password variation masks the characters;
                    // the else branch drops the variation to show them.
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isEyeShow = true;
                    imgEye.setImageResource(R.drawable.eyecross);
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                password.setSelection(password.getText().length());
            }
        });
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login on top of this screen without finishing it, so going back returns
                // here.
                Intent intent = new Intent(SignupActivity.this, UserLoginActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.google_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoogleSignIn();
            }
        });
        findViewById(R.id.fb_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userLocation is read at click time, so an address resolved later is not included
                // in the Facebook flow.
                FacebookLogin fb = new FacebookLogin(SignupActivity.this);
                fb.login(userLocation);
            }
        });

        // Only the words Privacy Policy become a link; the span set below starts inside this exact
        // text, so editing the wording means updating that start index.
        SpannableString ss = new SpannableString("By signing up, you confirm that you agree to our Terms of Use and have read and understood our Privacy Policy.");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the theme blue for the link but removes the default underline.
                ds.setColor(getResources().getColor(R.color.color_theme_blue));
                ds.setUnderlineText(false);

            }
        };

        // Index 95 is where "Privacy Policy." begins, right after "understood our ", so the span
        // runs from there to the end, period included; Terms of Use stays plain text.
        ss.setSpan(clickableSpan, 95, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = findViewById(R.id.login_terms_condition_txt);
        textView.setText(ss);
        textView.setClickable(true);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; setText alone would only
        // style it.
        textView.setMovementMethod(LinkMovementMethod.getInstance());


        genderSpinner = (TextView) findViewById(R.id.gender_spinner);
        genderSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderDialog();
            }
        });
    }

    /**
     * Asks only when at least one of the two permissions is missing; the answer comes back in
     * onRequestPermissionsResult with LOCATION_REQUEST.
     */
    public void requestLocationPermission() {
        if (!hasPermissions(this
                , LOCATION_PERMS)) {
            ActivityCompat.requestPermissions(this
                    , LOCATION_PERMS, LOCATION_REQUEST);
        }
    }

    /**
     * Returns false at the first permission not granted and true when all are granted. A null
     * context or a null array skips the check and yields true, as does an empty array.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != LOCATION_REQUEST) {
            return;
        }
        // An empty result array means no decision was given, so nothing starts; only the first
        // entry, the coarse permission, decides.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    /**
     * Hands the privacy policy page to whatever app can view it; triggered from the clickable span
     * in the terms text.
     */
    public void openPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/privacy-policy-2/"));
        startActivity(intent);
    }

    /**
     * Signing out first clears any account cached by the client, so the sign-in intent lets the
     * user pick an account again. The intent is launched only after sign-out completes, with
     * request code 123, which onActivityResult matches to call handleGoogleSignIn.
     */
    public void startGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
// Build a GoogleSignInClient with the options specified by gso.
        fbLogin = GoogleSignIn.getClient(this, gso);
        Task<Void> task = fbLogin.signOut();
        task.addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Intent signInIntent = fbLogin.getSignInIntent();
                startActivityForResult(signInIntent, 123);
            }
        });
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled; that is only logged, so
     * the user stays on this screen.
     */
    private void handleGoogleSignIn(Task<GoogleSignInAccount> completedTask) {
        try {
            Log.w("Errorbeforemessage", "signInResult:failed code=");
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                String social_uid = account.getId();
                String social_email = account.getEmail();

                Log.d("abcd2", "--" + account.getIdToken());
                // Concatenating with "" turns a null name into the text "null", which the checks
                // below catch. Example: a null family name becomes "null" and is then replaced
                // with "User"; a null given name becomes the app name.
                String social_first_name = "" + account.getGivenName();
                String social_lastname = "" + account.getFamilyName();
                // The text "null" is the marker for no photo that signUpWithSocial tests for.
                String profile_image = "null";
                if (account.getPhotoUrl() != null) {
                    profile_image = account.getPhotoUrl().toString();
                }


                if (social_first_name.equals("") || social_first_name.equals("null")) {
                    social_first_name = getResources().getString(R.string.app_name);
                }
                if (social_lastname.equals("") || social_lastname.equals("null")) {
                    social_lastname = "User";
                }

                // "gmail" becomes signup_type in the request and the registration method in
                // analytics.
                signUpWithSocial(social_uid, social_first_name, social_lastname, profile_image, "gmail", social_email);
            }

        } catch (ApiException e) {
            Log.w("Error message", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * A failed connection is ignored; no settings check runs, and location then depends only on
     * startLocationUpdates.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionFailure) {
    }

    /**
     * Builds a location request (30 s interval, 5 s fastest) only to test whether device settings
     * satisfy it; the actual fixes come from LocationManager in startLocationUpdates.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(100);
        mLocationRequest.setInterval(30000L);
        mLocationRequest.setFastestInterval(5000L);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // Asks for the resolution dialog to be shown to the user whenever the settings need
        // changing.
        builder.setAlwaysShow(true);
        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        // Ask the user to turn on location when the settings need a resolution
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                Status status = locationSettingsResult.getStatus();
                if (status.getStatusCode() == 6) {
                    try {
                        // If the dialog cannot be started the error is printed and signup goes on,
                        // possibly without a location.
                        status.startResolutionForResult(SignupActivity.this, 199);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * With a photo URL, Glide downloads the image asynchronously and the request is sent from its
     * callback; without one, the request is sent at once. Either way call_signup_api runs once per
     * sign-in.
     */
    public void signUpWithSocial(final String social_uid, final String social_first_name, final String social_lastname, String profile_image, final String method, final String social_email) {
        signup_method = method;

        Log.d(Constants.logTag, profile_image);
        // Case-insensitive, so the "null" marker in any casing skips the download.
        if (!profile_image.equalsIgnoreCase("null")) {
            Glide.with(this)
                    .asBitmap()
                    .load(profile_image)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    Transition<? super Bitmap> transition) {
                            // The downloaded photo goes out as base64 data rather than as a URL.
                            String profile_pic_url = AppUtils.bitmapToBase64(SignupActivity.this, resource);
                            call_signup_api(social_uid, social_first_name, social_lastname, profile_pic_url, method, social_email);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed download still completes the signup, sending the "null"
                            // marker as image data.
                            call_signup_api(social_uid, social_first_name, social_lastname, "null", method, social_email);
                        }
                    });
        } else {
            call_signup_api(social_uid, social_first_name, social_lastname, profile_image, method, social_email);
        }
    }

    /**
     * Builds the signup JSON from the social profile plus app version, location and stored device
     * id, and posts it; the reply goes to handleSignupResponse.
     */
    private void call_signup_api(String social_uid, String social_first_name,
                                 String social_lastname, String profile_pic_url, String method, String social_email) {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        JSONObject json_obj = new JSONObject();
        try {
            Log.d("fb_idfb_id", "Call_Api_For_Signup: " + social_uid);
            Log.d("fb_idfb_id", "Call_Api_For_Signup: " + method);
            Log.d("fb_idfb_id", "Call_Api_For_Signup: " + social_email);
            json_obj.put("fb_id", social_uid);
            json_obj.put("first_name", "" + social_first_name);
            json_obj.put("last_name", "" + social_lastname);
            // Gender is always Male for social signups; selectedGender is not used on this path.
            json_obj.put("gender", "Male");
            json_obj.put("version", version);
            json_obj.put("signup_type", method);
            json_obj.put("device", "android");
            json_obj.put("location", userLocation);
            json_obj.put("email", social_email);

            // The picture is nested as image.file_data and holds base64 data or the "null" marker.
            JSONObject json_obj_img = new JSONObject();
            json_obj_img.put("file_data", profile_pic_url);
            json_obj.put("image", json_obj_img);

            // device_id is read from shared preferences and sent empty if it was never stored.
            json_obj.put("deviceid", Constants.prefs.getString("device_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loader stays up until the callback, where it is hidden before parsing, so a parse
        // failure does not leave it showing.
        AppUtils.showLoader(SignupActivity.this, false, false);
        ApiClient.post(SignupActivity.this, "https://backend.example/api/signup", json_obj,
                new ApiCallback2() {
                    @Override
                    public void onResponse(String response) {
                        AppUtils.hideLoader();
                        handleSignupResponse(response);
                    }
                });
    }

    /**
     * On code "200" stores the returned user in preferences and in Constants, logs analytics, then
     * routes by whether the account has a phone number; otherwise shows the server message.
     */
    public void handleSignupResponse(String response) {
        JSONObject json_obj;
        JSONArray json_arr;
        JSONObject json_data;
        try {
            json_obj = new JSONObject(response);

            // code is compared as a string; optString also converts a numeric 200 to "200", so
            // both forms match.
            String status = json_obj.optString("code");
            if (status.equals("200")) {
                // Only the first element of msg is read; getJSONArray throws JSONException when
                // msg is not an array, which ends in the catch below with no navigation.
                json_arr = json_obj.getJSONArray("msg");
                json_data = json_arr.getJSONObject(0);
                Log.e("In Login_A", "509.........." + json_data.optString("code"));
                Log.e("In fb_id", "509.........." + json_data.optString("fb_id"));
                Log.e("In first_name", "509.........." + json_data.optString("first_name"));
                Log.e("In last_name", "509.........." + json_data.optString("last_name"));
                Log.e("In username", "509.........." + json_data.optString("username"));
                Log.e("In gender", "509.........." + json_data.optString("gender"));
                Log.e("In profile_pic", "509.........." + json_data.optString("profile_pic"));
                Log.e("In tokon", "509..........");
                Log.e("In code", "509.........." + json_data.optString("code"));

                String isfirsttime = Constants.prefs.getString(Constants.isFirstTimeKey, "");
                String value = Constants.prefs.getString(Constants.valueKey, "");

                // The server's fb_id is stored as u_id and its tokon field as api_token, alongside
                // the name, gender, picture and referral code.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("u_id", "" + json_data.optString("fb_id"));
                editor.putString("f_name", json_data.optString("first_name"));
                editor.putString("l_name", json_data.optString("last_name"));
                editor.putString("u_name", json_data.optString("username"));
                editor.putString("u_gender", json_data.optString("gender"));
                editor.putString("u_pic", json_data.optString("profile_pic"));
                editor.putString("api_token", json_data.optString("tokon"));
                editor.putString("referralcode", json_data.optString("code"));
                // First-time flags are set only when isFirstTimeKey is not "1" and valueKey is not
                // "2". Example: on a fresh install both are empty, so they become "1" and "2"; a
                // later signup leaves them unchanged.
                if (!isfirsttime.equals("1") && !value.equals("2")) {
                    editor.putString(Constants.isFirstTimeKey, "1");
                    editor.putString(Constants.valueKey, "2");
                }
                editor.putBoolean("is_login", true);
                // commit writes synchronously, so the re-read of pref_name just below sees the new
                // u_id.
                editor.commit();


                // Static session flags are set here for code that reads Constants instead of
                // preferences.
                Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE);
                Constants.userId = Constants.prefs.getString("u_id", "");
                Constants.isLoggedIn = true;
                Constants.isProfileComplete = true;
                Constants.isSetupDone = true;
                Constants.isVerified = true;

                // Analytics runs in its own try, so a logging failure cannot stop the navigation
                // below.
                try {
                    AppEventLogger logger = AppEventLogger.getInstance(this);
                    Bundle params = new Bundle();
                    params.putString("fb_registration_method", signup_method);
                    logger.logEvent("fb_mobile_complete_registration", 0, params);

                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    Bundle bundle = new Bundle();
                    bundle.putString("method", signup_method);
                    mFirebaseAnalytics.logEvent("sign_up", bundle);
                } catch (Exception e) {
                    Log.d("fb_event", "Parse_data: " + e);

                }
                String mobile = json_data.optString("phone");
                Log.d("mobilevalue", "Parse_signup_data: " + mobile);
                SharedPreferences.Editor editor2 = sharedpreferences.edit();
                // An empty or "0" phone means the account has no number yet: the user goes to
                // EnterNumberActivity for result 555, and this screen stays open so that a result
                // code of 2 from there can close it.
                if (mobile.equalsIgnoreCase("") || mobile.equalsIgnoreCase("0")) {
                    Log.d("case", "Parse_signup_data: a");
                    editor2.putBoolean(Constants.isMobileNumberAddedKey, false);
                    editor2.commit();
                    Intent intent = new Intent(SignupActivity.this, EnterNumberActivity.class);
                    intent.putExtra("type", "phonenumberupdate");
                    startActivityForResult(intent, 555);
                } else {
                    Log.d("case", "Parse_signup_data: b");
                    editor2.putBoolean(Constants.isMobileNumberAddedKey, true);
                    editor2.commit();
                    Intent intent = new Intent(SignupActivity.this, MainMenuActivity.class);
                    Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE);
                    // A first signup, flagged "1" above, goes to AutoFollowActivity instead of the
                    // main menu, and the flag is set to "0" so this redirect happens only once.
                    if (Constants.prefs.getString(Constants.isFirstTimeKey, "").equals("1")) {
                        editor.putString(Constants.isFirstTimeKey, "0");
                        editor.commit();
                        intent = new Intent(SignupActivity.this, AutoFollowActivity.class);
                    }
                    startActivity(intent);
                    // Result code 2 tells the launching activity that signup finished;
                    // onActivityResult here reacts to the same code from children.
                    setResult(2);
                    finish();
                }
                Log.d("case", "Parse_signup_data: c");
                // The login broadcast goes out on both branches, including when the user was sent
                // to enter a phone number.
                Intent probroadcastIntent = new Intent("login");
                sendBroadcast(probroadcastIntent);
            } else {
                // Any non-200 code shows the server's msg text and keeps the user here.
                ToastUtils.makeText(SignupActivity.this, "" + json_obj.optString("msg"), 0).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the backend whether the entered phone and email are acceptable before the OTP step. The
     * phone is sent without its country code, which is added only in the OTP extras.
     */
    private void checkPhoneEmail() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        JSONObject json_obj = new JSONObject();
        try {
            Log.d("fb_idfb_id", "phone: " + phone_number.getText().toString());
            Log.d("fb_idfb_id", "Call_Api_For_Signup: " + version);
            json_obj.put("phone", phone_number.getText().toString());
            json_obj.put("email", email.getText().toString());
            json_obj.put("version", version);
            // The device label comes from a string resource here, whereas call_signup_api sends
            // "android" directly.
            json_obj.put("device", getResources().getString(R.string.device));
            json_obj.put("deviceid", Constants.prefs.getString("device_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppUtils.showLoader(SignupActivity.this, false, false);
        ApiClient.post(SignupActivity.this, "https://backend.example/api/login_check_phoneEmail", json_obj,
                new ApiCallback2() {
                    @Override
                    public void onResponse(String response) {
                        AppUtils.hideLoader();
                        handleLoginCheckResponse(response);
                    }
                });
    }

    /**
     * On code "200" the whole form is passed to OTPVerificationActivity, which is started on top
     * of this screen. The fields are re-read when the response arrives, so edits made while the
     * loader was shown are included.
     */
    public void handleLoginCheckResponse(String response) {
        JSONObject json_obj;
        try {
            json_obj = new JSONObject(response);

            String status = json_obj.optString("code");
            if (status.equals("200")) {


                Intent intent = new Intent(this, OTPVerificationActivity.class);
                intent.putExtra("name", name.getText().toString());
                intent.putExtra("user_name", user_name.getText().toString());
                // getSelectedCountryCodeWithPlus gives the dial code with a leading plus, for
                // example +44, kept separate from the local number.
                intent.putExtra("countrycode", ccp.getSelectedCountryCodeWithPlus());
                intent.putExtra("phone_number", phone_number.getText().toString());
                intent.putExtra("email", email.getText().toString());
                intent.putExtra("password", password.getText().toString());
                intent.putExtra("referral_code", referralCode);
                intent.putExtra("location", userLocation);
                Log.d("gender_val", "onClick: " + selectedGender);
                intent.putExtra("gender", selectedGender);
                startActivity(intent);
            } else {
                ToastUtils.makeText(SignupActivity.this, "" + json_obj.optString("msg"), 0).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Provider status callbacks are left empty; only onLocationChanged is used.
     */
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    public void onProviderEnabled(String s) {
    }

    public void onProviderDisabled(String s) {

    }

    /**
     * Reverse-geocodes one fix into a single address string. Both the GPS and the network fix end
     * up here, so whichever is geocoded last sets userLocation.
     */
    public void onLocationChanged(Location location) {
        // getFromLocation blocks the calling thread and may do network I/O; an IOException leaves
        // userLocation unchanged.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && list.size() > 0) {
                Address address = list.get(0);
                StringBuilder sb = new StringBuilder();
                // Address lines are appended with no separator; getMaxAddressLineIndex is -1 when
                // there are none, giving an empty string that still replaces the previous value.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i));
                }
                userLocation = sb.toString();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Each option sets selectedGender and the spinner label to the same text, darkens the label
     * from its placeholder colour and dismisses the dialog; cancelling leaves the previous choice.
     */
    public void showGenderDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_gender);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout male = (LinearLayout) dialog.findViewById(R.id.male);
        LinearLayout female = (LinearLayout) dialog.findViewById(R.id.female);
        LinearLayout other = (LinearLayout) dialog.findViewById(R.id.other);
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGender = "Male";
                genderSpinner.setText("Male");
                genderSpinner.setTextColor(getResources().getColor(R.color.black));
                dialog.dismiss();
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGender = "Female";
                genderSpinner.setText("Female");
                genderSpinner.setTextColor(getResources().getColor(R.color.black));
                dialog.dismiss();
            }
        });
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third option stores LGBTIQA+ as the gender value itself, and that is what
                // OTP verification receives.
                selectedGender = "LGBTIQA+";
                genderSpinner.setText("LGBTIQA+");
                genderSpinner.setTextColor(getResources().getColor(R.color.black));
                dialog.dismiss();
            }
        });
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.show();

    }


    /**
     * Looks up every form view and wires the sign-up button; the button's flow is validateForm,
     * then isNetworkAvailable, then checkPhoneEmail.
     */
    public void bindViews() {
        nameView = (RelativeLayout) findViewById(R.id.bg_name);
        userNameView = (RelativeLayout) findViewById(R.id.bg_user_name);
        phoneNumberView = (RelativeLayout) findViewById(R.id.bg_phone_number);
        genderView = (RelativeLayout) findViewById(R.id.bg_gender);
        emailView = (RelativeLayout) findViewById(R.id.bg_email);
        passwordView = (RelativeLayout) findViewById(R.id.bg_password);

        errorName = (TextView) findViewById(R.id.error_name);
        errorUserName = (TextView) findViewById(R.id.error_user_name);
        errorPhoneNumber = (TextView) findViewById(R.id.error_phone_number);
        errorGender = (TextView) findViewById(R.id.error_gender);
        errorEmail = (TextView) findViewById(R.id.error_email);
        errorPassword = (TextView) findViewById(R.id.error_password);


        name = findViewById(R.id.name);
        user_name = (EditText) findViewById(R.id.user_name);
        phone_number = (EditText) findViewById(R.id.phone_number);
        ccp = (CountryCodePicker) findViewById(R.id.ccp);
        // Registering the phone field lets ccp.isValidFullNumber in validateForm check the number
        // against the chosen country.
        ccp.registerCarrierNumberEditText(phone_number);
        email = (EditText) findViewById(R.id.email);
        insert_referral_code = (EditText) findViewById(R.id.insert_referral_code);
        password = (EditText) findViewById(R.id.password);
        login_button_click = (LinearLayout) findViewById(R.id.signup_button_click);
        login_button_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Failing local validation shows a field error, failing connectivity shows a
                // toast, and in both cases the user stays on the form.
                if (validateForm()) {
                    if (isNetworkAvailable()) {
                        referralCode = insert_referral_code.getText().toString().equalsIgnoreCase("") ? "" : insert_referral_code.getText().toString();
                        checkPhoneEmail();
                    } else {
                        ToastUtils.makeText(SignupActivity.this, "Please check your internet connection !", 0).show();

                    }
                }

            }
        });

    }

    /**
     * Clears every error state, so only the field that fails the current run of validateForm is
     * highlighted.
     */
    private void resetFieldBackgrounds() {
        nameView.setBackground(getResources().getDrawable(R.drawable.card_theme_bg));
        userNameView.setBackground(getResources().getDrawable(R.drawable.card_theme_bg));
        phoneNumberView.setBackground(getResources().getDrawable(R.drawable.card_theme_bg));
        genderView.setBackground(getResources().getDrawable(R.drawable.card_theme_bg));
        emailView.setBackground(getResources().getDrawable(R.drawable.card_theme_bg));
        passwordView.setBackground(getResources().getDrawable(R.drawable.card_theme_bg));

        errorName.setVisibility(View.GONE);
        errorUserName.setVisibility(View.GONE);
        errorPhoneNumber.setVisibility(View.GONE);
        errorGender.setVisibility(View.GONE);
        errorEmail.setVisibility(View.GONE);
        errorPassword.setVisibility(View.GONE);
    }

    /**
     * Shakes the field sideways by 25, then 15, then 6 pixels each way over 500 ms, ending at 0 so
     * it returns to its place; then the card turns red, the error text shows and the field takes
     * focus.
     */
    private void showShakeError(EditText editText, RelativeLayout layout, TextView errorText) {
        ObjectAnimator shake = ObjectAnimator.ofPropertyValuesHolder(editText,
                PropertyValuesHolder.ofFloat("translationX", 0, 25, -25, 15, -15, 6, -6, 0));
        shake.setDuration(500);
        shake.setInterpolator(new AccelerateDecelerateInterpolator());
        shake.start();

        layout.setBackground(getResources().getDrawable(R.drawable.card_theme_bg_error));
        errorText.setVisibility(View.VISIBLE);
        editText.requestFocus();
    }

    /**
     * Same shake and error styling for the gender TextView, but without requesting focus.
     */
    private void showGenderError(TextView editText, RelativeLayout layout, TextView errorText) {
        ObjectAnimator shake = ObjectAnimator.ofPropertyValuesHolder(editText,
                PropertyValuesHolder.ofFloat("translationX", 0, 25, -25, 15, -15, 6, -6, 0));
        shake.setDuration(500);
        shake.setInterpolator(new AccelerateDecelerateInterpolator());
        shake.start();

        layout.setBackground(getResources().getDrawable(R.drawable.card_theme_bg_error));
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, so at most one error shows
     * per tap; only the final else returns true.
     */
    public Boolean validateForm() {
        resetFieldBackgrounds();
        Boolean status = false;

        if (name.getText().toString().equalsIgnoreCase("")) {
            status = false;
            showShakeError(name, nameView, errorName);
        } else if (user_name.getText().toString().equalsIgnoreCase("")) {
            status = false;
            showShakeError(user_name, userNameView, errorUserName);
        } else if (phone_number.getText().toString().equalsIgnoreCase("")) {
            status = false;
            showShakeError(phone_number, phoneNumberView, errorPhoneNumber);
        } else if (!ccp.isValidFullNumber()) {
            status = false;
            showShakeError(phone_number, phoneNumberView, errorPhoneNumber);
        } else if (selectedGender.equalsIgnoreCase("") || selectedGender.equalsIgnoreCase("Select Gender")) {
            status = false;
            showGenderError(genderSpinner, genderView, errorGender);
        } else if (email.getText().toString().equalsIgnoreCase("")) {
            status = false;
            showShakeError(email, emailView, errorEmail);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
            status = false;
            showShakeError(email, emailView, errorEmail);
        } else if (password.getText().toString().equalsIgnoreCase("")) {
            status = false;
            showShakeError(password, passwordView, errorPassword);
        } else if (Pattern.compile("^(.{0,7}|[^0-9]*|[^A-Z]*|[^a-z]*|[a-zA-Z0-9]*)$").matcher(password.getText().toString().toString()).find()) {
            status = false;
            // This message replaces the password error text from the layout before it is shown.
            errorPassword.setText("Your password should be of minimum 8 characters and should contains atleast one special character, one upper case letter, one lower case letter and one number.");
            showShakeError(password, passwordView, errorPassword);
        } else {
            status = true;
        }

        return status;
    }


    /**
     * getActiveNetworkInfo returns null when there is no active network, giving false; any
     * connected network gives true.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The three checks are separate ifs, so a single result can trigger more than one of them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "onActivityResult: " + requestCode);
        Log.d("onActivityResult", "onActivityResult: " + resultCode);

        // Result code 2 from a child, such as phone entry after a social signup, is passed on to
        // this activity's caller and closes the screen.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
        if (requestCode == 123) {
            // getSignedInAccountFromIntent returns a task even on failure or cancellation;
            // handleGoogleSignIn reads the outcome from it.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignIn(task);
        }
        // Results with request code 64206 are forwarded to the static callback manager held by
        // FacebookLogin.
        if (requestCode == 64206) {
            FacebookLogin.callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Called from onCreate and again after permission is granted. It asks each provider for one
     * fix only, so userLocation is not refreshed after those answers.
     */
    public void startLocationUpdates() {
        // Get the Location Manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Stop unless at least one location permission is granted
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Request one location fix from each of the GPS and Network providers
        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
        // A null looper makes the callbacks arrive on the calling thread's looper, here the main
        // thread.
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
    }

    @Override
    protected void onDestroy() {
        // removeUpdates cancels any single fix still pending, so onLocationChanged does not run
        // after the activity is destroyed.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }
}
