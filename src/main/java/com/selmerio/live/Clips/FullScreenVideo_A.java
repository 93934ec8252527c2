/*
 * Plays one video full screen from a URL passed in the intent, keeps its time labels current, and
 * lets the user lock the controls, switch orientation and, when the intent allows it, download the
 * video. onCreate reads the extras, wires the buttons and builds the player over a URL obtained
 * from TicTic.getVideoCache. It then starts a one-second label refresh on a Handler. The download
 * button runs startDownload, which asks the server for a download URL, fetches the file into the
 * app folder and then hands it to saveVideoToDownloads, which places it in the public Downloads
 * collection and starts a media scan. The locked flag and the orientation string are shared
 * between the lock and zoom listeners, lockControls and onConfigurationChanged.
 */
package com.selmerio.live.Clips;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.selmerio.live.ApiClasses.TicTic;
import com.selmerio.live.R;

import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.creators.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import kb.l_2;
import kb.q_2;

import mb.j0_2;

import n4.a_2;
import n4.b_2;
import n4.c_2;
import n4.d_2;
import n4.e_2;
import n4.g_2;
import n4.j_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.AdRequest;

import sa.h_2;

import x9.k_2;
import x9.o_2;
import x9.z0_2;

public class FullScreenVideo_A extends AppCompatActivity {
    PlayerView playerView;
    z0_2 player;
    ImageView downloadButton;
    Handler handler;
    Runnable progressTask;
    ImageView zoomButton, lockButton;
    /**
     * Both start empty but onCreate overwrites them with the intent extras, which are null when an
     * extra is missing.
     */
    String videoUrl = "", videoId = "";
    /**
     * Only "1", compared case-insensitively, shows the download button; any other value, including
     * null from a missing extra, hides it with GONE.
     */
    String allowDownload = "1";
    TextView playedDurationView, durationView;
    AdView adView;
    /**
     * True while the lock button has hidden the controls; the zoom listener ignores taps while it
     * is set.
     */
    boolean locked = false;
    /**
     * Holds "vertical" or "horizontal" as last reported by onConfigurationChanged; lockControls
     * reads it to pin the screen to the orientation in effect when the lock is pressed.
     */
    String orientation = "vertical";
    boolean isEloadClicked = false;
    long finalStartTime = 0;

    /**
     * Shows a blocking loader and posts {"video_id": id} to the server; the response callback
     * hides that loader before parsing, so a non-200 code, an empty or missing msg array, or a
     * JSON error ends with no loader and no message.
     */
    public void startDownload(final String videoId) {
        JSONObject params = new JSONObject();
        try {
            params.put("video_id", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtils.showLoader(FullScreenVideo_A.this, false, false);
        ApiClient.post(FullScreenVideo_A.this,
                "https://node.videoapp.example/api/downloadFile",
                params,
                new ApiCallback2() {
                    @Override
                    public void onResponse(String res) {
                        AppUtils.hideLoader();
                        try {
                            JSONObject obj = new JSONObject(res);
                            // optString turns a numeric code into text as well, so both 200 and
                            // "200" pass this check.
                            if (obj.optString("code").equals("200")) {
                                JSONArray array = obj.optJSONArray("msg");
                                // optJSONObject(0) yields null for an empty array, which leaves
                                // downloadUrl null and skips the download.
                                JSONObject first = array != null ? array.optJSONObject(0) : null;
                                // getString throws when download_url is absent, and the catch
                                // below only logs it.
                                final String downloadUrl = first != null ? first.getString("download_url") : null;

                                if (downloadUrl != null) {
                                    AppUtils.showLoader(FullScreenVideo_A.this, false, false);
                                    g_2.c(FullScreenVideo_A.this.getApplicationContext());
                                    // The target is the app folder plus "VideoApp/" with the id
                                    // plus ".mp4" as the file name; saveVideoToDownloads rebuilds
                                    // this exact path, so both must change together.
                                    g_2.b(
                                            downloadUrl,
                                            AppUtils.getAppFolder(FullScreenVideo_A.this) + "VideoApp/",
                                            videoId + ".mp4"
                                    )
                                            .a()
                                            .F(new n4.f_2() {
                                                @Override
                                                public void a() {

                                                }
                                            })
                                            .D(new d_2() {
                                                @Override
                                                public void onPause() {

                                                }
                                            })
                                            .C(new b_2() {
                                            })
                                            .E(new e_2() {
                                                @Override
                                                public void a(j_2 downloadProgress) {
                                                    // Multiplying before dividing keeps the percentage
                                                    // whole-number accurate, for example a = 512 and b =
                                                    // 2048 give 51200 / 2048 = 25.
                                                    int percent = (int) (downloadProgress.a * 100 / downloadProgress.b);
                                                    AppUtils.updateProgress(percent);
                                                }
                                            })
                                            .K(new c_2() {
                                                @Override
                                                public void a(a_2 downloadError) {
                                                    // On failure a toast shows the error and the loader
                                                    // is hidden; nothing is copied to Downloads.
                                                    ToastUtils.makeText(FullScreenVideo_A.this, "Error " + downloadError.c(), Toast.LENGTH_SHORT).show();
                                                    AppUtils.hideLoader();
                                                }

                                                @Override
                                                public void b() {
                                                    // Runs once the file is in the app folder, so
                                                    // saveVideoToDownloads can read it from the same
                                                    // path.
                                                    AppUtils.hideLoader();
                                                    saveVideoToDownloads(videoId);
                                                }
                                            });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }
    /**
     * Below API 29 the file is copied straight into the public Downloads directory; from API 29
     * on, a MediaStore.Downloads row is inserted with name, MIME type and relative path, and the
     * bytes are streamed into its URI. A failure in either branch logs and returns before the
     * scan, so no success toast appears.
     */
    public void saveVideoToDownloads(String videoId) {
        if (Build.VERSION.SDK_INT < 29) {
            try {
                File source = new File(AppUtils.getAppFolder(FullScreenVideo_A.this) + "VideoApp/" + videoId + ".mp4");
                File destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + videoId + ".mp4");
                AppUtils.copyFile(source, destination);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        } else {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, videoId + ".mp4");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                Uri uri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);

                File sourceFile = new File(AppUtils.getAppFolder(FullScreenVideo_A.this) + "VideoApp/" + videoId + ".mp4");
                try (FileInputStream fileInputStream = new FileInputStream(sourceFile);
                     OutputStream outputStream = getContentResolver().openOutputStream(Objects.requireNonNull(uri))) {
                    // The whole file is read into one buffer sized from its length and written to
                    // the MediaStore stream in a single call.
                    byte[] data = new byte[(int) sourceFile.length()];
                    fileInputStream.read(data);

                    outputStream.write(data);
                    outputStream.flush();
                }
            } catch (Exception e) {
                Log.d("Scan_file", "Scan_file: exc " + e);
                return;
            }
        }

        // This scan runs after either branch succeeds and points at the public Downloads path. The
        // toast is shown only from its completion callback.
        MediaScannerConnection.scanFile(FullScreenVideo_A.this, new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + videoId + ".mp4"}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeText(FullScreenVideo_A.this, "Video Downloaded Successfully", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Turns off the player controller and hides the download, zoom and time views. "vertical" pins
     * portrait; any other value pins sensor landscape, which still allows both landscape sides.
     */
    public void lockControls() {
        playerView.setUseController(false);
        downloadButton.setVisibility(View.INVISIBLE);
        zoomButton.setVisibility(View.INVISIBLE);
        playedDurationView.setVisibility(View.INVISIBLE);
        durationView.setVisibility(View.INVISIBLE);
        setRequestedOrientation(orientation.equalsIgnoreCase("vertical") ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Reverses lockControls and hands orientation back to the user's rotation setting rather than
     * to a fixed value.
     */
    public void unlockControls() {
        playerView.setUseController(true);
        downloadButton.setVisibility(View.VISIBLE);
        zoomButton.setVisibility(View.VISIBLE);
        playedDurationView.setVisibility(View.VISIBLE);
        durationView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * The argument is not used; the value always comes from the current player, so callers passing
     * videoUrl or proxyUrl get the same result.
     */
    public long getDuration(String videoUrl) {
        return player.getDuration();
    }

    /**
     * "%%0%dd" with 2 becomes "%02d", giving two-digit padding. For example, 125000 ms is 125 s,
     * which gives seconds 5 and minutes 2, returned as "02:05". The result holds minutes and
     * seconds only.
     */
    public String formatTime(long time) {
        String format = String.format("%%0%dd", 2);
        long totalSecs = time / 1000;
        String seconds = String.format(format, totalSecs % 60);
        String minutes = String.format(format, (totalSecs % 3600) / 60);
        String hours = String.format(format, totalSecs / 3600);
        return minutes + ":" + seconds;
    }

    /**
     * After the default back handling, calls E0 on the player and cancels the pending refresh;
     * onDestroy runs the same two steps.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (player != null) {
            player.E0();
        }
        if (handler != null) {
            handler.removeCallbacks(progressTask);
        }
    }

    /**
     * Keeps orientation in step with the device so lockControls pins the current one;
     * configurations that are neither landscape nor portrait leave the field unchanged.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("onConfiguratio123", "onConfigurationChanged: " + newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "horizontal";
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = "vertical";
        }
    }

    /**
     * requestWindowFeature has to run before setContentView, or Android throws once content has
     * been added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            videoUrl = intent.getStringExtra("video_url");
            videoId = intent.getStringExtra("video_id");
            allowDownload = intent.getStringExtra("allowDownload");
            Log.d("allowDownload", "onCreate: " + allowDownload);
            Log.d("allowDownload", "onCreate: " + videoUrl);
            Log.d("allowDownload", "onCreate: " + videoId);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen);

        playerView = findViewById(R.id.playerview);
        playedDurationView = findViewById(R.id.playedduration);
        durationView = findViewById(R.id.duration);

        lockButton = findViewById(R.id.lock);
        zoomButton = findViewById(R.id.zoom);
        downloadButton = findViewById(R.id.download);
        lockButton = findViewById(R.id.lock);
        adView = findViewById(R.id.mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        if ("1".equalsIgnoreCase(allowDownload)) {
            downloadButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.GONE);
        }

        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("onClick", "onClick: " + getResources().getConfiguration().orientation);
                // Switches between portrait and landscape from the live configuration rather than
                // the orientation field, and does nothing while locked.
                if (!locked) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        });

        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows ic_unlock while locked and ic_lock while unlocked, flipping with
                // each tap.
                if (locked) {
                    unlockControls();
                    locked = false;
                    lockButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_lock));
                } else {
                    locked = true;
                    lockControls();
                    lockButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlock));
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload(videoId);
            }
        });

        // The player is fed the URL returned by the cache object, not videoUrl itself.
        String proxyUrl = TicTic.getVideoCache(this).j(videoUrl);

        k_2 loadControl = new k_2.a_2()
                .b(new l_2(true, 16))
                .c(1024,
                        1024,
                        500,
                        1024)
                .e(-1)
                .d(true)
                .a();

        player = o_2.b(this, new hb.c_2(), loadControl);
        q_2 dataSourceFactory = new q_2(this, j0_2.U(this, getResources().getString(R.string.app_name)));
        h_2 videoSource = new h_2.d_2(dataSourceFactory).a(Uri.parse(proxyUrl));
        player.C0(videoSource);
        playerView.setPlayer(player);
        player.w(true);

        // A Handler created without a looper argument binds to the thread running onCreate, the
        // main thread, so the task may set TextView text directly.
        handler = new Handler();
        // Refreshes the played and total duration labels every second
        progressTask = new Runnable() {
            @Override
            public void run() {
                Log.d("xyzpqr1", "run: " + player.U());
                Log.d("xyzpqr2", "run: " + getDuration(videoUrl));
                Log.d("xyzpqr2", "run: " + player.N());
                if (player == null) {
                    // nothing to show yet
                } else if (player.getDuration() > 0) {
                    durationView.setText("/" + formatTime(getDuration(proxyUrl)));
                    playedDurationView.setText(formatTime(player.U()));
                }
                // Re-posts itself every 1000 ms with no end condition; only removeCallbacks in
                // onBackPressed or onDestroy stops it.
                handler.postDelayed(this, 1000);
            }
        };

        // A zero delay makes the first refresh run on the next pass of the main looper.
        handler.postDelayed(progressTask, 0);
        String videoIdd = videoId;
        // Reports a view for the intent's video id each time onCreate runs.
        AppUtils.updateVideoViews(this, videoIdd, null);
    }

    /**
     * Calls E0 on the player and stops the label refresh so the task no longer reschedules itself
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.E0();
        }
        if (handler != null) {
            handler.removeCallbacks(progressTask);
        }
    }

    /**
     * Only calls through to super; the player and the refresh task are left as they are, and only
     * onBackPressed and onDestroy act on them.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
