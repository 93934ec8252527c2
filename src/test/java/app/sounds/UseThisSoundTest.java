/*
 * Drives the sound sheet against a local backend with user 101 logged in. The sheet downloads the
 * chosen sound to a fixed file, and a preview can be played and paused. Create opens a trimmer
 * whose use button starts the recorder with the sound's name and id. A second sheet, removed while
 * its sound is still downloading, must keep no file. The backend starts before each test and stops
 * after it.
 */
package app.sounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;
import com.selmerio.live.Video_Recording.Simple_Video_Recoder_A;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import app.allevex.AudioTrimmerDialog;
import app.common.AppUtils;
import app.common.Constants;
import app.contest.VideoItem;
import backend.LocalBackend;

/** The sound sheet a feed video opens ("use this sound"): trim the sound, then record over it. */
@RunWith(RobolectricTestRunner.class)
public class UseThisSoundTest {
    LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
        // Set after logging in, so code that reads the shared static prefs sees user 101's
        // session.
        Constants.prefs = AppRun.prefs();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void createWithThisSoundTrimsItAndOpensTheRecorderWithIt() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoItem item = new VideoItem();
        item.soundId = "202";
        item.soundName = "Night Drive";
        item.description = "Slow synth";
        item.thumbnail = "http://127.0.0.1:9/media/sound_202.png";
        item.accPath = "https://api.videoapp.example/API/media/sound_202.aac";
        VideoSoundFragment sheet = new VideoSoundFragment(item);
        sheet.show(host.getSupportFragmentManager(), "sound");
        // The file the sheet downloads into; the test checks it is non-empty once
        // selectedAudioFile is set.
        File selected = new File(AppUtils.getAppFolder(host) + ".HidedSelmerio/SelectedAudio.aac");
        assertTrue(AppRun.idleUntil(() -> sheet.selectedAudioFile != null));
        assertTrue(selected.length() > 0);

        // a preview played and paused lets its player go, as the next play builds another
        sheet.getView().findViewById(R.id.play_btn).performClick();
        x9.z0_2 preview = sheet.player;
        sheet.getView().findViewById(R.id.pause_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, preview.getPlaybackState()); // idle for good: released before it got ready

        // The shadow media player can only prepare a data source registered beforehand, so this
        // gives the downloaded file a 12000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(selected.getPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        sheet.getView().findViewById(R.id.create_btn).performClick();
        // 600 ms of main-looper time lets delayed work run, so the trimmer dialog can be added as
        // a child of the sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AudioTrimmerDialog trimmer = null;
        // Keeps the last child fragment, and the cast throws ClassCastException if any child is
        // not the trimmer.
        for (Fragment f : sheet.getChildFragmentManager().getFragments()) trimmer = (AudioTrimmerDialog) f;
        assertEquals("Night Drive", ((android.widget.TextView) trimmer.getView().findViewById(R.id.sound_name)).getText().toString());
        trimmer.getView().findViewById(R.id.use).performClick();

        assertTrue(AppRun.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent recorder = shadowOf(host).getNextStartedActivity();
        assertEquals(Simple_Video_Recoder_A.class.getName(), recorder.getComponent().getClassName());
        assertEquals("Night Drive", recorder.getStringExtra("sound_name"));
        assertEquals("202", recorder.getStringExtra("sound_id"));

        // a sheet closed while its sound downloads keeps no file
        VideoSoundFragment closed = new VideoSoundFragment(item);
        // showNow commits at once, so the removal that follows runs while the download is still
        // under way.
        closed.showNow(host.getSupportFragmentManager(), "closed");
        host.getSupportFragmentManager().beginTransaction().remove(closed).commitNow();
        // The progress bar going away marks the end of the download, and the file reference must
        // still be null at that point.
        assertTrue(AppRun.idleUntil(() -> closed.progressBar.getVisibility() == android.view.View.GONE));
        assertEquals(null, closed.selectedAudioFile);
    }
}
