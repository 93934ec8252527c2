/*
 * Lists languages in a RecyclerView and applies the one the user taps as the app locale. A bound
 * row is highlighted in theme yellow when its code equals the code stored under
 * Constants.languageKey. Otherwise the row is restored to the defaults its holder captured at
 * creation. A tap maps the row position to a fixed language code. setLanguage then updates the
 * resource configuration, stores the code and restarts MainMenuActivity. Constants.prefs must be
 * initialized before any row is bound.
 */
package app.resources;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import app.common.Constants;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    ArrayList<Language> items;
    Activity activity;

    public LanguageAdapter(Activity context, ArrayList<Language> items) {
        this.items = items;
        this.activity = context;
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        Language object = items.get(position);
        holder.nativeLanguageText.setText(object.getNativeName());
        holder.languageNameText.setText(object.getName());

        // With no saved code, the default "" is compared, so no row with a non-empty code is
        // highlighted.
        if (Constants.prefs.getString(Constants.languageKey, "").equals(object.getCode())) {
            holder.languageImage.setImageTintList(holder.itemView.getResources().getColorStateList(R.color.theme_yellow));
            holder.checkImage.setVisibility(View.VISIBLE);
            holder.languageCardView.setStrokeColor(holder.itemView.getResources().getColor(R.color.theme_yellow));
        } else {
            // Views are recycled, so a row that was once highlighted must be reset to the captured
            // defaults; without this branch the yellow tint and check mark would carry over to
            // other languages.
            holder.languageImage.setImageTintList(holder.defaultImageTint);
            holder.checkImage.setVisibility(holder.defaultCheckVisibility);
            holder.languageCardView.setStrokeColor(holder.defaultStrokeColor);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is chosen by the position captured at bind time, not by the bound
                // Language's code, so the order of items must match this table. For example, the
                // row at position 3 always sets "en". Positions above 10 do nothing.
                switch (position) {
                    case 0:
                        holder.setLanguage(activity, "hi");
                        break;
                    case 1:
                        holder.setLanguage(activity, "pa");
                        break;
                    case 2:
                        holder.setLanguage(activity, "gu");
                        break;
                    case 3:
                        holder.setLanguage(activity, "en");
                        break;
                    case 4:
                        holder.setLanguage(activity, "te");
                        break;
                    case 5:
                        holder.setLanguage(activity, "mr");
                        break;
                    case 6:
                        holder.setLanguage(activity, "kn");
                        break;
                    case 7:
                        holder.setLanguage(activity, "bn");
                        break;
                    case 8:
                        holder.setLanguage(activity, "ta");
                        break;
                    case 9:
                        holder.setLanguage(activity, "od"); //odia
                        break;
                    case 10:
                        holder.setLanguage(activity, "ml");//malayalam
                        break;
                }
            }
        });

    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(mView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        TextView nativeLanguageText, languageNameText;
        ImageView languageImage;
        ImageView checkImage;
        MaterialCardView languageCardView;
        ColorStateList defaultImageTint;
        int defaultCheckVisibility;
        int defaultStrokeColor;

        public LanguageViewHolder(View itemView) {
            super(itemView);

            nativeLanguageText = (TextView) itemView.findViewById(R.id.nativeLanguage);
            languageNameText = (TextView) itemView.findViewById(R.id.languageName);
            languageImage = (ImageView) itemView.findViewById(R.id.language_image);
            checkImage = (ImageView) itemView.findViewById(R.id.language_check);
            languageCardView = (MaterialCardView) itemView.findViewById(R.id.languageCardView);
            // Captured before any binding changes the views, so these are the layout's own values
            // used to undo highlighting.
            defaultImageTint = languageImage.getImageTintList();
            defaultCheckVisibility = checkImage.getVisibility();
            defaultStrokeColor = languageCardView.getStrokeColor();
        }

        public void setLanguage(Activity context, String languageCode) {
            Locale myLocale = new Locale(languageCode);
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // setLocale plus updateConfiguration changes this activity's Resources immediately, so
            // strings loaded from now on use the new language.
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, dm);

            SharedPreferences.Editor editor = Constants.prefs.edit();
            editor.putString(Constants.languageKey, languageCode);
            // commit writes synchronously, so the chosen code is persisted before the activity is
            // replaced.
            editor.commit();
            // Starts MainMenuActivity with extra "type" set to "0" and then finishes the current
            // activity, so the screen is rebuilt from scratch.
            Intent refresh = new Intent(itemView.getContext(), MainMenuActivity.class);
            refresh.putExtra("type", "0");
            itemView.getContext().startActivity(refresh);
            // Must follow startActivity so that the slide-up animation applies to this transition.
            context.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            context.finish();
        }
    }
}
