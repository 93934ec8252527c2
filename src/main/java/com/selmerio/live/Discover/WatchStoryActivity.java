package com.selmerio.live.Discover;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.selmerio.live.R;

import java.util.ArrayList;
import java.util.List;

import jp.shts.android.storiesprogressview.StoriesProgressView;

/**
 * Plays story images one after another, 5 seconds each, with a segmented progress bar, and closes
 * itself after the last one completes.
 */
public class WatchStoryActivity extends AppCompatActivity implements StoriesProgressView.StoriesListener {

    int currentIndex = 0;
    List<String> storyUrls;
    List<String> storyIds;
    ImageView storyImage;
    ImageView storyPhoto;
    StoriesProgressView progressView;
    TextView usernameView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_story);

        progressView = findViewById(R.id.storiesProgressView);
        storyImage = findViewById(R.id.story_image);
        storyPhoto = findViewById(R.id.story_photo);
        usernameView = findViewById(R.id.story_username);

        // When no story is passed, startStories leaves the progress view without a count or
        // listener.
        startStories();

        findViewById(R.id.reverse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressView.reverse();
            }
        });

        View view = findViewById(R.id.skip);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressView.skip();
            }
        });
        // Touch events reach this listener before the click handler. Returning true on a
        // long-press release stops skip() from running.
        view.setOnTouchListener(touchListener);
    }

    private void startStories(){
        storyUrls = new ArrayList<>();
        storyIds = new ArrayList<>();
        // The story the caller passed: its picture and whose it is.
        if (getIntent().getStringExtra("story_url") != null) {
            storyUrls.add(getIntent().getStringExtra("story_url"));
            storyIds.add(getIntent().getStringExtra("story_user"));
            usernameView.setText(getIntent().getStringExtra("story_user"));
        }

        // With no URLs, nothing is configured and no image is loaded.
        if(!storyUrls.isEmpty()){
            progressView.setStoriesCount(storyUrls.size());
            // Duration of each story, in milliseconds.
            progressView.setStoryDuration(5000L);
            progressView.setStoriesListener(this);
            progressView.startStories(currentIndex);

            // Only the first image loads here. Later images load from onNext and onPrev.
            Glide.with(getApplicationContext()).load(storyUrls.get(currentIndex)).into(storyImage);
        }
    }

    @Override
    protected void onDestroy() {
        progressView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        progressView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        progressView.resume();
        super.onResume();
    }

    @Override
    public void onNext() {
        // The index is incremented before loading, so it follows the story the progress view has
        // moved to.
        Glide.with(getApplicationContext()).load(storyUrls.get(++currentIndex)).into(storyImage);
    }

    @Override
    public void onPrev() {
        // At the first story the index stays at 0 and the image is left unchanged.
        if(currentIndex-1<0){
            return;
        }
        Glide.with(getApplicationContext()).load(storyUrls.get(--currentIndex)).into(storyImage);
    }

    @Override
    public void onComplete() {
        finish();
    }

    long pressStartTime = 0L;
    long minPressDuration = 500L;

    // Pauses the stories while pressed; a long press consumes the release so it does not count as a skip
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressStartTime = System.currentTimeMillis();
                    progressView.pause();
                    // Returning false lets the view keep handling the press, so a short tap can
                    // still reach the click listener.
                    return false;
                case MotionEvent.ACTION_UP:
                    long pressEndTime = System.currentTimeMillis();
                    progressView.resume();
                    // Only a press strictly longer than 500 ms counts as long. For example,
                    // pressing at 1000 ms and releasing at 1600 ms gives 600 > 500, so the release
                    // is consumed and no skip happens.
                    if(minPressDuration<(pressEndTime-pressStartTime)){
                        return true;
                    }
                    return false;
            }
            return false;
        }
    };
}
