package com.selmerio.live;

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

    /** The local backend's reply to one request the app makes (endpoint = last path segment). */
    public static JSONObject request(String endpoint, JSONObject body) throws JSONException {
        String[] reply = new String[1];
        app.common.ApiClient.post(RuntimeEnvironment.getApplication(), "https://api.videoapp.example/api/" + endpoint, body,
                response -> reply[0] = response);
        idleUntil(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    /** A condition that may throw while the reply it reads is not there yet. */
    public interface Check {
        boolean holds() throws Exception;
    }
}
