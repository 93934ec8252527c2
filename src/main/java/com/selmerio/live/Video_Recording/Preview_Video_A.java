/*
 * Shows the recorded video in a filter-capable player view, lets the user pick a filter from a
 * horizontal list, and on "next" produces the filtered file before opening the post screen.
 * onCreate reads the optional draft name, resets the shared selection, builds the player on a
 * fixed output path, and wires list clicks to both the live preview and selectedIndex. The next
 * button either copies the recording unchanged or renders it through VideoComposer with the
 * selected filter. Both routes end in openPostScreen, which forwards the draft name. Lifecycle
 * callbacks pause and resume the view and player, and onDestroy releases the player.
 */
package com.selmerio.live.Video_Recording;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import app.creators.ToastUtils;

import app.common.AppUtils;
import app.common.Constants;

import composer.VideoComposer;

import filter.FilterAdapter;
import filter.FilterType;

import glfilter.FilterGroup;

import java.io.File;
import java.io.IOException;
import java.util.List;

import playerview.FilterPlayerView;

import kb.q_2;

import mb.j0_2;

import sa.e0_2;
import sa.h_2;

import hb.c_2;
import hb.g_2;

import x9.a1_2;
import x9.o_2;
import x9.n_2;
import x9.q0_2;
import x9.s0_2;
import x9.z0_2;

/**
 * The activity is the player's listener: initPlayer registers it and onDestroy removes it before
 * the release call.
 */
public class Preview_Video_A extends AppCompatActivity implements s0_2.a_2 {
    RecyclerView recyclerView;
    FilterAdapter filterAdapter;
    /**
     * Positions in this list are the values stored in selectedIndex, so the adapter, the live
     * preview and the composer must all index this same list.
     */
    final List<FilterType> filters = FilterType.createFilterList();
    /**
     * Stays null when the intent lacks the extra; openPostScreen then forwards null.
     */
    String draftFile;
    /**
     * Static, so it is shared by every instance of this screen. It is reset in onCreate so each
     * new preview starts at position 0 whatever an earlier screen left behind.
     */
    public static int selectedIndex = 0;
    String videoPath;
    FilterPlayerView filterView;

    z0_2 player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);

        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("draft_file") != null) {
            draftFile = intent.getStringExtra("draft_file");
        }

        selectedIndex = 0;
        // The same fixed path is read again as the source when the next button is pressed.
        videoPath = AppUtils.getAppFolder(this) + Constants.outputVideoPath2;

        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preview_Video_A.this.finish();
                Preview_Video_A.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });


        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a filter the recording is copied as is; if copying fails it is rendered instead
                if (selectedIndex == 0) {
                    try {
                        // The copy targets filteredVideoPath, the same path the composer writes
                        // to, so the post screen finds its file in one place on either route.
                        AppUtils.copyFile(new File(AppUtils.getAppFolder(Preview_Video_A.this) + Constants.outputVideoPath2), new File(AppUtils.getAppFolder(Preview_Video_A.this) + Constants.filteredVideoPath));
                        openPostScreen();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(Constants.logTag, e.toString());
                        // On a copy failure the recording is rendered through the composer with
                        // the position 0 filter, and openPostScreen then runs from onCompleted
                        // instead.
                        uploadVideo(AppUtils.getAppFolder(Preview_Video_A.this) + Constants.outputVideoPath2, AppUtils.getAppFolder(Preview_Video_A.this) + Constants.filteredVideoPath);
                    }
                } else {
                    uploadVideo(AppUtils.getAppFolder(Preview_Video_A.this) + Constants.outputVideoPath2, AppUtils.getAppFolder(Preview_Video_A.this) + Constants.filteredVideoPath);
                }

            }
        });


        // Must run before the adapter is built, because the item click handler uses filterView,
        // which initPlayer creates.
        initPlayer(videoPath);

        recyclerView = (RecyclerView) findViewById(R.id.recylerview);

        filterAdapter = new FilterAdapter(Preview_Video_A.this, filters, new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FilterType filterType) {
                selectedIndex = position;
                // The preview gets its own filter object; uploadVideo later builds a separate one
                // from the same list position.
                filterView.setGlFilter(FilterType.createGlFilter(filters.get(position), getApplicationContext()));
                filterAdapter.refresh();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(filterAdapter);
    }


    public void openPostScreen() {

        Intent i = new Intent(this, Post_Video_A.class);
        i.putExtra("draft_file", draftFile);
        startActivity(i);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public void initPlayer(final String url) {

        c_2 trackSelector = new c_2();

        final kb.n_2 urShortVideoTransferListener = new kb.n_2();

        final q_2 dataSourceFactory = new q_2(this, j0_2.U(this, "Streamly"), urShortVideoTransferListener);
        // The url is parsed as a Uri and wrapped by the factory into the source handed to the
        // player below.
        final h_2 videoSource = new h_2.d_2(dataSourceFactory).a(Uri.parse(url));

        player = o_2.a(this, trackSelector);
        player.setVideoScalingMode(2);

        player.C0(videoSource);
        player.w(true);
        player.s(this);


        // The view is created in code and added to the wrapper to fill it. onResume is called here
        // directly because the first onStart has no matching view call.
        filterView = new FilterPlayerView(this);
        filterView.setPlayer(player);

        filterView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        MovieWrapperView movieWrapperView = (MovieWrapperView) findViewById(R.id.layout_movie_wrapper);
        movieWrapperView.addView(filterView);
        filterView.onResume();

    }


    /**
     * These listener callbacks are required by s0_2.a_2 (EventListener); this screen reacts to none
     * of them.
     */
    @Override
    public void r(boolean isLoading) {

    }

    @Override
    public void D0(int repeatMode) {

    }

    @Override
    public void v(e0_2 trackGroups, g_2 trackSelections) {

    }

    @Override
    public void B() {

    }

    @Override
    public void H(boolean shuffleEnabled) {

    }

    @Override
    public void L(boolean playWhenReady, int playbackState) {


    }

    @Override
    public void u(int reason) {

    }

    @Override
    public void d(q0_2 playbackParameters) {

    }

    @Override
    public void O(n_2 error) {

    }

    @Override
    public void U(a1_2 timeline, Object manifest, int reason) {

    }

    /**
     * Shows a loader, then renders inputPath to outputPath with the filter at selectedIndex as
     * read at this moment. Each exit path hides the loader: failure with a toast, completion by
     * opening the post screen.
     */
    public void uploadVideo(String inputPath, String outputPath) {
        AppUtils.showLoader(this, false, false);
        new VideoComposer(inputPath, outputPath).setFilter(
                new FilterGroup(FilterType.createGlFilter(filters.get(selectedIndex), getApplicationContext()))).setListener(new VideoComposer.Listener() {
            @Override
            public void onFailed(final Exception e) {
                Log.d("resp", e.toString());
                // UI work is posted to the main thread. Any exception from hiding the loader or
                // showing the toast is swallowed, so a failure here cannot crash the screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppUtils.hideLoader();
                            ToastUtils.makeText(Preview_Video_A.this, "Try Again", Toast.LENGTH_SHORT).show();
                        } catch (Exception ignore) {

                        }
                    }
                });
            }

            @Override
            public void onProgress(final double currentProgress) {
                // The fraction is scaled and truncated, so 0.457 becomes 45.
                int progressPercent = (int) (currentProgress * 100);
                Log.d("resp", "" + progressPercent);

                // Unlike the other callbacks, this runs on whatever thread the composer reports
                // from, without runOnUiThread.
                AppUtils.updateProgress(progressPercent);
            }

            @Override
            public void onCompleted() {
                // Completion is posted to the main thread because it hides the loader and starts
                // an activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        AppUtils.hideLoader();

                        openPostScreen();

                    }
                });

            }

        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check and the reset to null make a second pass harmless.
        if (player != null) {
            player.v(this);
            player.E0();
            player = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The view is resumed here and in initPlayer, and paused in onStop. On a restart both
        // onRestart and onStart run, so the player call with true is made twice.
        filterView.onResume();
        if (player != null) {
            player.w(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start the player already received true in initPlayer, so this repeats that
        // call. After onStop passed false, the call here passes true again.
        if (player != null) {
            player.w(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        filterView.onPause();
        if (player != null) {
            player.w(false);
        }
    }
}
