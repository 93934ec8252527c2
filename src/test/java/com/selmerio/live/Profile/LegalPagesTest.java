/*
 * Checks that tapping the referral terms row in LegalsPoliciesActivity places a WebViewFragment in
 * its MainMenuFragment container, showing a title and loading a URL. The page's back button must
 * then remove it again. Fragment changes are asynchronous, so each step waits on the container
 * before asserting.
 */
package com.selmerio.live.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class LegalPagesTest {

    @Test
    public void aRowOpensItsPageAndBackClosesIt() {
        LegalsPoliciesActivity activity = Robolectric.buildActivity(LegalsPoliciesActivity.class).setup().get();
        activity.findViewById(R.id.referralterms).performClick();
        AppRun.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) != null);

        WebViewFragment page = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
        assertEquals("Referral Policy", ((TextView) page.getView().findViewById(R.id.title_txt)).getText().toString());
        WebView web = page.getView().findViewById(R.id.webview);
        // The shadow WebView records the last URL it was asked to load, so the address can be
        // compared without fetching a page.
        assertEquals("https://app.example/terms-and-conditions/", shadowOf(web).getLastLoadedUrl());

        page.getView().findViewById(R.id.Goback).performClick();
        // Back must pop the fragment and leave the container empty.
        AppRun.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) == null);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment));
    }
}
