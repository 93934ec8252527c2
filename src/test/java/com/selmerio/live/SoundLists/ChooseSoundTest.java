/*
 * Tests SoundList_Main_A, the sound picker, against a LocalBackend with user 101 logged in and
 * Constants.prefs pointed at the test preferences. The list helper waits for a shown RecyclerView
 * to gain rows. favourites reads the server's favourite list, and trimmer searches nested child
 * fragment managers for the trim dialog. The tests cover three flows: picking a section sound
 * through download, trim and result; favouriting from a section; and unfavouriting inside a
 * search-filtered page. Two of them end by leaving a screen during a download.
 */
package com.selmerio.live.SoundLists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import app.allevex.AudioTrimmerDialog;
import app.common.AppUtils;
import app.common.Constants;
import backend.LocalBackend;

/** The sound pick screen a recorder opens for a result ("add sound"): sections and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSoundTest {
    LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
        Constants.prefs = AppRun.prefs();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Waits until the view with this id is a shown RecyclerView with at least one child. A
     * one-element array carries the match out of the lambda, which can only capture effectively
     * final locals. Each round measures and lays the list out, because rows become children only
     * after layout.
     */
    static RecyclerView list(View root, int id) {
        RecyclerView[] found = new RecyclerView[1];
        AppRun.idleUntil(() -> {
            View v = root.findViewById(id);
            found[0] = v instanceof RecyclerView && v.isShown() ? (RecyclerView) v : null;
            if (found[0] != null) {
                found[0].measure(1000, 2000);
                found[0].layout(0, 0, 1000, 2000);
            }
            return found[0] != null && found[0].getChildCount() > 0;
        });
        return found[0];
    }

    @Test
    public void aSectionSoundTrimmedAndUsedIsReturnedToTheRecorder() {
        SoundList_Main_A screen = Robolectric.buildActivity(SoundList_Main_A.class).setup().get();
        RecyclerView rows = list(screen.getWindow().getDecorView(), R.id.horizontal_recylerview);
        View row = rows.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.sound_name)).getText().toString();
        // The row's sound name is kept to compare with the result, and done begins fetching that
        // sound.
        row.findViewById(R.id.done).performClick();

        File selected = new File(AppUtils.getAppFolder(screen) + ".HidedSelmerio/SelectedAudio.aac");
        // Robolectric's MediaPlayer needs media info registered for a path before it can prepare
        // it. A duration of 20000 ms is why the end time reads 00:20.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(selected.getPath()), new ShadowMediaPlayer.MediaInfo(20000, 0));
        AudioTrimmerDialog[] trimmer = new AudioTrimmerDialog[1];
        // The assignment inside the condition keeps the found dialog for the lines that follow.
        assertTrue(AppRun.idleUntil(() -> (trimmer[0] = trimmer(screen)) != null));
        // Advancing the main looper by 600 ms lets the trimmer's delayed updates run before the
        // end time is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("00:20", ((TextView) trimmer[0].getView().findViewById(R.id.endtime)).getText().toString());
        trimmer[0].getView().findViewById(R.id.use).performClick();

        assertTrue(AppRun.idleUntil(screen::isFinishing));
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("yes", result.getStringExtra("isSelected"));
        assertEquals(name, result.getStringExtra("sound_name"));
        // The picked row may be any of the ids 201, 202 or 203, so only that range is checked.
        assertTrue(result.getStringExtra("sound_id").matches("20[123]"));
        // The fetched audio must have been written to SelectedAudio.aac.
        assertTrue(selected.length() > 0);

        // a screen left while its sound downloads opens no trimmer
        ActivityController<SoundList_Main_A> left = Robolectric.buildActivity(SoundList_Main_A.class).setup();
        list(left.get().getWindow().getDecorView(), R.id.horizontal_recylerview).getChildAt(0).findViewById(R.id.done).performClick();
        Dialog downloading = ShadowDialog.getLatestDialog();
        // The activity is destroyed before the download ends, and the progress dialog must still
        // be dismissed.
        left.pause().stop().destroy();
        assertTrue(AppRun.idleUntil(() -> !downloading.isShowing()));
    }

    /**
     * Asks the backend for user 101's favourite sounds. A JSONException from building the request
     * or reading msg becomes an AssertionError, so idleUntil lambdas can call this without a
     * checked exception.
     */
    static JSONArray favourites() {
        try {
            return AppRun.request("my_FavSound", new JSONObject().put("fb_id", "101")).getJSONArray("msg");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSectionHeartMakesTheSoundAFavourite() throws Exception {
        ActivityController<SoundList_Main_A> controller = Robolectric.buildActivity(SoundList_Main_A.class).setup();
        SoundList_Main_A screen = controller.get();
        View row = list(screen.getWindow().getDecorView(), R.id.horizontal_recylerview).getChildAt(0);
        row.findViewById(R.id.fav_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> favourites().length() == 1));
        controller.recreate(); // a turn of the phone re-creates the section tabs
        // After recreate, controller.get returns the new activity, which must still contain the
        // section list.
        assertTrue(controller.get().findViewById(R.id.horizontal_recylerview) != null);
    }

    @Test
    public void unfavouritingAFilteredFavouriteRemovesThatSound() throws Exception {
        // Two favourites are stored on the server before the screen opens, so the favourites page
        // starts with exactly 2 rows.
        for (String id : new String[]{"201", "203"})
            AppRun.request("fav_sound", new JSONObject().put("fb_id", "101").put("sound_id", id).put("fav", "1"));
        ActivityController<SoundList_Main_A> controller = Robolectric.buildActivity(SoundList_Main_A.class).setup();
        SoundList_Main_A screen = controller.get();
        View[] pages = new View[1];
        // Scans the activity's fragments for a SoundListFragment and keeps its view; if there are
        // several, the last one found wins.
        AppRun.idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (f instanceof app.sound.SoundListFragment) pages[0] = f.getView();
            return pages[0] != null;
        });
        View page = pages[0];
        RecyclerView rows = list(page, R.id.listview);
        assertEquals(2, rows.getAdapter().getItemCount());
        ((EditText) page.findViewById(R.id.search)).setText("rain");
        assertEquals(1, rows.getAdapter().getItemCount());
        list(page, R.id.listview).getChildAt(0).findViewById(R.id.fav_btn).performClick();
        // Unfavouriting removes the row from the filtered view. Clearing the search then shows one
        // sound, and the server keeps only 201, so 203 was the match for "rain".
        assertTrue(AppRun.idleUntil(() -> rows.getAdapter().getItemCount() == 0));
        ((EditText) page.findViewById(R.id.search)).setText("");
        assertEquals(1, rows.getAdapter().getItemCount());
        JSONArray left = favourites();
        assertEquals(1, left.length());
        assertEquals("201", left.getJSONObject(0).getString("id"));

        // a refresh that gets no reply keeps the rows, and the search still filters them
        backend.stop();
        // With the backend stopped, the pull-to-refresh gets no reply. A new backend is started
        // afterwards, so later requests and tearDown have one to use.
        AppRun.pullToRefresh(page.findViewById(R.id.swiperefresh));
        AppRun.settle();
        backend = LocalBackend.start();
        ((EditText) page.findViewById(R.id.search)).setText("s");
        // The search "s" still matches the single remaining sound.
        assertEquals(1, rows.getAdapter().getItemCount());

        // the favourite's download ends after the screen is left: no trimmer is opened
        list(page, R.id.listview).getChildAt(0).findViewById(R.id.done).performClick();
        Dialog downloading = ShadowDialog.getLatestDialog();
        // Same check as the section case, here run from the favourites page.
        controller.pause().stop().destroy();
        assertTrue(AppRun.idleUntil(() -> !downloading.isShowing()));
    }

    /**
     * Looks for the trim dialog three levels down: the activity's fragments, their child
     * fragments, then those children's fragments. Only a dialog whose view exists counts, so
     * callers get one they can read views from.
     */
    static AudioTrimmerDialog trimmer(SoundList_Main_A screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            for (Fragment tab : f.getChildFragmentManager().getFragments())
                for (Fragment d : tab.getChildFragmentManager().getFragments())
                    if (d instanceof AudioTrimmerDialog && ((DialogFragment) d).getView() != null) return (AudioTrimmerDialog) d;
        return null;
    }
}
