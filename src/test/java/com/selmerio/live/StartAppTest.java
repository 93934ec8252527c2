/*
 * Boots the app from its launch screen under Robolectric against a freshly started local backend,
 * then checks which activity it settles on with and without a stored login. Each test calls
 * AppRun.start and then passes the activity to show. show collects the visible fragments, renders
 * the window's decor view into a PNG under target and prints a one-line summary. The backend is
 * started before every test and stopped after it, so no backend state carries from one test to the
 * next.
 */
package com.selmerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.selmerio.live.Accounts.UserLoginActivity;
import com.selmerio.live.Main_Menu.MainMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import app.contest.HomeFragment;
import backend.LocalBackend;

/**
 * The app's start: Splash_A under Robolectric against the local backend, followed to the screen
 * it lands on. Prints that screen, its visible fragment and a screenshot (target/start-*.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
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
    public void withStoredLoginTheStartLandsOnTheHomeTab() throws IOException {
        AppRun.logIn("101", "maya");
        Activity landed = AppRun.start(null);
        List<Fragment> visible = show(landed, "logged-in");
        assertTrue(landed instanceof MainMenuActivity);
        // The last entry of the visible list is taken as the front-most fragment; an empty list
        // makes get(-1) throw IndexOutOfBoundsException instead of failing the assertion.
        assertTrue(visible.get(visible.size() - 1) instanceof HomeFragment);
    }

    @Test
    public void withoutLoginTheStartLandsOnTheLoginScreen() throws IOException {
        Activity landed = AppRun.start(null);
        show(landed, "logged-out");
        assertEquals(UserLoginActivity.class, landed.getClass());
    }

    /** Prints where the start landed and draws the screen into target/start-NAME.png. */
    private static List<Fragment> show(Activity activity, String name) throws IOException {
        List<Fragment> visible = AppRun.visibleFragments(activity);
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out reports zero width or height, and createBitmap
        // rejects zero sizes, so each side is clamped to at least 1 pixel; a 0x0 decor view yields
        // a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "start-" + name + ".png");
        // The result of mkdirs is ignored, so a directory that cannot be made only shows up as the
        // FileOutputStream exception below.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Fragment class names are joined with " > " in the order AppRun returned them, so the
        // summary ends with the same fragment the first test checks.
        System.out.println("Start (" + name + ") landed on " + activity.getClass().getName()
                + ", showing " + visible.stream().map(f -> f.getClass().getName()).collect(Collectors.joining(" > "))
                + "; screenshot " + png.getPath());
        return visible;
    }
}
