/*
 * Shows the gift screen layout and adds no behaviour beyond inflating it.
 */
package com.selmerio.live.Main_Menu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selmerio.live.R;

public class GiftActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_screen);
    }

}
