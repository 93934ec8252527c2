package com.selmerio.live;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.squareup.picasso.PicassoProvider;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helper: a stored login as the app keeps it, and a bounded wait on the main looper. */
public final class AppRun {
    private AppRun() {
    }

    /** Stores the session the login screens store for a seeded user of the local backend. */
    public static void logIn(String userId, String userName) {
        prefs().edit()
                .putString("u_id", userId)
                .putString("u_name", userName)
                .putBoolean("is_login", true)
                .putBoolean("isMobileNumberAdded", true)
                .commit();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (replies from the local backend arrive on it). */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Waits (bounded) until no request of the app's ApiClient is in flight and runs the main looper,
     * so each reply is handled in the test that asked for it, not in the next one.
     */
    public static void settle() {
        java.util.concurrent.ThreadPoolExecutor pool;
        try {
            java.lang.reflect.Field field = app.common.ApiClient.class.getDeclaredField("executor");
            field.setAccessible(true);
            pool = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idleUntil(() -> pool.getTaskCount() == pool.getCompletedTaskCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The local backend's reply to one request the app makes (endpoint = last path segment). */
    public static JSONObject request(String endpoint, JSONObject body) throws JSONException {
        String[] reply = new String[1];
        app.common.ApiClient.post(RuntimeEnvironment.getApplication(), "https://api.videoapp.example/api/" + endpoint, body,
                response -> reply[0] = response);
        idleUntil(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    /** What the realtime database (stand-in) holds at the path, read once as the app reads it. */
    public static com.google.firebase.database.DataSnapshot read(String path) {
        com.google.firebase.database.DataSnapshot[] value = {null};
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                value[0] = snapshot;
            }

            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        idleUntil(() -> value[0] != null);
        return value[0];
    }

    /** A condition that may throw while the reply it reads is not there yet. */
    public interface Check {
        boolean holds() throws Exception;
    }

    /**
     * Starts the app as a device does (the manifest's Picasso provider first, which Robolectric
     * only creates on first use, then Splash_A) and returns the main menu the start opens.
     */
    public static org.robolectric.android.controller.ActivityController<com.selmerio.live.Main_Menu.MainMenuActivity> mainMenu() {
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        org.robolectric.Robolectric.buildActivity(Splash_A.class).setup();
        android.content.Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return org.robolectric.Robolectric.buildActivity(com.selmerio.live.Main_Menu.MainMenuActivity.class, next).setup();
    }

    /** The first added fragment of the given class in the screen, nested fragments included. */
    public static <T extends androidx.fragment.app.Fragment> T find(android.app.Activity activity, Class<T> type) {
        return find(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    public static <T extends androidx.fragment.app.Fragment> T find(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            if (!f.isAdded()) continue;
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** A tapped link of the form the app shares (app.share.VideoActionFragment), e.g. route "clip-5". */
    public static Intent link(String route) {
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "https://links.zorbix.example/?link=http://zorbix.example/?route=" + route + "&apn=com.zorbix.app"));
    }

    /**
     * Launches the app as the launcher does (Splash_A with the given launch intent, or none), or,
     * for a tapped link (an intent with data), the screen the manifest resolves it to; then follows
     * each screen it starts (running the main looper and its timers) until one starts no other
     * within a second; returns that screen.
     */
    public static Activity start(Intent launch) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The app's process starts its manifest providers before any screen; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Class<? extends Activity> first = Splash_A.class;
        if (launch != null && launch.getData() != null) {
            android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
            if (target == null) throw new IllegalStateException("No screen of the manifest opens " + launch.getData());
            try {
                first = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        Activity current = Robolectric.buildActivity(first, launch).setup().get();
        for (int hop = 0; hop < 10; hop++) {
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                next = app.getNextStartedActivity();
                pause();
            }
            if (next == null || next.getComponent() == null) {
                return current;
            }
            try {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return current;
    }

    /** The visible fragments of a screen, outermost first (a tab page after the menu holding it). */
    public static List<Fragment> visibleFragments(Activity activity) {
        List<Fragment> shown = new ArrayList<>();
        FragmentManager manager = activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
        while (manager != null) {
            Fragment top = null;
            for (Fragment f : manager.getFragments()) {
                if (f.isVisible() && f.getUserVisibleHint()) top = f;
            }
            if (top == null) break;
            shown.add(top);
            manager = top.getChildFragmentManager();
        }
        return shown;
    }

    /** A pull on the list, as the user's swipe ends one: the layout's refresh listener runs. */
    public static void pullToRefresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field listener = layout.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One more scroll callback, as a swipe at the end of a list that can't move sends it. */
    @SuppressWarnings("unchecked")
    public static void scrolledAtEnd(androidx.recyclerview.widget.RecyclerView list) {
        try {
            java.lang.reflect.Field listeners = androidx.recyclerview.widget.RecyclerView.class.getDeclaredField("mScrollListeners");
            listeners.setAccessible(true);
            for (Object l : (List<Object>) listeners.get(list))
                ((androidx.recyclerview.widget.RecyclerView.OnScrollListener) l).onScrolled(list, 0, 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
