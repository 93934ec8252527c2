/*
 * Exercises the audio recorder screen that opens from the camera options sheet: the minimum
 * recording length, the 15-second limit, choosing a sound, discarding a clip, importing a file,
 * leaving with back, and denying permission. Each test first calls open(), which reaches the
 * recorder through the sheet and confirms that the sheet set mediaType to AUDIO. Recording time is
 * simulated by advancing Robolectric's main looper, not by waiting. Some tests read the recorder's
 * fields isRecordingClip, elapsedSeconds and recorder directly instead of going through views.
 */
package com.selmerio.live.Audio_Recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.selmerio.live.Audio_Recording.mp3cutter.soulappsworld.RingtoneEditActivity;
import com.selmerio.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.common.Constants;

/** The audio recorder the camera options sheet opens (mediaType AUDIO). */
@RunWith(RobolectricTestRunner.class)
public class RecordAudioTest {

    @Before
    public void setUp() {
        // Cleared so that the AUDIO check in open() shows the sheet set the value, not an earlier
        // test.
        Constants.mediaType = "";
        // All three permissions are granted before the recorder opens; the denial test revokes
        // RECORD_AUDIO after this runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    static Audio_Recorder_A open() {
        // The audio_layout entry of the camera sheet must open Audio_Recorder_A.
        Audio_Recorder_A recorder = com.selmerio.live.Video_Recording.PostVideoTest.fromCameraSheet(R.id.audio_layout, Audio_Recorder_A.class);
        assertEquals("AUDIO", Constants.mediaType);
        return recorder;
    }

    /**
     * Taps record, then advances the main looper by the given seconds so the recorder's posted
     * timer work runs; it leaves recording on, so callers that need a finished clip tap
     * record_image again.
     */
    static void record(Audio_Recorder_A recorder, int seconds) {
        recorder.findViewById(R.id.record_image).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aRecordingDoneOpensTheEditorOnTheWavFile() throws Exception {
        Audio_Recorder_A recorder = open();
        record(recorder, 7);
        recorder.findViewById(R.id.record_image).performClick();
        assertTrue(recorder.findViewById(R.id.done).isEnabled());
        recorder.findViewById(R.id.done).performClick();
        Intent editor = shadowOf(recorder).getNextStartedActivity();
        assertEquals(RingtoneEditActivity.class.getName(), editor.getComponent().getClassName());
        File wav = new File(editor.getStringExtra("data"));
        // The done button must start the editor with the WAV path in the data extra, under the
        // file name my_recording.wav.
        assertEquals("my_recording.wav", wav.getName());
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // RIFF is the first four bytes of a WAV header.
        assertEquals("RIFF", new String(bytes, 0, 4));
        // 16-bit mono at 44.1 kHz is 44100 × 2 = 88200 bytes per second; requiring more than 6 ×
        // 88200 = 529200 bytes checks that most of the 7 simulated seconds were written, with some
        // slack.
        assertTrue("about 7 s of 16-bit mono 44.1 kHz", bytes.length > 6 * 88200);
    }

    @Test
    public void doneStaysOffUntilMoreThanFiveSecondsAreRecorded() {
        Audio_Recorder_A recorder = open();
        // Three seconds is below the five-second minimum named in the test, so done must stay
        // disabled after the stop tap.
        record(recorder, 3);
        recorder.findViewById(R.id.record_image).performClick();
        assertFalse(recorder.findViewById(R.id.done).isEnabled());
    }

    @Test
    public void theFifteenSecondChoiceStopsTheRecordingAtFifteenSeconds() {
        Audio_Recorder_A recorder = open();
        // This choice must set the limit to 15000 ms.
        recorder.findViewById(R.id.short_video_time_txt).performClick();
        assertEquals(15000, Constants.maxRecordingMs);
        // Sixteen seconds is one past the limit, with no stop tap: the recorder must stop by
        // itself, and its counter must read 15, not 16.
        record(recorder, 16);
        assertFalse(recorder.isRecordingClip);
        assertEquals(15, recorder.elapsedSeconds);
    }

    @Test
    public void aChosenSoundNamesTheRecordingAndItsLengthCapsTheLimit() throws Exception {
        Audio_Recorder_A recorder = open();
        recorder.findViewById(R.id.add_sound_txt).performClick();
        Intent pick = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(com.selmerio.live.SoundLists.SoundList_Main_A.class.getName(), pick.getComponent().getClassName());
        // The sound is expected at this fixed path under the app folder; the test writes 100 bytes
        // there itself instead of downloading.
        File sound = new File(app.common.AppUtils.getAppFolder(recorder) + ".HidedSelmerio/SelectedAudio.aac");
        sound.getParentFile().mkdirs();
        Files.write(sound.toPath(), new byte[100]);
        // The duration is registered for both MediaMetadataRetriever (keyed by file URI) and
        // MediaPlayer (keyed by path), so the recorder sees 12000 ms through either one.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(recorder, Uri.fromFile(sound)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        // The reply that a sound pick returns: isSelected "yes" together with the sound's name and
        // id.
        shadowOf(recorder).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("isSelected", "yes").putExtra("sound_name", "Night Drive").putExtra("sound_id", "202"));
        assertEquals("Night Drive", ((android.widget.TextView) recorder.findViewById(R.id.add_sound_txt)).getText().toString());
        assertEquals("202", Constants.selectedSoundId);
        // The chosen sound's 12000 ms replaces the recording limit.
        assertEquals(12000, Constants.maxRecordingMs);
    }

    @Test
    public void discardingTheClipDropsTheRecording() {
        Audio_Recorder_A recorder = open();
        record(recorder, 2);
        recorder.findViewById(R.id.record_image).performClick();
        // Cutting asks for confirmation in an AlertDialog; the positive button confirms it, and
        // idling the looper runs the posted work before the recorder field is checked.
        recorder.findViewById(R.id.cut_video_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recorder.recorder);
        assertEquals(View.GONE, recorder.findViewById(R.id.cut_video_btn).getVisibility());
    }

    @Test
    public void anImportedAudioFileGoesToTheEditor() throws Exception {
        Audio_Recorder_A recorder = open();
        // Upload starts a chooser for result; the picked file's path must be passed on unchanged
        // as the editor's data extra.
        recorder.findViewById(R.id.upload_layout).performClick();
        Intent chooser = shadowOf(recorder).getNextStartedActivityForResult().intent;
        File picked = File.createTempFile("song", ".mp3");
        shadowOf(recorder).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent editor = shadowOf(recorder).getNextStartedActivity();
        assertEquals(picked.getPath(), editor.getStringExtra("data"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        Audio_Recorder_A recorder = open();
        // Back must open a confirmation dialog instead of finishing; only its yes button closes
        // the screen.
        recorder.onBackPressed();
        assertFalse(recorder.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void withoutPermissionsTheRecorderAsksAndADenialCloses() {
        // Revoking RECORD_AUDIO after setUp makes the recorder request permissions when it opens;
        // a denied result for request code 1 must finish it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Audio_Recorder_A recorder = open();
        assertNotNull(shadowOf(recorder).getLastRequestedPermission());
        recorder.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(recorder.isFinishing());
    }
}
