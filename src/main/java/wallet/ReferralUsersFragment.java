/*
 * Shows the users who signed up with the current user's stored referral code. onCreateView reads
 * the code and calls fetchReferralUsers, which shows a blocking progress dialog and posts the
 * code. onReferralResponse then dismisses that dialog. It turns each returned entry into a
 * UserItem and hands the list to UserAdapter in a vertical list, or shows the empty layout when
 * there are no entries or the reply is unusable. The progressDialog field links the two halves,
 * since it is created before the post and dismissed in the response handler.
 */
package wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.Constants;
import app.base.BaseFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralUsersFragment extends BaseFragment {
    RecyclerView recyclerView;
    View rootView;
    Context context;
    UserAdapter adapter;
    ArrayList<UserItem> users = new ArrayList<>();
    LinearLayout noUsersLayout;
    ProgressDialog progressDialog;
    ImageButton backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.referral_code_user, container, false);
        recyclerView = rootView.findViewById(R.id.user_ref_recy);
        noUsersLayout = rootView.findViewById(R.id.no_user);
        backButton = rootView.findViewById(R.id.Goback);
        context = getContext();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // An unset code falls back to an empty string and is still posted.
        String referralCode = Constants.prefs.getString("referralcode", "");
        Log.e("ReferralCode", "ReferralCode: ........." + referralCode);
        fetchReferralUsers(referralCode);

        return rootView;
    }


    public void fetchReferralUsers(String referralCode) {

         progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait..");
        // Touches outside the dialog do not dismiss it, so it stays up until the response handler
        // closes it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("code", referralCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.post(context, "https://api.backend.example/api/getYourReferral", params, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                onReferralResponse(response);
            }
        });

    }

    public void onReferralResponse(String reponseText) {
        // Dismissed before parsing, so the dialog closes for every response, including ones that
        // fail to parse.
        progressDialog.dismiss();
        try {
            JSONObject dataObject = new JSONObject(reponseText);
            if (dataObject.optString("code").equals("200")) {
                noUsersLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // getJSONArray throws if msg is missing or is not an array. The catch below then
                // shows the empty layout.
                JSONArray msg = dataObject.getJSONArray("msg");
                if (msg.length() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noUsersLayout.setVisibility(View.VISIBLE);
                    return;
                }
                msg.getJSONObject(0).optJSONObject("response");
                Log.e("responce", "............." + reponseText);
                // optString returns an empty string for a missing key, so a partial entry still
                // produces a row.
                for (int i = 0; i < msg.length(); i++) {
                    JSONObject object = msg.optJSONObject(i);
                    UserItem item = new UserItem();
                    item.fbId = object.optString("fb_id");
                    item.username = object.optString("username");
                    item.profilePic = object.optString("profile_pic");
                    item.firstName = object.optString("first_name");
                    item.lastName = object.optString("last_name");
                    item.signupType = object.optString("signup_type");
                    // Rows are appended to the users field, which this method does not clear
                    // beforehand.
                    users.add(item);
                }
                LinearLayoutManager manager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(manager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                Log.e("Data Size",".........."+users.size());
                adapter = new UserAdapter(context, users, new UserAdapter.OnUserClickListener() {
                    @Override
                    public void onUserClick(int position, UserItem user, View view) {

                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                noUsersLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            recyclerView.setVisibility(View.GONE);
            noUsersLayout.setVisibility(View.VISIBLE);
        }

    }
}
