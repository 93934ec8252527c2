/*
 * Shows a three-column grid of one user's videos, loaded page by page from a JSON endpoint.
 * fetchVideos posts the viewer's id, the profile id and pageNo, and parseVideos turns the reply
 * into VideoItem objects in the list the adapter shows, clearing it first when pageNo is 1. A full
 * load from page 1 starts the first time the view exists while the fragment is visible, and again
 * after a "login" or "newVideo" broadcast sets refreshRequested. Scrolling to the bottom asks for
 * the next page, with isLoading and lastPageReached blocking extra requests. Tapping a cell opens
 * the watch screen with the whole list and the tapped position.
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

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.Constants;
import app.contest.VideoItem;
import app.creators.ToastUtils;
import com.selmerio.live.Clips.WatchClips_New_F;
import com.selmerio.live.R;
import wallet.MyVideoAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserVideosFragment extends Fragment {

    //variables
    Context context;
    View rootView;

    //widgets
    public RecyclerView recyclerView;
    /**
     * The list given to the adapter; parseVideos changes this same instance and then notifies the
     * adapter.
     */
    public ArrayList<VideoItem> videos;
    LinearLayout loaderLayout;
    MyVideoAdapter adapter;
    /**
     * Page to request; reset to 1 for a full reload and raised by the scroll listener. parseVideos
     * reads it to decide whether to clear the list.
     */
    int pageNo = 1;
    boolean isOwnProfile=true;
    RelativeLayout noDataLayout;
    RefreshReceiver refreshReceiver;

    /**
     * Static, so all instances share it; set to the size of the last non-empty page, not to the
     * total.
     */
    public static int videoCount;
    String userId, privacy="public";
    /**
     * True until the first load has been started by onResume or setUserVisibleHint.
     */
    boolean initialLoadPending = true;

    /**
     * visibleToUser stays false until setUserVisibleHint reports true, so no automatic load runs
     * before that.
     */
    Boolean isLoading, visibleToUser = false;
    /**
     * Recomputed from each parsed page; stays true after an empty page until a later page has
     * items.
     */
    boolean lastPageReached = false;
    boolean refreshRequested=false;


    public UserVideosFragment() {
        isLoading = false;
    }

    /**
     * The values also go into the arguments so that onCreateView can restore them after the
     * framework re-creates the fragment.
     */
    @SuppressLint("ValidFragment")
    public UserVideosFragment(boolean isOwnProfile, String userId) {
        this.isOwnProfile = isOwnProfile;
        this.userId = userId;
        isLoading = false;
        Bundle args = new Bundle();
        args.putBoolean("isOwnProfile", isOwnProfile);
        args.putString("userId", userId);
        setArguments(args);
    }

    /**
     * Sends the entire loaded list plus the tapped index, so the watch screen can page through the
     * same videos.
     */
    private void openWatchScreen(int position) {
        Intent intent = new Intent(getActivity(), WatchClips_New_F.class);
        intent.putExtra("arraylist", videos);
        intent.putExtra("position", position);
        intent.putExtra("type", "0");
        startActivity(intent);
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

        //initialize the video list widgets
        recyclerView = rootView.findViewById(R.id.recylerview);
        loaderLayout = rootView.findViewById(R.id.loader_ll);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        videos = new ArrayList<>();

        adapter = new MyVideoAdapter(context, videos, new MyVideoAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, VideoItem model, View v) {
                openWatchScreen(position);
            }
        });
        recyclerView.setAdapter(adapter);
        noDataLayout=rootView.findViewById(R.id.no_data_layout);

        // load the next page once the list can no longer scroll down
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom, and also when the list is too
                // short to scroll. Each such callback made while no request is in flight, before
                // an empty page has marked the end, advances pageNo and sends another request.
                if (!isLoading && !lastPageReached && !recyclerView.canScrollVertically(1)) {
                    // Halts any fling while the next page loads.
                    recyclerView.stopScroll();
                    // Example: at the bottom after page 2 has loaded, pageNo becomes 3 and
                    // isLoading turns true, so further callbacks do nothing until the reply
                    // arrives.
                    pageNo++;
                    loaderLayout.setVisibility(View.VISIBLE);
                    Log.d("apicalledfrom", "userclip2: " + pageNo);
                    fetchVideos();
                }
            }
        });

        // Registered only for the own profile. One receiver serves both actions, so the single
        // unregister in onDestroy removes it from both.
        if(isOwnProfile && refreshReceiver==null) {
            refreshReceiver=new RefreshReceiver();
            // The "login" and "newVideo" filters are registered separately on the same receiver
            // object.
            getActivity().registerReceiver(refreshReceiver, new IntentFilter("login"));
            getActivity().registerReceiver(refreshReceiver, new IntentFilter("newVideo"));
        }




        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(refreshReceiver!=null){
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
       if(rootView!=null && visibleToUser)  {
           if(isLoading){

           }
       }

        // Both cases need rootView, so the view exists; resetting pageNo to 1 makes parseVideos
        // replace the list instead of appending.
        if((rootView!=null&&visibleToUser && initialLoadPending)||(rootView!=null&&visibleToUser && refreshRequested)){
            pageNo=1;
            fetchVideos();
            initialLoadPending=false;
            refreshRequested=false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser =isVisibleToUser;
        // When the hint arrives before onCreateView, rootView is null and this branch is skipped;
        // the first load then waits for onResume, which sees visibleToUser true.
        if(rootView!=null&&visibleToUser && initialLoadPending){
            pageNo=1;
            fetchVideos();
            initialLoadPending=false;
            refreshRequested=false;
        }
        else if(isVisibleToUser && refreshRequested){
            Constants.isLoginRequested = false;
            pageNo=1;
            Log.d("apicalledfrom", "userclip1: "+pageNo);

            fetchVideos();
            refreshRequested=false;
            initialLoadPending=false;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void parseVideos(String json){
        Log.d("responceresp123_clip", "Parse_data: " + json);

        // Page 1 means a full reload, so earlier items are removed before the new ones are added.
        if(pageNo==1) {
            videos.clear();
            adapter.notifyDataSetChanged();
        }
        // The loader is hidden before parsing, so it also goes away on an error code or bad JSON.
        loaderLayout.setVisibility(View.INVISIBLE);
        try{
            JSONObject object=new JSONObject(json);
            // The status is read as a string; any code other than "200" shows the server's msg
            // text as a toast.
            if(object.optString("code").equals("200")){
                // Only the first element of msg is used, and its user_info is copied into every
                // video built below.
                JSONObject dataObject=object.getJSONArray("msg").getJSONObject(0);
                JSONObject userObject=dataObject.optJSONObject("user_info");


                JSONArray userVideos=dataObject.getJSONArray("user_videos");
                // A user_videos array whose text is exactly [0] shows the empty-state layout;
                // videoCount and lastPageReached keep their old values then.
                if(!userVideos.toString().equals("[0]")){
                    noDataLayout.setVisibility(View.GONE);
                    videoCount = userVideos.length();
                    // Example: if page 4 returns [], this becomes true and the scroll listener
                    // stops asking for page 5.
                    lastPageReached = userVideos.length() == 0;
                    for (int i=0; i<userVideos.length();i++) {
                        JSONObject object1 = userVideos.optJSONObject(i);
                        VideoItem model=new VideoItem();
                        model.fbId=userObject.optString("fb_id");
                        model.username=userObject.optString("username");
                        model.firstName=userObject.optString("first_name");
                        model.lastName=userObject.optString("last_name");
                        model.profilePic=userObject.optString("profile_pic");
                        model.verified=userObject.optString("verified");
                        model.acceptDiamonds=userObject.optString("acceptdiamonds");
                        Log.d("resp",model.fbId+" "+model.firstName);

                        JSONObject countobj=object1.optJSONObject("count");
                        model.likeCount=countobj.optString("like_count");
                        model.commentCount=countobj.optString("video_comment_count");
                        model.viewCount=countobj.optString("view");

                        JSONObject soundObj=object1.optJSONObject("sound");
                        // Sound is optional, and so is its audio_path object.
                        if(soundObj!=null) {
                            model.soundId = soundObj.optString("id");
                            model.soundName = soundObj.optString("sound_name");
                            model.soundThumb = soundObj.optString("thum");
                            JSONObject audioObj = soundObj.optJSONObject("audio_path");
                            if(audioObj!=null) {
                                model.mp3Path = audioObj.optString("mp3");
                                model.accPath = audioObj.optString("acc");
                            }
                        }

                        model.privacyType=object1.optString("privacy_type");
                        model.allowComments=object1.optString("allow_comments");
                        model.videoId=object1.optString("id");
                        model.liked=object1.optString("liked");
                        model.allowDownload=object1.optString("allowDownload");
                        model.followStatus=object1.optBoolean("followStatus");
                        Log.d("single", "Parse_data: " + model.liked);
                        model.gif=object1.optString("gif");
                        model.videoUrl=object1.optString("video");
                        model.thumbnail=object1.optString("thum");
                        model.created=object1.optString("created");
                        model.tag=object1.optString("tag");
                        model.description=object1.optString("description");
                        model.marked=object1.optString("marked");
                        Log.d("Parse_data", "Parse__data:marked "+object1.optString("marked"));
                        videos.add(model);
                    }

                }
                else{
                    noDataLayout.setVisibility(View.VISIBLE);
                }

                // Notified once after the whole page has been appended.
                adapter.notifyDataSetChanged();
            }
            else{
                ToastUtils.makeText(context,""+object.optString("msg"),Toast.LENGTH_SHORT).show();
            }

        }
        catch (JSONException e){
            e.printStackTrace();
        }


    }

    private void fetchVideos(){
        // Cleared only in onResponse, so no further scroll-triggered request is sent until a reply
        // arrives.
        isLoading = true;
        JSONObject jsonobject = new JSONObject();

        try {
            jsonobject.put("my_fb_id", Constants.prefs.getString("u_id", ""));
            // On the own profile both ids are the stored u_id; otherwise fb_id is the profile's
            // userId.
            jsonobject.put("fb_id",isOwnProfile?Constants.prefs.getString("u_id",""):userId);
            jsonobject.put("pageNo",pageNo);
            Log.d("uservideoooooclip", "Call_Api_For_get_Allvideos: " + Constants.prefs.getString("u_id", ""));
            Log.d("uservideoooooclip", "Call_Api_For_get_Allvideos: " + userId);
            Log.d("uservideoooooclip", "Call_Api_For_get_Allvideos: " + isOwnProfile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.post(context, "https://node.clipapp.example/api/showMyAllVideosClip", jsonobject, new ApiCallback2() {

            @Override
            public void onResponse(String json) {
                isLoading = false;
                parseVideos(json);
            }
        });
    }




    /**
     * One instance handles both actions registered in onCreateView.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only sets the flag. The reload happens on the next onResume or setUserVisibleHint call while visible.
            refreshRequested=true;
            }
        }


}
