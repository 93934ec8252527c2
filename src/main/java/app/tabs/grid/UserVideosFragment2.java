/*
 * Loads one user's videos page by page from a server endpoint into a three-column grid, and opens
 * a video player positioned at the tapped item. Each page request posts the page number and user
 * ids, and the response callback clears the loading flag and passes the JSON to parseResponse,
 * which fills the shared items list the adapter displays. The first load comes from
 * setUserVisibleHint or onResume once the view exists and the fragment is visible. A broadcast
 * receiver, registered only for the own profile, sets refreshPending so the next visible moment
 * reloads page 1.
 */
package app.tabs.grid;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;
import com.selmerio.live.WatchVideos.WatchVideos_F;

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.Constants;
import app.contest.VideoItem;
import app.creators.ToastUtils;
import wallet.MyVideoAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserVideosFragment2 extends Fragment {
    String userId;
    /**
     * Defaults to true; when true, the request uses the stored own id and a refresh receiver is
     * registered.
     */
    boolean isOwnProfile = true;
    String privacy = "public";
    public RecyclerView recyclerView;
    MyVideoAdapter adapter;
    public ArrayList<VideoItem> items;
    LinearLayout loaderLayout;
    /**
     * 1-based page number sent to the server. Reloads reset it to 1, and the scroll listener
     * increments it before each further request; parseResponse clears the list only when it is 1.
     */
    int pageNo = 1;
    RelativeLayout noDataLayout;
    /**
     * Static and shared across instances; it holds only the size of the most recent page, so pages
     * of 12 and then 3 items leave it at 3.
     */
    public static int totalCount = 0;
    Context context;
    View rootView;
    /**
     * True until the first load starts; afterwards only refreshPending can trigger another page-1
     * load.
     */
    boolean needsLoad = true;
    /**
     * Mirrors the latest setUserVisibleHint value so onResume loads only a visible grid.
     */
    Boolean isVisible = false;
    /**
     * Set by the receiver and cleared when the reload it asks for is started.
     */
    boolean refreshPending = false;
    /**
     * Set when a request begins and cleared when its response arrives; the scroll listener skips
     * paging while it is set.
     */
    Boolean isLoading = false;
    /**
     * Set only by an empty page, which ends paging; a non-empty page-1 reload clears it again.
     */
    boolean lastPageReached = false;
    RefreshReceiver refreshReceiver;

    /**
     * The framework recreates fragments through this no-argument constructor. A recreated instance
     * reads isOwnProfile and userId back from the arguments in onCreateView.
     */
    public UserVideosFragment2() {
    }

    /**
     * Writes the values to the arguments bundle as well as the fields, because a fragment
     * recreated by the framework gets only the bundle.
     */
    @SuppressLint("ValidFragment")
    public UserVideosFragment2(boolean isOwnProfile, String userId) {
        this.isOwnProfile = isOwnProfile;
        this.userId = userId;
        Bundle args = new Bundle();
        args.putBoolean("isOwnProfile", isOwnProfile);
        args.putString("userId", userId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that the framework re-creates gets its constructor values back from the arguments.
        if (getArguments() != null) {
            isOwnProfile = getArguments().getBoolean("isOwnProfile");
            userId = getArguments().getString("userId");
        }
        rootView = inflater.inflate(R.layout.fragment_user_video, container, false);
        context = getContext();

        recyclerView = rootView.findViewById(R.id.recylerview);
        loaderLayout = rootView.findViewById(R.id.loader_ll);
        // Three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();
        // The adapter keeps a reference to this items list; parseResponse changes it in place and
        // notifies the adapter rather than creating a new list.
        adapter = new MyVideoAdapter(context, items, new MyVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pose, VideoItem item, View v) {
                onItemClicked(pose);
            }
        });
        recyclerView.setAdapter(adapter);

        noDataLayout = rootView.findViewById(R.id.no_data_layout);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                // Reached the bottom of the grid: load the next page
                if (!rv.canScrollVertically(1) && !isLoading && !lastPageReached) {

                    rv.stopScroll();

                    // Incremented first so the request carries the next page number; the loader
                    // made visible here is hidden by parseResponse.
                    pageNo++;
                    loaderLayout.setVisibility(View.VISIBLE);
                    Log.d("apicalledfrom", "uservideo2: "+pageNo);


                    loadNextPage();

                }
            }
        });

        // Only the own profile listens for refreshes; the null check prevents registering a second
        // receiver if the view is created again.
        if (isOwnProfile && refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
            // The same receiver is registered for "newVideo" and "login", so either broadcast sets
            // refreshPending.
            getActivity().registerReceiver(refreshReceiver, new IntentFilter("newVideo"));
            getActivity().registerReceiver(refreshReceiver, new IntentFilter("login"));
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A single unregisterReceiver call drops both filter registrations of the receiver.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null && isVisible) {
            if (!isLoading) {
            }
        }

        // On resume, a visible fragment with a view reloads from page 1 if it has not loaded yet
        // or a refresh is pending.
        if ((rootView != null && isVisible && needsLoad) || (rootView != null && isVisible && refreshPending)) {
            pageNo = 1;
            requestUserVideos();
            needsLoad = false;
            refreshPending = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("userhint", "setUserVisibleHint: " + isVisibleToUser);
        Log.d("userhint", "setUserVisibleHint: " + rootView);
        // This is stored so onResume knows whether the grid is visible.
        isVisible = isVisibleToUser;
        // Loads the first page when the fragment becomes visible after its view exists; before
        // that, onResume handles the first load.
        if (rootView != null && isVisibleToUser && needsLoad) {
            pageNo = 1;
            Log.d("apicalledfrom", "uservideo6: "+pageNo);
            requestUserVideos();
            needsLoad = false;
            refreshPending = false;
        } else if (isVisibleToUser && refreshPending) {
            // Clears the global needsReload flag in Constants as part of a refresh-driven reload.
            Constants.needsReload = false;
            pageNo = 1;
            Log.d("apicalledfromimg", "uservideo1: "+pageNo);
            requestUserVideos();
            refreshPending = false;
            needsLoad = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void requestUserVideos() {
        // Marks a request in flight; only the response callback resets this.
        isLoading = true;
        JSONObject obj = new JSONObject();
        try {
            Log.d("hhhhhh", "Call_Api_For_get_Allvideos: " + userId);
            Log.d("hhhhhh", "Call_Api_For_get_Allvideos: " + Constants.prefs.getString("u_id", ""));
            // my_fb_id always carries the stored own id ("" if absent); fb_id names whose videos
            // to list, which is the own id or userId.
            obj.put("my_fb_id", Constants.prefs.getString("u_id", ""));
            obj.put("fb_id", isOwnProfile ? Constants.prefs.getString("u_id", "") : userId);
            obj.put("pageNo", pageNo);
            Log.d("uservideooooo", "Call_Api_For_get_Allvideos: "+Constants.prefs.getString("u_id", ""));
            Log.d("uservideooooo", "Call_Api_For_get_Allvideos: "+userId);
            Log.d("uservideooooo", "Call_Api_For_get_Allvideos: "+isOwnProfile);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiCallback2 apiCallback2 = new ApiCallback2() {
            @Override
            public void onResponse(String responce) {
                // Reset before parsing, so the grid may page again as soon as this response is
                // handled.
                isLoading = false;
                parseResponse(responce);
            }

        };
        ApiClient.post(context, "https://api.videoapp.example/api/showMyAllVideos", obj, apiCallback2);
    }

    public void parseResponse(String responce) {
        Log.d("responceresp123_video", "Parse_data: " + responce);
        // A page-1 response replaces the list: old items are cleared before the new ones are
        // added.
        if (pageNo == 1) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // The loader is hidden before parsing, so it goes away on success, on an error code and on
        // malformed JSON alike.
        loaderLayout.setVisibility(View.INVISIBLE);
        try {
            JSONObject object = new JSONObject(responce);
            // Only the text "200" counts as success; any other code shows the server's "msg" in a
            // toast and leaves the list unchanged.
            if (object.optString("code").equals("200")) {
                JSONArray jsonArray = object.getJSONArray("msg");
                // The first element of "msg" holds the owner's user_info and the user_videos array
                // for this page.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                JSONObject userInfoObj = jsonObject.optJSONObject("user_info");
                JSONArray contestArray = jsonObject.getJSONArray("user_videos");
                // A user_videos array that prints exactly as "[0]" is treated as having no videos:
                // the empty-state layout is shown and nothing is appended.
                if (!contestArray.toString().equals("[0]")) {
                    noDataLayout.setVisibility(View.GONE);
                    totalCount = contestArray.length();
                    lastPageReached = contestArray.length() == 0;
                    for (int i = 0; i < contestArray.length(); i++) {
                        JSONObject c = contestArray.optJSONObject(i);
                        VideoItem item = new VideoItem();
                        // The same owner details are copied into each item so the grid and the
                        // player can show the author per video.
                        item.fbId = userInfoObj.optString("fb_id");
                        item.username = userInfoObj.optString("username");
                        item.firstName = userInfoObj.optString("first_name");
                        item.lastName = userInfoObj.optString("last_name");
                        item.profilePic = userInfoObj.optString("profile_pic");
                        item.verified = userInfoObj.optString("verified");
                        item.acceptDiamonds = userInfoObj.optString("acceptdiamonds");
                        Log.d("resp", item.fbId + " " + item.firstName);
                        // Counts stay as strings taken directly from the server's "count" object.
                        JSONObject conJsonObj = c.optJSONObject("count");
                        item.likeCount = conJsonObj.optString("like_count");
                        item.commentCount = conJsonObj.optString("video_comment_count");
                        item.viewCount = conJsonObj.optString("view");
                        // The sound and its audio paths are read from nested objects into the
                        // item.
                        JSONObject soundobj = c.optJSONObject("sound");
                        item.soundId = soundobj.optString("id");
                        item.soundName = soundobj.optString("sound_name");
                        item.soundThumb = soundobj.optString("thum");
                        JSONObject pathobj = soundobj.optJSONObject("audio_path");
                        item.mp3Path = pathobj.optString("mp3");
                        item.accPath = pathobj.optString("acc");
                        item.privacyType = c.optString("privacy_type");
                        item.allowComments = c.optString("allow_comments");
                        item.videoId = c.optString("id");
                        item.liked = c.optString("liked");
                        item.followStatus = c.optBoolean("followStatus");

                        Log.d("single", "Parse_data: " + item.liked);

                        item.gif = c.optString("gif");
                        item.videoUrl = c.optString("video");
                        item.thumbnail = c.optString("thum");
                        item.created = c.optString("created");
                        item.tag = c.optString("tag");
                        item.description = c.optString("description");
                        Log.d("Parse_data", "Parse__data:description " + item.description);
                        Log.d("Parse_data", "Parse__data:marked " + c.optString("marked"));
                        item.marked = c.optString("marked");
                        items.add(item);
                    }
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // One notify after the loop redraws the grid for appended, replaced and empty
                // results.
                adapter.notifyDataSetChanged();

            } else {
                ToastUtils.makeText(context, object.optString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadNextPage() {
        requestUserVideos();
    }

    private void onItemClicked(int pose) {
        openWatchScreen(pose);
    }

    private void openWatchScreen(int pose) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        // The full list goes as a Serializable extra with the tapped index, so the player can
        // start at that video and move through the rest that are loaded.
        intent.putExtra("arraylist", items);
        intent.putExtra("position", pose);
        intent.putExtra("type", "0");
        startActivity(intent);
    }

    // Marks the list for a reload the next time it is shown
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshPending = true;
        }
    }

}
