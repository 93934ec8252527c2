package com.selmerio.live.SoundLists;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmerio.live.R;

import app.common.TabPagerAdapter;

/**
 * Picks a sound for a recorder: the sections of all sounds and the user's favourites, in two tabs.
 * The lists return the chosen sound (isSelected, sound_name, sound_id) as this screen's result.
 */
public class SoundList_Main_A extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_list_main);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new app.sounds.SoundListFragment(), "Discover");
        adapter.addFragment(new app.sound.SoundListFragment(), "Favourites");
        ViewPager pager = findViewById(R.id.sound_pager);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.sound_tabs)).setupWithViewPager(pager);
        findViewById(R.id.Goback).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
    }
}
