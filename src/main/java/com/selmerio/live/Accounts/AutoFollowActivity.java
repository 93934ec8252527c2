/*
 * Fetches user profiles for the signed-in account, keeps at most 100 whose follow_status is "0",
 * follows all of them with one request and shows them in a vertical list. onCreate sets up the
 * list view and calls fetchFollowList. The POST callback hands the raw response to loadFollowList,
 * which fills followList, starts the follow call and attaches the adapter. If no unfollowed users
 * come back it opens the main menu at once. The continue button opens the main menu at any time.
 */
package com.selmerio.live.Accounts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import app.creators.CreatorFollowAdapter;
import app.creators.ToastUtils;

import app.common.ApiCallback;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.Constants;

import app.discover.StoryUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoFollowActivity extends AppCompatActivity {


    Button continueButton;
    RecyclerView recyclerView;
    /**
     * Users parsed from the response with follow_status "0". It is created in onCreate and only
     * appended to, so a second response would add to the earlier entries.
     */
    private ArrayList<StoryUser> followList;

    /**
     * Only a "code" of "200" is handled; any other code shows a toast with that code. A
     * JSONException from parsing or from a missing "data" array is printed and nothing else
     * happens.
     */
    private void loadFollowList(String res) {

        try {
            JSONObject object = new JSONObject(res);
            String notDone =object.optString("code");
            if (notDone.equals("200")){

                JSONArray ja_data = object.getJSONArray("data");

                // With 100 or fewer entries, every unfollowed one is taken. Otherwise count caps
                // the list: 150 entries with 120 at status "0" add 100 users and skip the last 20,
                // though the loop still scans every entry.
                if (ja_data.length() <=100){
                    for (int i = 0; i < ja_data.length(); i++) {
                        JSONObject jObject = ja_data.optJSONObject(i);
                        String  follow_status = jObject.optString("follow_status");
                            if (follow_status.equals("0")){
                                String user_id = jObject.optString("fb_id");
                                String profile_pic = jObject.optString("profile_pic");
                                String first_name = jObject.optString("first_name");
                                String last_name = jObject.optString("last_name");
                                String user_name = jObject.optString("username");
                                String verified = jObject.optString("verified");
                                // The constructor receives first name, user name, then last name,
                                // which is not the order they are read in; every entry gets true
                                // as the last argument.
                                StoryUser storyUser = new StoryUser(user_id, profile_pic, first_name, user_name, last_name, verified, true);
                                followList.add(storyUser);
                            }
                        }
                }else {
                    // Only the first 100 not yet followed users are taken
                    int count = 1;
                    for (int i = 0; i < ja_data.length(); i++) {
                        JSONObject jObject = ja_data.optJSONObject(i);
                        String  follow_status = jObject.optString("follow_status");
                        if (follow_status.equals("0") && count <= 100){
                            String user_id = jObject.optString("fb_id");
                            String profile_pic = jObject.optString("profile_pic");
                            String first_name = jObject.optString("first_name");
                            String last_name = jObject.optString("last_name");
                            String user_name = jObject.optString("username");
                            String verified = jObject.optString("verified");
                            StoryUser storyUser = new StoryUser(user_id, profile_pic, first_name, user_name, last_name, verified, true);
                            followList.add(storyUser);
                            count++;
                        }
                    }
                }

                if (!followList.isEmpty()) {
                    // Joins the ids with commas, e.g. "a","b","c" give "a,b,c". The string only
                    // decides whether the follow call is made; the request sends the JSON array
                    // built next.
                    String final_userID = "";

                    for (int i = 0; i <= followList.size() - 1; i++) {
                        if ((final_userID).equalsIgnoreCase("")) {
                            final_userID = followList.get(i).getId();
                        } else {
                            final_userID = final_userID + "," + followList.get(i).getId();
                        }
                    }
                    // Holds the same ids in list order; this array is what the follow request
                    // carries.
                    JSONArray follow_id_arraylist = new JSONArray();
                    for (int i = 0; i <= followList.size() - 1; i++) {
                        follow_id_arraylist.put(followList.get(i).getId());
                    }
                    Log.d("follow_id_arraylist", "Parse_data: " + follow_id_arraylist.length());

                    // The string stays empty only when every id is "", which optString returns
                    // when "fb_id" is absent.
                    if (!final_userID.equalsIgnoreCase("")) {

                        // Sends one follow call for every listed user with the stored u_id, which
                        // defaults to "". Success hides the loader and failure only logs. The
                        // adapter below is attached without waiting for this call.
                        AppUtils.followUsers(this, Constants.prefs.getString("u_id", ""), follow_id_arraylist, "1", new ApiCallback() {
                            @Override
                            public void onFail(String response) {
                                Log.d("failed_response", response);
                            }

                            @Override
                            public void onSuccess(String response) {
                                Log.d("auto_success_response", response);
                                AppUtils.hideLoader();
                            }
                            @Override
                            public void onListLoaded(ArrayList list) {
                            }
                        });
                    }

                    // The adapter shows the same followList that was just sent for following.
                    CreatorFollowAdapter creatorFollowAdapt = new CreatorFollowAdapter(followList, this);
                    recyclerView.setAdapter(creatorFollowAdapt);
                    creatorFollowAdapt.notifyDataSetChanged();
                }else {
                    // With nothing to follow it goes straight to the main menu without finishing
                    // this activity.
                    Intent intent = new Intent(this, MainMenuActivity.class);
                    startActivity(intent);
                }
            }
            else {
                ToastUtils.makeText(this,"didn't match" + notDone,Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e)  {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored u_id (default "0") as "fb_id". A JSONException from put is only printed,
     * and the request is still sent.
     */
    private void fetchFollowList() {
        JSONObject jObjSendReq = new JSONObject();
        try {
            jObjSendReq.put ("fb_id",Constants.prefs.getString("u_id","0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("resp",jObjSendReq.toString());
        ApiClient.post(getApplicationContext(), "https://node.backend.example/api/getMarkUserProfile", jObjSendReq, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                // The response goes directly to loadFollowList, which runs the parsing and UI
                // updates.
                loadFollowList(response);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_follow);

        // The list must exist before fetchFollowList so the callback has somewhere to add users.
        followList = new ArrayList<>();
        recyclerView = findViewById(R.id.creator_recyclerView);
        continueButton = findViewById(R.id.creator_continue);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The layout manager is set before the fetch, so the adapter attached later goes into a
        // configured view.
        fetchFollowList();

        // This lets the user leave whatever the state of the follow request.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AutoFollowActivity.this, MainMenuActivity.class);
                startActivity(intent);
            }
        });
    }
}
