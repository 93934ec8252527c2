/*
 * Loads the signed-in user's block list from the server and shows it, with an unblock action on
 * each row. onCreate configures the list and calls fetchBlockedUsers. That method shows a loader,
 * posts the stored u_id, hides the loader on response and passes the text to loadBlockedUsers.
 * loadBlockedUsers builds the adapter, whose click callback calls the unblock API. On success the
 * callback removes that user from blockedUsers and refreshes the adapter. The adapter and the
 * activity share blockedUsers, so a removal shows on screen after the refresh.
 */
package com.selmerio.live.Accounts;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import app.creators.BlockedUser;
import app.creators.ToastUtils;

import app.common.ApiCallback;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockedUsersActivity extends AppCompatActivity {


    Button continueButton;
    RecyclerView recyclerView;
    /**
     * Created only when the response has at least one blocked user; the unblock success callback
     * refreshes it.
     */
    BlockedUsersAdapter adapter;
    /**
     * Backing list shared with the adapter; an entry is removed only after its unblock call
     * succeeds.
     */
    private ArrayList<BlockedUser> blockedUsers;
    
    /**
     * Only a "code" of "200" is parsed, and the users are read from the "msg" array. An empty
     * array sets no adapter, so the list stays blank with no message.
     */
    private void loadBlockedUsers(String res) {

        try {
            JSONObject object = new JSONObject(res);
            String notDone =object.optString("code");
            if (notDone.equals("200")){

                JSONArray ja_data = object.getJSONArray("msg");

                for (int i = 0; i < ja_data.length(); i++) {
                    JSONObject jObject = ja_data.optJSONObject(i);
                    String profile_pic = jObject.optString("profile_pic");
                    String first_name = jObject.optString("first_name");
                    String last_name = jObject.optString("last_name");
                    String user_name = jObject.optString("username");
                    String user_id = jObject.optString("fb_id");

                        BlockedUser blockedUser = new BlockedUser(profile_pic, first_name, last_name, user_name, user_id);
                        blockedUsers.add(blockedUser);

                }

                if (!blockedUsers.isEmpty()) {

                    // Read once when the adapter is built and captured by every click callback.
                    final String  userId = Constants.prefs.getString("u_id","0");

                    adapter = new BlockedUsersAdapter(blockedUsers, this, new BlockedUsersAdapter.OnUnblockClickListener() {
                        @Override
                        public void onUnblockClick(int position,BlockedUser blockedUser,View v) {

                            // Looks up the user by position in blockedUsers at click time. That
                            // matches the row as long as the adapter's positions are in step with
                            // the list.
                            final BlockedUser clickedUser = blockedUsers.get(position);
                            String final_userID = clickedUser.getUserId();

                            AppUtils.unblockUser(BlockedUsersActivity.this, userId, final_userID, new ApiCallback() {
                                @Override
                                public void onFail(String response) {
                                    Log.d("home_f", "OnFail: ");
                                }

                                @Override
                                public void onSuccess(String response) {

                                    Log.d("home_f", "OnSuccess: " + response);
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        String msg = object.optString("text");
                                        // A duration of 0 is Toast.LENGTH_SHORT.
                                        ToastUtils.makeText(BlockedUsersActivity.this, msg, 0).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The removal sits outside the try, so the row goes even if
                                    // the response text is not valid JSON. A failed call leaves
                                    // the list unchanged.
                                    blockedUsers.remove(clickedUser);

                                    adapter.notifyDataSetChanged();
                                }
                                @Override
                                public void onListLoaded(ArrayList list) {
                                }
                            });

                        }
                    });

                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }

            }
            else {
                ToastUtils.makeText(this,"didn't match" + notDone,Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e)  {
            e.printStackTrace();
        }
    }

    private void fetchBlockedUsers() {
        JSONObject jObjSendReq = new JSONObject();
        try {
            jObjSendReq.put ("fb_id",Constants.prefs.getString("u_id","0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("resp",jObjSendReq.toString());

        // The loader is shown before the request and hidden in the callback before parsing starts.
        AppUtils.showLoader(BlockedUsersActivity.this, false, false);
        ApiClient.post(getApplicationContext(), Constants.getBlockListUrl, jObjSendReq, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                AppUtils.hideLoader();
                loadBlockedUsers(response);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_users);

        blockedUsers = new ArrayList<>();
        recyclerView = findViewById(R.id.creator_recyclerView);
        continueButton = findViewById(R.id.creator_continue);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The fetch runs after the layout manager is set, so the adapter created later has a
        // configured view to attach to.
        fetchBlockedUsers();


    }
}
