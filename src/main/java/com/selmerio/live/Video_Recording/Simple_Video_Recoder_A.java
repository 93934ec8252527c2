/*
 * The record button flips between a take and a stop. Each start resets the progress bar and
 * restarts the sound at 0. Each stop pauses the bar, marks a divider and pauses the sound. The
 * bar's listener ends a take at the time limit. The done button opens the preview only when no
 * take is running and the file at videoPath exists. A chosen sound, from the extras or from the
 * sound list's result, sets Constants.selectedSoundId and reloads the player.
 */
package com.selmerio.live.Video_Recording;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmerio.live.R;
import com.selmerio.live.SegmentProgress.SegmentedProgressBar;
import com.selmerio.live.SoundLists.SoundList_Main_A;
import com.wonderkiln.camerakit.CameraView;

import java.io.File;
import java.io.IOException;

import app.common.AppUtils;
import app.common.Constants;

/**
 * Records a video (or clip, by Constants.mediaType) with the camera into outputVideoPath2, over the
 * chosen sound (extras sound_name/sound_id, or picked from the sound list), then opens the
 * filter preview. The record button starts a take and stops it; a new take replaces the last.
 */
public class Simple_Video_Recoder_A extends AppCompatActivity implements View.OnClickListener {
    CameraView cameraView;
    SegmentedProgressBar videoProgress;
    ImageButton recordButton, doneButton;
    TextView addSoundText;
    MediaPlayer mediaPlayer;
    boolean recording;
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder);
        // Every take writes to this one path, so a new take overwrites the previous file.
        videoPath = AppUtils.getAppFolder(this) + Constants.outputVideoPath2;
        // The id is shared state, so clearing it keeps a sound chosen on an earlier visit from
        // carrying over.
        Constants.selectedSoundId = "";
        cameraView = findViewById(R.id.camera);
        recordButton = findViewById(R.id.record_image);
        doneButton = findViewById(R.id.done);
        addSoundText = findViewById(R.id.add_sound_txt);
        videoProgress = findViewById(R.id.video_progress);
        for (int id : new int[]{R.id.Goback, R.id.rotate_camera, R.id.add_sound_txt, R.id.record_image, R.id.done})
            findViewById(id).setOnClickListener(this);
        doneButton.setEnabled(false);
        // The bar's full length equals the time limit. The tick clamps progress to that total, so
        // the listener below sees exactly the limit and stops the take. With a limit of 15000, the
        // take ends once 15000 ms are counted.
        videoProgress.setTotalDuration(Constants.defaultMaxRecordingMs);
        videoProgress.setListener(progress -> {
            if (recording && progress >= Constants.defaultMaxRecordingMs) toggleRecording();
        });
        if (getIntent().hasExtra("sound_name")) {
            addSoundText.setText(getIntent().getStringExtra("sound_name"));
            Constants.selectedSoundId = getIntent().getStringExtra("sound_id");
            loadSound();
        }
    }

    void toggleRecording() {
        recording = !recording;
        if (recording) {
            // The reset comes before capture so that the dividers of the last take are cleared.
            videoProgress.reset();
            cameraView.captureVideo(new File(videoPath));
            videoProgress.resume();
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        } else {
            cameraView.stopVideo();
            videoProgress.pause();
            videoProgress.addDivider();
            if (mediaPlayer != null) mediaPlayer.pause();
        }
        recordButton.setImageResource(recording ? R.drawable.ic_recoding_yes : R.drawable.ic_recoding_no);
        // The check is on the file at videoPath, so a file already there from before also enables
        // done.
        doneButton.setEnabled(!recording && new File(videoPath).exists());
        doneButton.setBackgroundResource(doneButton.isEnabled() ? R.drawable.ic_done : R.drawable.ic_not_done);
        // The sound cannot be changed during a take.
        addSoundText.setClickable(!recording);
    }

    /** Plays along the sound the sound list or the sound sheet downloaded. */
    void loadSound() {
        File file = new File(AppUtils.getAppFolder(this) + ".HidedSelmerio/SelectedAudio.aac");
        // With no file, any player already loaded is kept.
        if (!file.exists()) return;
        // The previous player is released before a new one is made, so only one is held.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Goback:
                onBackPressed();
                break;
            case R.id.rotate_camera:
                cameraView.r();
                break;
            case R.id.add_sound_txt:
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(new Intent(this, SoundList_Main_A.class), 1);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                break;
            case R.id.record_image:
                toggleRecording();
                break;
            case R.id.done:
                startActivity(new Intent(this, Preview_Video_A.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result flagged "yes" changes the sound. A cancelled pick keeps the current one.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && "yes".equals(data.getStringExtra("isSelected"))) {
            addSoundText.setText(data.getStringExtra("sound_name"));
            Constants.selectedSoundId = data.getStringExtra("sound_id");
            loadSound();
        }
    }

    @Override
    public void onBackPressed() {
        // A running take is stopped first, so the camera, bar and player are halted before the
        // screen closes.
        if (recording) toggleRecording();
        finish();
        overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.o();
    }

    @Override
    protected void onPause() {
        // Leaving the screen mid-take stops the take rather than leaving it open.
        if (recording) toggleRecording();
        cameraView.p();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        cameraView.p();
        // The player is released here because no other path frees it when the screen closes.
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }
}
