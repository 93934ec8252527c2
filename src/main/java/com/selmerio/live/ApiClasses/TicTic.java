/*
 * Sets up process-wide state when the application starts: Firebase, OneSignal, a VM policy, the
 * shared application context, and three static helpers built from the cache directory. onCreate
 * builds cacheConfig first, then appHelper, then cacheManager, which takes both. Right after
 * cacheManager is built, the cache directory is wiped if its f() value is over a fixed limit. A
 * second object, held per application instance, is built only on the first getVideoCache call.
 */
package com.selmerio.live.ApiClasses;

import aa.c_2;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.onesignal.OneSignal;

import java.io.File;

import k4.f_2;

import lb.q_2;
import lb.r_2;

import com.google.firebase.FirebaseApp;

public class TicTic extends Application {

    private static Context appContext;

    public static q_2 cacheConfig;
    /**
     * The 90 MB value passed to q_2 when cacheConfig is first built in onCreate.
     */
    public static Long maxCacheSize = 1024 * 1024 * 90L;// 90 MB
    public static r_2 cacheManager;
    public static c_2 appHelper;

    private f_2 videoCache;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The context must belong to this application, because the cast to TicTic throws
     * ClassCastException otherwise. The object is built on the first call and then returned as-is
     * on later calls.
     */
    public static f_2 getVideoCache(Context context) {
        TicTic application = (TicTic) context.getApplicationContext();
        f_2 cache = application.videoCache;
        if (cache == null) {
            cache = application.buildVideoCache();
            application.videoCache = cache;
        }
        return cache;
    }

    private f_2 buildVideoCache() {
        return new f_2.b_2(this).d(1024 * 1024 * 1024L).c(20).a();
    }

    /**
     * Deletes depth-first: children go before their directory, and the first child that fails
     * stops the walk with false. A null argument, or a path that is neither a file nor a directory
     * (for example one that does not exist), returns false.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursive(new File(fileOrDirectory, children[i]))) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();

        } else return false;
    }

    public void clearCache() {
        try {
            File cachePath = this.getCacheDir();
            deleteRecursive(cachePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

    }

    @Override
    public void onCreate() {
        super.onCreate();
        i6.c_2.a(this);


        FirebaseApp.initializeApp(this);

        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        // OneSignal Initialization
        OneSignal.I0(this);
        OneSignal.v1("ONESIGNAL_APP_ID");

        // A VmPolicy built with no detections enabled replaces any earlier policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        appContext = getApplicationContext();
        // The null checks keep the static helpers from an earlier onCreate in the same process
        // instead of rebuilding them.
        if (cacheConfig == null) cacheConfig = new q_2(maxCacheSize);

        if (appHelper == null) appHelper = new c_2(TicTic.this);

        if (cacheManager == null) {
            cacheManager = new r_2(getCacheDir(), cacheConfig, appHelper);
            // When f() on the new r_2 is at least 400207768, the whole cache directory is deleted
            // through clearCache.
            if (cacheManager.f() >= 400207768L) {
                clearCache();
            }
        }
    }

}
