/*
 * Fetches the videos a user has liked page by page, shows them in a three-column grid and opens
 * WatchVideos_F at the tapped one. requestLikedVideos posts the ids and pageNo, and its callback
 * clears loading and passes the body to parseResponse, which clears the list on page 1, appends
 * the parsed items and notifies the adapter. A page-1 load starts from setUserVisibleHint or
 * onResume when the view exists, the fragment is visible and a first load or refresh is pending;
 * hitting the grid's bottom loads the next page. On the own profile, "login" and "likeVideo"
 * broadcasts only set needsRefresh.
 */
package app.liked;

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

public class LikedVideosFragment extends Fragment {
    View rootView;
    Context context;
    RelativeLayout noDataLayout;
    LinearLayout loaderLayout;
    public RecyclerView recyclerView;
    ArrayList<VideoItem> videos;
    MyVideoAdapter adapter;
    /**
     * Non-null only on the own profile between registration in onCreateView and unregistration in
     * onDestroy.
     */
    ActionReceiver receiver;
    /**
     * One-based page sent to the server; each page-1 load resets it, and parseResponse uses the
     * value 1 as the signal to clear the list.
     */
    int pageNo = 1;
    boolean isOwnProfile = true;

    public LikedVideosFragment() {
    }

    /**
     * The no-argument constructor keeps isOwnProfile true and userId null, so without arguments
     * the signed-in user's likes are loaded.
     */
    @SuppressLint({"ValidFragment"})
    public LikedVideosFragment(boolean isOwnProfile, String userId) {
        this.userId = userId;
        this.isOwnProfile = isOwnProfile;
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
        this.rootView = inflater.inflate(R.layout.fragment_user_likedvideo, container, false);
        this.context = getContext();
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recylerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 3);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.loaderLayout = (LinearLayout) this.rootView.findViewById(R.id.loader_ll);
        this.videos = new ArrayList();
        // A tap forwards its adapter position to OpenWatchVideo, which indexes the same videos
        // list with it.
        this.adapter = new MyVideoAdapter(this.context, this.videos, new MyVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int p, VideoItem item, View view) {
                LikedVideosFragment.this.OpenWatchVideo(p);
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        this.noDataLayout = (RelativeLayout) this.rootView.findViewById(R.id.no_data_layout);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only at the bottom of the grid, with no call pending and no empty
                // page seen. Since loading turns true inside requestLikedVideos, repeated scroll
                // events at the bottom move pageNo once, e.g. from 1 to 2, and wait for the
                // callback before moving again.
                if (!recyclerView.canScrollVertically(1) && !LikedVideosFragment.this.loading.booleanValue() && !lastPageReached) {
                    recyclerView.stopScroll();
                    LikedVideosFragment.this.pageNo = LikedVideosFragment.this.pageNo + 1;
                    LikedVideosFragment.this.loaderLayout.setVisibility(View.VISIBLE);
                    Log.d("apicalledfrom", "like5: " + LikedVideosFragment.this.pageNo);
                    LikedVideosFragment.this.requestLikedVideos();
                }
            }
        });
        // Registered once per instance because of the null check, with a single receiver for both
        // actions; viewing another user's likes registers nothing.
        if (this.isOwnProfile && this.receiver == null) {
            this.receiver = new ActionReceiver();
            getActivity().registerReceiver(this.receiver, new IntentFilter("login"));
            getActivity().registerReceiver(this.receiver, new IntentFilter("likeVideo"));
        }
        return this.rootView;
    }
    /**
     * firstLoad guards the initial page-1 request; needsRefresh starts false and only
     * ActionReceiver sets it.
     */
    boolean firstLoad = true, needsRefresh;
    /**
     * visibleToUser holds the last value given to setUserVisibleHint; loading spans the time from
     * posting a request to its callback.
     */
    Boolean visibleToUser = Boolean.valueOf(false), loading = Boolean.valueOf(false);
    /**
     * Follows the size of the latest parsed page: an empty array sets it and stops scroll loading,
     * a non-empty one clears it.
     */
    boolean lastPageReached = false;
    String userId;
    /**
     * Marks loading, fills the body and posts it. fb_id is the signed-in id from prefs on the own
     * profile and userId otherwise, my_fb_id is always the signed-in id (an empty string if prefs
     * hold none), and pageNo picks the page; a JSONException is only logged before posting.
     */
    private void requestLikedVideos() {
        this.loading = Boolean.valueOf(true);
        JSONObject data = new JSONObject();
        try {
            data.put("fb_id", this.isOwnProfile ? Constants.prefs.getString("u_id", "") : this.userId);
            data.put("my_fb_id", Constants.prefs.getString("u_id", ""));
            data.put("pageNo", this.pageNo);
            Log.d("fb_id", "Call_Api_For_get_Allvideos: " + this.userId);
            Log.d("my_fb_id", "Call_Api_For_get_Allvideos: " + Constants.prefs.getString("u_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.post(this.context, "https://node.app.example/api/my_liked_video", data, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                // Clearing loading ahead of parsing means a body that fails to parse does not
                // block the next scroll-triggered load.
                LikedVideosFragment.this.loading = Boolean.valueOf(false);
                LikedVideosFragment.this.parseResponse(response);
            }
        });
    }

    /**
     * Reads the item at p for a log line, so p has to be a valid index into videos; the whole list
     * and p then go to WatchVideos_F, the list as a Serializable extra whose items have to
     * serialize.
     */
    private void OpenWatchVideo(int p) {
        Log.d("data_listdata_list", "OpenWatchVideo: " + videos.get(p).username);
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        intent.putExtra("arraylist", this.videos);
        intent.putExtra("position", p);
        intent.putExtra("type", "0");
        startActivity(intent);
    }

    /**
     * Reads code, then msg[0].user_videos. Clearing on page 1 makes a reload replace the grid,
     * while later pages append; the loader is hidden before parsing so it disappears even when
     * parsing fails, and a JSONException is only logged.
     */
    public void parseResponse(String response) {
        if (this.pageNo == 1) {
            this.videos.clear();
        }
        this.loaderLayout.setVisibility(View.INVISIBLE);
        try {
            JSONObject json = new JSONObject(response);
            if (json.optString("code").equals("200")) {
                JSONArray msg = json.getJSONArray("msg");
                JSONObject jsonObject = msg.getJSONObject(0);
                JSONArray arr = jsonObject.getJSONArray("user_videos");
                // Only an array whose text is exactly [0] is treated as no likes; it shows the
                // no-data layout and leaves lastPageReached unchanged.
                if (arr.toString().equals("[0]")) {
                    this.noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    // An empty array, for example a third page after two full ones, sets
                    // lastPageReached, hides the no-data layout and adds nothing.
                    lastPageReached = arr.length() == 0;
                    this.noDataLayout.setVisibility(View.GONE);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.optJSONObject(i);
                        JSONObject userinfo = obj.optJSONObject("user_info");
                        VideoItem item = new VideoItem();
                        item.fbId = obj.optString("fb_id");
                        item.username = userinfo.optString("username");
                        item.firstName = userinfo.optString("first_name");
                        item.lastName = userinfo.optString("last_name");
                        item.profilePic = userinfo.optString("profile_pic");
                        item.verified = userinfo.optString("verified");
                        item.acceptDiamonds = userinfo.optString("acceptdiamonds");
                        JSONObject count = obj.optJSONObject("count");
                        item.likeCount = count.optString("like_count");
                        item.commentCount = count.optString("video_comment_count");
                        item.viewCount = count.optString("view");
                        JSONObject sound = obj.optJSONObject("sound");
                        // Sound and its audio path are read only when present.
                        if (sound != null) {
                            item.soundId = sound.optString("id");
                            item.soundName = sound.optString("sound_name");
                            item.soundThumb = sound.optString("thum");
                            JSONObject audio_path = sound.optJSONObject("audio_path");
                            if (audio_path != null) {
                                item.mp3Path = audio_path.optString("mp3");
                                item.accPath = audio_path.optString("acc");
                            }
                        }
                        item.privacyType = obj.optString("privacy_type");
                        item.allowComments = obj.optString("allow_comments");
                        item.videoId = obj.optString("id");
                        item.liked = obj.optString("liked");

                        // optBoolean yields false when followStatus is missing or cannot be read
                        // as a boolean.
                        item.followStatus = obj.optBoolean("followStatus");
                        item.gif = obj.optString("gif");
                        item.videoUrl = obj.optString("video");
                        item.thumbnail = obj.optString("thum");
                        item.created = obj.optString("created");
                        item.description = obj.optString("description");
                        item.marked = obj.optString("marked");
                        item.tag = obj.optString("tag");
                        this.videos.add(item);
                    }
                }
                // Notifies after both branches, so a page-1 list cleared above is redrawn even
                // when the server sends [0]; the return keeps the toast below for non-"200" codes
                // only.
                this.adapter.notifyDataSetChanged();
                return;
            }
            // Shows the server's msg text when code is not "200".
            ToastUtils.makeText(this.context, "" + json.optString("msg"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.rootView != null && this.visibleToUser.booleanValue()) {
            this.loading.booleanValue();
        }
        // Both loading cases set pageNo to 1 and fall through to the request; the else-if returns
        // when the view is missing, the fragment is hidden or no refresh is pending. Example:
        // visible, view built, firstLoad false, needsRefresh true after a likeVideo broadcast, so
        // the refresh branch runs.
        if (this.rootView != null && this.visibleToUser.booleanValue() && this.firstLoad) {
            Log.d("apicalledfrom", "like3: " + this.pageNo);
            this.pageNo = 1;
        } else if (this.rootView == null || !this.visibleToUser.booleanValue() || !this.needsRefresh) {
            return;
        } else {
            this.pageNo = 1;
            Log.d("apicalledfrom", "like4: " + this.pageNo);
        }
        // Both flags are cleared once the load starts, so later resumes stay quiet until another
        // broadcast arrives.
        requestLikedVideos();
        this.firstLoad = false;
        this.needsRefresh = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = Boolean.valueOf(isVisibleToUser);
        Log.d("likedsetUserVisibleHint", "setUserVisibleHint: " + isVisibleToUser);
        if (this.rootView != null && isVisibleToUser && this.firstLoad) {
            this.pageNo = 1;
            Log.d("apicalledfrom", "like1: " + this.pageNo);
            requestLikedVideos();
            this.firstLoad = false;
            this.needsRefresh = false;
        } else if (isVisibleToUser && this.needsRefresh) {
            Constants.refreshPending = false;
            this.pageNo = 1;
            Log.d("apicalledfrom", "like2: " + this.pageNo);
            requestLikedVideos();
            this.needsRefresh = false;
            this.firstLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity used for registration; the null check skips fragments that
        // registered nothing.
        if (this.receiver != null) {
            getActivity().unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    /**
     * Treats "login" and "likeVideo" alike: it flags the list as stale and leaves the reload to
     * onResume or setUserVisibleHint.
     */
    private class ActionReceiver extends BroadcastReceiver {
        private ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LikedVideosFragment.this.needsRefresh = true;
        }
    }
}
