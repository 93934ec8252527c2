package com.selmerio.live.InviteReferral.NewReferralActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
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
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://app-links.example/?link=https://www.referral-host.example/myrefer.php?invitedby=maya"));
        // The link resolves to this screen through the manifest.
        RegisterRefralActivity refer = (RegisterRefralActivity) AppRun.start(link);
        String me = FirebaseAuth.getInstance().getCurrentUser().P1();
        assertEquals("maya", read("users/" + me + "/referred_by").getValue());

        refer.findViewById(R.id.create_user).performClick();
        assertTrue(AppRun.idleUntil(() -> shadowOf(refer).peekNextStartedActivity() != null));
        Intent toEarn = shadowOf(refer).getNextStartedActivity();
        ReferralUser owner = read("users/sampleuser").getValue(ReferralUser.class);
        assertEquals(toEarn.getStringExtra("referCode"), owner.getReferCode());
        assertEquals(10, owner.getPoints());

        refer.findViewById(R.id.create_link).performClick();
        assertTrue(AppRun.idleUntil(() -> shadowOf(refer).peekNextStartedActivity() != null));
        assertEquals(Intent.ACTION_SEND, shadowOf(refer).getNextStartedActivity().getAction());

        ReferEarnActivity own = Robolectric.buildActivity(ReferEarnActivity.class, toEarn).setup().get();
        own.findViewById(R.id.referral_code).performClick();
        AppRun.idleUntil(() -> true);
        assertEquals(false, read("users/" + owner.getUserId()).exists());

        Intent friend = new Intent(toEarn).putExtra("uID", "friend-uid");
        ReferEarnActivity earn = Robolectric.buildActivity(ReferEarnActivity.class, friend).setup().get();
        earn.findViewById(R.id.referral_code).performClick();
        assertTrue(AppRun.idleUntil(() -> read("users/" + owner.getUserId()).exists()));
        assertEquals(20, read("users/" + owner.getUserId()).getValue(ReferralUser.class).getPoints());
        assertEquals("In click,..1", ShadowToast.getTextOfLatestToast());
    }

    private static DataSnapshot read(String path) {
        DataSnapshot[] value = {null};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot;
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        AppRun.idleUntil(() -> value[0] != null);
        return value[0];
    }
}
