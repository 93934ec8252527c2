/*
 * Checks the TicTic application as Robolectric creates it: it is its own app context, it has a
 * media cache manager, and it returns one video cache for both context forms. It also checks that
 * clearCache empties the cache folder, including subfolders.
 */
package com.selmerio.live.ApiClasses;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    @Test
    public void appInitKeepsContextMediaCacheAndOneVideoCache() {
        TicTic app = (TicTic) RuntimeEnvironment.getApplication();
        assertSame(app, TicTic.getAppContext());
        assertNotNull(TicTic.cacheManager);
        // The same instance comes back for the application and for its application context.
        assertSame(TicTic.getVideoCache(app), TicTic.getVideoCache(app.getApplicationContext()));
        // A video not cached yet is played from its own URL.
        assertTrue(TicTic.getVideoCache(app).j("http://127.0.0.1:1/v/301.mp4").endsWith("/v/301.mp4"));
    }

    @Test
    public void clearCacheDeletesTheCacheFolder() throws Exception {
        TicTic app = (TicTic) RuntimeEnvironment.getApplication();
        // The file sits in a "media" subfolder, so its removal shows that clearCache deletes
        // nested files.
        File dir = new File(app.getCacheDir(), "media");
        dir.mkdirs();
        File file = new File(dir, "a.bin");
        new FileOutputStream(file).close();
        app.clearCache();
        assertFalse(file.exists());
        // deleteRecursive returns false for null rather than throwing.
        assertFalse(app.deleteRecursive(null));
    }
}
