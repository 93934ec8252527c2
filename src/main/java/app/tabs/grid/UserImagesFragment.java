/*
 * Fetches one user's images page by page from a server endpoint, shows them in a three-column grid
 * and opens a full-screen viewer when one is tapped. onCreateView builds the grid and adapter, the
 * bottom-of-list scroll listener and, for the user's own profile, a broadcast receiver. The first
 * page is requested from setUserVisibleHint or onResume, whichever runs once the view exists and
 * the fragment is visible. requestUserImages posts the page number and user ids, and its callback
 * hands the JSON to parseResponse, which replaces the list on page 1 and appends to it on later
 * pages.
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

import com.selmerio.live.Clips.WatchImages_New_F;
import com.selmerio.live.R;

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

public class UserImagesFragment extends Fragment {
    String userId;
    /**
     * When true, requests send the stored own id instead of userId, and onCreateView registers the
     * refresh receiver.
     */
    boolean isOwnProfile = true;
    String privacy = "public";
    public RecyclerView recyclerView;
    MyVideoAdapter adapter;
    public ArrayList<VideoItem> items;
    LinearLayout loaderLayout;
    /**
     * Page number sent as "pageNo", starting at 1. Every full reload resets it to 1, and the
     * scroll listener increments it before each further request, so parseResponse can tell a
     * reload (1) from an appended page.
     */
    int pageNo = 1;
    RelativeLayout noDataLayout;
    /**
     * Static, so it is shared by all instances of this class. It holds the size of the last page
     * received, not a running total: pages of 12 and then 5 items leave it at 5.
     */
    public static int totalCount = 0;
    Context context;
    View rootView;
    /**
     * True until the first load is started; clearing it afterwards keeps later visibility changes
     * and resumes from reloading unless refreshPending is set.
     */
    boolean needsLoad = true;
    /**
     * Last value passed to setUserVisibleHint; onResume loads only while it is true.
     */
    Boolean isVisible = false;
    /**
     * Set by RefreshReceiver; the next time the fragment becomes visible or resumes while visible,
     * it does a page-1 reload and clears this flag.
     */
    boolean refreshPending = false;
    /**
     * True from the start of a request until its response arrives; the scroll listener checks it
     * so reaching the bottom cannot stack several page requests.
     */
    Boolean isLoading = false;
    /**
     * Becomes true only when a page comes back with zero items, which stops further paging. A
     * later non-empty page-1 reload sets it back to false.
     */
    boolean lastPageReached = false;
    RefreshReceiver refreshReceiver;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment. A recreated
     * instance reads isOwnProfile and userId back from the arguments in onCreateView.
     */
    public UserImagesFragment() {
    }

    /**
     * Keeps the values in fields for immediate use and also in the arguments bundle, because only
     * the bundle survives the framework recreating the fragment.
     */
    @SuppressLint("ValidFragment")
    public UserImagesFragment(boolean isOwnProfile, String userId) {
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
        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();
        // The adapter holds this same items list, so parseResponse only mutates it in place and
        // notifies; replacing the list object would disconnect it from the adapter.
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
                if (!isLoading && !lastPageReached && !rv.canScrollVertically(1)) {

                    rv.stopScroll();

                    // The page number goes up before the request so requestUserImages sends the
                    // next page; the loader shown here is hidden again in parseResponse.
                    pageNo++;
                    loaderLayout.setVisibility(View.VISIBLE);
                    Log.d("apicalledfrom", "userimge2: "+pageNo);


                    loadNextPage();

                }
            }
        });

        // The null check stops a second onCreateView on the same instance from registering another
        // receiver.
        if (isOwnProfile && refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
            // One receiver is registered under two filters, so either a "login" or a "newVideo"
            // broadcast marks the list for reload.
            getActivity().registerReceiver(refreshReceiver, new IntentFilter("login"));
            getActivity().registerReceiver(refreshReceiver, new IntentFilter("newVideo"));
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver removes every filter registered for this receiver, so one call undoes
        // both registrations made in onCreateView.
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

        // Reloads from page 1 on resume when the view exists, the fragment is visible, and either
        // no load has happened yet or a refresh broadcast arrived.
        if ((rootView != null && isVisible && needsLoad) || (rootView != null && isVisible && refreshPending)) {
            pageNo = 1;
            requestUserImages();
            needsLoad = false;
            refreshPending = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // First load for a fragment that is visible and already has its view; if the view is not
        // built yet, onResume does the load instead.
        if (rootView != null && isVisibleToUser && needsLoad) {
            Log.d("apicalledfrom", "userimge6: "+pageNo);
            pageNo = 1;
            requestUserImages();
            needsLoad = false;
            refreshPending = false;
        } else if (isVisibleToUser && refreshPending) {
            // Also clears the shared needsReload flag in Constants before reloading from page 1.
            Constants.needsReload = false;
            pageNo = 1;
            Log.d("apicalledfromimg", "userimge1: "+pageNo);
            requestUserImages();
            refreshPending = false;
            needsLoad = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Marks a request as running; the flag is cleared only in the response callback.
     */
    private void requestUserImages() {
        isLoading = true;
        JSONObject obj = new JSONObject();
        try {
            // my_fb_id is always the stored own id, with "" if none is stored. fb_id is the
            // profile whose images are wanted: the own id again, or userId when viewing someone
            // else.
            obj.put("my_fb_id", Constants.prefs.getString("u_id", ""));
            obj.put("fb_id", isOwnProfile ? Constants.prefs.getString("u_id", "") : userId);
            obj.put("pageNo", pageNo);
            Log.d("uservideoooooclip_img", "Call_Api_For_get_Allvideos: "+ Constants.prefs.getString("u_id", ""));
            Log.d("uservideoooooclip_img", "Call_Api_For_get_Allvideos: "+ userId);
            Log.d("uservideoooooclip_img", "Call_Api_For_get_Allvideos: "+ isOwnProfile);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiCallback2 apiCallback2 = new ApiCallback2() {
            @Override
            public void onResponse(String responce) {
                // Clears the loading flag before parsing so the next bottom-of-grid scroll can
                // request another page.
                isLoading = false;
                parseResponse(responce);
            }

        };
        ApiClient.post(context, "https://api.videoapp.example/api/showMyAllImage", obj, apiCallback2);
    }

    public void parseResponse(String responce) {
        Log.d("responceresp123_image", "Parse_data: " + responce);
        // On page 1 the old items are dropped first, so a reload replaces the grid instead of
        // appending duplicates.
        if (pageNo == 1) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // Hidden before parsing, so the loader goes away whether the response succeeds, fails or
        // cannot be parsed.
        loaderLayout.setVisibility(View.INVISIBLE);
        try {
            JSONObject object = new JSONObject(responce);
            // The code is compared as text, so a numeric 200 also matches; any other code shows
            // the server's "msg" text as a toast.
            if (object.optString("code").equals("200")) {
                JSONArray jsonArray = object.getJSONArray("msg");
                // Only the first element of "msg" is used; it carries both the owner's user_info
                // and the user_videos array.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                JSONObject userInfoObj = jsonObject.optJSONObject("user_info");
                JSONArray contestArray = jsonObject.getJSONArray("user_videos");
                // An array whose text is exactly "[0]" counts as no items: the empty-state layout
                // is shown and nothing is added.
                if (!contestArray.toString().equals("[0]")) {
                    noDataLayout.setVisibility(View.GONE);
                    totalCount = contestArray.length();
                    lastPageReached = contestArray.length() == 0;
                    for (int i = 0; i < contestArray.length(); i++) {
                        JSONObject c = contestArray.optJSONObject(i);
                        VideoItem item = new VideoItem();
                        // The owner's profile fields are copied into every item so each grid cell
                        // and the viewer can show the author without a separate lookup.
                        item.fbId = userInfoObj.optString("fb_id");
                        item.username = userInfoObj.optString("username");
                        item.firstName = userInfoObj.optString("first_name");
                        item.lastName = userInfoObj.optString("last_name");
                        item.profilePic = userInfoObj.optString("profile_pic");
                        item.verified = userInfoObj.optString("verified");
                        item.acceptDiamonds = userInfoObj.optString("acceptdiamonds");
                        Log.d("resp", item.fbId + " " + item.firstName);
                        // Like, comment and view counts are kept as strings, exactly as the server
                        // sends them.
                        JSONObject conJsonObj = c.optJSONObject("count");
                        item.likeCount = conJsonObj.optString("like_count");
                        item.commentCount = conJsonObj.optString("video_comment_count");
                        item.viewCount = conJsonObj.optString("view");
                        JSONObject soundobj = c.optJSONObject("sound");
                        // Sound data is optional; when "sound" or "audio_path" is missing, those
                        // item fields keep their VideoItem defaults.
                        if (soundobj!=null){
                            item.soundId = soundobj.optString("id");
                            item.soundName = soundobj.optString("sound_name");
                            item.soundThumb = soundobj.optString("thum");
                            JSONObject pathobj = soundobj.optJSONObject("audio_path");
                            if (pathobj != null) {
                                item.mp3Path = pathobj.optString("mp3");
                                item.accPath = pathobj.optString("acc");
                            }
                        }

                        item.privacyType = c.optString("privacy_type");
                        item.allowComments = c.optString("allow_comments");
                        item.videoId = c.optString("id");
                        item.liked = c.optString("liked");
                        item.allowDownload = c.optString("allowDownload") ;
                        item.followStatus = c.optBoolean("followStatus");

                        Log.d("single", "Parse_data: "+item.liked);

                        item.gif = c.optString("gif");
                        item.videoUrl = c.optString("video");
                        item.thumbnail = c.optString("thum");
                        item.created = c.optString("created");
                        item.tag = c.optString("tag");
                        item.description = c.optString("description");
                        item.marked = c.optString("marked");
                        Log.d("Parse_data", "Parse__data:marked " + c.optString("marked"));
                        items.add(item);
                    }
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // A single notify after the loop redraws the whole grid, both for appended pages
                // and for the empty case.
                adapter.notifyDataSetChanged();
            
            } else {
                ToastUtils.makeText(context, object.optString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadNextPage() {
        requestUserImages();
    }

    private void onItemClicked(int pose) {
        openWatchScreen(pose);
    }

    private void openWatchScreen(int pose) {
        Intent intent = new Intent(getActivity(), WatchImages_New_F.class);
        // The whole list goes as a Serializable extra together with the tapped index, so the
        // viewer can page through every loaded item starting at the one tapped.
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
