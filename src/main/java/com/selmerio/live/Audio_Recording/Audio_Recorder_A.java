/*
 * Records audio in clips against a segmented progress bar, optionally playing a chosen sound at
 * the same time, and then opens RingtoneEditActivity on the result. onCreate first checks for
 * camera, microphone and storage (or media-audio) permissions. If any is missing it requests them
 * and returns; onRequestPermissionsResult then recreates the activity so the screen is built on
 * the second pass. Each record tap goes through toggleRecording, which starts or pauses a clip.
 * Meanwhile the bar's listener updates elapsedSeconds and forces a stop just before the limit. The
 * limit is the shared Constants.maxRecordingMs; the 15 s and 60 s tabs and loadSelectedAudio
 * change it, and each change is followed by setupVideoProgress.
 */
package com.selmerio.live.Audio_Recording;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.common.ApiCallback2;
import app.common.AppUtils;
import app.common.Constants;
import common.FileUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.selmerio.live.Audio_Recording.mp3cutter.soulappsworld.RingtoneEditActivity;
import com.selmerio.live.R;
import com.selmerio.live.SegmentProgress.SegmentedProgressBar;
import com.selmerio.live.SoundLists.SoundList_Main_A;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lm.e_2;
import lm.f_2;
import lm.h_2;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;

import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import progress.ProgressBarListener;

import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

public class Audio_Recorder_A extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the sound list screen; onActivityResult also handles the literal codes 792
     * and 793.
     */
    public static int soundRequestCode = 1;
    ImageView noRecordingIcon;
    LottieAnimationView recordingAnimation;
    ImageButton doneButton, cutVideoButton, recordImageButton;
    SegmentedProgressBar videoProgress;
    LinearLayout cameraOptions;
    TextView countdownTimerText, addSoundText, shortVideoTimeText, longVideoTimeText;
    MediaPlayer mediaPlayer;
    /**
     * soundSelected becomes true after a sound is picked from the list, so the first start of a
     * session reloads it. recordingStarted is true from the first start until Done or discard
     * drops the recorder.
     */
    boolean soundSelected = false, recordingStarted = false, autoStopPending;
    private AudioRecord audioRecord = null;
    private Thread recordingThread = null;
    private boolean isRecording = false;
    /**
     * Built on the first start of a session and set back to null by Done or discard, so a null
     * value means the next start builds a fresh one.
     */
    h_2 recorder;
    /**
     * clipIndex is incremented before each clip, so the first clip path is myaudio1.wav.
     * elapsedSeconds holds whole seconds of bar progress and is written by the listener attached
     * in setupVideoProgress.
     */
    int clipIndex = 0, elapsedSeconds = 0, autoStopSeconds = 3, bufferSize = 1024, channelCount = 2;
    /**
     * Holds one path per started clip, in start order; mergeClips filters and joins these.
     */
    ArrayList<String> clipPaths = new ArrayList<>();
    /**
     * True between a start and the matching stop in toggleRecording, and decides which branch the
     * next tap takes.
     */
    boolean isRecordingClip = false;
    String currentClipPath = "";
    long elapsedMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 33, READ_MEDIA_AUDIO is requested in place of WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_AUDIO") != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(Audio_Recorder_A.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO},
                        1);
                return; // the screen is built once the permissions are granted
            } else {
                initContentView();
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(Audio_Recorder_A.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                        1);
                return; // the screen is built once the permissions are granted
            } else {
                initContentView();
            }
        }

        // Reached only with all three permissions held and the layout set. The selected sound and
        // the limit are reset here because both are shared static values that outlive earlier
        // screens.
        Constants.selectedSoundId = "";
        Constants.maxRecordingMs = Constants.defaultMaxRecordingMs;
        noRecordingIcon = findViewById(R.id.audio_recording_no);
        recordingAnimation = findViewById(R.id.audio_recording_yes);
        cameraOptions = findViewById(R.id.camera_options);
        recordImageButton = findViewById(R.id.record_image);
        findViewById(R.id.upload_layout).setOnClickListener(this);
        cutVideoButton = findViewById(R.id.cut_video_btn);
        cutVideoButton.setVisibility(View.GONE);
        cutVideoButton.setOnClickListener(this);
        doneButton = findViewById(R.id.done);
        // Done stays disabled until updateDoneButton finds enough recorded seconds.
        doneButton.setEnabled(false);

        doneButton.setOnClickListener(this);
        findViewById(R.id.Goback).setOnClickListener(this);

        addSoundText = findViewById(R.id.add_sound_txt);
        addSoundText.setOnClickListener(this);
        Intent veveInt = getIntent();
        // When the screen is opened with a sound already chosen, the time tabs are hidden and
        // loadSelectedAudio may shorten the limit to the sound's length.
        if (veveInt.hasExtra("sound_name")) {
            addSoundText.setText(veveInt.getStringExtra("sound_name"));
            Constants.selectedSoundId = veveInt.getStringExtra("sound_id");
            findViewById(R.id.time_layout).setVisibility(View.INVISIBLE);
            loadSelectedAudio();
        }
        recordImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecording();
            }
        });

        countdownTimerText = findViewById(R.id.countdown_timer_txt);
        shortVideoTimeText = findViewById(R.id.short_video_time_txt);
        longVideoTimeText = findViewById(R.id.long_video_time_txt);
        shortVideoTimeText.setOnClickListener(this);
        longVideoTimeText.setOnClickListener(this);

        // Must come after the view lookups above, because it resets elapsedSeconds and attaches
        // the listener that drives the auto-stop.
        setupVideoProgress();
    }

    /**
     * Writes the bitmap as mycoverimage.jpg, at JPEG quality 90, in the .HidedSelmerio folder
     * under the app folder. Any earlier copy is deleted first, and failures are only printed.
     */
    private void saveCoverImage(Bitmap bitmap) {
        File sdCard = Environment.getExternalStorageDirectory();
        String sdPath = sdCard.getAbsolutePath();
        // Replaces the external storage path read above, so only the app folder is used.
        sdPath = AppUtils.getAppFolder(Audio_Recorder_A.this);
        File mediaStorageDir = new File(sdPath + ".HidedSelmerio" + "/");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        //Save your stream, don't forget to flush() it before closing it.
        try {

            File f = new File(mediaStorageDir, "mycoverimage.jpg");
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);

            fOut.flush();
            fOut.close();

            Log.d("selected_image", "Success");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the lm.g_2 configuration that startRecording hands to the recorder; all four
     * arguments are fixed.
     */
    private lm.g_2 createRecordConfig() {
        return new lm.g_2.a_2(new lm.c_2.a_2(1, 2, 16, 44100));
    }

    /**
     * Builds the recorder for the file at path AF with a listener whose a() does nothing. No
     * method is called on the new recorder here; toggleRecording calls c() right after.
     */
    private void startRecording(String AF) {
        f_2.c_2 listener = new lm.f_2.c_2() {
            @Override
            public void a(lm.b_2 buffer) {
            }
        };

        recorder = e_2.a(new lm.f_2.b_2(createRecordConfig(), listener), new File(AF));

    }

    /**
     * Only sets the layout; the view lookups stay in onCreate, after this call.
     */
    private void initContentView() {
        setContentView(R.layout.activity_audio_recorder);
    }

    /**
     * Integer division: with minRecordingMs 3500 the threshold is 3, so Done enables from 4 whole
     * seconds.
     */
    public void updateDoneButton() {
        // Called when a clip stops, so the test uses the total bar time across all clips, not the
        // length of the last clip.
        if (elapsedSeconds > Constants.minRecordingMs / 1000) {
            doneButton.setBackgroundResource(R.drawable.ic_done);
            doneButton.setEnabled(true);
        } else {
            doneButton.setBackgroundResource(R.drawable.ic_not_done);
            doneButton.setEnabled(false);
        }
    }

    /**
     * Deletes the seven output and intermediate files named in Constants under the app folder,
     * then the clip files. Paths that do not exist are skipped, and onDestroy calls this before
     * releasing the player.
     */
    public void deleteTempFiles() {
        File eOf = new File(AppUtils.getAppFolder(Audio_Recorder_A.this) + Constants.outputAudioPath);
        File eOf1 = new File(AppUtils.getAppFolder(Audio_Recorder_A.this) + Constants.outputAudioPath2);
        File eOf2 = new File(AppUtils.getAppFolder(Audio_Recorder_A.this) + Constants.outputVideoPath);
        File eOf3 = new File(AppUtils.getAppFolder(Audio_Recorder_A.this) + Constants.outputVideoPath2);
        File eOf4 = new File(AppUtils.getAppFolder(Audio_Recorder_A.this) + Constants.tempVideoPath);
        File eOf5 = new File(AppUtils.getAppFolder(Audio_Recorder_A.this) + Constants.trimmedAudioPath);
        File eOf6 = new File(AppUtils.getAppFolder(Audio_Recorder_A.this) + Constants.resizedAudioPath);
        if (eOf.exists()) eOf.delete();
        if (eOf1.exists()) eOf1.delete();
        if (eOf2.exists()) eOf2.delete();
        if (eOf3.exists()) eOf3.delete();

        if (eOf4.exists()) eOf4.delete();
        if (eOf5.exists()) eOf5.delete();
        if (eOf6.exists()) eOf6.delete();
        // Covers clip indices 0 through 12 inclusive, thirteen file names in all.
        for (int i = 0; i <= 12; i++) {
            File AFSS = new File(AppUtils.getAppFolder(Audio_Recorder_A.this) + ".HidedSelmerio" + "/" + "myaudio" + i + ".wav");
            if (AFSS.exists()) {
                AFSS.delete();
            }
        }
    }

    /**
     * Does its work on a new thread and returns true straight away, before any merging happens.
     * The progress dialog is shown and dismissed through runOnUiThread because it is a view.
     */
    private boolean mergeClips() {

        ProgressDialog progressDialog = new ProgressDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setMessage("Please wait..");
                        progressDialog.show();
                    }
                });

                ArrayList<String> tempFiles = new ArrayList<>();
                // Keeps only clips whose file exists, reports an audio track and is larger than
                // 3000 bytes. A clip whose metadata cannot be read is logged and left out.
                for (int i = 0; i < clipPaths.size(); i++) {
                    File file = new File(clipPaths.get(i));
                    if (file.exists()) {
                        try {
                            MediaMetadataRetriever metaD = new MediaMetadataRetriever();
                            metaD.setDataSource(Audio_Recorder_A.this, Uri.fromFile(file));
                            String hasAudio = metaD.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);

                            if ("yes".equals(hasAudio) && file.length() > 3000) {
                                Log.d("resp", clipPaths.get(i));
                                tempFiles.add(clipPaths.get(i));
                            }
                        } catch (Exception e) {
                            Log.d(Constants.logTag, e.toString());
                        }
                    }
                }
                try {
                    Movie[] iss = new Movie[tempFiles.size()];
                    for (int i = 0; i < tempFiles.size(); i++) {
                        iss[i] = MovieCreator.build(tempFiles.get(i));
                    }

                    List<Track> videoTracks = new LinkedList<>();
                    List<Track> audioTracks = new LinkedList<>();

                    // Sorts tracks by handler, "soun" for audio and "vide" for video, in clip
                    // order, so each AppendTrack joins them end to end.
                    for (int i = 0; i < iss.length; i++) {
                        for (Track track : iss[i].getTracks()) {
                            if (track.getHandler().equals("soun")) {
                                audioTracks.add(track);
                            }
                            if (track.getHandler().equals("vide")) {
                                videoTracks.add(track);
                            }
                        }
                    }

                    Movie result = new Movie();

                    // A track type is added to the result only if at least one kept clip had it.
                    if (audioTracks.size() > 0) {
                        result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
                    }
                    if (videoTracks.size() > 0) {
                        result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
                    }

                    Container out = new DefaultMp4Builder().build(result);
                    String sourcePathName = AppUtils.getAppFolder(Audio_Recorder_A.this);
                    // The output path depends on whether a sound was loaded: with a MediaPlayer
                    // the file goes to outputAudioPath, and otherwise to outputAudioPath2.
                    if (mediaPlayer != null)
                        sourcePathName += Constants.outputAudioPath;
                    else
                        sourcePathName += Constants.outputAudioPath2;
                    FileOutputStream fos = new FileOutputStream(new File(sourcePathName));

                    // The stream is closed in finally, so a failed write still releases the file.
                    try {
                        out.writeContainer(fos.getChannel());
                    } finally {
                        fos.close();
                    }

                    try {
                        String pathName = sourcePathName;
                        Intent startActivity = new Intent(Audio_Recorder_A.this, RingtoneEditActivity.class);
                        startActivity.putExtra("privacy", false);
                        startActivity.putExtra("was_get_content_intent", false);
                        startActivity.putExtra("data", pathName);
                        startActivity(startActivity);
                    } catch (Exception expp) {
                        expp.printStackTrace();
                    }

                } catch (Exception e) {
                    // Any failure while building or writing the movie shows an alert; the finally
                    // below dismisses the dialog on both the success and failure paths.
                    Log.d(Constants.logTag, e.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showAlert(Audio_Recorder_A.this, "Alert", "Could not merge the recording");
                        }
                    });
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        }).start();

        return true;
    }

    /**
     * Opens the system chooser for any audio type; the result comes back in onActivityResult under
     * request code 792.
     */
    public void pickAudioFile() {
        Intent AudioChooIntent = new Intent();
        AudioChooIntent.setType("audio/*");
        AudioChooIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(AudioChooIntent,
                "Select Audio "), 792);
    }

    /**
     * Does nothing if SelectedAudio.aac is absent. A 12000 ms sound under defaultMaxRecordingMs sets
     * the limit to 12000 and rebuilds the bar, resetting elapsedSeconds to 0.
     */
    public void loadSelectedAudio() {
        File file = new File(AppUtils.getAppFolder(Audio_Recorder_A.this) + ".HidedSelmerio" + "/" + "SelectedAudio.aac");
        if (file.exists()) {
            // The previous player is released first, so only one instance holds the sound file.
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(AppUtils.getAppFolder(Audio_Recorder_A.this) + ".HidedSelmerio" + "/" + "SelectedAudio.aac");
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            MediaMetadataRetriever metaD = new MediaMetadataRetriever();
            metaD.setDataSource(Audio_Recorder_A.this, Uri.fromFile(file));
            // The duration is in milliseconds, and a sound at or above defaultMaxRecordingMs
            // leaves the limit unchanged.
            int tai = Integer.parseInt(metaD.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (tai < Constants.defaultMaxRecordingMs) {
                Constants.maxRecordingMs = tai;
                setupVideoProgress();
            }
        }
    }

    public void toggleRecording() {
        // The branch is chosen by isRecordingClip and elapsedSeconds: start, then stop, then
        // refuse. For example, with a limit of 15000 ms the start test is elapsedSeconds < 15000 /
        // 1000 - 1 = 14, so a new clip can start only while 13 or fewer seconds have passed.
        if (!isRecordingClip && elapsedSeconds < Constants.maxRecordingMs / 1000 - 1) {

            // start recording
            clipIndex++;
            isRecordingClip = true;
            File AFS = new File(AppUtils.getAppFolder(Audio_Recorder_A.this) + ".HidedSelmerio" + "/" + "myaudio" + clipIndex + ".wav");

            // The clip path is stored before recording begins; clipPaths and currentClipPath both
            // use the newly incremented index.
            clipPaths.add(AppUtils.getAppFolder(Audio_Recorder_A.this) + ".HidedSelmerio" + "/" + "myaudio" + clipIndex + ".wav");
            currentClipPath = AppUtils.getAppFolder(Audio_Recorder_A.this) + ".HidedSelmerio" + "/" + "myaudio" + clipIndex + ".wav";

            // Only the first start of a session deletes any old my_recording.wav, builds the
            // recorder on it and calls c(); later starts reuse that recorder through b().
            if (recordingStarted) {

                recorder.b();
            } else {
                File AF = new File(AppUtils.getAppFolder(Audio_Recorder_A.this) + ".HidedSelmerio" + "/" + "my_recording.wav");
                if (AF.exists()) {
                    AF.delete();
                }

                startRecording(AppUtils.getAppFolder(Audio_Recorder_A.this) + ".HidedSelmerio" + "/" + "my_recording.wav");
                recorder.c();
                recordingStarted = true;
                // A sound picked from the list is reloaded at the first start, giving a freshly
                // prepared player for the session.
                if (soundSelected)
                    loadSelectedAudio();
            }

            // The chosen sound plays with each clip and is paused when the clip stops, so the next
            // clip continues it.
            if (mediaPlayer != null)
                mediaPlayer.start();

            doneButton.setBackgroundResource(R.drawable.ic_not_done);
            doneButton.setEnabled(false);

            // The bar resumes from where it paused, so elapsedSeconds keeps counting across clips.
            videoProgress.resume();
            recordImageButton.setImageDrawable(getResources().getDrawable((R.drawable.ic_recoding_yes)));
            noRecordingIcon.setVisibility(View.GONE);
            recordingAnimation.setVisibility(View.VISIBLE);
            recordingAnimation.playAnimation();

            cutVideoButton.setVisibility(View.GONE);
            findViewById(R.id.time_layout).setVisibility(View.INVISIBLE);
            // Uploading a file and changing the sound are both blocked while a clip is recording.
            findViewById(R.id.upload_layout).setEnabled(false);
            addSoundText.setClickable(false);

        } else if (isRecordingClip) {
            // The stop branch pauses the bar and draws a divider at the clip boundary, pauses the
            // sound, calls d() on the recorder and re-checks Done. Exceptions are only printed.
            try {
                isRecordingClip = false;
                videoProgress.pause();
                videoProgress.addDivider();
                if (mediaPlayer != null)
                    mediaPlayer.pause();

                if (recordingStarted)
                    recorder.d();

                updateDoneButton();

                cutVideoButton.setVisibility(View.VISIBLE);
                findViewById(R.id.upload_layout).setEnabled(true);
                recordImageButton.setImageDrawable((getResources().getDrawable(R.drawable.ic_recoding_no)));
                noRecordingIcon.setVisibility(View.VISIBLE);
                recordingAnimation.setVisibility(View.GONE);
                recordingAnimation.cancelAnimation();
                cameraOptions.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (elapsedSeconds > Constants.maxRecordingMs / 1000) {
            AppUtils.showAlert(this, "Alert", "Video only can be a " + Constants.maxRecordingMs / 1000 + " S");
        }
    }

    /**
     * Shown from onBackPressed. The yes button closes the dialog and finishes the activity with
     * the slide animation; the no button or a touch outside only closes the dialog.
     */
    public void showExitDialog() {

        Dialog dialog1;
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_goback);
        dialog1.setCancelable(true);
        dialog1.setCanceledOnTouchOutside(true);
        TextView okay = dialog1.findViewById(R.id.yes);
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
                finish();
                overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
            }
        });
        TextView no = dialog1.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog1.show();

    }


    /**
     * Rebuilds the bar for the current limit and resets elapsedSeconds to 0. Call it after every
     * change of maxRecordingMs.
     */
    public void setupVideoProgress() {
        elapsedSeconds = 0;
        videoProgress = (SegmentedProgressBar) findViewById(R.id.video_progress);
        videoProgress.setTotalDuration(Constants.maxRecordingMs);
        videoProgress.setDividerColor(Color.WHITE);
        videoProgress.setDividerEnabled(true);
        videoProgress.setDividerWidth(4);
        int[] colors = {Color.CYAN, Color.CYAN, Color.CYAN};
        videoProgress.setShader(colors);

        videoProgress.setListener(new ProgressBarListener() {
            @Override
            public void onProgress(long progressDurationMillis) {
                // Called with each progress update from the bar. elapsedMillis keeps the exact
                // value, and elapsedSeconds keeps it truncated to whole seconds.
                elapsedMillis = progressDurationMillis;
                int elapsedSe = (int) (progressDurationMillis / 1000);
                elapsedSeconds = elapsedSe;

                // Forces toggleRecording one second before the limit: with 15000 ms the test is
                // elapsedSeconds > 14, so it fires once 15 seconds are reached.
                if (elapsedSeconds > Constants.maxRecordingMs / 1000 - 1) {
                    toggleRecording();
                }
                if (autoStopPending && elapsedSeconds >= autoStopSeconds) {
                    autoStopPending = false;
                    toggleRecording();
                }
            }
        });
    }

    /**
     * Opens RingtoneEditActivity on my_recording.wav, the file the recorder was built on. The same
     * three extras are passed everywhere the editor is opened in this class.
     */
    public void openRingtoneEditor() {
        try {
            String pathName = AppUtils.getAppFolder(Audio_Recorder_A.this) + ".HidedSelmerio" + "/" + "my_recording.wav";

            Intent startActivity = new Intent(Audio_Recorder_A.this, RingtoneEditActivity.class);
            startActivity.putExtra("privacy", false);
            startActivity.putExtra("was_get_content_intent", false);
            startActivity.putExtra("data", pathName);
            startActivity(startActivity);
        } catch (Exception expp) {
            expp.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch requires RESULT_OK, so a cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == soundRequestCode) {
                if (data != null) {

                    String isSelected = data.getStringExtra("isSelected");
                    // Only an isSelected value of "yes" replaces the current sound. soundSelected
                    // then makes the next first start reload it.
                    if (isSelected.equals("yes")) {
                        addSoundText.setText(data.getStringExtra("sound_name"));
                        Constants.selectedSoundId = data.getStringExtra("sound_id");
                        loadSelectedAudio();
                        soundSelected = true;
                    }
                }
            } else if (requestCode == 792) {
                Uri AFU = data.getData();
                try {
                    // FileUtils.getFile turns the returned Uri into a file, and that file's
                    // absolute path is handed to the editor. Any failure is only printed.
                    File file = FileUtils.getFile(Audio_Recorder_A.this,
                            data.getData());
                    File originfile = new File(AFU.getPath());
                    String sourcepath = file.getAbsolutePath();
                    Log.d("Audiorecorder", "onActivityResult: " + sourcepath + "-" + AFU.toString());

                    String pathName56 = sourcepath;

                    Intent startActivity56 = new Intent(Audio_Recorder_A.this, RingtoneEditActivity.class);
                    startActivity56.putExtra("privacy", false);
                    startActivity56.putExtra("was_get_content_intent", false);
                    startActivity56.putExtra("data", pathName56);
                    startActivity(startActivity56);
                } catch (Exception expp) {
                    expp.printStackTrace();
                }
            } else if (requestCode == 793) {
                if (data == null) {
					return;
				}
				Uri resultUri = data.getData();
				try {
					// The picked image is saved as the cover before mergeClips runs; mergeClips
					// then opens the editor on the merged file.
					final Bitmap[]  bitmap = {MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri)};
                    saveCoverImage(bitmap[0]);
                    mergeClips();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Counts as granted only if the result array is non-empty and every entry is granted;
        // anything else finishes the activity. recreate reruns onCreate, which now passes the
        // permission check and builds the screen.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted) recreate();
        else finish();
    }

    @Override
    public void onBackPressed() {
        // The sound is stopped before the exit dialog appears.
        if (mediaPlayer != null)
            mediaPlayer.stop();
        showExitDialog();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.Goback:
                onBackPressed();
                break;

            case R.id.cut_video_btn:
                AppUtils.showDoubleButtonAlert(Audio_Recorder_A.this,
                        null,
                        "Discard the clip?",
                        "DELETE",
                        "CANCEL", new ApiCallback2() {
                            @Override
                            public void onResponse(String para) {
                                // Only a "yes" answer, compared ignoring case, discards; any other
                                // answer keeps the recording.
                                if (para.equalsIgnoreCase("yes")) {
                                    try {
                                        // Clears the bar and fully releases the player; the
                                        // IOException caught below is only logged.
                                        videoProgress.reset();

                                        if (mediaPlayer != null) {
                                            mediaPlayer.stop();
                                            mediaPlayer.reset();
                                            mediaPlayer.release();
                                            mediaPlayer = null;
                                        }

                                        // With recorder back to null and recordingStarted false,
                                        // the next start deletes my_recording.wav and builds a new
                                        // recorder.
                                        if (recorder != null) {
                                            recorder.a();
                                            recordingStarted = false;
                                            recorder = null;

                                            cutVideoButton.setVisibility(View.GONE);
                                            doneButton.setEnabled(false);
                                        }
                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                        Log.d("exce", "onClick: ");
                                    }
                                }
                            }
                        });
                break;

            case R.id.done:
                try {
                    // Resets the bar. When a recorder exists, Done calls a() on it, drops it and
                    // opens the editor; with no recorder, only the bar is reset.
                    videoProgress.reset();


                    if (recorder != null) {
                        recorder.a();
                        recordingStarted = false;
                        recorder = null;

                        cutVideoButton.setVisibility(View.GONE);

                        openRingtoneEditor();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    Log.d("exce", "onClick: ");
                }

                break;

            case R.id.add_sound_txt:
                Intent aInt = new Intent(Audio_Recorder_A.this, SoundList_Main_A.class);
                startActivityForResult(aInt, soundRequestCode);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                break;

            case R.id.upload_layout: {

                pickAudioFile();

                break;
            }

            // The 15 s tab centres itself, places the other tab before it, highlights itself, and
            // sets the limit to 15000 ms. It then rebuilds the bar, which also resets
            // elapsedSeconds to 0.
            case R.id.short_video_time_txt:
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                shortVideoTimeText.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams1.addRule(RelativeLayout.START_OF, R.id.short_video_time_txt);
                longVideoTimeText.setLayoutParams(layoutParams1);

                shortVideoTimeText.setTextColor(getResources().getColor(R.color.white));
                longVideoTimeText.setTextColor(getResources().getColor(R.color.graycolor2));

                Constants.maxRecordingMs = 15 * 1000;
                setupVideoProgress();
                break;

            // Does the same as the 15 s tab, mirrored, for a 60000 ms limit with the short tab
            // placed after it.
            case R.id.long_video_time_txt:
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                longVideoTimeText.setLayoutParams(layoutParams4);

                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams5.addRule(RelativeLayout.END_OF, R.id.long_video_time_txt);
                shortVideoTimeText.setLayoutParams(layoutParams5);

                shortVideoTimeText.setTextColor(getResources().getColor(R.color.graycolor2));
                longVideoTimeText.setTextColor(getResources().getColor(R.color.white));

                Constants.maxRecordingMs = 60 * 1000;
                setupVideoProgress();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Temporary files are deleted first. The player is then stopped and released, and any
        // exception from that is ignored.
        deleteTempFiles();
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        } catch (Exception e) {
        }
    }
}
