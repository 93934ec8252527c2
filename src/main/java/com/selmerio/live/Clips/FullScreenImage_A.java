/*
 * Opens a full-screen, zoomable PhotoView that shows an image whose URL comes from the launching
 * Intent. The image is loaded through Glide with disk caching and a placeholder. Each creation
 * also passes the "video_id" extra to AppUtils.updateVideoViews.
 */
package com.selmerio.live.Clips;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.selmerio.live.R;

import app.common.AppUtils;

public class FullScreenImage_A extends AppCompatActivity {

    PhotoView photoView;
    String imageUrl = "";
    String videoId = "";

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("onConfiguratio123", "onConfigurationChanged: " + newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent!=null){
            // getStringExtra returns null when the key is absent, which overwrites the
            // empty-string defaults. Glide and updateVideoViews can therefore receive null.
            imageUrl = intent.getStringExtra("image_url");
            videoId = intent.getStringExtra("video_id");
        }

        // Ẩn ActionBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window changes, the no-title feature above and this fullscreen flag, come before
        // setContentView. requestWindowFeature must be called before any content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_image);
        photoView = findViewById(R.id.imgview);
        // DiskCacheStrategy.ALL keeps both the original data and the decoded result on disk. The
        // placeholder drawable is shown until the load finishes.
        Glide.with(this)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(Glide.with(this) // Adding thumbnail
                        .load(imageUrl))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                        .placeholder(getResources().getDrawable(R.drawable.image_placeholder))).into(photoView);

        Log.d("imageimage", "onCreate: "+imageUrl);
        // Runs on every onCreate, including recreation after a configuration change that is not
        // handled by onConfigurationChanged.
        AppUtils.updateVideoViews(this,videoId,null);
    }
}
