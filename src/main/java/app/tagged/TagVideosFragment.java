/*
 * Shows the posts for one tag as a three-column grid that loads further pages as the user scrolls.
 * onCreateView builds the list and requests page 1. The scroll listener raises pageNo and requests
 * the next page once the grid reaches its end. fetchVideos posts to the Shots or Clips endpoint
 * depending on type, and parseVideos turns each reply into VideoItem entries appended to the list
 * the adapter displays. The loading and lastPageReached flags decide when another request may be
 * sent, and tapping an item opens a player with the whole list.
 */
package app.tagged;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.Constants;
import app.contest.VideoItem;
import app.creators.ToastUtils;

import com.selmerio.live.Clips.WatchClips_New_F;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.WatchVideos.WatchVideos_F;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wallet.MyVideoAdapter;

public class TagVideosFragment extends BaseFragment {

    RecyclerView recyclerView;
    Context context;
    View rootView;
    /**
     * Shared with the adapter: parseVideos fills this same list and then notifies the adapter.
     */
    ArrayList<VideoItem> videos;
    /**
     * One-based page index; reset of the list happens only when a reply arrives while this is 1.
     */
    int pageNo = 1;
    MyVideoAdapter adapter;
    LinearLayout loaderLayout;
    String tag;
    /**
     * True from sending a request until its reply is parsed; blocks extra page requests while
     * scrolling.
     */
    boolean loading = false;
    /**
     * Set once a page comes back empty, which stops all further scroll-triggered requests.
     */
    boolean lastPageReached = false;
    ProgressBar progressBar;
    /**
     * Chooses both the endpoint in fetchVideos and which player opens on tap.
     */
    String type = "Shots";


    /**
     * No-argument constructor used when the framework re-creates the fragment.
     */
    public TagVideosFragment() {

    }

    /**
     * The tag is kept both in the field and in the arguments so it survives re-creation.
     */
    public TagVideosFragment(String str) {
        tag = str;
        Bundle args = new Bundle();
        args.putString("tag", str);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fragment that the framework re-creates gets its constructor values back from the arguments.
        if (getArguments() != null) {
            tag = getArguments().getString("tag");
        }
        rootView = inflater.inflate(
                com.selmerio.live.R.layout.fragment_taged_videos,
                container,
                false);
        context = getContext();
        // fetchVideos reads the user id from Constants.prefs, so they are loaded before the first
        // request below.
        if (Constants.prefs == null) {
            Constants.prefs = getActivity().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        }
        loaderLayout = rootView.findViewById(com.selmerio.live.R.id.loader_ll);

        recyclerView = rootView.findViewById(com.selmerio.live.R.id.recylerview);
        recyclerView = rootView.findViewById(com.selmerio.live.R.id.recylerview);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        videos = new ArrayList<>();
        // Tapping a cell opens the video player for "Shots" (case-insensitive) and the clip player
        // otherwise.
        adapter = new MyVideoAdapter(context, videos, (position, videoItem, view) -> {
            if (type.equalsIgnoreCase("Shots")) {
                startVideoActivity(position);
            } else {
                startClipActivity(position);
            }

        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the list can no longer scroll down, unless a request
                // is pending or an empty page has marked the end
                if (!recyclerView.canScrollVertically(1) && !loading && !lastPageReached) {
                    Log.d("onScrolled", "onScrolled: in end");
                    // Stopping the fling keeps further onScrolled calls from firing while the new
                    // page loads.
                    recyclerView.stopScroll();
                    // pageNo is raised before the request so it asks for the next page, e.g. 1 to
                    // 2 after the first load.
                    pageNo++;
                    loaderLayout.setVisibility(View.VISIBLE);
                    fetchVideos();
                }
            }
        });

        // The progress bar must be found before fetchVideos, which shows it immediately.
        progressBar = rootView.findViewById(com.selmerio.live.R.id.progress_bar);
        fetchVideos();

        return rootView;
    }


    /**
     * Sends the user id (empty if none stored), tag, device token and current pageNo; both
     * endpoints reply to parseVideos.
     */
    private void fetchVideos() {
        Log.d("call_api", "Call_Api_For_get_Allvideos: ");
        // Set before posting so the scroll listener cannot start a second request for the same
        // page.
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", Constants.prefs.getString("u_id", ""));
            parameters.put("tag", tag);
            parameters.put("token", MainMenuActivity.deviceToken);
            parameters.put("pageNo", pageNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (type.equalsIgnoreCase("Shots")) {
            ApiClient.post(context, "https://node.backend.example/api/SearchByHashTag", parameters, new ApiCallback2() {
                @Override
                public void onResponse(String response) {
                    Log.d("call_api", "Call_Api_For_get_Allvideos:Responce " + response);
                    progressBar.setVisibility(View.GONE);
                    parseVideos(response);
                }
            });
        } else {
            ApiClient.post(context, "https://node.backend.example/api/SearchByHashTagClip", parameters, new ApiCallback2() {
                @Override
                public void onResponse(String response) {
                    Log.d("call_api", "Call_Api_For_get_Allvideos:Responce " + response);
                    progressBar.setVisibility(View.GONE);
                    parseVideos(response);
                }
            });
        }

    }

    private void startClipActivity(int position) {
        Intent intent = new Intent(getActivity(), WatchClips_New_F.class);
        // The whole loaded list plus the tapped index are passed so the player can open at that
        // item.
        intent.putExtra("arraylist", videos);
        intent.putExtra("position", position);
        intent.putExtra("type", "0");
        startActivity(intent);
    }

    private void startVideoActivity(int position) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        intent.putExtra("arraylist", videos);
        intent.putExtra("position", position);
        intent.putExtra("type", "0");
        startActivity(intent);
    }

    /**
     * On code "200", "msg" is an array of posts; otherwise it is a message shown as a toast.
     * loading is cleared before parsing, so a failed or malformed reply still allows the next
     * scroll to retry.
     */
    public void parseVideos(String response) {
        // Page 1 replaces the list; later pages append, e.g. 12 items after page 1 and 24 after a
        // full page 2.
        if (pageNo == 1) {
            videos.clear();
        }
        loaderLayout.setVisibility(View.INVISIBLE);
        loading = false;
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.optString("code").equals("200")) {
                JSONArray array = obj.getJSONArray("msg");
                // An empty page marks the end, e.g. after 3 pages of items page 4 returns [] and
                // no more requests are made.
                if (array.length() == 0)
                    lastPageReached = true;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array
                            .optJSONObject(i);
                    // Each post carries nested user_info, count and sound objects that supply the
                    // author, counters and sound fields.
                    JSONObject user_info = object.optJSONObject("user_info");

                    VideoItem item = new VideoItem();
                    item.fbId = object.optString("fb_id");
                    item.username = user_info.optString("username");
                    item.firstName = user_info.optString("first_name");
                    item.lastName = user_info.optString("last_name");
                    item.profilePic = user_info.optString("profile_pic");
                    item.verified = user_info.optString("verified");
                    item.acceptDiamonds = (user_info.optString("acceptdiamonds"));

                    JSONObject count_object = object.optJSONObject("count");
                    item.likeCount = count_object.optString("like_count");
                    item.commentCount = count_object.optString("video_comment_count");
                    item.viewCount = count_object.optString("view");

                    JSONObject sound_object = object.optJSONObject("sound");
                    item.soundId = sound_object.optString("id");
                    item.soundName = sound_object.optString("sound_name");
                    item.soundThumb = sound_object.optString("thum");

                    item.privacyType = (object.optString("privacy_type"));
                    item.allowComments = (object.optString("allow_comments"));

                    item.videoId = (object.optString("id"));
                    item.liked = (object.optString("liked"));
                    item.followStatus = object.optBoolean("followStatus");
                    item.gif = (object.optString("gif"));
                    item.videoUrl = (object.optString("video"));
                    item.thumbnail = (object.optString("thum"));
                    item.created = (object.optString("created"));
                    item.tag = (object.optString("tag"));
                    item.description = (object.optString("description"));
                    item.marked = (object.optString("marked"));

                    videos.add(item);
                }
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                ToastUtils.makeText(context, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the app-wide loader when this fragment leaves its activity.
        AppUtils.hideLoader();
    }
}
