/*
 * Shows a paged three-column grid of the clips a user has liked, fetched from a remote endpoint
 * and opened in WatchClips_New_F on tap. requestLikedClips posts the page number and ids, and its
 * callback clears loading and passes the body to parseResponse, which fills the clips list the
 * adapter was given. The first page is requested from setUserVisibleHint or onResume once the view
 * exists and the page is visible; reaching the grid's bottom requests the next page until an empty
 * one arrives. A "login" or "likeClip" broadcast only sets needsRefresh, which the next visibility
 * change or resume turns into a page-1 reload.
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

import com.selmerio.live.Clips.WatchClips_New_F;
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

public class LikedClipsFragment extends Fragment {

    View rootView;
    Context context;
    RelativeLayout noDataLayout;
    LinearLayout loaderLayout;
    public RecyclerView recyclerView;
    ArrayList<VideoItem> clips;
    MyVideoAdapter adapter;
    /**
     * Created in onCreateView only for the own profile and unregistered in onDestroy; it stays
     * null when another user's likes are shown.
     */
    ActionReceiver receiver;

    /**
     * One-based page sent to the server; every first load or refresh resets it to 1, which is also
     * what makes parseResponse clear the list before adding.
     */
    int pageNo = 1;
    boolean isOwnProfile = true;
    String userId;

    public LikedClipsFragment() {
    }

    /**
     * The no-argument constructor keeps isOwnProfile true and userId null, so a fragment built
     * that way without arguments lists the signed-in user's likes.
     */
    @SuppressLint("ValidFragment")
    public LikedClipsFragment(boolean isOwnProfile, String userId) {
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
        rootView = inflater.inflate(R.layout.fragment_user_likedvideo, container, false);
        context = getContext();

        recyclerView = rootView.findViewById(R.id.recylerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        loaderLayout = rootView.findViewById(R.id.loader_ll);

        clips = new ArrayList<>();
        // The adapter is handed the clips list; parseResponse changes that list and then calls
        // notifyDataSetChanged, and a tap hands its position to openClipAt.
        adapter = new MyVideoAdapter(context, clips, new MyVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int p, VideoItem item, View view) {
                openClipAt(p);
            }
        });
        recyclerView.setAdapter(adapter);
        noDataLayout = rootView.findViewById(R.id.no_data_layout);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires only when the grid cannot scroll further down, no request is in flight and
                // no empty page has arrived. The loading check stops a burst of scroll events from
                // bumping pageNo more than once: at page 2 with a call pending, further events are
                // ignored until the callback clears loading, and the next bottom hit asks for page
                // 3.
                if (!recyclerView.canScrollVertically(1) && !loading && !lastPageReached) {
                    recyclerView.stopScroll();
                    // load the next page once the bottom is reached
                    pageNo = pageNo + 1;
                    loaderLayout.setVisibility(View.VISIBLE);
                    requestLikedClips();
                }
            }
        });

        // The null check keeps a single registration per fragment instance even if the view is
        // re-created; one receiver serves both actions, and other users' profiles skip
        // registration.
        if (isOwnProfile && receiver == null) {
            receiver = new ActionReceiver();
            getActivity().registerReceiver(receiver, new IntentFilter("login"));
            getActivity().registerReceiver(receiver, new IntentFilter("likeClip"));
        }

        return rootView;
    }

    /**
     * Does no network work itself: it only marks the list stale, so the next onResume or visible
     * setUserVisibleHint reloads page 1.
     */
    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            needsRefresh = true;
        }
    }

    /**
     * firstLoad stays true until the first page-1 request is sent; needsRefresh is set by
     * ActionReceiver and cleared whenever a page-1 load is issued.
     */
    boolean firstLoad = true, needsRefresh = false;
    Boolean visibleToUser = false;
    Boolean loading = false;
    /**
     * Recomputed from the length of each parsed page: an empty array sets it and halts scroll
     * loading, while a non-empty one, such as a refreshed page 1, clears it.
     */
    boolean lastPageReached = false;

    /**
     * Sends one page request. The body carries fb_id (whose likes to list), my_fb_id (the
     * signed-in id from prefs, or an empty string if none is stored) and pageNo; a JSONException
     * while filling it is only logged and the request is still posted.
     */
    private void requestLikedClips() {
        loading = true;
        JSONObject data = new JSONObject();
        try {
            data.put("fb_id", (isOwnProfile) ? Constants.prefs.getString("u_id", "") : userId);
            data.put("my_fb_id", Constants.prefs.getString("u_id", ""));
            data.put("pageNo", pageNo);

            Log.d("fb_id", "Call_Api_For_get_Allvideos: " + userId);
            Log.d("my_fb_id", "Call_Api_For_get_Allvideos: " + Constants.prefs.getString("u_id", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // loading is cleared before parsing, so a body that fails to parse still lets the next
        // scroll load go ahead.
        ApiClient.post(context, "https://node.app.example/api/my_liked_clip", data, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                loading = false;
                parseResponse(response);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null && visibleToUser) loading.booleanValue();

        // Starts a page-1 load only when the view exists, the page is visible and either the first
        // load or a broadcast-driven refresh is pending; in every other case it returns without a
        // request.
        if (rootView != null && visibleToUser && firstLoad) {
            Log.d("apicalledfrom", "51: " + pageNo);
            pageNo = 1;

        } else if (rootView != null && visibleToUser && needsRefresh) {
            Log.d("apicalledfrom", "61: " + pageNo);
            pageNo = 1;

        } else {
            return;
        }
        requestLikedClips();

        firstLoad = false;
        needsRefresh = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;

        if (rootView != null && isVisibleToUser && firstLoad) {
            Log.d("apicalledfrom", "31: " + pageNo);
            pageNo = 1;
            requestLikedClips();
            firstLoad = false;
            needsRefresh = false;
        } else if (isVisibleToUser && needsRefresh) {
            Constants.refreshPending = false;
            pageNo = 1;
            Log.d("apicalledfrom", "41: " + pageNo);
            requestLikedClips();
            needsRefresh = false;
            firstLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity, so it is unregistered there; the null check
        // skips fragments that never registered.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Expects code plus msg[0].user_videos. Page 1 empties the list first, so a reload replaces
     * what was shown while later pages append. A code other than "200" shows the server's msg in a
     * toast, and a JSONException is only logged.
     */
    public void parseResponse(String response) {

        if (pageNo == 1) {
            clips.clear();
        }

        loaderLayout.setVisibility(View.INVISIBLE);
        JSONObject json;
        try {
            json = new JSONObject(response);
            if (json.optString("code").equals("200")) {
                JSONArray msgArray = json.getJSONArray("msg");
                JSONObject msg = msgArray.getJSONObject(0);
                JSONArray arr = msg.getJSONArray("user_videos");
                // Compares the serialized array text, so only a one-element array holding 0 counts
                // as no data; an empty array takes the other branch and adds nothing.
                if (!arr.toString().equals("[0]")) {
                    noDataLayout.setVisibility(View.GONE);
                    lastPageReached = arr.length() == 0;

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
                        item.allowDownload = obj.optString("allowDownload");
                        item.followStatus = obj.optBoolean("followStatus");
                        item.gif = obj.optString("gif");
                        item.videoUrl = obj.optString("video");
                        item.thumbnail = obj.optString("thum");
                        item.created = obj.optString("created");
                        item.description = obj.optString("description");
                        item.marked = obj.optString("marked");
                        item.tag = obj.optString("tag");
                        clips.add(item);
                    }

                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // Runs after both the data branch and the [0] branch, so a page-1 list cleared
                // above is redrawn empty too.
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.makeText(context, "" + json.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // Opens WatchClips_New_F with the current clip list and position
    private void openClipAt(int position){

        // The whole loaded list goes along with the tapped index; the ArrayList travels as a
        // Serializable extra, so each VideoItem in it has to serialize.
        Intent intent = new Intent(getActivity(), WatchClips_New_F.class);
        intent.putExtra("arraylist", clips);
        intent.putExtra("position", position);
        intent.putExtra("type", "0");
        startActivity(intent);

    }
}
