/*
 * Shows the cover image for a recorded audio clip and plays its audio through a player built in
 * preparePlayer. On the next button it forwards the draft, audio and cover paths to Post_Video_A.
 * onCreate resolves those paths before anything else uses them. audioPath and coverPath fall back
 * to app-folder defaults, while draftPath stays null unless the launching intent carries
 * draft_file. The player field is created once in onCreate, reused by onStart, onRestart and
 * onStop, and cleared by onDestroy.
 */
package com.selmerio.live.Audio_Recording;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmerio.live.R;
import com.selmerio.live.Video_Recording.Post_Video_A;

import app.common.AppUtils;
import app.common.Constants;

import hb.c_2;
import hb.g_2;

import java.io.File;

import kb.q_2;

import mb.j0_2;

import sa.e0_2;
import sa.h_2;

import x9.a1_2;
import x9.n_2;
import x9.o_2;
import x9.q0_2;
import x9.s0_2;
import x9.z0_2;

public class Preview_Audio_A extends AppCompatActivity implements s0_2.a_2 {
    z0_2 player;

    String audioPath;

    String draftPath;
    /**
     * Empty, like every other s0_2.a_2 callback in this class, so no player event changes the
     * screen.
     */
    @Override
    public void B() {

    }

    /**
     * Sends the paths under the keys draft_file, audio_path and cover_image_path. These differ
     * from the audio_file and image_file keys that onCreate reads. draftPath goes out as null when
     * no draft_file extra arrived.
     */
    public void openPostVideo() {
        Intent intent = new Intent(this, Post_Video_A.class);
        intent.putExtra("draft_file", draftPath);
        intent.putExtra("audio_path", audioPath);
        intent.putExtra("cover_image_path", coverPath);
        startActivity(intent);
        // These animations are the reverse of the pair used by onBackPressed and the back button.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

    }

    String coverPath;

    @Override
    public void D0(int value) {

    }

    @Override
    public void H(boolean flag) {

    }

    @Override
    public void L(boolean flag, int value) {

    }

    @Override
    public void O(n_2 getItem) {

    }

    @Override
    public void U(a1_2 timeline, Object manifest, int value) {

    }

    @Override
    public void d(q0_2 getItem) {

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_audio);
        Intent intent = getIntent();
        // These app-folder defaults last unless the extras name other files.
        audioPath = AppUtils.getAppFolder(this) + Constants.audioFilePath;
        coverPath = AppUtils.getAppFolder(this) + Constants.coverImagePath;

        // hasExtra checks only the key, so an extra that is present replaces its default even when
        // its value is null.
        if (intent != null) {
            draftPath = intent.getStringExtra("draft_file");
            if (intent.hasExtra("audio_file")) audioPath = intent.getStringExtra("audio_file");
            if (intent.hasExtra("image_file")) coverPath = intent.getStringExtra("image_file");

        }

        ImageView coverimage = findViewById(R.id.coverimage);
        File imgFile = new File(coverPath);
        BitmapFactory.Options bmOptionsthumb = new BitmapFactory.Options();
        // decodeFile returns null when the file is missing or cannot be decoded, and the view then
        // shows no image.
        Bitmap mybitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bmOptionsthumb);
        coverimage.setImageBitmap(mybitmap);
        Log.d("audio_url", "onCreate: " + audioPath);
        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

            }
        });
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostVideo();
            }
        });
        // Runs last, once audioPath holds its final value, and passes that value in as videoUrl.
        preparePlayer(audioPath);

    }

    @Override
    public void r(boolean flag) {

    }

    @Override
    public void u(int value) {

    }

    @Override
    public void v(e0_2 groups, g_2 selections) {

    }

    /**
     * Builds a new player on every call and overwrites the field without calling E0 on any earlier
     * instance; onCreate is its only caller here.
     */
    public void preparePlayer(String videoUrl) {

        player = o_2.a(this, new c_2());
        q_2 dataSourceFactory = new q_2(this, j0_2.U(this, "DemoApp"));
        h_2 videoSource = new h_2.d_2(dataSourceFactory).a(Uri.parse(videoUrl));
        player.C0(videoSource);
        player.G(2);
        // Passes this activity, which implements s0_2.a_2; onDestroy later passes the same object
        // to v.
        player.s(this);
        player.w(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where preparePlayer did not complete.
        if (player != null) {
            player.v(this);
            player.E0();
            // Cleared so that onStart, onRestart and onStop skip the player once E0 has been
            // called on it.
            player = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onStart right after onRestart, so returning from the background passes
        // true to w twice.
        if (player != null) {

            player.w(true);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (player != null) {

            player.w(true);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {

            // Passing false here mirrors the true sent from onStart and onRestart, so w follows
            // whether the activity is visible.
            player.w(false);

        }

    }


}
