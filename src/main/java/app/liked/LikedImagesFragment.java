/*
 * Lists the images a user has liked as a paged three-column grid and opens WatchImages_New_F at
 * the tapped position. requestLikedImages posts fb_id, my_fb_id and pageNo; its callback clears
 * loading and calls parseResponse, which rebuilds or extends the images list and notifies the
 * adapter. The first page loads when the view exists and the fragment is visible, via
 * setUserVisibleHint or onResume, and each bottom-of-grid scroll loads the next page until an
 * empty page arrives. On the own profile a "login" or "likeImage" broadcast sets needsRefresh,
 * which the next resume or visibility change turns into a page-1 reload.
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

public class LikedImagesFragment extends Fragment {
    View rootView;
    Context context;
    RelativeLayout noDataLayout;
    LinearLayout loaderLayout;
    public RecyclerView recyclerView;
    ArrayList<VideoItem> images;
    MyVideoAdapter adapter;
    /**
     * Only created for the own profile; onDestroy unregisters it and sets it back to null.
     */
    ActionReceiver receiver;
    /**
     * One-based page number sent with each request; first loads and refreshes reset it to 1, and
     * that value is what makes parseResponse clear the list.
     */
    int pageNo = 1;
    boolean isOwnProfile = true;
    public LikedImagesFragment() {
    }

    /**
     * The no-argument constructor leaves isOwnProfile true and userId null, so without arguments
     * the signed-in user's likes are requested.
     */
    @SuppressLint({"ValidFragment"})
    public LikedImagesFragment(boolean isOwnProfile, String userId) {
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
        this.images = new ArrayList();
        this.adapter = new MyVideoAdapter(this.context, this.images, new MyVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int p, VideoItem item, View view) {
                openImageAt(p);
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        this.noDataLayout = (RelativeLayout) this.rootView.findViewById(R.id.no_data_layout);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // All three checks must pass: the grid is at its bottom, no call is pending, and
                // no empty page has come back. Because requestLikedImages sets loading at once, a
                // burst of scroll events at the bottom advances pageNo only once, for example from
                // 2 to 3, until the response arrives.
                if (!recyclerView.canScrollVertically(1) && !LikedImagesFragment.this.loading.booleanValue() && !lastPageReached) {
                    recyclerView.stopScroll();
                    LikedImagesFragment.this.pageNo = LikedImagesFragment.this.pageNo + 1;
                    LikedImagesFragment.this.loaderLayout.setVisibility(View.VISIBLE);
                    LikedImagesFragment.this.requestLikedImages();
                }
            }
        });
        // The null check keeps registration to once per instance, with one receiver for both
        // actions; other users' profiles skip it and are not refreshed by broadcasts.
        if (this.isOwnProfile && this.receiver == null) {
            this.receiver = new ActionReceiver();
            getActivity().registerReceiver(this.receiver, new IntentFilter("login"));
            getActivity().registerReceiver(this.receiver, new IntentFilter("likeImage"));
        }
        return this.rootView;
    }
    /**
     * firstLoad is true until the first page-1 request is sent; needsRefresh starts false and is
     * set only by ActionReceiver.
     */
    boolean firstLoad = true, needsRefresh;
    /**
     * visibleToUser mirrors the last setUserVisibleHint value; loading is true from the post until
     * its callback runs.
     */
    Boolean visibleToUser = Boolean.valueOf(false), loading = Boolean.valueOf(false);
    /**
     * Recomputed from each parsed page's length; once true, the scroll listener stops asking for
     * more pages until a non-empty page resets it.
     */
    boolean lastPageReached = false;
    String userId;
    /**
     * Marks loading, builds the body and posts it. fb_id names whose likes are listed, my_fb_id is
     * always the signed-in id from prefs (an empty string when none is stored), and pageNo selects
     * the page; a JSONException while building is logged and the post still goes out.
     */
    private void requestLikedImages() {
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
        ApiClient.post(this.context, "https://node.app.example/api/my_liked_image", data, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                // loading is cleared before parsing, so even an unparseable body leaves the scroll
                // listener able to fetch again.
                LikedImagesFragment.this.loading = Boolean.valueOf(false);
                LikedImagesFragment.this.parseResponse(response);
            }
        });
    }

    /**
     * Passes the full loaded list plus the tapped index; the ArrayList goes as a Serializable
     * extra, so every VideoItem in it has to serialize.
     */
    private void openImageAt(int position){

        Intent intent = new Intent(getActivity(), WatchImages_New_F.class);
        intent.putExtra("arraylist", images);
        intent.putExtra("position", position);
        intent.putExtra("type", "0");
        startActivity(intent);

    }
    /**
     * Reads code, then msg[0].user_videos. On page 1 the list is emptied first, so a reload
     * replaces what was shown while later pages append. The loader is hidden before any parsing,
     * so it clears even when parsing fails; a JSONException is only logged.
     */
    public void parseResponse(String response) {
        Log.d("Parse_data_likes", "Parse_data: " + response);
        if (this.pageNo == 1) {
            this.images.clear();
        }

        this.loaderLayout.setVisibility(View.INVISIBLE);
        try {
            JSONObject json = new JSONObject(response);
            if (json.optString("code").equals("200")) {
                JSONArray msg = json.getJSONArray("msg");
                JSONObject jsonObject = msg.getJSONObject(0);
                JSONArray arr = jsonObject.getJSONArray("user_videos");
                // Exactly [0] as text means no likes and shows the no-data layout; lastPageReached
                // keeps its previous value in that case.
                if (arr.toString().equals("[0]")) {
                    this.noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    // An empty array, for example page 4 after three full pages, sets
                    // lastPageReached and adds nothing, and the no-data layout stays hidden.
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
                        // optJSONObject gives null for a missing or non-object sound, so such
                        // items keep their sound fields unset.
                        if (sound != null) {
                            item.soundId = sound.optString("id");
                            item.soundName = sound.optString("sound_name");
                            item.soundThumb = sound.optString("thum");
                            JSONObject audio_path = sound.optJSONObject("audio_path");
                            item.mp3Path = audio_path.optString("mp3");
                            item.accPath = audio_path.optString("acc");
                        }
                        item.privacyType = obj.optString("privacy_type");
                        item.allowComments = obj.optString("allow_comments");
                        item.videoId = obj.optString("id");
                        item.liked = obj.optString("liked");

                        item.followStatus = obj.optBoolean("followStatus");
                        item.gif = obj.optString("gif");
                        item.videoUrl = obj.optString("video");
                        item.thumbnail = obj.optString("thum");
                        item.created = obj.optString("created");
                        item.description = obj.optString("description");
                        item.marked = obj.optString("marked");
                        item.tag = obj.optString("tag");
                        this.images.add(item);
                    }
                }
                // Notifies after either branch, so a page-1 list cleared above is redrawn even
                // when the server reports no data; the return skips the toast below.
                this.adapter.notifyDataSetChanged();
                return;
            }
            // Reached only for a code other than "200"; it shows the server's msg text, and
            // duration 0 is Toast.LENGTH_SHORT.
            ToastUtils.makeText(this.context, "" + json.optString("msg"), 0).show();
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
        // Proceeds only when the view exists, the fragment is visible and either firstLoad or
        // needsRefresh is set; otherwise it returns without a request. Example: with the view
        // built, the fragment visible, firstLoad false and needsRefresh true after a likeImage
        // broadcast, page 1 is reloaded.
        if ((this.rootView == null || !this.visibleToUser.booleanValue() || !this.firstLoad) && ((this.rootView == null || !this.visibleToUser.booleanValue() || !this.needsRefresh))) {
            return;
        }
        this.pageNo = 1;
        requestLikedImages();
        this.firstLoad = false;
        this.needsRefresh = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = Boolean.valueOf(isVisibleToUser);
        if (this.rootView != null && isVisibleToUser && this.firstLoad) {
            this.pageNo = 1;
            requestLikedImages();
            this.firstLoad = false;
            this.needsRefresh = false;
        } else if (isVisibleToUser && this.needsRefresh) {
            Constants.refreshPending = false;
            this.pageNo = 1;
            Log.d("apicalledfrom", "1: " + this.pageNo);
            requestLikedImages();
            this.needsRefresh = false;
            this.firstLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the activity it was registered with; fragments that never registered
        // have a null receiver and skip this.
        if (this.receiver != null) {
            getActivity().unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    /**
     * Handles both registered actions the same way: it only flags the list as stale and leaves the
     * reload to onResume or setUserVisibleHint.
     */
    private class ActionReceiver extends BroadcastReceiver {
        private ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LikedImagesFragment.this.needsRefresh = true;
        }
    }
}
