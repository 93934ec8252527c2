/*
 * Shows a three-column grid of eleven languages through LanguageAdapter, each entry built from
 * three strings such as "हिंदी", "Hindi" and "hi". When the activity is started with the extra
 * "from" set to "profile", it hides the logo and the heading.
 */
package com.selmerio.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.Language;
import app.resources.LanguageAdapter;

import java.util.ArrayList;

public class LanguageActivity extends AppCompatActivity {

    RecyclerView languageList;

    ArrayList<Language> languages;

    /**
     * Static, so other classes can reach the adapter of the most recently created instance; each
     * onCreate replaces it.
     */
    public static LanguageAdapter adapter;

    ImageView logo;
    TextView chooseLanguage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language);

        languages = new ArrayList<>();
        languageList = findViewById(R.id.languageRecyclerView);
        // The grid has three columns, scrolls vertically and is not reversed, so the eleven items
        // fill rows of 3, 3, 3 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3,RecyclerView.VERTICAL,false);
        languageList.setLayoutManager(gridLayoutManager);

        logo = findViewById(R.id.logo);

        chooseLanguage = findViewById(R.id.choose_language);

        // Opened from the profile screen: hide the logo and the heading
        if(getIntent().getExtras() != null){
            // Any other "from" value, or no "from" at all, shows both views. An intent with no
            // extras skips this block and keeps the visibility set in the layout.
            if("profile".equals(getIntent().getStringExtra("from"))){
                chooseLanguage.setVisibility(View.GONE);
                logo.setVisibility(View.GONE);
            }else {
                chooseLanguage.setVisibility(View.VISIBLE);
                logo.setVisibility(View.VISIBLE);
            }

        }

        // The order of these calls is the order in the grid: left to right, then down.
        languages.add(new Language("हिंदी", "Hindi", "hi"));
        languages.add(new Language("ਪੰਜਾਬੀ", "punjabi", "pa"));
        languages.add(new Language("ગુજરાતી", "Gujarati", "gu"));
        languages.add(new Language("English", "English", "en"));
        languages.add(new Language("తెలుగు", "Telugu", "te"));
        languages.add(new Language("मराठी", "Marathi", "mr"));
        languages.add(new Language("ಕನ್ನಡ", "Kannada", "kn"));
        languages.add(new Language("বাংলা", "Bengali", "bn"));
        languages.add(new Language("தமிழ்", "Tamil", "ta"));
        languages.add(new Language("ଓଡିଆ", "Odia", "od"));
        languages.add(new Language("മലയാളം", "Malayalam", "ml"));


        adapter = new LanguageAdapter(this, languages);
        languageList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
