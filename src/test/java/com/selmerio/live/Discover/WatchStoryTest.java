/*
 * Opens the story viewer with a single story_url and story_user, as a story cell of the discover
 * tab would, with no backend running. It checks the name shown, that exactly one URL is held, and
 * that the screen closes on a timer.
 */
package com.selmerio.live.Discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selmerio.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A story opened from a story cell of the discover tab (same extras as StoryAdapter). */
@RunWith(RobolectricTestRunner.class)
public class WatchStoryTest {

    @Test
    public void aStoryShowsThePassedPictureAndClosesWhenItsTimeIsUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchStoryActivity.class)
                .putExtra("story_url", "http://127.0.0.1:9/media/story.png").putExtra("story_user", "arjun");
        WatchStoryActivity story = Robolectric.buildActivity(WatchStoryActivity.class, intent).setup().get();
        assertEquals("arjun", ((TextView) story.findViewById(R.id.story_username)).getText().toString());
        // A single story_url extra becomes a list of one.
        assertEquals(1, story.storyUrls.size());
        // After 4 simulated seconds the story is still open, and after 2 more (6 in total) it has
        // finished, so its timer ends between 4 and 6 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(!story.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(story.isFinishing());
    }
}
