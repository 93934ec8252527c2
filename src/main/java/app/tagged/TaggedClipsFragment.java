/*
 * Shows a three-column grid of posts carrying one hashtag and loads them from a server one page at
 * a time. The tag comes in through the constructor and is kept in the fragment arguments.
 * onCreateView reads the tag back, builds the grid and scroll listener, and starts the first
 * request if the fragment is already visible; otherwise setUserVisibleHint starts it later, and
 * firstLoad ensures only one of the two does. fetchVideos posts the user id, tag, device token and
 * page number to an endpoint chosen by type. parseResponse turns the reply into VideoItem entries
 * in the items list the adapter shows, while loading and lastPageReached hold back extra requests.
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

import com.selmerio.live.Clips.WatchClips_New_F;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.selmerio.live.WatchVideos.WatchVideos_F;

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.Constants;
import app.contest.VideoItem;
import app.creators.ToastUtils;
import wallet.MyVideoAdapter;
import app.base.BaseFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaggedClipsFragment extends BaseFragment {

    /**
     * Empty constructor used when the framework re-creates the fragment; tag then comes only from
     * the arguments read in onCreateView.
     */
    public TaggedClipsFragment() {

    }

    /**
     * Stores the tag in both the field and the arguments bundle, so the value survives the
     * framework re-creating the fragment through the empty constructor.
     */
    public TaggedClipsFragment(String tag) {
        this.tag = tag;
        Bundle args = new Bundle();
        args.putString("tag", tag);
        setArguments(args);
    }


    View rootView;
    Context context;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    MyVideoAdapter adapter;
    LinearLayout loaderLayout;
    /**
     * List handed to the adapter; parseResponse appends to it in place and empties it only when
     * page is 1.
     */
    ArrayList<VideoItem> items;
    /**
     * One-based page number sent as pageNo; it starts at 1 and only grows, raised by the scroll
     * listener before each further request.
     */
    int page = 1;
    /**
     * True from the start of fetchVideos until parseResponse runs, so the scroll listener cannot
     * send a second request in the meantime.
     */
    boolean loading = false;
    /**
     * Set once a page comes back with an empty list; from then on the scroll listener sends no
     * more requests.
     */
    boolean lastPageReached = false;
    String tag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that the framework re-creates gets its constructor values back from the arguments.
        if (getArguments() != null) {
            tag = getArguments().getString("tag");
        }
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_taged_videos, container, false);
        context = getContext();
        // Constants.prefs is shared and static, and fetchVideos reads the user id from it, so it
        // is filled here if nothing else has set it yet.
        if (Constants.prefs == null)
            Constants.prefs = getActivity().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        loaderLayout = rootView.findViewById(R.id.loader_ll);
        recyclerView = rootView.findViewById(R.id.recylerview);
        recyclerView = rootView.findViewById(R.id.recylerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        items = new ArrayList<>();
        // The click handler gets a position and picks the detail screen by type, which starts as
        // Clips, so the clip screen opens unless type is Shots.
        adapter = new MyVideoAdapter(context, items, new MyVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int tv_id, VideoItem data, View v) {
                if (type.equalsIgnoreCase("Shots"))
                    openVideoDetail(tv_id);
                else openClipDetail(tv_id);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when a scroll leaves the list unable to move further down, unless a request
                // is pending or the last page was reached. The page
                // counter is raised before the request, so the request asks for the next page.
                if (!recyclerView.canScrollVertically(1) && !loading && !lastPageReached) {
                    Log.d("onScrolled", "onScrolled: in end");
                    recyclerView.stopScroll();
                    // For example, once page 1 is shown, reaching the end sets page to 2, and
                    // fetchVideos asks for pageNo 2.
                    page++;
                    loaderLayout.setVisibility(View.VISIBLE);
                    fetchVideos();
                }
            }
        });
        // progressBar is looked up only here; setUserVisibleHint checks it for null to tell
        // whether the views exist, and it must be set before the fetchVideos call below uses it.
        progressBar = rootView.findViewById(R.id.progress_bar);
        // If the fragment is visible while its view is built, the first page loads now; otherwise
        // setUserVisibleHint loads it later. Clearing firstLoad lets only the path that runs first
        // send the request.
        if (getUserVisibleHint() && firstLoad) {
            fetchVideos();
            firstLoad = false;
        }
        return rootView;
    }

    /**
     * Starts the video viewer with the whole loaded list and the clicked position as extras, so
     * the viewer receives every item loaded so far.
     */
    private void openVideoDetail(int position) {
        Intent i = new Intent(getActivity(), WatchVideos_F.class);
        i.putExtra("arraylist", items);
        i.putExtra("position", position);
        i.putExtra("type", "0");
        startActivity(i);
    }

    /**
     * Same extras as openVideoDetail, sent to the clip viewer instead.
     */
    private void openClipDetail(int position) {
        Intent i = new Intent(getActivity(), WatchClips_New_F.class);
        i.putExtra("arraylist", items);
        i.putExtra("position", position);
        i.putExtra("type", "0");
        startActivity(i);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the shared loader when the fragment leaves its activity.
        AppUtils.hideLoader();
    }

    /**
     * True until the first page request is sent; onCreateView and setUserVisibleHint both check it
     * and clear it.
     */
    boolean firstLoad = true;
    /**
     * Picks both the endpoint in fetchVideos and the detail screen on click; nothing in this class
     * changes it from Clips.
     */
    String type = "Clips";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The progressBar check skips calls that arrive before onCreateView has built the views;
        // in that case onCreateView starts the load itself.
        if (isVisibleToUser && firstLoad && progressBar != null) {
            fetchVideos();
            firstLoad = false;
        }
    }

    /**
     * Builds the request body and posts it; the reply is handled in parseResponse. This needs the
     * views from onCreateView and a set Constants.prefs; an empty string is sent as fb_id when no
     * user id is stored.
     */
    private void fetchVideos() {
        Log.d("call_api", "Call_Api_For_get_Allvideos: ");
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jb = new JSONObject();
        try {
            jb.put("fb_id", Constants.prefs.getString("u_id", ""));
            jb.put("tag", tag);
            jb.put("token", MainMenuActivity.deviceToken);
            jb.put("pageNo", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shots selects the hashtag video endpoint and any other type the clip endpoint; both
        // replies go through the same parseResponse.
        if (type.equalsIgnoreCase("Shots")) {
            ApiClient.post(context, "https://api.example/api/SearchByHashTag", jb, new ApiCallback2() {
                @Override
                public void onResponse(String responce) {
                    Log.d("call_api", "Call_Api_For_get_Allvideos:Responce " + responce);
                    progressBar.setVisibility(View.GONE);
                    parseResponse(responce);
                }
            });
        } else {
            ApiClient.post(context, "https://api.example/api/SearchByHashTagClip", jb, new ApiCallback2() {
                @Override
                public void onResponse(String responce) {
                    Log.d("call_api", "Call_Api_For_get_Allvideos:Responce " + responce);
                    progressBar.setVisibility(View.GONE);
                    parseResponse(responce);
                }
            });
        }
    }

    /**
     * Reads a reply of the form {code, msg}. With code "200", msg is an array of posts that are
     * appended to items; any other code shows msg as a toast. loading is cleared first, so a
     * failed reply still lets the scroll listener ask again.
     */
    public void parseResponse(String json_string) {
        loading = false;
        // Only the first page empties the list before appending, so reloading page 1 does not
        // double the items; later pages add to what is there.
        if (page == 1)
            items.clear();
        loaderLayout.setVisibility(View.INVISIBLE);
        try {
            JSONObject json_object = new JSONObject(json_string);
            // code is compared as text; optString turns a numeric 200 into "200", so either form
            // matches.
            if (json_object.optString("code").equals("200")) {
                JSONArray msgarray = json_object.getJSONArray("msg");
                // An empty page marks the end of the data; for example, if page 4 returns no
                // posts, reaching the end no longer sends requests.
                if (msgarray.length() == 0)
                    lastPageReached = true;
                for (int i = 0; i < msgarray.length(); i++) {
                    JSONObject json_data = msgarray.optJSONObject(i);
                    // Each post holds nested user_info and count objects whose fields are copied
                    // into the item together with the post's own fields.
                    JSONObject user_info_obj = json_data.optJSONObject("user_info");
                    VideoItem image_pojo_model = new VideoItem();
                    image_pojo_model.fbId = json_data.optString("fb_id");
                    image_pojo_model.username = user_info_obj.optString("username");
                    image_pojo_model.firstName = user_info_obj.optString("first_name");
                    image_pojo_model.lastName = user_info_obj.optString("last_name");
                    image_pojo_model.profilePic = user_info_obj.optString("profile_pic");
                    image_pojo_model.verified = user_info_obj.optString("verified");
                    image_pojo_model.acceptDiamonds = user_info_obj.optString("acceptdiamonds");
                    JSONObject counterJSON = json_data.optJSONObject("count");
                    image_pojo_model.likeCount = counterJSON.optString("like_count");
                    image_pojo_model.commentCount = counterJSON.optString("video_comment_count");
                    image_pojo_model.viewCount = counterJSON.optString("view");
                    // sound is optional; without it the item's sound fields keep whatever
                    // VideoItem starts them with.
                    JSONObject soundJSON = json_data.optJSONObject("sound");
                    if (soundJSON != null) {
                        image_pojo_model.soundId = soundJSON.optString("id");
                        image_pojo_model.soundName = soundJSON.optString("sound_name");
                        image_pojo_model.soundThumb = soundJSON.optString("thum");
                    }
                    image_pojo_model.privacyType = json_data.optString("privacy_type");
                    image_pojo_model.allowComments = json_data.optString("allow_comments");
                    image_pojo_model.videoId = json_data.optString("id");
                    image_pojo_model.liked = json_data.optString("liked");
                    image_pojo_model.allowDownload = json_data.optString("allowDownload");
                    // optBoolean also accepts the strings "true" and "false" and gives false when
                    // the key is absent.
                    image_pojo_model.followStatus = json_data.optBoolean("followStatus");
                    image_pojo_model.gif = json_data.optString("gif");
                    image_pojo_model.videoUrl = json_data.optString("video");
                    image_pojo_model.thumbnail = json_data.optString("thum");
                    image_pojo_model.created = json_data.optString("created");
                    image_pojo_model.tag = json_data.optString("tag");
                    image_pojo_model.description = json_data.optString("description");
                    image_pojo_model.marked = json_data.optString("marked");
                    items.add(image_pojo_model);
                }
                // One full refresh after the whole page has been added.
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                ToastUtils.makeText(context, "" + json_object.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
