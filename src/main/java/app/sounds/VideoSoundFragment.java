/*
 * Shows a sound item's name, description and thumbnail in a dialog and lets the user preview the
 * sound, save it, or record a video with it. Creating the view starts a download of the item's aac
 * audio into a hidden app folder. Only a successful download sets selectedAudioFile, and play,
 * create and save each check it before acting. Play builds a new player over that file and pause
 * releases it, swapping the two buttons. Create stops playback, registers a receiver for the
 * "sound_selected" broadcast and shows a trimmer dialog; that broadcast opens the video recorder
 * and removes this fragment. Save downloads the item's mp3 into the Sonaro folder, copies it to
 * the public Downloads folder and has it scanned.
 */
package app.sounds;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerio.live.R;
import com.selmerio.live.Video_Recording.Simple_Video_Recoder_A;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import app.allevex.AudioTrimmerDialog;
import app.base.BaseDialogFragment;
import app.common.AppUtils;
import app.common.Constants;
import app.contest.VideoItem;
import app.creators.ToastUtils;

import hb.c_2;

import kb.q_2;

import mb.j0_2;

import sa.h_2;

import x9.o_2;
import x9.z0_2;

public class VideoSoundFragment extends BaseDialogFragment implements View.OnClickListener {

    z0_2 player;

    /**
     * Set only when the aac download in saveAudio succeeds while the fragment is still attached.
     * It stays null until then, so the save, create and play buttons do nothing.
     */
    File selectedAudioFile;

    View rootView;

    TextView soundNameView, descriptionView;
    ImageView soundImageView;

    /**
     * The current "sound_selected" registration, kept so it can be unregistered when create is
     * pressed again, when the broadcast arrives and in onDestroy.
     */
    SoundSelectedReceiver receiver;

    /**
     * onCreateView and most handlers read this without a null check, so it must be supplied
     * through the one-argument constructor before the view is created.
     */
    VideoItem soundItem;
    ProgressBar progressBar;
    u4.a_2 downloadTask;

    public VideoSoundFragment() {
    }

    public VideoSoundFragment(VideoItem soundItem) {
        this.soundItem = soundItem;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_video_sound, container, false);

        // Writes a process-wide static, so any later reader of Constants.mediaType sees "VIDEO"
        // from this point on.
        Constants.mediaType = "VIDEO";

        //creating folders

        AppUtils.createFolder(AppUtils.getAppFolder(getActivity())+".HidedSelmerio/");
        // saveAudio writes SelectedAudio.aac into the hidden folder and downloadSound writes mp3
        // files into Sonaro/. The folder string from getAppFolder is joined without adding a
        // separator.
        AppUtils.createFolder(AppUtils.getAppFolder(getActivity())+"Sonaro/");
        AppUtils.createFolder(AppUtils.getAppFolder(getActivity())+".HidedSelmerio/Draft/");


        soundNameView = (TextView) rootView.findViewById(R.id.sound_name);
        descriptionView = (TextView) rootView.findViewById(R.id.description_txt);
        soundImageView = (ImageView) rootView.findViewById(R.id.sound_image);
        progressBar = (ProgressBar) rootView.findViewById(R.id.bar);

        // Treats null, the empty string and the literal text "null" alike as no name, and then
        // falls back to an "original sound - " label built from the first and last names.
        if (soundItem.soundName != null && !soundItem.soundName.equals("") && !soundItem.soundName.equals("null")) {
            soundNameView.setText(soundItem.soundName);
        } else {
            soundNameView.setText("original sound - " + soundItem.firstName + " " + soundItem.lastName);
        }
        descriptionView.setText(soundItem.description);

        rootView.findViewById(R.id.save_btn).setOnClickListener(this);


        rootView.findViewById(R.id.create_btn).setOnClickListener(this);

        rootView.findViewById(R.id.play_btn).setOnClickListener(this);
        rootView.findViewById(R.id.pause_btn).setOnClickListener(this);

        // The thumbnail string is parsed as a URI and handed straight to the image view.
        final Uri videoUri = Uri.parse(soundItem.thumbnail);
        soundImageView.setImageURI(videoUri);

        // The audio download starts as soon as the view exists, so play and create only respond
        // once it has finished.
        saveAudio();

        return rootView;
    }



    /**
     * Passes the displayed name, which may be the fallback label, and the sound id to the recorder
     * activity, then removes this fragment from its parent manager. The receiver calls it once the
     * broadcast arrives.
     */
    public void openVideoRecording() {
        Log.d("starting__", "Open_video_recording: " + soundItem.accPath);
        Intent intent = new Intent(getContext(), Simple_Video_Recoder_A.class);
        intent.putExtra("sound_name", soundNameView.getText().toString());
        intent.putExtra("sound_id", soundItem.soundId);
        startActivity(intent);
        // Called right after startActivity so that the animation applies to that launch.
        getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
        getParentFragmentManager().beginTransaction().remove(VideoSoundFragment.this).commit();
    }


    /**
     * Always saves to the same file name, SelectedAudio.aac, in the hidden folder. The progress
     * bar stays visible until either the success callback or the error callback runs.
     */
    public void saveAudio() {

        Log.d("starting__", "Save_Audio: " + soundItem.accPath+" ");

        progressBar.setVisibility(View.VISIBLE);
        // The chained listeners have empty bodies; only the callback passed to K below reacts to
        // the outcome.
        downloadTask = n4.g_2
                .b(soundItem.accPath, AppUtils.getAppFolder(getContext())+".HidedSelmerio/", "SelectedAudio.aac")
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
                    public void a(n4.j_2 downloadProgress) {
                    }
                });


        Log.d("starting__", "Save_Audio:before save ");
        downloadTask.K(new n4.c_2() {

            @Override
            public void b() {
                Log.e("completed__", "............");
                progressBar.setVisibility(View.GONE);
                // A screen left while the download ran has no context to find the file with.
                if (!isAdded()) return;
                // The path is rebuilt from the same folder and file name that were passed to b
                // above, rather than taken from the download.
                selectedAudioFile = new File(AppUtils.getAppFolder(getContext())+".HidedSelmerio/SelectedAudio.aac");
            }

            @Override
            public void a(n4.a_2 error) {
                Log.e("error__", "............"+error.toString());

                Log.e("error__", "............"+error.c());

                Log.e("error__", "............"+error.a());

                Log.e("error__", "............"+error.b());

                progressBar.setVisibility(View.GONE);
            }

        });

    }


    /**
     * Copies Sonaro/<soundName>.mp3 into the public Downloads folder, then asks the media scanner
     * to index that path. A toast is shown once the scan completes. Any copy failure logs the
     * error and returns before the scan, so no toast appears.
     */
    public void exportToDownloads(final VideoItem videoItem) {

        // Below Android 10 the file is copied straight into the Downloads directory. From Android
        // 10 on, a MediaStore Downloads row is inserted and the bytes are written through its
        // output stream.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.Q) {
            try {
                AppUtils.copyFile(new File(AppUtils.getAppFolder(getContext()) + "Sonaro/" + videoItem.soundName + ".mp3"), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + videoItem.soundName + ".mp3"));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }else{
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.DISPLAY_NAME, videoItem.soundName + ".mp3");
                values.put(MediaStore.Downloads.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                Uri uri = getContext().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                File sourceFile = new File(AppUtils.getAppFolder(getContext()) + "Sonaro/" + videoItem.soundName + ".mp3");
                try (FileInputStream fis = new FileInputStream(sourceFile)) {
                    // The buffer is sized from the file length and filled by a single read call.
                    byte[] mybytearray = new byte[(int) sourceFile.length()];
                    fis.read(mybytearray);
                    // If the insert returns a null Uri, requireNonNull turns it into an exception,
                    // which the outer catch logs before returning.
                    try (OutputStream os = getContext().getContentResolver().openOutputStream(Objects.requireNonNull(uri))) {
                        os.write(mybytearray);
                        os.flush();
                    }
                }
            }catch (Exception exc){
                Log.d("Scan_file", "Scan_file: exc "+exc);
                return;
            }
        }


        // The toast is posted through runOnUiThread, so the scan callback does not have to run on
        // the main thread.
        MediaScannerConnection.scanFile(getActivity(), new String[]{

                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ "/" + videoItem.soundName+ ".mp3"},

                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.makeText(getContext(), "Audio Saved Successfully", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

    }

    public void showPlayButton() {
        rootView.findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.pause_btn).setVisibility(View.GONE);
    }

    public void showPauseButton() {
        rootView.findViewById(R.id.play_btn).setVisibility(View.GONE);
        rootView.findViewById(R.id.pause_btn).setVisibility(View.VISIBLE);
    }

    /**
     * Also runs from onStop, which can happen before any playback has started.
     */
    public void stopPlayback() {
        // player stays null until the first playback; the buttons are reset either way. Each
        // playback builds a new player, so this one is released.
        if (player != null) {
            player.w(false);
            player.E0();
        }
        showPlayButton();
    }

    /**
     * Builds a new player and a media source over selectedAudioFile, hands the source to the
     * player and switches to the pause button. onClick calls this only after checking that the
     * file exists.
     */
    public void startPlayback() {

        h_2 mediaSource1 = null;
        c_2 bandwidthMeter = new c_2();

        player = o_2.a(getContext(), bandwidthMeter);

        // Produces DataSource instances through which media data is loaded.
        q_2 dataSourceFactory = new q_2(getContext(), j0_2.U(getContext(), "Sonaro"));

        mediaSource1 = new h_2.d_2(dataSourceFactory).a(Uri.fromFile(selectedAudioFile));


        player.C0(mediaSource1);

        player.w(true);

        showPauseButton();
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            // Does nothing until the aac download has set selectedAudioFile.
            case R.id.save_btn:
                downloadSound();
                break;

            case R.id.create_btn:
                Log.d("create123", "onClick: ");
                // Stops playback and unregisters any earlier receiver before registering a new
                // one, so repeated presses keep a single registration. Failures to unregister are
                // swallowed.
                if (selectedAudioFile != null && selectedAudioFile.exists()) {
                    Log.d("create123", "onClick:1 ");
                    stopPlayback();
                    if (receiver != null) {
                        try {
                            getActivity().unregisterReceiver(receiver);
                        } catch (Exception exc) {
                        }
                    }
                    receiver = new SoundSelectedReceiver();
                    getActivity().registerReceiver(receiver, new IntentFilter("sound_selected"));
                    // The trimmer is shown as a child dialog. Recording starts only when a
                    // "sound_selected" broadcast reaches the receiver.
                    AudioTrimmerDialog audioTrimmerDialog = new AudioTrimmerDialog(soundItem.thumbnail, soundNameView.getText().toString(), soundItem.description, soundItem.accPath);
                    audioTrimmerDialog.show(getChildFragmentManager(),audioTrimmerDialog.getTag());
                }
                break;

            case R.id.play_btn:
                if (selectedAudioFile != null && selectedAudioFile.exists()) {
                    startPlayback();
                }
                break;

            case R.id.pause_btn:
                stopPlayback();
                break;
        }
    }

    /**
     * Unregisters itself first, so each registration triggers openVideoRecording at most once. An
     * exception from unregistering is ignored.
     */
    private class SoundSelectedReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Exception exc) {
            }
            openVideoRecording();
        }
    }

    @Override public void onStop() {
        super.onStop();
        // Stops and releases the player whenever the screen stops, so audio does not keep playing
        // after the user leaves.
        stopPlayback();
        Log.d(Constants.logTag, "onStop");
    }

    @Override public void onDestroy() {
        // The activity is checked because the fragment may already be detached by now.
        if (receiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Exception exc) {
            }
        }
        super.onDestroy();
    }

    /**
     * Fetches mp3Path into Sonaro/<soundName>.mp3 while a loader reports progress, then exports
     * the file to Downloads. On error it hides the loader and shows a toast with error.c().
     */
    public void downloadSound() {

        if (selectedAudioFile != null) {
            AppUtils.showLoader(getContext(), false, false);

            n4.g_2.c(getActivity().getApplicationContext());

            n4.g_2.b(soundItem.mp3Path, AppUtils.getAppFolder(getContext())+"Sonaro/", soundItem.soundName +".mp3")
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
                    public void a(n4.j_2 downloadProgress) {
                        // Computes a * 100 / b in long arithmetic before the int cast; for
                        // example, a = 512 and b = 2048 give 25.
                        AppUtils.updateProgress((int) (downloadProgress.a * 100L / downloadProgress.b));
                    }
                })

                .K(new n4.c_2() {

                    @Override
                    public void b() {
                        AppUtils.hideLoader();
                        exportToDownloads(soundItem);
                    }

                    @Override
                    public void a(n4.a_2 error) {
                        ToastUtils.makeText(getContext(), "Error " + error.c(), Toast.LENGTH_SHORT).show();
                        AppUtils.hideLoader();
                    }

                });
        }
    }
}
