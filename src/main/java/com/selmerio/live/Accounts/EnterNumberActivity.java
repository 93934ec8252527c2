/*
 * Collects a phone number with a country picker and checks it with the server. It then continues
 * to OTP verification for one of two flows chosen by the "type" extra: "phonenumberupdate" or
 * "forgotpassword". onCreate reads "type" and "subtype", sets Constants.prefs, decides which
 * greeting, login-again and skip views show, and calls initViews to wire the buttons. Submit
 * validates, checks connectivity, then goes through sendPhoneCheck and checkPhoneNumber to post
 * the number. handlePhoneCheckResponse then starts the OTP screen. A result code of 2 from that
 * screen, or from skip, is passed back and this screen finishes.
 */
package com.selmerio.live.Accounts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.selmerio.live.Splash_A;

import app.creators.ToastUtils;

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterNumberActivity extends AppCompatActivity {


    /**
     * Static wrapper that only calls checkPhoneNumber on the given instance.
     */
    static void sendPhoneCheck(EnterNumberActivity phoneInput) {
        phoneInput.checkPhoneNumber();
    }


    /**
     * Builds the request from the field text, the app's versionName, the device string resource
     * and the stored "device_id". "email" is sent as "-". The loader is hidden before the response
     * is handled.
     */
    private void checkPhoneNumber() {

        String version;
        PackageInfo pInfo = null;

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = pInfo.versionName;

        JSONObject jObjSendReq = new JSONObject();

        try {
            Log.d("fb_idfb_id","phone: "+phoneField.getText().toString());
            Log.d("fb_idfb_id","Call_Api_For_Signup: "+version);
            // The request carries only the field text; the picker's country code is not included
            // here.
            jObjSendReq.put("phone", phoneField.getText().toString());
            jObjSendReq.put("email", "-");
            jObjSendReq.put("version", version);
            jObjSendReq.put("device", getResources().getString(R.string.device));
            jObjSendReq.put("deviceid", Constants.prefs.getString("device_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("Show_loader_1", "onClick:3 ");
        AppUtils.showLoader(this, false, false);
        ApiClient.post(this, "https://node.backend.example/api/login_check_phoneEmail", jObjSendReq, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                Log.d("Show_loader_cancel1", "onClick:3 ");
                AppUtils.hideLoader();
                handlePhoneCheckResponse(response);
            }
        });
    }



    /**
     * Clears u_id, u_name and u_pic, sets is_login to false, and writes synchronously with commit.
     * It then finishes this screen and opens Splash_A.
     */
    public void logout(){
        SharedPreferences.Editor editor = Constants.prefs.edit();
        editor.putString("u_id","");
        editor.putString("u_name","");
        editor.putString("u_pic","");
        editor.putBoolean("is_login",false);
        editor.commit();
        finish();
        startActivity(new Intent(EnterNumberActivity.this, Splash_A.class));
    }


   /**
    * Success needs both code and type: "200" continues only for "phonenumberupdate", and "201"
    * only for "forgotpassword". With type "forgotpassword" and code "200", it falls to the else
    * branch and toasts the server's "msg". A response that is not JSON shows a generic error.
    */
   public void handlePhoneCheckResponse(String result){
        try {
            JSONObject res = new JSONObject(result);

            String res_code = res.optString("code");

            if (res_code.equals("200") && type.equalsIgnoreCase("phonenumberupdate")) {
                    Intent intent = new Intent(EnterNumberActivity.this, OTPVerificationActivityForUpdate.class);
                    // The country code is passed with its plus sign, separately from the number.
                    intent.putExtra("countrycode", countryPicker.getSelectedCountryCodeWithPlus());
                    intent.putExtra("phone_number", phoneField.getText().toString());
                    intent.putExtra("type",type);
                   // Request code 1; onActivityResult looks only at the result code.
                   startActivityForResult(intent,1);

            }

            else if (res_code.equals("201") && type.equalsIgnoreCase("forgotpassword")) {
                    Intent intent = new Intent(EnterNumberActivity.this, OTPVerificationActivityForUpdate.class);
                    intent.putExtra("countrycode", countryPicker.getSelectedCountryCodeWithPlus());
                    intent.putExtra("phone_number", phoneField.getText().toString());
                    intent.putExtra("type",type);
                    startActivityForResult(intent,1);

            }
            else {
                ToastUtils.makeText(this, "" + res.optString("msg"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.makeText(this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    EditText phoneField;
    CountryCodePicker countryPicker;
    RelativeLayout submitButton;
    ImageView backButton;
    TextView signupText,loginAgainText,skipText;
    /**
     * Both are read from the intent in onCreate; type decides the flow and subtype can hide the
     * update-only views.
     */
    String type,subtype;

    public void initViews(){
        phoneField = findViewById(R.id.phone_number);
        countryPicker = findViewById(R.id.ccp);
        // Links the field to the picker so isValidFullNumber checks the typed number against the
        // selected country.
        countryPicker.registerCarrierNumberEditText(phoneField);
        submitButton = findViewById(R.id.submit_button_click);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("submit_button_click", ".............");
                if (validatePhoneNumber()){
                    if (isNetworkAvailable()){
                        sendPhoneCheck(EnterNumberActivity.this);
                    }
                    else {
                        ToastUtils.makeText(EnterNumberActivity.this, "Please check your internet connection !", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        loginAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });


        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes to the same "pref_name" file that Constants.prefs points to. It marks the
                // number as added, opens the main menu and returns result 2 so the caller also
                // closes.
                SharedPreferences pref = getSharedPreferences("pref_name", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean(Constants.isMobileNumberAddedKey, true);
                editor.commit();
                Intent intent = new Intent(EnterNumberActivity.this, MainMenuActivity.class);
                startActivity(intent);
                setResult(2);
                finish();
            }
        });

    }

    /**
     * Checks for an empty field first, then asks the picker whether the number is valid for the
     * selected country.
     */
    public Boolean validatePhoneNumber(){

        String phone = phoneField.getText().toString();

        if (phone.equalsIgnoreCase("")){
            ToastUtils.makeText(this, "Please enter phone number", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!countryPicker.isValidFullNumber()) {
            ToastUtils.makeText(this, "Please enter valid phone number", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public boolean isNetworkAvailable() {
        // Using ConnectivityManager to check for Network Connection
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 2 from the OTP screen is passed on. This screen returns 2 and finishes, so a
        // chain of screens closes together.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_enter_number);

            backButton = findViewById(R.id.goBack);
            signupText = findViewById(R.id.signup_text);
            loginAgainText = findViewById(R.id.tv_loginagain);
            skipText = findViewById(R.id.tv_skip);


            skipText.setPaintFlags(skipText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            Intent intent = getIntent();

            if (intent != null) {
                type = intent.getStringExtra("type");
                subtype = intent.getStringExtra("subtype");
            }

            // Assigned here before any read, so the pref reads in this class use the "pref_name"
            // file.
            Constants.prefs = getSharedPreferences("pref_name", MODE_PRIVATE);


           String user_name = Constants.prefs.getString("f_name", "");

           // The update flow shows a greeting with the stored "f_name", plus the login-again and
           // skip links.
           if (type.equalsIgnoreCase("phonenumberupdate")){
               signupText.setVisibility(View.VISIBLE);
               signupText.setText("Hello, "+ user_name);
               loginAgainText.setVisibility(View.VISIBLE);
               skipText.setVisibility(View.VISIBLE);
           }

           // This runs after the type block, so a subtype of "phonenumberupdate" hides those same
           // views again.
           if (subtype !=null) {
                if (subtype.equalsIgnoreCase("phonenumberupdate")){
                   signupText.setVisibility(View.GONE);
                   signupText.setText("Hello, "+ user_name);
                   loginAgainText.setVisibility(View.GONE);
                   skipText.setVisibility(View.GONE);
                }
           }

            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Only calls through to the base class.
        super.onDestroy();
    }
}
