/*
 * Lets the user see and share their own referral code and submit someone else's code to the
 * server. onCreateView caches the context and optional "user_id" argument, shows the referral code
 * stored in shared preferences, and wires every click handler. A submit runs submitReferralCode,
 * then requestManualReferral, which shows a progress dialog and posts the code, and the response
 * callback passes the reply to handleReferralResponse, which dismisses that dialog and toasts the
 * outcome. Other taps copy the code to the clipboard, open a share chooser, start GiftActivity or
 * swap in ReferralUsersFragment.
 */
package wallet;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.base.BaseFragment;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.Constants;
import app.creators.ToastUtils;
import com.selmerio.live.Main_Menu.GiftActivity;
import com.selmerio.live.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralCodeFragment extends BaseFragment {

    View rootView;
    Context context;
    LinearLayout inviteLayout, showRefUsersLayout, rewardsLayout, shareLayout, refLayout;
    TextView referralCodeText;
    ImageView submitImage, copyImage;
    ImageButton backButton;
    EditText codeInput;
    /**
     * Set from getArguments in onCreateView; null means no user id was passed, which makes a
     * submit fall back to the stored id.
     */
    Bundle arguments;
    /**
     * Comes from the "user_id" argument, or at submit time from the "u_id" preference, which
     * defaults to "0".
     */
    String userId;
    /**
     * A new dialog is created for each request and dismissed in handleReferralResponse, so that
     * handler relies on a request having been made first.
     */
    ProgressDialog progressDialog;

    public ReferralCodeFragment() {
    }

    /**
     * Sends the entered code together with userId as a JSON body and hands the raw reply string to
     * handleReferralResponse.
     */
    private void requestManualReferral(String code) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        // Touches outside the dialog do not dismiss it while the request is pending.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Log.e("In Profile_f", "...................Call Api For get Alll Video...420..");
        // Without arguments, fall back to the stored id of the current user
        if (arguments == null) {
            userId = Constants.prefs.getString("u_id", "0");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("referral_code", code);
            // If arguments were present but held no "user_id", userId is null here, and org.json's
            // put with a null value leaves fb_id out of the body.
            jsonObject.put("fb_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.post(context, "https://api.example/api/manualReferral", jsonObject, new ApiCallback2() {
            @Override
            public void onResponse(String responce) {
                handleReferralResponse(responce);
            }
        });
    }

    public void submitReferralCode() {
        // Only an empty field is rejected, so input such as a single space passes and is sent
        // unchanged.
        if (codeInput.getText().toString().equalsIgnoreCase("")) {
            ToastUtils.makeText(context, "Please enter referral code", Toast.LENGTH_SHORT).show();
        } else {
            String code = codeInput.getText().toString();
            Log.e("getCode", "....." + code);
            requestManualReferral(code);
        }
    }

    public void handleReferralResponse(String responce) {
        // Dismissed first, so the dialog closes for success, error and unparseable replies alike.
        progressDialog.dismiss();
        try {
            Toast toast = null;
            JSONObject object = new JSONObject(responce);
            // optString turns both a string "200" and a number 200 into "200", so either form
            // counts as success.
            String success = object.optString("code");
            if (success.equals("200")) {
                // If "msg" is missing, not an array or empty, this throws into the catch, so no
                // toast is shown and the input is not cleared.
                JSONObject response = object.getJSONArray("msg").getJSONObject(0).optJSONObject("response");
                Log.e("responce","............." + responce);
                codeInput.setText("");
                toast = ToastUtils.makeText(context, "Referral code enter successfully", Toast.LENGTH_SHORT);
            } else {
                // optString yields "" when "msg" is absent, so an empty toast can appear.
                toast = ToastUtils.makeText(context, "" + object.optString("msg"), Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the host activity's window shrink when the keyboard opens, keeping
        // the code input and submit button in view; the setting stays on that window after this
        // fragment leaves.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = inflater.inflate(R.layout.refreal_code_fragment, container, false);

        // The submit path and the click handlers read context and arguments from these fields, so
        // both must be set before any handler runs.
        context = getContext();
        arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("user_id");
        }
        inviteLayout = rootView.findViewById(R.id.invite_now_text);
        codeInput = rootView.findViewById(R.id.enter_refcode_text);
        referralCodeText = rootView.findViewById(R.id.referral_code_text);
        submitImage = rootView.findViewById(R.id.submit_refCode_img);
        backButton = rootView.findViewById(R.id.Goback);
        copyImage = rootView.findViewById(R.id.copy_code_img);
        codeInput = rootView.findViewById(R.id.enter_refcode_text);
        showRefUsersLayout = rootView.findViewById(R.id.show_ref_user);
        rewardsLayout = rootView.findViewById(R.id.check_rewards);
        shareLayout = rootView.findViewById(R.id.share_now);
        refLayout = rootView.findViewById(R.id.ref);
        // Shows an empty string when no code is stored. Copy and share read the TextView, so they
        // use whatever code is displayed.
        String getReferralCode = Constants.prefs.getString("referralcode", "");
        Log.e("ReferralCode", "ReferralCode: ........." + getReferralCode);
        referralCodeText.setText(getReferralCode);
        copyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                // Puts the displayed code on the clipboard as plain text; "label" is only the
                // clip's description.
                ClipData clip = ClipData.newPlainText("label", referralCodeText.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtils.makeText(context, "Copy Referral Code", Toast.LENGTH_SHORT).show();
            }
        });
        rewardsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GiftActivity.class);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        submitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReferralCode();
            }
        });
        // Builds a plain-text ACTION_SEND with a subject and a message that contains the displayed
        // code and a store link, and wraps it in a chooser. Any exception is swallowed, so a
        // failed share does nothing.
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "EXAMPLEAPP");
                    String text = "\n Hii Let me recommend you this application for entertainment. Use my referral code for signup and get amazing rewards. \n\n " + referralCodeText.getText().toString() + "\n \n ";
                    String link = "https://play.google.com/store/apps/details?id=com.example.app\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text + link);
                    Intent shareIntent = Intent.createChooser(sendIntent, "choose one");
                    startActivity(shareIntent);
                } catch (Exception e) {

                }
            }
        });

        // Builds the same share intent as the invite button.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "EXAMPLEAPP");
                    String text = "\n Hii Let me recommend you this application for entertainment. Use my referral code for signup and get amazing rewards. \n\n " + referralCodeText.getText().toString() + "\n \n ";
                    String link = "https://play.google.com/store/apps/details?id=com.example.app\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, text + link);
                    Intent shareIntent = Intent.createChooser(sendIntent, "choose one");
                    startActivity(shareIntent);
                } catch (Exception e) {

                }
            }
        });

        // Replaces the R.id.MainMenuFragment container with a new ReferralUsersFragment. The
        // animations are set before replace so that they apply to it, and adding to the back stack
        // lets Back return to this screen.
        showRefUsersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReferralUsersFragment referralUsersFragmentt = new ReferralUsersFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.MainMenuFragment, referralUsersFragmentt).commit();
            }
        });
        // Performs the same navigation as the referred-users button.
        refLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReferralUsersFragment referralUsersFragmentt = new ReferralUsersFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.MainMenuFragment, referralUsersFragmentt).commit();
            }
        });
        return rootView;
    }
}
