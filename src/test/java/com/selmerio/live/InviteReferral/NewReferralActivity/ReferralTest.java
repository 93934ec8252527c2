/*
 * Drives one referral journey in a Robolectric run. A deep link carrying invitedby=maya opens the
 * registration screen, and the inviter must be stored under the current user's node. The
 * create-user button must start the earn screen with the owner's refer code, and the create-link
 * button must fire a share intent. The earn screen is then built twice from that same intent: once
 * as received and once with a friend's uid. Every check reads state back through AppRun, so the
 * assertions depend on the order of the steps.
 */
package com.selmerio.live.InviteReferral.NewReferralActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;
import com.selmerio.live.AppRun;
import com.selmerio.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import model.ReferralUser;

/** Referral: who invited me (from the opening link), my referral user and link, claiming the reward. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @Test
    public void invitedUserIsRecordedAndTheOwnerOfTheCodeEarnsTheReward() {
        // The outer link wraps the referral URL in its link parameter, and the inviter name sits
        // in the inner query string.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://app-links.example/?link=https://www.referral-host.example/myrefer.php?invitedby=maya"));
        // The link resolves to this screen through the manifest.
        RegisterRefralActivity refer = (RegisterRefralActivity) AppRun.start(link);
        String me = FirebaseAuth.getInstance().getCurrentUser().P1();
        // The path is built from the signed-in user's id, so the inviter is expected under that
        // user's own node and not under the code owner's.
        assertEquals("maya", AppRun.read("users/" + me + "/referred_by").getValue());

        refer.findViewById(R.id.create_user).performClick();
        // The button's work is asynchronous, so the test waits until an activity start is queued.
        // Peeking leaves it in place for the next line to consume.
        assertTrue(AppRun.idleUntil(() -> shadowOf(refer).peekNextStartedActivity() != null));
        Intent toEarn = shadowOf(refer).getNextStartedActivity();
        ReferralUser owner = AppRun.read("users/sampleuser").getValue(ReferralUser.class);
        // The refer code handed to the earn screen must be the one stored for sampleuser, and that
        // owner starts at 10 points.
        assertEquals(toEarn.getStringExtra("referCode"), owner.getReferCode());
        assertEquals(10, owner.getPoints());

        refer.findViewById(R.id.create_link).performClick();
        assertTrue(AppRun.idleUntil(() -> shadowOf(refer).peekNextStartedActivity() != null));
        assertEquals(Intent.ACTION_SEND, shadowOf(refer).getNextStartedActivity().getAction());

        ReferEarnActivity own = Robolectric.buildActivity(ReferEarnActivity.class, toEarn).setup().get();
        own.findViewById(R.id.referral_code).performClick();
        AppRun.idleUntil(() -> true);
        // When the screen is opened with the intent exactly as it was received, the click is
        // expected to write nothing under the owner's user id.
        assertEquals(false, AppRun.read("users/" + owner.getUserId()).exists());

        // Copying the intent keeps the refer code and only sets the uID extra, so this click
        // counts as a friend claiming the code.
        Intent friend = new Intent(toEarn).putExtra("uID", "friend-uid");
        ReferEarnActivity earn = Robolectric.buildActivity(ReferEarnActivity.class, friend).setup().get();
        earn.findViewById(R.id.referral_code).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.read("users/" + owner.getUserId()).exists()));
        // The claim adds 10 points, taking the owner from 10 to 20, and the earn screen shows the
        // expected toast.
        assertEquals(20, AppRun.read("users/" + owner.getUserId()).getValue(ReferralUser.class).getPoints());
        assertEquals("In click,..1", ShadowToast.getTextOfLatestToast());
    }
}
