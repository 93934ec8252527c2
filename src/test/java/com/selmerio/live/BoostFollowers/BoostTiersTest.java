/*
 * Builds the boost tiers screen with no backend and no logged-in user, and checks its list. It
 * expects exactly four tier rows, the first named Starter Boost with a 25-video minimum, every
 * row's boost_now button disabled, and goBack finishing the activity.
 */
package com.selmerio.live.BoostFollowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The boost tiers screen: four tiers, none open without qualified videos; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class BoostTiersTest {

    @Test
    public void fourTiersShowAndNoneCanBeBoughtWithoutQualifiedVideos() {
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        RecyclerView tiers = boost.findViewById(R.id.select_boost_package);
        // The count comes from the adapter, while the loop below checks only the rows that setup()
        // laid out as children of the RecyclerView.
        assertEquals(4, tiers.getAdapter().getItemCount());
        assertEquals("Starter Boost", ((TextView) tiers.getChildAt(0).findViewById(R.id.booster_name)).getText().toString());
        assertEquals("Minimum 25 videos", ((TextView) tiers.getChildAt(0).findViewById(R.id.total_diamonds)).getText().toString());
        for (int i = 0; i < tiers.getChildCount(); i++) assertFalse(tiers.getChildAt(i).findViewById(R.id.boost_now).isEnabled());
        boost.findViewById(R.id.goBack).performClick();
        assertTrue(boost.isFinishing());
    }
}
