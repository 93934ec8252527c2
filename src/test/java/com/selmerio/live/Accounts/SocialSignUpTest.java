/*
 * Signs up through the Google and Facebook buttons of the login screen, with a local backend per
 * test. For Google, the test catches the intent for the sign-in screen and answers it through
 * Robolectric's receiveResult with an account built from JSON. For Facebook, the account JSON is
 * passed to d0_2.setAccount before the click, and servePictures registers a Glide loader that
 * answers picture URLs from memory. Both paths store the new session and start EnterNumberActivity
 * with no phone on record.
 */
package com.selmerio.live.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.selmerio.live.AppRun;
import com.selmerio.live.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import backend.LocalBackend;
import w7.d0_2;

/** Sign-up with a Google or Facebook account from the login screen; the account has no phone yet. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignUpTest {
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void googleSignUpStoresTheSessionAndAsksForThePhoneNumber() throws Exception {
        UserLoginActivity login = LogInTest.fromStart();
        login.findViewById(R.id.google_btn).performClick();
        // The sign-in screen comes from Play services, so it is matched by its full class name as
        // a string.
        Intent picker = LogInTest.started(login, "com.google.android.gms.auth.api.signin.internal.SignInHubActivity");

        // What the account picker hands back for the chosen account.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-555\",\"email\":\"nora@example.com\","
                + "\"givenName\":\"Nora\",\"familyName\":\"Lind\",\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600)
                + ",\"obfuscatedIdentifier\":\"g-555\",\"grantedScopes\":[]}");
        // Delivers the picker's answer to the login screen as an activity result for that intent:
        // RESULT_OK with the account and a success status under the keys googleSignInAccount and
        // googleSignInStatus.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        // The Google id becomes u_id and the given name f_name. isMobileNumberAdded is stored as
        // false; the default true would otherwise make the assert fail. The login screen stays
        // open under the phone screen, unlike the Facebook path, which finishes it.
        assertEquals("phonenumberupdate", LogInTest.started(login, EnterNumberActivity.class.getName()).getStringExtra("type"));
        assertEquals("g-555", AppRun.prefs().getString("u_id", ""));
        assertEquals("Nora", AppRun.prefs().getString("f_name", ""));
        assertFalse(AppRun.prefs().getBoolean("isMobileNumberAdded", true));
        assertFalse(login.isFinishing());
    }

    @Test
    public void facebookSignUpStoresTheSessionAndAsksForThePhoneNumber() throws Exception {
        // The loader must be registered before the click so it is in place when the app asks Glide
        // for the picture.
        servePictures();
        d0_2.setAccount(new JSONObject().put("id", "fb-77").put("first_name", "Ola").put("last_name", "Berg")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "https://graph.example/p.jpg"))));
        UserLoginActivity login = LogInTest.fromStart();
        login.findViewById(R.id.fb_btn).performClick();
        // This path finishes the login screen before the phone screen is found; the Facebook id
        // becomes u_id, and u_pic is set to something non-empty.
        assertTrue(AppRun.idleUntil(login::isFinishing));
        LogInTest.started(login, EnterNumberActivity.class.getName());
        assertEquals("fb-77", AppRun.prefs().getString("u_id", ""));
        assertFalse(AppRun.prefs().getString("u_pic", "").isEmpty());
    }

    /** The account picture host, here: every picture URL answers with a small picture. */
    private static void servePictures() {
        // One 8 by 8 PNG is encoded once. Each load wraps its bytes in a new stream, so every
        // request reads the picture from the start.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // prepend places this loader ahead of Glide's built-in loaders for String models, so URLs
        // it handles never reach them; for other URLs handles returns false and Glide falls
        // through to the rest.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().prepend(String.class, InputStream.class,
                new ModelLoaderFactory<String, InputStream>() {
                    public ModelLoader<String, InputStream> build(MultiModelLoaderFactory factory) {
                        return new ModelLoader<String, InputStream>() {
                            public LoadData<InputStream> buildLoadData(String url, int width, int height, Options options) {
                                // Keyed by the URL, so different URLs are cached separately. The
                                // data is passed back synchronously and reported as REMOTE.
                                return new LoadData<>(new ObjectKey(url), new DataFetcher<InputStream>() {
                                    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
                                        callback.onDataReady(new ByteArrayInputStream(png.toByteArray()));
                                    }

                                    // Nothing to release or cancel: the stream lives in memory and
                                    // is handed over inside loadData.
                                    public void cleanup() {
                                    }

                                    public void cancel() {
                                    }

                                    public Class<InputStream> getDataClass() {
                                        return InputStream.class;
                                    }

                                    public DataSource getDataSource() {
                                        return DataSource.REMOTE;
                                    }
                                });
                            }

                            public boolean handles(String url) {
                                // Only URLs with this prefix are taken; every other URL goes to
                                // Glide's usual loaders.
                                return url.startsWith("https://graph.facebook.com/");
                            }
                        };
                    }

                    public void teardown() {
                    }
                });
    }
}
