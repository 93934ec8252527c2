/*
 * Shows the user's favourite sounds, fetched from a server endpoint, in a searchable list. Tapping
 * a row previews a sound, the done button downloads it and opens a trimmer, and the favourite
 * button removes it. Data flows from loadFavourites through parseSoundList into sounds and into a
 * new SoundAdapter built by showSounds, while the search box filters a copy into the adapter and
 * leaves sounds unchanged. Preview state is shared through currentSoundUrl, currentPlayingId,
 * currentItemView and player, and stopPlayback runs before a new preview so the old row goes back
 * to idle. After a download, a receiver waits for a "sound_selected" broadcast and returns the
 * sound's name and id to the calling activity as its result.
 */
package app.sound;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selmerio.live.R;

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.Constants;

import app.allevex.AudioTrimmerDialog;

import app.sounds.Sound;

import app.creators.ToastUtils;

import app.base.BaseFragment;

import java.util.ArrayList;

import kb.q_2;

import mb.j0_2;

import n4.e_2;
import n4.g_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sa.e0_2;

import x9.a1_2;
import x9.n_2;
import x9.o_2;
import x9.q0_2;
import x9.s0_2;
import x9.z0_2;

public class SoundListFragment extends BaseFragment implements s0_2.a_2 {

    View rootView;
    ProgressBar progressBar;
    EditText searchInput;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;

    SoundAdapter adapter;

    u4.a_2 downloadTask;
    /**
     * Static, so every instance shares it. "none" means no sound is selected, and it is reset to
     * "none" in onCreateView and in resetPlaybackUi.
     */
    public static String currentPlayingId;

    Context context;
    Thread downloadThread;
    View currentItemView;

    z0_2 player;
    static boolean isResumed;

    ArrayList<Sound> sounds;
    SoundSelectReceiver receiver;
    /**
     * Filled in when a download completes and read later by SoundSelectReceiver, so these two keep
     * the last downloaded sound.
     */
    String soundName = "";
    String soundIcon = "";
    /**
     * "none" means no preview is selected, and playSound compares a tapped url against it to
     * decide whether to toggle.
     */
    String currentSoundUrl = "none";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("onCreateView", "onCreateView:called ");
        rootView = inflater.inflate(R.layout.activity_sound_list, container, false);

        context = getContext();
        currentPlayingId = "none";

        g_2.c(context);

        progressBar = rootView.findViewById(R.id.pbar);
        searchInput = rootView.findViewById(R.id.search);
        recyclerView = rootView.findViewById(R.id.listview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeResources(R.color.black);
        // Pull-to-refresh reloads from the server, and the spinner stops in the response callback.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFavourites();
            }
        });

        loadFavourites();
        searchInput.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Filtering needs a successful load first, so text typed before sounds is set is
                // ignored.
                if(sounds!=null){

                    // Any preview is stopped and its row reset before the rows are replaced.
                    stopPlayback();

                    Log.d("sounddd", "afterTextChanged:1 ");

                    ArrayList<Sound> filteredList = new ArrayList<Sound>();
                    ArrayList<Sound> animalNamesCopy = new ArrayList<Sound>();
                    for (int i = 0; i < sounds.size(); i++)
                    {
                        animalNamesCopy.add(sounds.get(i));
                    }

                    for (int i = 0; i < animalNamesCopy.size(); i++)
                    {
                        // The match is a case-insensitive substring test on description or name,
                        // so "rain" matches a sound named "Heavy Rain". An empty query matches
                        // every sound and brings back the full list.
                        if (animalNamesCopy.get(i).description.toLowerCase().contains(s.toString().toLowerCase()) || animalNamesCopy.get(i).soundName.toLowerCase().contains(s.toString().toLowerCase()))
                        {
                            Log.d("sounddd", "afterTextChanged:4 ");
                            filteredList.add(animalNamesCopy.get(i));
                        }
                    }

                    if(adapter != null){
                        Log.d("sounddd", "afterTextChanged:6 ");
                        // The adapter gets a new list, so sounds stays complete for the next
                        // query.
                        adapter.updateList(filteredList);
                    }

                }

            }
        });
        return rootView;
    }

    @Override
    public boolean onBackPress() {
        getActivity().onBackPressed();
        return super.onBackPress();
    }

    /**
     * Reloads each time the page becomes visible, but only after onCreateView has set rootView, so
     * earlier calls do nothing.
     */
    @Override
    public void setUserVisibleHint(boolean visible){
        super.setUserVisibleHint(visible);
        if(rootView!=null){
            if(visible){
                loadFavourites();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        isResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed =false;
        currentPlayingId = "null";
        if(player!=null){
            player.w(false);
            player.v(this);
            player.E0();
        }
        resetPlaybackUi();
    }

    /**
     * Sends {"fb_id": stored u_id, or "0" if none is stored}. The response callback hides both
     * loading indicators before parsing, whatever code the server returned.
     */
    private void loadFavourites(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fb_id", Constants.prefs.getString("u_id","0"));
        }
        catch (JSONException ex){
            ex.printStackTrace();
        }
        ApiClient.post(context, "https://api.tunely.example/api/my_FavSound", jsonObject, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                parseSoundList(response);
            }
        });
    }

    public void parseSoundList(String response) {
        // `sounds` and the adapter are only replaced on code "200"; any other code shows the
        // server's msg and keeps the current rows, which the search box still filters.
        try {
            JSONObject o = new JSONObject(response);
            if (o.optString("code").equals("200")) {
                sounds = new ArrayList<>();
                // Each msg entry becomes one Sound, and its audio url is read from the nested
                // audio_path object's "acc" field.
                JSONArray msgArray = o.getJSONArray("msg");

                for (int i = 0; i < msgArray.length(); ++i) {
                    JSONObject c = msgArray.optJSONObject(i);
                    Sound s = new Sound();
                    s.id = c.optString("id");
                    JSONObject audio_path = c.optJSONObject("audio_path");
                    s.audioUrl = audio_path.optString("acc");

                    s.soundName = c.optString("sound_name");
                    s.description = c.optString("description");
                    s.section = c.optString("section");

                    // Relative thumbnail paths are resolved against the API base
                    String imgURL = c.optString("thum");
                    // A "thum" value of "img/a.png" gets the API base prepended, while any value
                    // containing "http" is kept as it is.
                    if(imgURL==null || !imgURL.contains("http"))
                        s.thumbnail = "https://api.tunely.example/api/" + c.optString("thum");
                    else
                        s.thumbnail = c.optString("thum");

                    s.created = c.optString("created");

                    sounds.add(s);
                }
                // Each successful load builds a fresh adapter over the full list, so rows are no
                // longer filtered even if the search box still holds text.
                showSounds();
            } else {
                ToastUtils.makeText(context, "" + o.optString("msg"), Toast.LENGTH_SHORT).show();
            }

        }catch (JSONException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the adapter over sounds. Its click listener picks the action from the id of the
     * tapped view: done downloads, fav_btn unfavourites, and anything else previews.
     */
    public void showSounds() {
        adapter = new SoundAdapter(context, sounds, new SoundAdapter.OnSoundClickListener() {
            @Override
            public void onItemClick(View view, final int position, final Sound item) {

                if(view.getId() == R.id.done){

                    // The preview stops before the download so no row is left looking as if it
                    // were playing.
                    stopPlayback();

                    downloadSound(item, item.id, item.soundName, item.audioUrl);
                }
                else if(view.getId() == R.id.fav_btn){
                    unfavouriteFrom(SoundListFragment.this, position, item.id);
                }
                else{
                    // A row tap previews only when downloadThread is null or its thread has
                    // finished.
                    if((downloadThread!=null&&!downloadThread.isAlive()) || downloadThread==null){
                        // stopPlayback resets currentSoundUrl to "none", so the old value is saved
                        // and restored first. That lets playSound see a second tap on the same
                        // sound (url equal to wasPlaying) and toggle it off instead of starting it
                        // again.
                        String wasPlaying = currentSoundUrl;
                        stopPlayback();
                        currentSoundUrl = wasPlaying;
                        playSound(view, item);
                    }
                }

            }

        });
        recyclerView.setAdapter(adapter);
    }



    /**
     * Shows a blocking progress dialog, then downloads sound_url to the fixed file name
     * SelectedAudio.aac in a hidden subfolder of the app folder.
     */
    public void downloadSound(final Sound selectedItem, String sound_id, final String sound_name, final String sound_url){

        // The sound id is kept in a final local so the completion callback can store it in
        // soundIcon.
        final String soundImage = sound_id;
        final ProgressDialog prog=new ProgressDialog(context);
        prog.setMessage("Please Wait...");
        prog.show();



        downloadTask = g_2.b(sound_url,
                AppUtils.getAppFolder(context) + ".HidedSelmerio/",
                "SelectedAudio.aac").a().F(new n4.f_2() {
            @Override
            public void a() {
            }
        }).D(new n4.d_2() {
            @Override
            public void onPause() {
            }
        }).C(new n4.b_2() {
        }).E(new e_2() {
            @Override
            public void a(n4.j_2 p) {
            }
        });
        // Both callbacks dismiss the dialog: a shows a failure toast, and b goes on to the
        // trimmer.
        downloadTask.K(new n4.c_2() {
            @Override
            public void a(n4.a_2 e) {
                prog.dismiss();
                ToastUtils.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b() {

                prog.dismiss();
                // A screen left while the download ran has no activity to open the trimmer in.
                if (!isAdded()) return;

                // These are stored in fields because the receiver that returns them runs later,
                // after the trimmer sends its broadcast.
                soundName = sound_name;
                // soundIcon holds the sound id, not the thumbnail, and is returned as "sound_id".
                soundIcon = soundImage;
                Log.d("oncomplted", "onDownloadComplete: ");

                AppUtils.getAppFolder(context);

                // Any earlier receiver is removed first; the new one is registered just before the
                // trimmer opens and waits for a "sound_selected" broadcast.
                unregisterSelectReceiver();
                receiver = new SoundSelectReceiver();
                getActivity().registerReceiver(receiver, new IntentFilter("sound_selected"));

                // The trimmer gets the remote sound_url, not the path of the downloaded file.
                AudioTrimmerDialog dia = new AudioTrimmerDialog(selectedItem.thumbnail, selectedItem.soundName, selectedItem.description, sound_url);
                dia.show(getChildFragmentManager(), dia.getTag());


            }
        });

    }

    public void playSound(View view, Sound item){
        currentItemView = view;
        final String urlString = item.audioUrl;

        String song_url = urlString;

        // Tapping the sound that is already selected toggles it off
        if (currentSoundUrl.equals(song_url)) {
            // Toggling off only clears the ids, because the row-tap path has already stopped the
            // player before calling here.
            currentSoundUrl = "none";
            currentPlayingId = "none";
        } else {
            // Each new selection builds a new player and data source for the tapped url.
            currentSoundUrl = song_url;
            currentPlayingId = item.id;

            hb.c_2 trackSelector = new hb.c_2();

            player = o_2.a(context, trackSelector);

            q_2 dataSourceFactory = new q_2(context, j0_2.U(context, "Tunely"));

            sa.h_2 mediaSource = new sa.h_2.d_2(dataSourceFactory)
                    .a(Uri.parse(song_url));

            player.C0(mediaSource);
            player.s(this);
            player.w(true);

        }

    }

    /**
     * Sends fb_id, sound_id and fav "0", then removes the row on any response, without reading its
     * content.
     */
    private void unfavourite(int pos, String id){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fb_id", Constants.prefs.getString("u_id", "0"));
            jsonObject.put("sound_id", id);
            jsonObject.put("fav", "0");
        }
        catch (JSONException ex){
            ex.printStackTrace();
        }

        AppUtils.showLoader(context, false, false);
        ApiClient.post(context, "https://api.tunely.example/api/fav_sound", jsonObject, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                AppUtils.hideLoader();
                // remove(pos) returns the Sound it took out of the shown list, and that same Sound
                // is then removed from sounds by equals. For example, with a filter showing [B,
                // D], pos 1 removes D from both lists.
                sounds.remove(adapter.items.remove(pos)); // pos is a row of the shown (maybe filtered) list
                adapter.notifyItemRemoved(pos);
                // The full rebind after the removal notice refreshes the positions captured by the
                // row listeners, which would otherwise point one past the real row.
                adapter.notifyDataSetChanged();
            }
        });
    }

    // Hands the chosen sound back to the calling activity once it is confirmed
    private class SoundSelectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("logoutlogin", "onReceive:receve ");

            // sound_id carries the value held in soundIcon, which is the id saved at download
            // time.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("isSelected", "yes");
            returnIntent.putExtra("sound_name", soundName);
            returnIntent.putExtra("sound_id", soundIcon);
            // A detached fragment makes getActivity() return null, and the catch absorbs the
            // exception this throws.
            try {
                getActivity().setResult(Activity.RESULT_OK,returnIntent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
            }
            catch (Exception e){
            }

            // The receiver unregisters itself after one broadcast. The field still points to it,
            // so a later unregisterSelectReceiver tries again and its catch absorbs the error.
            try{
                getActivity().unregisterReceiver(receiver);
            }
            catch (Exception e){

            }

        }
    }

    static void unfavouriteFrom(SoundListFragment soundListFragment, int pos, String id) {
        soundListFragment.unfavourite(pos, id);
    }

    static void refreshFavourites(SoundListFragment soundListFragment) {
        soundListFragment.loadFavourites();
    }

    /**
     * Tears down the current player if there is one, then resets the row look and both ids.
     */
    public void stopPlayback(){
        if(player!=null){
            player.w(false);
            player.v(this);
            player.E0();
        }
        resetPlaybackUi();
    }

    /**
     * Restores the idle row look. The playing id and url are reset even when no row view is set.
     */
    public void resetPlaybackUi(){

        // The idle look shows play and hides loading, pause and done on the last tapped row.
        if(currentItemView!=null){
            currentItemView.findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
            currentItemView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            currentItemView.findViewById(R.id.pause_btn).setVisibility(View.GONE);
            currentItemView.findViewById(R.id.done).setVisibility(View.GONE);
        }

        currentPlayingId = "none";
        currentSoundUrl = "none";
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy keeps a receiver from outliving the fragment when no
        // broadcast ever came.
        unregisterSelectReceiver();
        super.onDestroy();
    }

    private void unregisterSelectReceiver() {
        // Without an attached activity there is nothing to unregister from. Clearing the field
        // makes a second call do nothing.
        if (receiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            receiver = null;
        }
    }

    /**
     * Reads currentItemView directly, so it depends on playSound having set the row view first.
     */
    public void showLoadingState(){
        currentItemView.findViewById(R.id.play_btn).setVisibility(View.GONE);
        currentItemView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
    }

    public void showPlayingState(){
        if(currentItemView!=null) {
            currentItemView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            currentItemView.findViewById(R.id.pause_btn).setVisibility(View.VISIBLE);
            currentItemView.findViewById(R.id.done).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void H(boolean isLoading) { }

    @Override
    public void L(boolean playWhenReady, int playbackState) {
        // playback states: 2 buffering, 3 ready, 4 ended
        if(playbackState == 2){
            showLoadingState();
        }
        else if(playbackState == 3){
            showPlayingState();
        }
        else if(playbackState == 4){
            // Ended playback resets currentSoundUrl to "none", so the next tap on the same row
            // starts playback again instead of toggling off.
            resetPlaybackUi();
        }
    }

    /**
     * The remaining callbacks are left empty.
     */
    @Override
    public void D0(int repeatMode) { }

    @Override
    public void O(n_2 error) { }

    @Override
    public void d(q0_2 playbackParameters) { }

    @Override
    public void r(boolean shuffleModeEnabled) { }

    @Override
    public void v(e0_2 trackGroups, hb.g_2 trackSelections) { }

    @Override
    public void u(int reason) { }

    @Override
    public void U(a1_2 timeline, Object manifest, int reason) { }

    @Override
    public void B() { }
}
