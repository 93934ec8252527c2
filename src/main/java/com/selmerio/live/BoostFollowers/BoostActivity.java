/*
 * Builds the boost-package screen, listing four fixed tiers (25, 50, 75 and 100 qualified videos)
 * in a vertical RecyclerView. onCreate counts videos with at least 1000 views into the shared
 * static counter, then hands that count to exactly one tier whose range contains it and 0 to the
 * rest. BoostAdapter reads each Boost's video count to decide whether that row's button is
 * enabled. A count below 25 gives every tier 0, so no row becomes active.
 */
package com.selmerio.live.BoostFollowers;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import java.util.ArrayList;

import app.contest.VideoItem;

public class BoostActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ArrayList<Boost> boosts;
    ImageView backButton;
    ArrayList<VideoItem> videos;

    /**
     * Static, so the count is shared by every instance of this activity and keeps its value
     * between launches; onCreate adds to it without resetting it first.
     */
    public static int qualifiedVideoCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);

        videos = new ArrayList<>();
        recyclerView = findViewById(R.id.select_boost_package);
        boosts = new ArrayList<>();
        backButton = findViewById(R.id.goBack);

        getWindow().setStatusBarColor(getResources().getColor(R.color.inboxthemecolor, getTheme()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(BoostActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes will not alter its own size, which lets it skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);

        if (videos != null) {
            Log.d("videolistSize", "" + videos.size());
            for (int i = 0; i < videos.size(); i++) {
                // viewCount is parsed as an int, so a value that is not a plain integer throws
                // NumberFormatException here. "1000" qualifies, while "999" does not.
                if (Integer.parseInt(videos.get(i).viewCount) >= 1000) {
                    qualifiedVideoCount++;
                }
            }
        }
        // Add boosts based on the qualified video count
        int videoCount = qualifiedVideoCount;
        // The ranges are half-open and do not overlap, so at most one tier receives the real
        // count. For example, a count of 60 fails the first test, passes 50 <= 60 < 75, and only
        // "Basic Boost" is created with 60.
        if (videoCount >= 25 && videoCount < 50) {
            boosts.add(new Boost("Starter Boost", "Minimum 25 videos", "Minimum 1000 views in every video", "Estimated Followers: 500", videoCount));
            boosts.add(new Boost("Basic Boost", "Minimum 50 videos", "Minimum 1000 views in every video", "Estimated Followers: 1000", 0));
            boosts.add(new Boost("Premium Boost", "Minimum 75 videos", "Minimum 1000 views in every video", "Estimated Followers: 1500", 0));
            boosts.add(new Boost("Ultra Boost", "Minimum 100 videos", "Minimum 1000 views in every video", "Estimated Followers: 2500", 0));
        } else if (videoCount >= 50 && videoCount < 75) {
            boosts.add(new Boost("Starter Boost", "Minimum 25 videos", "Minimum 1000 views in every video", "Estimated Followers: 500", 0));
            boosts.add(new Boost("Basic Boost", "Minimum 50 videos", "Minimum 1000 views in every video", "Estimated Followers: 1000", qualifiedVideoCount));
            boosts.add(new Boost("Premium Boost", "Minimum 75 videos", "Minimum 1000 views in every video", "Estimated Followers: 1500", 0));
            boosts.add(new Boost("Ultra Boost", "Minimum 100 videos", "Minimum 1000 views in every video", "Estimated Followers: 2500", 0));
        } else if (videoCount >= 75 && videoCount < 100) {
            boosts.add(new Boost("Starter Boost", "Minimum 25 videos", "Minimum 1000 views in every video", "Estimated Followers: 500", 0));
            boosts.add(new Boost("Basic Boost", "Minimum 50 videos", "Minimum 1000 views in every video", "Estimated Followers: 1000", 0));
            boosts.add(new Boost("Premium Boost", "Minimum 75 videos", "Minimum 1000 views in every video", "Estimated Followers: 1500", qualifiedVideoCount));
            boosts.add(new Boost("Ultra Boost", "Minimum 100 videos", "Minimum 1000 views in every video", "Estimated Followers: 2500", 0));
        } else if (videoCount >= 100) {
            boosts.add(new Boost("Starter Boost", "Minimum 25 videos", "Minimum 1000 views in every video", "Estimated Followers: 500", 0));
            boosts.add(new Boost("Basic Boost", "Minimum 50 videos", "Minimum 1000 views in every video", "Estimated Followers: 1000", 0));
            boosts.add(new Boost("Premium Boost", "Minimum 75 videos", "Minimum 1000 views in every video", "Estimated Followers: 1500", 0));
            boosts.add(new Boost("Ultra Boost", "Minimum 100 videos", "Minimum 1000 views in every video", "Estimated Followers: 2500", qualifiedVideoCount));
        } else {
            // Reached for counts from 0 to 24. All four tiers carry 0, and the adapter leaves
            // every button disabled.
            boosts.add(new Boost("Starter Boost", "Minimum 25 videos", "Minimum 1000 views in every video", "Estimated Followers: 500", 0));
            boosts.add(new Boost("Basic Boost", "Minimum 50 videos", "Minimum 1000 views in every video", "Estimated Followers: 1000", 0));
            boosts.add(new Boost("Premium Boost", "Minimum 75 videos", "Minimum 1000 views in every video", "Estimated Followers: 1500", 0));
            boosts.add(new Boost("Ultra Boost", "Minimum 100 videos", "Minimum 1000 views in every video", "Estimated Followers: 2500", 0));
        }

        // Create and set the adapter only once after the list is populated
        BoostAdapter boostAdapter = new BoostAdapter(getApplicationContext(), boosts, new BoostAdapter.OnBoostClickListener() {
            @Override
            public void onItemClick(ArrayList<Boost> boosts, int pos, View v) {
                v.getId();
            }
        });

        // The adapter is attached only after all four Boost objects are in the list, so the first
        // layout already shows the full set.
        recyclerView.setAdapter(boostAdapter);
        boostAdapter.notifyDataSetChanged();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to whatever activity launched it.
                finish();
            }
        });
    }
}
