/*
 * Fragment that loads every sound section from the server and shows each one as a tab backed by
 * its own SoundSearchFragment page. onCreateView wires the views and starts loadSounds, whose
 * callback passes the response to parseSounds. A swipe refresh stops playback and runs the same
 * load again. The fragment is also a player listener: its state callback switches a row between
 * play, loading, pause and done views, and onStop tears the player down and resets that UI.
 */
package app.sounds;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmerio.live.R;

import app.base.BaseFragment;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.Constants;
import app.common.TabPagerAdapter;
import app.creators.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sa.e0_2;

import x9.a1_2;
import x9.n_2;
import x9.q0_2;
import x9.s0_2;
import x9.z0_2;

public class SoundListFragment extends BaseFragment implements s0_2.a_2 {
    /**
     * Static, so every instance shares it. It is set to "none" on view creation and on UI reset,
     * and briefly to "null" in onStop.
     */
    public static String selectedSoundId;
    static boolean isResumed;
    LinearLayout mainView;
    EditText searchEdit;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView listView;
    View rootView;
    Context context;
    ProgressBar progressBar;
    TabLayout tabLayout;
    ViewPager viewPager;
    z0_2 player;
    View currentItemView;
    TabPagerAdapter pagerAdapter;
    int selectedTab = 0;

    ArrayList<SoundSection> sections;

    /**
     * Posts the stored user id, which defaults to "0". On reply it ends the refresh spinner and
     * hides the progress bar before parsing.
     */
    private void loadSounds() {
        JSONObject object = new JSONObject();
        try {
            object.put("fb_id", Constants.prefs.getString("u_id", "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("resp", object.toString());
        ApiClient.post(context, "https://api.example/api/allSounds", object, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                parseSounds(response);

            }
        });
    }

    /**
     * Static entry point the refresh listener uses to start a new load on the given fragment.
     */
    static void reloadSounds(SoundListFragment fragment) {
        fragment.loadSounds();
    }

    /**
     * Builds a new section list and pager adapter on every call, so a reload replaces the earlier
     * pages rather than adding to them.
     */
    public void parseSounds(String response) {
        sections = new ArrayList<>();

        try {
            JSONObject mainObj = new JSONObject(response);


            // optString turns a numeric 200 into "200", so the code is accepted as either a number
            // or a string.
            if (mainObj.optString("code").equals("200")) {
                pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

                JSONArray array = mainObj.getJSONArray("msg");

                // Walks the sections from last to first, so a msg array of A, B, C yields tabs C,
                // B, A.
                for (int i = array.length() - 1; i >= 0; i--) {
                    JSONObject obj = array.getJSONObject(i);
                    Log.d("resp1", obj.toString());
                    // Each section needs a sections_sounds array and each sound needs an
                    // audio_path object, otherwise the calls below throw.
                    JSONArray sounds = obj.optJSONArray("sections_sounds");

                    ArrayList<Sound> soundsList = new ArrayList<>();


                    for (int s = 0; s < sounds.length(); s++) {
                        JSONObject obj2 = sounds.optJSONObject(s);


                        Sound sound = new Sound();
                        sound.id = obj2.optString("id");
                        sound.audioUrl = obj2.optJSONObject("audio_path").optString("acc");
                        sound.soundName = obj2.optString("sound_name");
                        sound.description = obj2.optString("description");
                        sound.section = obj2.optString("section");

                        String img = obj2.optString("thum");
                        // A thum value that contains "http" is kept as it is; any other value is
                        // appended to the API base, so "img/a.png" becomes the base followed by
                        // "img/a.png".
                        sound.thumbnail = (img != null && img.contains("http")) ? obj2.optString("thum") : "https://api.example/api/" + obj2.optString("thum");
                        sound.created = obj2.optString("created");
                        sound.fav = obj2.optString("fav");
                        soundsList.add(sound);
                    }

                    SoundSection section = new SoundSection();
                    section.name = obj.optString("section_name");
                    section.sounds = soundsList;
                    sections.add(section);
                    tabLayout.addTab(tabLayout.newTab().setText(section.name));
                    // The page receives the same list object stored in the section, not a copy.
                    pagerAdapter.addFragment(new SoundSearchFragment(context, section.sounds), section.name);


                }

                pagerAdapter.notifyDataSetChanged();
                // setupWithViewPager rebuilds the tabs from the adapter's page titles, which here
                // are the section names added in the loop.
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                pagerAdapter.notifyDataSetChanged();

            } else {
                // Any code other than "200" shows the server's msg text as a toast and leaves the
                // pager untouched.
                ToastUtils.makeText(context, "" + mainObj.optString("msg"), Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_sound_list_new, container, false);
        context = getContext();
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        selectedSoundId = "none";
        n4.g_2.c(context);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbar);
        mainView = (LinearLayout) rootView.findViewById(R.id.mainview);
        searchEdit = (EditText) rootView.findViewById(R.id.search);
        sections = new ArrayList<>();

        listView = (RecyclerView) rootView.findViewById(R.id.listview);

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setNestedScrollingEnabled(false);
        listView.setHasFixedSize(true);
        listView.getLayoutManager().setItemPrefetchEnabled(false);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeResources(R.color.black);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("onRefresh", "onRefresh: ");
                // Playback is stopped before reloading so the row UI and the selected id are reset
                // before the pages are rebuilt.
                stopPlayback();
                reloadSounds(SoundListFragment.this);
            }
        });


        loadSounds();

        return rootView;
    }

    /**
     * The three player calls run only when a player exists; the row UI and selectedSoundId are
     * reset either way.
     */
    public void stopPlayback() {
        if (player != null) {
            player.w(false);
            player.v(this);
            player.E0();
        }
        resetPlayerUi();
    }

    /**
     * Unlike the other state methods, this one has no null check, so currentItemView must be set
     * before a buffering state arrives.
     */
    public void showLoadingState() {
        currentItemView.findViewById(R.id.play_btn).setVisibility(View.GONE);
        currentItemView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
    }

    public void showPlayingState() {
        if (currentItemView != null) {
            currentItemView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            currentItemView.findViewById(R.id.pause_btn).setVisibility(View.VISIBLE);
            currentItemView.findViewById(R.id.done).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the idle look of the row: the play button shown, and the loading, pause and done
     * views hidden.
     */
    public void resetPlayerUi() {
        if (currentItemView != null) {
            currentItemView.findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
            currentItemView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            currentItemView.findViewById(R.id.pause_btn).setVisibility(View.GONE);
            currentItemView.findViewById(R.id.done).setVisibility(View.GONE);

        }
        selectedSoundId = "none";
    }

    // Player states: 2 buffering, 3 ready, 4 ended
    @Override
    public void L(boolean playWhenReady, int playWhenReadyw) {
        // The second argument carries the state and the boolean is ignored; any other value, such
        // as 1, leaves the row as it is.
        if (playWhenReadyw == 2)
            showLoadingState();
        else if (playWhenReadyw == 3)
            showPlayingState();
        else if (playWhenReadyw == 4)
            resetPlayerUi();
    }

    /**
     * The remaining listener callbacks have empty bodies; only L above changes the UI.
     */
    @Override
    public void U(a1_2 timeline, Object manifest, int reason) {

    }

    @Override
    public void H(boolean isLoading) {

    }

    @Override
    public void d(q0_2 trackGroups) {

    }

    @Override
    public void r(boolean isPlaying) {

    }

    @Override
    public void u(int playbackState) {

    }

    @Override
    public void O(n_2 error) {

    }

    @Override
    public void v(e0_2 trackGroups, hb.g_2 trackSelections) {

    }

    @Override
    public void B() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is static, so it reflects whichever instance started or stopped last.
        isResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
        selectedSoundId = "null";

        // The same teardown as stopPlayback, repeated inline after the flags are set.
        if (player != null) {
            player.w(false);
            player.v(this);
            player.E0();
        }
        resetPlayerUi();
    }

    @Override
    public void D0(int reason) {

    }

    @Override
    public boolean onBackPress() {
        // The activity's back handling runs first, then the base fragment's result is returned.
        getActivity().onBackPressed();
        return super.onBackPress();
    }
}
