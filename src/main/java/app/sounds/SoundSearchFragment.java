/*
 * Fragment page that lists one section's sounds, filters them by search text, plays them on tap
 * and returns a chosen sound to the hosting activity. Taps go through the adapter callback. A tap
 * on the row toggles playback through playSound, the favourite button posts a change to the
 * server, and the done button stops playback and starts downloadAndSelect. After a download, a
 * receiver for the "sound_selected" broadcast is registered and the trimmer dialog opens; that
 * broadcast makes the activity finish with the selected name and id. playingUrl and
 * selectedSoundId track the current sound and are reset whenever the row UI is reset.
 */
package app.sounds;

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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import app.allevex.AudioTrimmerDialog;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.Constants;
import app.creators.ToastUtils;

import java.util.ArrayList;

import kb.q_2;

import mb.j0_2;

import org.json.JSONException;
import org.json.JSONObject;

import sa.e0_2;

import x9.a1_2;
import x9.n_2;
import x9.o_2;
import x9.q0_2;
import x9.s0_2;
import x9.z0_2;

public class SoundSearchFragment extends Fragment implements s0_2.a_2 {
    /**
     * The field is static, so every SoundSearchFragment page shares it; it is separate from
     * SoundListFragment's field of the same name.
     */
    public static String selectedSoundId;
    static boolean isResumed;
    ArrayList<Sound> sounds;
    EditText searchEdit;
    /**
     * Name and id of the sound picked with the done button. They are written before the receiver
     * is registered and read by the receiver.
     */
    String selectedSoundName = "";
    SoundSelectedReceiver receiver;
    String selectedSoundId2 = "";
    /**
     * Url of the sound currently playing, or "none"; playSound compares against it to detect a
     * second tap on the same sound.
     */
    String playingUrl = "none";
    Thread downloadThread;
    u4.a_2 downloadTask;
    Context context;
    ProgressDialog progressDialog;
    z0_2 player;
    SoundAdapter adapter;
    RecyclerView listView;
    View playerView;

    /**
     * Keeps the caller's list object, which SoundListFragment also stores in the section.
     */
    SoundSearchFragment(Context context, ArrayList<Sound> sounds) {
        this.context = context;
        this.sounds = sounds;
    }

    /**
     * Used by the framework to re-create the page on restore; it starts with no sounds.
     */
    public SoundSearchFragment() {
        this(null, new ArrayList<>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_sound_categories_fragment, container, false);
        listView = (RecyclerView) view.findViewById(R.id.horizontal_recylerview);
        searchEdit = (EditText) view.findViewById(R.id.search);


        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setNestedScrollingEnabled(true);
        listView.setHasFixedSize(true);
        listView.getLayoutManager().setItemPrefetchEnabled(false);

        // All three click targets share this callback, so the id of the clicked view picks the
        // action.
        adapter = new SoundAdapter(context, sounds, new SoundAdapter.OnSoundClickListener() {
            @Override
            public void onItemClick(View view, final int position, Sound sound) {
                Log.d("onItemClick", "onItemClick: " + position);
                Log.d("resp", sound.audioUrl);
                if (view.getId() == R.id.done) {
                    stopPlayback();
                    downloadAndSelect(sound, sound.id, sound.soundName, sound.audioUrl);
                } else if (view.getId() == R.id.fav_btn) {
                    toggleFavorite(position, sound);
                } else {
                    // Taps are ignored while a download thread is still running
                    if (downloadThread != null && downloadThread.isAlive()) {
                        return;
                    }
                    // stopPlayback clears playingUrl, so it is saved and restored here. This lets
                    // playSound see that url X was tapped again and stop instead of restarting X,
                    // while a different url starts playing.
                    String wasPlaying = playingUrl;
                    stopPlayback();
                    playingUrl = wasPlaying;
                    playSound(view, sound);
                }
            }
        });
        listView.setAdapter(adapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matches the typed text against description or name, ignoring case. An empty
                // query matches every sound, so clearing the box shows the full list again.
                if (sounds != null) {
                    stopPlayback();
                    Log.d("sounddd", "afterTextChanged:1 ");
                    ArrayList<Sound> filterdNames = new ArrayList<>();
                    // Filters a copy of the list and gives only the result to the adapter, so the
                    // full list in sounds is kept for later queries.
                    ArrayList<Sound> soundS = new ArrayList<>();
                    for (int i = 0; i < sounds.size(); i++) {
                        soundS.add(sounds.get(i));
                    }
                    for (int i = 0; i < soundS.size(); i++) {
                        if (soundS.get(i).description.toLowerCase().contains(s.toString().toLowerCase())
                                ||
                                soundS.get(i).soundName.toLowerCase().contains(s.toString().toLowerCase())) {
                            Log.d("sounddd", "afterTextChanged:4 ");
                            filterdNames.add(soundS.get(i));

                        }

                    }
                    if (adapter != null) {
                        Log.d("sounddd", "afterTextChanged:6 ");
                        adapter.updateList(filterdNames);
                    }


                }
            }
        });

        return view;
    }

    /**
     * Sends the opposite of the current fav value, for example "0" when the sound is "1". The
     * local value flips once any response arrives.
     */
    private void toggleFavorite(final int position, final Sound sound) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fb_id", Constants.prefs.getString("u_id", "0"));
            jsonObject.put("sound_id", sound.id);
            if (sound.fav.equals("1")) {
                jsonObject.put("fav", "0");
            } else {
                jsonObject.put("fav", "1");
            }
        } catch (
                JSONException e1) {
            e1.printStackTrace();
        }
        AppUtils.showLoader(context, false, false);
        ApiClient.post(context, "https://api.example/api/fav_sound", jsonObject, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                AppUtils.hideLoader();

                if (sound.fav.equals("1")) {
                    sound.fav = "0";
                } else {
                    sound.fav = "1";
                }

                // The same object is taken out and put back at the index it had, so the order is
                // unchanged before the full redraw.
                int soundPos = sounds.indexOf(sound);
                sounds.remove(sound);
                sounds.add(soundPos, sound);

                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows a dialog that neither back nor an outside touch can cancel, then builds a download of
     * url into .HidedSelmerio/ under the app folder, with the file name SelectedAudio.aac.
     */
    public void downloadAndSelect(final Sound sound, final String soundId, final String soundName, final String url) {

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The four objects attached in this chain have empty bodies; only the callback object
        // passed to K next contains code.
        downloadTask = n4.g_2.b(url, AppUtils.getAppFolder(context) + ".HidedSelmerio/", "SelectedAudio.aac")
                .a()
                .F(new n4.f_2() {
                    @Override
                    public void a() {

                    }
                })
                .D(new n4.d_2() {
                    @Override
                    public void onPause() {

                    }
                })
                .C(new n4.b_2() {
                })
                .E(new n4.e_2() {
                    @Override
                    public void a(n4.j_2 progress) {

                    }
                });


        // b dismisses the dialog and opens the trimmer, and a dismisses it and shows a failure
        // toast; both dismiss the dialog first.
        downloadTask.K(new n4.c_2() {
            @Override
            public void b() {
                progressDialog.dismiss();
                // A screen left while the download ran has no activity to open the trimmer in.
                if (!isAdded()) return;
                // The picked name and id are saved before the receiver exists, so its onReceive
                // can return them.
                selectedSoundName = soundName;
                selectedSoundId2 = soundId;
                Log.d("oncomplted", "onDownloadComplete: ");

                AppUtils.getAppFolder(context);

                // Any earlier receiver is removed first; the new one unregisters itself after the
                // first broadcast.
                unregisterSelectedReceiver();
                receiver = new SoundSelectedReceiver();
                getActivity().registerReceiver(receiver, new IntentFilter("sound_selected"));

                // The dialog receives the sound's thumbnail, name, description and remote url.
                AudioTrimmerDialog newFragment = new AudioTrimmerDialog(sound.thumbnail, sound.soundName, sound.description,url);
                newFragment.show(getChildFragmentManager(), newFragment.getTag());

            }

            @Override
            public void a(n4.a_2 error) {
                progressDialog.dismiss();
                ToastUtils.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A second tap on the playing url only clears the tracking fields, because the click handler
     * has already stopped the player. A new url builds a new player, track selector and data
     * source, and passes this fragment to the player so that L receives its states.
     */
    public void playSound(View view, Sound sound) {
        playerView = view;

        if (playingUrl.equals(sound.audioUrl)) {
            playingUrl = "none";
            selectedSoundId = "none";
        } else {
            playingUrl = sound.audioUrl;
            selectedSoundId = sound.id;

            hb.c_2 trackSelector = new hb.c_2();
            player = o_2.a(context, trackSelector);
            q_2 dataSourceFactory = new q_2(context, j0_2.U(context, "SoundApp"));

            sa.h_2 mediaSource = new sa.h_2.d_2(dataSourceFactory).a(Uri.parse(sound.audioUrl));
            player.C0(mediaSource);
            player.s(this);
            player.w(true);
        }
    }

    /**
     * There is no null check here; playSound sets playerView before it hands this fragment to a
     * player, so L can rely on it.
     */
    public void showLoadingState() {
        playerView.findViewById(R.id.play_btn).setVisibility(View.GONE);
        playerView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
    }

    public void showPlayingState() {
        if (playerView != null) {
            playerView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            playerView.findViewById(R.id.pause_btn).setVisibility(View.VISIBLE);
            playerView.findViewById(R.id.done).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also clears playingUrl, which is why the click handler saves it before calling stopPlayback.
     */
    public void resetPlayerUi() {
        if (playerView != null) {
            playerView.findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
            playerView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            playerView.findViewById(R.id.pause_btn).setVisibility(View.GONE);
            playerView.findViewById(R.id.done).setVisibility(View.GONE);
        }
        selectedSoundId = "none";
        playingUrl = "none";
    }

    /**
     * The three player calls run only when a player exists; the row UI and tracking fields are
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

    // Player states: 2 buffering, 3 ready, 4 ended
    @Override
    public void L(boolean playWhenReady, int playbackState) {
        // Only states 2, 3 and 4 change the row; the boolean is ignored.
        if (playbackState == 2)
            showLoadingState();
        else if (playbackState == 3)
            showPlayingState();
        else if (playbackState == 4)
            resetPlayerUi();
    }

    /**
     * The other listener callbacks have empty bodies.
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
        isResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
        // The "null" value is overwritten with "none" by resetPlayerUi a few lines later.
        selectedSoundId = "null";

        if (player != null) {
            player.w(false);
            player.v(this);
            player.E0();
        }
        resetPlayerUi();
    }

    @Override
    public void onDestroy() {
        // Drops any receiver left over from a download whose broadcast never arrived.
        unregisterSelectedReceiver();
        super.onDestroy();
    }

    /**
     * Needs both a receiver and an attached activity. onReceive unregisters the receiver without
     * clearing this field, so this call may reach a receiver that is no longer registered. The
     * exception Android throws then is swallowed, and the field is still cleared.
     */
    private void unregisterSelectedReceiver() {
        if (receiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            receiver = null;
        }
    }

    @Override
    public void D0(int reason) {

    }

    /**
     * Handles the first "sound_selected" broadcast. It puts isSelected "yes" and the saved name
     * and id into the result, sets RESULT_OK, finishes the activity with its animation, then
     * unregisters itself.
     */
    private class SoundSelectedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("logoutlogin", "onReceive:receve ");


            Intent returnIntent = new Intent();
            returnIntent.putExtra("isSelected", "yes");
            returnIntent.putExtra("sound_name", selectedSoundName);
            returnIntent.putExtra("sound_id", selectedSoundId2);
            // Failures here, such as a detached fragment returning a null activity, are swallowed
            // so the unregister step below still runs.
            try {
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
            } catch (Exception e) {

            }

            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Exception e) {
            }


        }


    }
}
