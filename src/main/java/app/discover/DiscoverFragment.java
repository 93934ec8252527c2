/*
 * Builds the discover page: a vertical list of sections, a paged three-column grid of explore
 * videos, and a search box that filters the sections. Three requests feed it. Banners come from
 * the Retrofit service, explore videos come page by page, and marked creators come only when
 * logged in. Each response refills its own list and then calls buildSections, which rebuilds the
 * shared sections list that the section adapter reads in place. Nothing is fetched until the page
 * becomes visible. A swipe refresh, or a login broadcast followed by visibility, restarts from
 * page 1, and pageNumber with the loading flag gates bottom-of-grid paging.
 */
package app.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.selmerio.live.R;
import com.selmerio.live.WatchVideos.WatchVideos_F;

import app.base.PageFragment;
import app.common.ApiCallback2;
import app.common.BundleCallback;
import app.common.Constants;
import app.common.LinkItem;
import app.contest.VideoItem;
import app.creators.ToastUtils;
import app.feed.FeedItem;
import app.home.MainMenuFragment;
import app.search.SearchFragment;
import wallet.ExploreVideoAdapter;
import wallet.ProfileFragment;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFragment extends PageFragment implements View.OnClickListener {
    /**
     * Static and reassigned on each view creation; handleCreatorsResponse puts a fresh adapter on
     * it whenever creators arrive.
     */
    public static  RecyclerView topCreatorsList;
    public static TopCreatorsAdapter topCreatorsAdapter;
    EditText searchEdit;
    Context context;
    RecyclerView exploreList;
    ExploreVideoAdapter hashTagAdapter;
    RecyclerView hashTagList;
    /**
     * Static; it holds the sections list by reference, so buildSections refills that list in place
     * and then notifies it.
     */
    public static DiscoverAdapter videoAdapter;
    public static boolean isSearchOpen = false;

    /**
     * Explore data shared by reference with the grid adapter and scanned by buildSections for
     * stories, hashtag rows and featured videos.
     */
    public static ArrayList<VideoItem> exploreVideos;
    /**
     * True while an explore page is in flight, and also after an empty, failed or non-200 page;
     * the bottom-of-grid listener fetches only while it is false.
     */
    boolean loading = false;
    /**
     * Rebuilt in place by buildSections; the section adapter reads this same list.
     */
    public static  ArrayList<HomeSection>sections;
    /**
     * Videos whose marked field is "1"; the featured section holds this list itself, so it is
     * cleared and refilled on each rebuild.
     */
    ArrayList<VideoItem> recentVideos;
    /**
     * Story cells: the user's own picture and name first, then one per distinct video owner.
     */
    ArrayList<TrendingTag> tags;
    ArrayList<StoryUser> creators;
    ArrayList<FeedItem> mixedItems;
    /**
     * Replaced by each successful banner response; the banner section holds this list itself, not
     * a copy.
     */
    List<LinkItem> banners;

    SwipeRefreshLayout refreshLayout;
    LinearLayout trendingView, loaderLayout;
    AdView adView;
    /**
     * 1-based page sent with the explore request; reset to 1 by refresh and by the post-login
     * reload.
     */
    int pageNumber = 1;
    /**
     * Lets the first visible call fetch everything; it is cleared only after one of the fetching
     * branches runs.
     */
    boolean firstLoad = true;
    LoginReceiver loginReceiver;
    /**
     * Set by LoginReceiver; the next time the page becomes visible, everything reloads from page
     * 1.
     */
    boolean reloadOnLogin = false;
    View rootView;

    /**
     * Fetches banners through the Retrofit client, whose callbacks are posted to the main thread,
     * so views can be touched here. Sections are rebuilt after any response; a network failure
     * rebuilds nothing.
     */
    private void requestBanners() {
        Log.d("resp123","Call_Api_For_getBanner");

        ApiClient.getInstance()
                .getService()
                .getBanners()
                .enqueue(new retrofit2.Callback<BannerResponse>() {

                    @Override
                    public void onResponse(
                            retrofit2.Call<BannerResponse> call,
                            Response<BannerResponse> response) {

                        Log.d("resp123", "Call_Api_For_getBanner response"+response);

                        // A non-2xx response keeps the previous banners but still rebuilds the
                        // sections.
                        if (response.isSuccessful()) {
                            // Cleared only on success, so banners from an earlier load stay shown
                            // when a later load is refused.
                            banners.clear();

                            BannerResponse bannerResponse = response.body();

                            Log.d("resp123", "Call_Api_For_getBanner size" + bannerResponse.getItems().size());

                            for (int i = 0; i < bannerResponse.getItems().size() ; i++) {
                                Log.d("resp123", "Call_Api_For_getBanner response:" + bannerResponse.getItems().get(i).getImage());
                                banners.add(new LinkItem(bannerResponse.getItems().get(i).getImage(),bannerResponse.getItems().get(i).getLink()));
                            }
                        }

                        buildSections();
                    }

                    @Override
                    public void onFailure(
                            retrofit2.Call<BannerResponse> call,
                            Throwable t) {
                    }
                });
    }
    /**
     * Rebuilds the sections from what has arrived: stories of the explore videos' owners (the
     * user's own cell first), the banners, one row per hashtag of the explore videos, the top
     * creators (logged in only) and the marked videos as the featured grid.
     */
    private void buildSections() {
        // All derived lists are cleared first, so each call gives the same sections for the same
        // inputs instead of appending duplicates after every response.
        sections.clear();
        tags.clear();
        recentVideos.clear();
        // Reads the saved picture and name, with empty strings when they are unset.
        tags.add(new TrendingTag(Constants.prefs.getString("u_pic", ""), Constants.prefs.getString("u_name", "")));
        // Insertion-ordered, so hashtag rows appear in the order their tags are first met while
        // walking the explore list.
        LinkedHashMap<String, HomeSection> tagRows = new LinkedHashMap<>();
        ArrayList<String> owners = new ArrayList<>();
        for (VideoItem video : exploreVideos) {
            // One story per owner id, so a second video from the same owner adds no cell; the
            // lookup is a list scan.
            if (!owners.contains(video.fbId)) {
                owners.add(video.fbId);
                tags.add(new TrendingTag(video.profilePic, video.username));
            }
            // A tag is '#' followed by word characters and is lowercased. For example, the
            // description "Hi #Fun #fun" gives one row "#fun" that holds the video once, because
            // the contains check blocks the second add.
            Matcher matcher = Pattern.compile("#\\w+").matcher(video.description == null ? "" : video.description);
            while (matcher.find()) {
                String label = matcher.group().toLowerCase();
                if (!tagRows.containsKey(label)) tagRows.put(label, section(2, label));
                if (!tagRows.get(label).videos.contains(video)) tagRows.get(label).videos.add(video);
            }
            // Only the exact string "1" counts as marked.
            if ("1".equals(video.marked)) recentVideos.add(video);
        }
        // A size of 1 means only the user's own cell is present, so the stories row is left out
        // when no explore videos have arrived.
        if (tags.size() > 1) {
            HomeSection stories = section(0, "");
            stories.tags = tags;
            sections.add(stories);
        }
        // The banner section is added every time, even when the banner list is empty.
        sections.add(new HomeSection(1, banners));
        sections.addAll(tagRows.values());
        if (Constants.prefs.getBoolean("is_login", false) && !creators.isEmpty()) {
            HomeSection row = section(3, "");
            row.title = "Top creators";
            // A copy, so clearing creators at the start of the next creators response does not
            // empty the row already shown.
            row.creators = new ArrayList<>(creators);
            sections.add(row);
        }
        if (!recentVideos.isEmpty()) {
            HomeSection featured = section(4, "");
            featured.featuredVideos = recentVideos;
            sections.add(featured);
        }
        // A full notify is needed because the whole list was rebuilt.
        videoAdapter.notifyDataSetChanged();
        // Re-runs the current search text against the rebuilt sections, so an active search stays
        // applied after new data arrives.
        if (searchEdit.length() > 0) videoAdapter.getFilter().filter(searchEdit.getText().toString());
    }

    /**
     * Builds a section of the given type with an empty video list. buildSections uses type 0 for
     * stories, 2 for hashtag rows, 3 for creators and 4 for featured videos; banners (type 1) use
     * the other constructor.
     */
    private static HomeSection section(int type, String label) {
        HomeSection section = new HomeSection();
        section.type = type;
        section.label = label;
        section.videos = new ArrayList<>();
        return section;
    }

    /**
     * Posts the saved user id ("0" when none is saved) and the current page, and hands the reply
     * to handleExploreResponse. loading is set right after the request is queued, so the paging
     * listener asks for no further page until a non-empty page clears it.
     */
    private void requestExploreVideos() {
        Log.d("get_Explore_video:", "scroll_pageno: " + pageNumber);
        Log.d("get_Explore_video:", "fbid: " + Constants.prefs.getString("u_id", "0"));
        JSONObject data = new JSONObject();
        try {
            data.put("fb_id", Constants.prefs.getString("u_id", "0"));
            data.put("page", "" + pageNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("trending_hashtags", "trending_hashtags ");

        app.common.ApiClient.post(context, "https://api.videoapp.example/api/allVideosExploreNew", data, new ApiCallback2() {
            @Override
            public void onResponse(String responce) {
                Log.d("trending_hashtags", "response:" + responce);
                refreshLayout.setRefreshing(false);
                handleExploreResponse(responce);
            }
        });
        Log.d("Parse_data_Explore", "after Call_Api ");
        loading = true;
    }

    /**
     * Opens the player on the given list at the given position; the section adapter passes
     * whichever list was tapped.
     */
    private void openWatchVideo(int position, ArrayList<VideoItem> list) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        intent.putExtra("arraylist", list);
        intent.putExtra("position", position);
        intent.putExtra("type", "0");
        startActivity(intent);
    }
    /**
     * Like openWatchVideo but always on exploreVideos, so the grid's position must index that
     * list.
     */
    private void openExploreVideo(int position) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        intent.putExtra("arraylist", exploreVideos);
        intent.putExtra("position", position);
        intent.putExtra("type", "0");
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        // Tapping either the search box or the layout around it opens the search screen.
        switch (view.getId()) {


            case R.id.search_edit:
            case R.id.search_layout:
                openSearch();
                break;

        }
    }
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Refresh is enabled only while the first laid-out child's top is not above the list's
            // top edge; an empty list counts as being at the top.
            int topRowVerticalPosition =
                    (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();

            refreshLayout.setEnabled(topRowVerticalPosition >= 0);
        }
    };




    /**
     * Keeps only the marked users whose follow_status is "0", gives the horizontal creators list a
     * new adapter, then rebuilds sections so the creators row reflects them. For a code other than
     * "200", a toast is shown and sections are not rebuilt.
     */
    private void handleCreatorsResponse(String responce) {
        String follo_staus = "0";
        try {
            // Cleared before parsing, so a non-200 reply or a parse error leaves the list empty.
            creators.clear();
            JSONObject jsonObject = new JSONObject(responce);
            String code = jsonObject.optString("code");
            if (code.equals("200")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    if (jsonObject1.optString("follow_status").equals(follo_staus)) {
                        creators.add(new StoryUser(jsonObject1.optString("fb_id"),
                                jsonObject1.optString("profile_pic"), jsonObject1.optString("first_name"),
                                jsonObject1.optString("username"), jsonObject1.optString("last_name"),
                                jsonObject1.optString("verified"), false
                        ));
                    }
                    Log.d("response", jsonObject1.optString("fb_id"));
                }

                 // A new adapter over the same creators list on every response.
                 topCreatorsAdapter = new TopCreatorsAdapter(creators, getActivity());
                topCreatorsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                topCreatorsList.setAdapter(topCreatorsAdapter);
                topCreatorsAdapter.notifyDataSetChanged();
                buildSections();

            } else {
                ToastUtils.makeText(getContext(), "didn't match", 0).show();
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Only logged-in users fetch marked creators; otherwise no request is made and creators keep
     * what they held.
     */
    private void requestMarkedUser() {
        if(Constants.prefs.getBoolean("is_login",false)) {
            JSONObject data = new JSONObject();
            try {
                data.put("fb_id", Constants.prefs.getString("u_id", "0"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("resp123mark", data.toString());

            app.common.ApiClient.post(getContext(), "https://api.videoapp.example/api/getMarkUserProfile", data, new ApiCallback2() {
                @Override
                public void onResponse(String responce) {
                    Log.d("resp123top", "Responce: " + responce);
                    // Also stops the refresh spinner, so whichever reply arrives first, this one
                    // or the explore reply, ends it.
                    refreshLayout.setRefreshing(false);
                    handleCreatorsResponse(responce);
                }
            });
        }else {
            Log.d("condition", "Responce:2 ");
        }
    }

    /**
     * Replaces the main container with the search screen; the back-stack entry lets Back return
     * here.
     */
    public void openSearch() {
        isSearchOpen = true;
        SearchFragment fragment = new SearchFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.MainMenuFragment, fragment).commit();
    }









    /**
     * Turns one explore page into VideoItems appended to exploreVideos, then notifies the grid and
     * rebuilds sections. loading is cleared only when the page has items. After an empty page or a
     * non-200 code (which toasts the server's msg), loading is set to true. After a parse error it
     * stays at the true value set by requestExploreVideos. In those three cases scrolling asks for
     * no more pages until a refresh.
     */
    public void handleExploreResponse(String responce) {
        refreshLayout.setRefreshing(false);
        // Page 1 clears the list first, so a refresh replaces the grid, while pages 2 and up add
        // to it. The clear happens even if parsing fails later, and the grid is told at once.
        if (pageNumber == 1) {
            exploreVideos.clear();
            hashTagAdapter.notifyDataSetChanged();
        }
        // Hides the bottom loader that the paging listener shows.
        loaderLayout.setVisibility(View.INVISIBLE);
        try {
            JSONObject jsonObject = new JSONObject(responce);
            String code = jsonObject.optString("code");
            Log.d("Explore_video", "Parse_data_Explore_video: " + code);
            if (code.equals("200")) {
                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                Log.d("Explore_video", "res:" + "length " + jsonArray.length());
                if (jsonArray.length() > 0) {
                    loading = false;
                    // The grid area is shown once a page with items arrives.
                    trendingView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i); // single obj
                        JSONObject user_info = jsonObject1.optJSONObject("user_info");  //user_info
                        JSONObject count = jsonObject1.optJSONObject("count");
                        JSONObject sound = jsonObject1.optJSONObject("sound");
                        JSONObject path = sound.optJSONObject("audio_path");

                        //store user info
                        VideoItem single = new VideoItem();
                        // The optString reads give an empty string for a missing key rather than
                        // failing.
                        single.fbId = user_info.optString("fb_id");
                        single.username = user_info.optString("username");
                        single.firstName = user_info.optString("first_name");
                        single.lastName = user_info.optString("last_name");
                        single.profilePic = user_info.optString("profile_pic");
                        single.verified = user_info.optString("verified");
                        single.acceptDiamonds = user_info.optString("acceptdiamonds");
                        Log.d("resp", single.fbId + " " + single.firstName);

                        //store count
                        single.likeCount = count.optString("like_count");
                        single.commentCount = count.optString("video_comment_count");
                        single.viewCount = count.optString("view");

                        // store sound
                        single.soundId = sound.optString("id");
                        single.soundName = sound.optString("sound_name");
                        single.soundThumb = sound.optString("thum");

                        //store audio_path
                        single.mp3Path = path.optString("mp3");
                        single.accPath = path.optString("acc");

                        //store video info
                        single.privacyType = jsonObject1.optString("privacy_type");
                        single.allowComments = jsonObject1.optString("allow_comments");
                        single.videoId = jsonObject1.optString("id");
                        single.liked = jsonObject1.optString("liked");
                        // Read as a boolean, unlike the string fields; when absent it is false.
                        single.followStatus = jsonObject1.optBoolean("followStatus");
                        Log.d("single", "Parse_data: " + single.liked);
                        single.gif = jsonObject1.optString("gif");
                        single.videoUrl = jsonObject1.optString("video");
                        single.thumbnail = jsonObject1.optString("thum");
                        single.created = jsonObject1.optString("created");
                        single.tag = jsonObject1.optString("tag");
                        single.description = jsonObject1.optString("description");
                        single.marked = jsonObject1.optString("marked");
                        Log.d("Parse_data", "Parse_data:marked " + jsonObject1.optString("marked"));
                        exploreVideos.add(single);
                    }
                    Log.d("exploreadapter", "Parse_data_Explore_video:3 ");
                    hashTagAdapter.notifyDataSetChanged();
                    buildSections();
                    // Returns before the line below, so paging stays open after a page with items.
                    return;
                }
            } else {
                ToastUtils.makeText(context, "" + jsonObject.optString("msg"), 0).show();
            }
            // No more pages, or the request failed
            loading = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates fresh lists and adapters on each view creation; wires the section list, the paged
     * grid, search and refresh; and registers the login receiver. Fetching waits for
     * setUserVisibleHint.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("xyzzzz", "onCreateView: ");
        rootView = inflater.inflate(R.layout.fragment_discover_new_design, container, false);
        context = getContext();
        // A new list each time, replacing the static sections together with the static adapter
        // built below.
        sections = new ArrayList<>();
        recentVideos = new ArrayList<>();
        creators = new ArrayList<>();
        banners = new ArrayList<>();
        mixedItems = new ArrayList<>();
        tags = new ArrayList<>();

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        refreshLayout.setColorSchemeResources(R.color.black);
        exploreList = (RecyclerView) rootView.findViewById(R.id.recylerview);
        hashTagList = (RecyclerView) rootView.findViewById(R.id.trending_hash_tag_recylerview);
        topCreatorsList = (RecyclerView) rootView.findViewById(R.id.topcreatorsrv);
        trendingView = (LinearLayout) rootView.findViewById(R.id.trending_view);
        loaderLayout = (LinearLayout) rootView.findViewById(R.id.loader_ll);
        adView = (AdView) rootView.findViewById(R.id.mAdView);




        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        exploreList.setLayoutManager(layoutManager);
        exploreList.setNestedScrollingEnabled(false);

        // Loads a banner ad with a default request.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);


        videoAdapter = new DiscoverAdapter(context, getActivity(),sections,  new DiscoverAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ArrayList<VideoItem> videoList, int position, View view) {
                openWatchVideo(position, videoList);
            }
        });
        exploreList.setAdapter(videoAdapter);


        GridLayoutManager layoutManagerx = new GridLayoutManager(context, 4);
        // Three columns; 1 is the vertical orientation.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, 1);
        hashTagList.setLayoutManager(manager);
        hashTagList.setHasFixedSize(true);

        // Must exist before the grid adapter is built, because the adapter keeps this exact list.
        exploreVideos=new ArrayList<>();


        hashTagAdapter = new ExploreVideoAdapter(context, exploreVideos, new ExploreVideoAdapter.OnItemActionListener() {
            @Override
            public void onThumbClick(int position, VideoItem exp, View view) {
                openExploreVideo(position);
            }

            @Override
            public void onProfileClick(int position, VideoItem exp, View view) {
                // Tapping one's own avatar selects tab 4 of the main menu instead of opening a
                // profile, and any exception from that is ignored.
                if (Constants.prefs.getString("u_id", "0").equals(exp.fbId)) {
                    try {
                        MainMenuFragment.tabLayout.getTabAt(4).select();
                    } catch (Exception exception) {

                    }
                } else {
                    Fragment fragment = new ProfileFragment(new BundleCallback() {
                        @Override
                        public void onResult(Bundle data) {
                        }
                    });
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", exp.fbId);
                    // The name is first and last name joined by a space, so it has a stray space
                    // when either part is empty.
                    bundle.putString("user_name", exp.firstName + " " + exp.lastName);
                    bundle.putString("user_pic", exp.profilePic);
                    fragment.setArguments(bundle);
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.MainMenuFragment, fragment).commit();
                }

            }
        });

        // Runs alongside the paging listener below; this one only toggles pull-to-refresh.
        hashTagList.addOnScrollListener(scrollListener);
        hashTagList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the bottom, the page number goes up before the request, so after page 1 the
                // next request asks for page 2. No new page while one is on its way or after an
                // empty one.
                if (!loading && !hashTagList.canScrollVertically(1)) {
                    hashTagList.stopScroll();
                    pageNumber++;
                    loaderLayout.setVisibility(View.VISIBLE);
                    Log.d("xyzzzz", "onCreateView:2 ");
                    requestExploreVideos();
                }
            }
        });
        hashTagList.setAdapter(hashTagAdapter);




        searchEdit = (EditText) rootView.findViewById(R.id.search_edit);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters the sections with the box's full text.
                String searchQuery = searchEdit.getText().toString();
                    if (videoAdapter != null) {
                    videoAdapter.getFilter().filter(searchQuery);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refetches banners and creators, then resets paging to page 1 and clears loading,
                // so the explore request replaces the grid.
                requestBanners();
                requestMarkedUser();
                pageNumber = 1;
                loading = false;
                Log.d("xyzzzz", "onCreateView:3 ");
                requestExploreVideos();
            }
        });
        rootView.findViewById(R.id.search_layout).setOnClickListener(this);
        rootView.findViewById(R.id.search_edit).setOnClickListener(this);

        loginReceiver=new LoginReceiver();
        // Registered with each view and unregistered in onDestroyView, so the receiver lives as
        // long as the view.
        getActivity().registerReceiver(loginReceiver, new IntentFilter("login"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(loginReceiver);
        super.onDestroyView();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Fetching starts when the page becomes visible. The first time, it loads everything at the
     * current page (1 unless paging already advanced). After a login broadcast, it reloads from
     * page 1. Any other visibility change returns early and leaves firstLoad untouched.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && firstLoad) {
            requestBanners();

            requestMarkedUser();
            loading = false;
            Log.d("xyzzzz", "onCreateView:1 ");
            requestExploreVideos();
        } else if (isVisibleToUser && reloadOnLogin) {
            requestBanners();

            requestMarkedUser();
            pageNumber = 1;
            loading = false;
            Log.d("xyzzzz", "onCreateView:4 ");
            requestExploreVideos();
            reloadOnLogin = false;
        } else {
            return;
        }
        firstLoad = false;
    }

    /**
     * Only sets a flag; the reload waits until the page is next visible.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("logoutlogin", "onReceive:receve ");
            reloadOnLogin = true;
        }
    }
}
