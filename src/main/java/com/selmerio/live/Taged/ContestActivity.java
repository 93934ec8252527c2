/*
 * Reads the two extras once in onCreate and shows them in the layout's heading and data views. The
 * back control finishes the screen without setting a result.
 */
package com.selmerio.live.Taged;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmerio.live.R;

/** Shows the full text of a contest: extras "heading" and "data". */
public class ContestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold the heading, data and Goback views looked up below, or the calls on
        // them fail.
        setContentView(R.layout.activity_contest);
        ((TextView) findViewById(R.id.heading)).setText(getIntent().getStringExtra("heading"));
        ((TextView) findViewById(R.id.data)).setText(getIntent().getStringExtra("data"));
        findViewById(R.id.Goback).setOnClickListener(v -> finish());
    }
}
