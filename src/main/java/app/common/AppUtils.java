/*
 * Collects static helpers used across screens. A single progress dialog is tracked in static
 * fields, and hideLoader and updateProgress touch it on the main thread through onMain. The server
 * actions build a JSON body with params, often adding the stored user id, and go through send,
 * which maps ApiClient's reply to onSuccess and its failure to onFail. sendComment and likeVideo
 * interpret the reply further, and fetchTimeEvents hands ApiClient's callback through directly.
 */
package app.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: the loader dialog, the app's folder, files, permissions, formatting, alerts,
 * and the server actions, each one request through {@link ApiClient} whose reply body reaches
 * {@link ApiCallback#onSuccess} and whose failure reaches {@link ApiCallback#onFail}.
 */
public class AppUtils {

    /**
     * Base of the endpoints built here; ApiClient may still redirect it through its backend
     * property.
     */
    static final String API = "https://node.videoapp.example/api/";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the last shown loader is tracked; hideLoader clears both fields.
     */
    private static Dialog loader;
    private static TextView loaderProgress;

    // ---- loader ----

    /** One loader at a time; a new one replaces the old. updateProgress shows a percentage. */
    public static void showLoader(Context context, boolean outsideTouchCancels, boolean cancelable) {
        // Clears any earlier loader before building the new one: a progress bar above an empty
        // text that updateProgress fills.
        hideLoader();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(40, 40, 40, 40);
        box.addView(new ProgressBar(context));
        TextView progress = new TextView(context);
        progress.setGravity(Gravity.CENTER);
        box.addView(progress);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCanceledOnTouchOutside(outsideTouchCancels);
        dialog.setCancelable(cancelable);
        // If the dialog cannot be shown, the fields stay empty, so later progress updates are
        // dropped.
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // no window to show it in (context is not a running activity)
            return;
        }
        loader = dialog;
        loaderProgress = progress;
    }

    public static void hideLoader() {
        // Runs at once on the main thread and is otherwise queued to it, since dialogs have to be
        // touched on the main thread.
        onMain(() -> {
            if (loader != null && loader.isShowing()) {
                try {
                    loader.dismiss();
                } catch (RuntimeException ignored) {
                    // its activity is already gone
                }
            }
            loader = null;
            loaderProgress = null;
        });
    }

    public static void updateProgress(int percent) {
        onMain(() -> {
            // Does nothing when no loader is tracked; a value of 42 shows "42%".
            if (loaderProgress != null) loaderProgress.setText(percent + "%");
        });
    }

    /** The profile screen starts without a loader left over from another screen. */
    public static void initialize() {
        hideLoader();
    }

    private static void onMain(Runnable runnable) {
        // Comparing loopers tells whether the caller is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // ---- folders and files ----

    /** The app's root folder, ending in "/"; every app path is relative to it. */
    public static String getAppFolder(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        return dir.getAbsolutePath() + "/";
    }

    public static void createFolder(String path) {
        // Creates missing parent folders too; the result is ignored, so a failure shows up only
        // when the folder is used.
        new File(path).mkdirs();
    }

    public static void copyFile(File source, File destination) throws IOException {
        // Both streams close even when copying fails; an existing destination is overwritten.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** A file name from the current time, e.g. 20240131_142501_123. */
    public static String generateFileName() {
        // Millisecond resolution keeps apart the names from two calls in the same second.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date());
    }

    // ---- checks ----

    /** True when the app may read and write media; otherwise asks for it and returns false. */
    public static boolean checkPermissions(Activity activity) {
        // From API 33, Android replaced the storage permissions with per-media read permissions.
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            // One missing permission is enough to request the whole set again with request code 2;
            // the answer arrives in the activity's permission result callback.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 2);
                return false;
            }
        }
        return true;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions getRunningServices reports only the app's own services, which
        // is all this check looks for.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // ---- formatting ----

    public static String bitmapToBase64(Context context, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90; NO_WRAP keeps the Base64 text on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** 999 stays 999, 1500 becomes 1.5K, 2000000 becomes 2M; text that is no number stays. */
    public static String formatCount(String count) {
        // Null or empty counts show as "0"; decimals such as "1.5" fail parseLong and are returned
        // unchanged.
        if (count == null || count.isEmpty()) return "0";
        double value;
        try {
            value = Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            return count;
        }
        String[] units = {"", "K", "M", "B"};
        int unit = 0;
        // Divides by 1000 until the value is below 1000 or the unit is "B", so 5000000000000 stays
        // "5000B".
        while (Math.abs(value) >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        if (unit == 0) return String.valueOf((long) value);
        // Floors to one decimal instead of rounding: 1999 becomes 1.999, floored to 1.9, giving
        // "1.9K"; a trailing ".0" is removed, so 2000000 gives "2M".
        String text = String.format(Locale.ENGLISH, "%.1f", Math.floor(value * 10) / 10);
        return (text.endsWith(".0") ? text.substring(0, text.length() - 2) : text) + units[unit];
    }

    /** A chat time stamp (Constants.dateTimeFormat) as a time relative to now, e.g. "5 minutes ago". */
    public static CharSequence formatDate(Context context, String timestamp) {
        if (timestamp == null) return "";
        try {
            Date date;
            // SimpleDateFormat is not thread-safe, so parsing locks the shared formatter.
            synchronized (Constants.dateTimeFormat) {
                date = Constants.dateTimeFormat.parse(timestamp);
            }
            // Minutes are the smallest unit shown; text that fails to parse is returned as it
            // came.
            return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        } catch (ParseException e) {
            return timestamp;
        }
    }

    /** A title for a grid tile: one line, nothing for a missing one. */
    public static CharSequence formatLabel(String text) {
        // The literal text "null", which optString gives for a JSON null, counts as missing.
        if (text == null || text.equals("null")) return "";
        return text.replace('\n', ' ').trim();
    }

    public static String formatUsername(String username) {
        if (username == null || username.isEmpty()) return "";
        // Adds an "@" only when one is missing.
        return username.startsWith("@") ? username : "@" + username;
    }

    // ---- keyboard, alerts, memory ----

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view the decor view's window token is used, which still closes the
        // keyboard for that window.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    /** The callback gets "yes" for the positive button and "no" for the negative one. */
    public static void showDoubleButtonAlert(Context context, String title, String message, String positive,
                                             String negative, ApiCallback2 callback) {
        // Not cancelable, so back presses and outside touches cannot close it without a "yes" or
        // "no".
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(positive, (dialog, which) -> callback.onResponse("yes"))
                .setNegativeButton(negative, (dialog, which) -> callback.onResponse("no"))
                .show();
    }

    public static void clearMemory(Context context) {
        // Clears Glide's in-memory caches only and has to run on the main thread.
        Glide.get(context).clearMemory();
    }

    /** A screen that goes away takes its loader and the images it held in memory with it. */
    public static void clearSession(Context context) {
        hideLoader();
        // hideLoader runs even without a context.
        if (context != null) clearMemory(context);
    }

    // ---- server actions ----

    public static void followUser(Context context, String fbId, String otherId, String status, ApiCallback callback) {
        send(context, API + "follow_users", params("fb_id", fbId, "followed_fb_id", otherId, "status", status), callback);
    }

    public static void followUsers(Context context, String fbId, JSONArray otherIds, String status, ApiCallback callback) {
        JSONObject body = params("fb_id", fbId, "status", status);
        // The ids are sent as a JSON array.
        put(body, "followed_fb_ids", otherIds);
        send(context, API + "follow_multiple_users", body, callback);
    }

    public static void blockUser(Context context, String fbId, String otherId, ApiCallback callback) {
        send(context, Constants.blockUserUrl, params("fb_id", fbId, "block_fb_id", otherId), callback);
    }

    public static void unblockUser(Context context, String fbId, String otherId, ApiCallback callback) {
        send(context, Constants.removeFromBlockUrl, params("fb_id", fbId, "block_fb_id", otherId), callback);
    }

    public static void deleteVideo(Context context, String videoId, ApiCallback callback) {
        // Uses the stored user id rather than a parameter.
        send(context, API + "DeleteVideo", params("fb_id", userId(context), "video_id", videoId), callback);
    }

    /**
     * action "1" likes, "0" takes the like back; type is "shots", "clips" or "images". A "200" reply
     * is broadcast as "likeVideo", "likeClip" or "likeImage" (the liked grids reload on it).
     */
    public static void likeVideo(Context context, String videoId, String action, String type, ApiCallback callback) {
        send(context, API + "likeDislikeVideo",
                params("fb_id", userId(context), "video_id", videoId, "action", action, "type", type), new ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // An unparsable reply leaves the code empty, so nothing is broadcast, but
                        // the caller still gets onSuccess.
                        String code = "";
                        try {
                            code = new JSONObject(response).optString("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (code.equals("200")) {
                            // Any type other than "clips" or "images" is broadcast as "likeVideo";
                            // the broadcast goes out before the caller's callback, which may be
                            // null.
                            context.sendBroadcast(new Intent(type.equals("clips") ? "likeClip" : type.equals("images") ? "likeImage" : "likeVideo"));
                        }
                        if (callback != null) callback.onSuccess(response);
                    }

                    @Override
                    public void onFail(String error) {
                        if (callback != null) callback.onFail(error);
                    }

                    @Override
                    public void onListLoaded(ArrayList list) {
                    }
                });
    }

    /** On a "200" reply the video's comments (msg[], JSONObjects) reach onListLoaded. */
    public static void sendComment(Context context, String videoId, String comment, ApiCallback callback) {
        // Unlike send, this path requires a non-null callback.
        JSONObject body = params("fb_id", userId(context), "video_id", videoId, "comment", comment);
        ApiClient.post(context, API + "postComment", body, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // A code other than "200" passes the server's msg to onFail.
                    if (!reply.optString("code").equals("200")) {
                        callback.onFail(reply.optString("msg"));
                        return;
                    }
                    ArrayList<Object> comments = new ArrayList<>();
                    JSONArray msg = reply.optJSONArray("msg");
                    for (int i = 0; msg != null && i < msg.length(); i++) {
                        // Elements are added as parsed, so entries are JSONObjects when the server
                        // sends objects.
                        comments.add(msg.get(i));
                    }
                    callback.onListLoaded(comments);
                } catch (JSONException e) {
                    // A reply that is not JSON reaches onFail as the raw text.
                    callback.onFail(response);
                }
            }

            @Override
            public void onFailure(String error) {
                // Overrides the default, so a failed request reaches onFail instead of being
                // handed on as an error body.
                callback.onFail(error);
            }
        });
    }

    public static void reportUser(Context context, String fbId, String reportedId, String reason, ApiCallback callback) {
        send(context, Constants.reportUserUrl, params("fb_id", fbId, "user_id", reportedId, "reason", reason), callback);
    }

    public static void reportVideo(Context context, String fbId, String ownerId, String videoId, String reason,
                                   ApiCallback callback) {
        send(context, Constants.reportVideoUrl,
                params("fb_id", fbId, "user_id", ownerId, "video_id", videoId, "reason", reason), callback);
    }

    public static void fetchDiamondBalance(Context context, String fbId, ApiCallback callback) {
        send(context, API + "getDiamondBalance", params("fb_id", fbId), callback);
    }

    public static void fetchUserDetails(Context context, String fbId, ApiCallback callback) {
        send(context, API + "get_user_data", params("fb_id", fbId), callback);
    }

    public static void fetchBankInfo(Context context, String fbId, ApiCallback callback) {
        send(context, API + "getBankInfo", params("fb_id", fbId), callback);
    }

    public static void fetchWalletData(Context context, String fbId, ApiCallback callback) {
        send(context, API + "getWalletData", params("fb_id", fbId), callback);
    }

    public static void fetchTimeEvents(Context context, String videoId, ApiCallback2 callback) {
        // Because the ApiCallback2 is passed straight through, a failed request arrives at
        // onResponse as {"code":"500","msg":...} unless the caller overrides onFailure.
        ApiClient.post(context, API + "getTimeEvents", params("fb_id", userId(context), "video_id", videoId), callback);
    }

    /** Counts one view of the video; callback may be null. */
    public static void updateVideoViews(Context context, String videoId, ApiCallback callback) {
        send(context, API + "updateVideoView", params("fb_id", userId(context), "video_id", videoId), callback);
    }

    /**
     * Both outcomes are dropped when the callback is null.
     */
    private static void send(Context context, String url, JSONObject body, ApiCallback callback) {
        ApiClient.post(context, url, body, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                if (callback != null) callback.onSuccess(response);
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) callback.onFail(error);
            }
        });
    }

    private static String userId(Context context) {
        // Gives "0" when no user id has been stored.
        return context.getSharedPreferences("pref_name", Context.MODE_PRIVATE).getString("u_id", "0");
    }

    private static JSONObject params(String... keysAndValues) {
        JSONObject body = new JSONObject();
        // Reads key and value pairs; with an odd count, the trailing key is skipped.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            put(body, keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }

    private static void put(JSONObject body, String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            // Wraps the checked JSONException in an unchecked one that names the key, so callers
            // need no try block.
            throw new IllegalArgumentException(key, e);
        }
    }
}
