/*
 * Checks the language picker. It marks the row of the language stored in the preferences held by
 * Constants. A tap stores the new code, starts the main menu and finishes the picker. The extra
 * the picker is opened with decides which header views show.
 */
package com.selmerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.Main_Menu.MainMenuActivity;

import org.junit.Test;

import app.common.Constants;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageChoiceTest {

    @Test
    public void theStoredLanguageIsMarkedAndATappedOneIsStoredAndReopensTheMainMenu() {
        // The screen reads preferences through Constants, so that field is pointed at the test
        // preferences before the screen is built. commit writes synchronously, so the value is
        // present at creation.
        Constants.prefs = AppRun.prefs();
        Constants.prefs.edit().putString("language", "en").commit();
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class, new Intent().putExtra("from", "profile")).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.logo).getVisibility());
        RecyclerView list = screen.findViewById(R.id.languageRecyclerView);
        // Measuring and laying out the list by hand at 480 by 800 creates its row views, so the
        // loop below can inspect them as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) // only "en", the fourth row, is checked
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, list.getChildAt(i).findViewById(R.id.language_check).getVisibility());

        // Row 0 is expected to be Hindi. Tapping it stores "hi", starts MainMenuActivity through
        // the application and finishes the picker.
        list.getChildAt(0).performClick();
        assertEquals("hi", AppRun.prefs().getString("language", ""));
        Intent menu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openedWithOtherExtrasItKeepsItsHeading() {
        // Opened with "type" instead of "from": "profile", the choose_language heading stays
        // visible; the profile entry hid the logo.
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class, new Intent().putExtra("type", "0")).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.choose_language).getVisibility());
    }
}
