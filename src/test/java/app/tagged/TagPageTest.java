package app.tagged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;
import com.selmerio.live.Taged.ContestActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.Constants;

import backend.LocalBackend;

/** The tag page of "#dance": its contest and its videos. */
@RunWith(RobolectricTestRunner.class)
public class TagPageTest {
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theTagPageShowsItsContestAndItsVideos() {
        AppRun.logIn("101", "maya");
        Constants.prefs = AppRun.prefs();
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(main);
        container.setId(R.id.MainMenuFragment);
        main.setContentView(container);
        // as a "#dance" banner, hashtag or tag link opens it
        TagMainFragment tagPage = new TagMainFragment();
        Bundle args = new Bundle();
        args.putString("tag", "#dance");
        tagPage.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.MainMenuFragment, tagPage).commitNow();
        View page = tagPage.getView();
        assertEquals("#dance", ((TextView) page.findViewById(R.id.tag_title_txt)).getText().toString());
        assertTrue(runUntil(() -> page.findViewById(R.id.contest_layout).getVisibility() == View.VISIBLE));
        assertEquals("500", ((TextView) page.findViewById(R.id.gift_price)).getText().toString());
        RecyclerView shots = page.findViewById(R.id.recylerview);
        assertTrue(runUntil(() -> shots.getAdapter() != null && shots.getAdapter().getItemCount() == 1));

        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(2);
        RecyclerView[] clips = {null};
        assertTrue(runUntil(() -> {
            for (Fragment tab : tagPage.getChildFragmentManager().getFragments())
                if (tab instanceof TaggedClipsFragment) clips[0] = tab.getView().findViewById(R.id.recylerview);
            return clips[0] != null && clips[0].getAdapter().getItemCount() == 1;
        }));

        page.findViewById(R.id.shomore).performClick();
        Intent contest = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContestActivity.class.getName(), contest.getComponent().getClassName());
        assertEquals("#dance", contest.getStringExtra("heading"));
    }

    /** Like AppRun.idleUntil, but the main looper's clock moves on too, so new rows get laid out and short delays run. */
    private static boolean runUntil(BooleanSupplier condition) {
        return AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
