package com.selmerio.live.Discover;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.R;

import java.util.ArrayList;

import app.discover.VideoGridAdapter;

import app.contest.VideoItem;

/**
 * Shows the videos passed in the "list" extra as a two-column grid, with the "title" extra as its
 * heading.
 */
public class HashtagDetailsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ArrayList<VideoItem> hashtagItems;
    private TextView hashDuetView;
    private TextView joinNowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hashtag_details);
        hashDuetView = findViewById(R.id.hashDuet);
        joinNowView = findViewById(R.id.join_now);
        recyclerView =  findViewById(R.id.recylerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);

        hashtagItems = new ArrayList<>();
        // The list built above is replaced by the "list" extra, which must be a serializable
        // ArrayList of VideoItem.
        hashtagItems = (ArrayList<VideoItem>) getIntent().getSerializableExtra("list");
        String title = getIntent().getStringExtra("title");
        hashDuetView.setText(title);

        VideoGridAdapter adapter  = new VideoGridAdapter(getApplicationContext(),hashtagItems,HashtagDetailsActivity.this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Needs at least one item in the list, or get(0) throws.
        VideoItem item = hashtagItems.get(0);
        joinNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
