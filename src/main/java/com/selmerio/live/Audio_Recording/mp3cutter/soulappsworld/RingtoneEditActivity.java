/*
 * Takes an audio file path from the starting intent and lets the user pick a cover picture from
 * any content provider. On Next it copies the audio into the app folder next to the cover and
 * opens Preview_Audio_A with both paths. next refuses to go on while no file exists at coverPath,
 * and onActivityResult writes that file. Both copies go through copy, which streams bytes to a
 * fixed path and overwrites any file already there.
 */
package com.selmerio.live.Audio_Recording.mp3cutter.soulappsworld;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selmerio.live.Audio_Recording.Preview_Audio_A;
import com.selmerio.live.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.common.AppUtils;
import app.common.Constants;
import app.creators.ToastUtils;

/**
 * The audio editor the recorder opens with a recording or an imported file ("data"): the user
 * chooses a cover picture, then Next stores the sound and the cover at the upload paths
 * (Constants.audioFilePath, coverImagePath) and opens the audio preview on them.
 */
public class RingtoneEditActivity extends AppCompatActivity {
    /**
     * The request code that matches the picker's result in onActivityResult.
     */
    static final int PICK_COVER = 1;
    /**
     * sourcePath is null when the intent has no "data" extra. audioPath and coverPath are fixed
     * paths under the app folder, so each run overwrites the previous files.
     */
    String sourcePath, audioPath, coverPath;
    ImageView coverImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_edit);
        sourcePath = getIntent().getStringExtra("data");
        audioPath = AppUtils.getAppFolder(this) + Constants.audioFilePath;
        coverPath = AppUtils.getAppFolder(this) + Constants.coverImagePath;
        coverImage = findViewById(R.id.coverimage);
        ((TextView) findViewById(R.id.sound_name)).setText(sourcePath == null ? "" : new File(sourcePath).getName());
        findViewById(R.id.Goback).setOnClickListener(v -> finish());
        findViewById(R.id.cover_btn).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_COVER));
        findViewById(R.id.next_btn).setOnClickListener(v -> next());
    }

    void next() {
        // The check is only that a file exists at coverPath, so a cover saved in an earlier run
        // also counts.
        if (!new File(coverPath).exists()) {
            ToastUtils.makeText(this, "Choose a cover picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null sourcePath makes new File throw a NullPointerException, which the
        // RuntimeException branch turns into the same message.
        try (InputStream in = getContentResolver().openInputStream(Uri.fromFile(new File(sourcePath)))) {
            copy(in, audioPath);
        } catch (IOException | RuntimeException e) {
            ToastUtils.makeText(this, "Cannot read the sound", Toast.LENGTH_SHORT).show();
            // Returning here keeps the preview from opening when the audio copy failed.
            return;
        }
        Intent intent = new Intent(this, Preview_Audio_A.class);
        intent.putExtra("audio_file", audioPath);
        intent.putExtra("image_file", coverPath);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled picks and results without a Uri.
        if (requestCode != PICK_COVER || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            copy(in, coverPath);
            // The picture shown is decoded from the copy, so it is the same file that later goes
            // to the preview.
            coverImage.setImageBitmap(BitmapFactory.decodeFile(coverPath));
        } catch (IOException | RuntimeException e) {
            ToastUtils.makeText(this, "Cannot read the picture", Toast.LENGTH_SHORT).show();
        }
    }

    static void copy(InputStream in, String path) throws IOException {
        // openInputStream may return null; turning that into an IOException lets callers handle it
        // in their existing catch.
        if (in == null) throw new IOException("no data");
        // Creates the app folders the first time a copy is made.
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns no more bytes. try-with-resources closes
            // the output; the caller closes the input.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }
}
