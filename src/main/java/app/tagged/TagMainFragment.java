/*
 * Shows a hashtag's page with a back button, the tag as title and three tabs (Shots, Images,
 * Clips) held in a ViewPager. Each tab's fragment is built with the tag read from this fragment's
 * arguments. setupViews wires the pager and tab styling, then asks the award-winner API for
 * contests. If the response holds an active contest whose hashtag equals the tag, with or without
 * one or two leading '#', it fills and reveals the contest banner. Its "show more" button opens
 * ContestActivity with that contest's details.
 */
package app.tagged;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.Constants;
import app.creators.ToastUtils;

import com.google.android.material.tabs.TabLayout;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.Taged.ContestActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */

public class TagMainFragment extends BaseFragment {
    View rootView;
    Context context;
    TextView tagTextView, tagTitleTextView;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    TagPagerAdapter pagerAdapter;
    String tag;

    boolean firstLoad = true;
    RelativeLayout  contestLayout;
    TextView nameTextView, giftPriceTextView, endDateTextView;
    String hashtag;
    ImageView showMoreButton;

    public TagMainFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in a field because setupViews looks up every view through it
        // after this returns.
        rootView = inflater.inflate(com.selmerio.live.R.layout.fragment_taggdvideo_main, container, false);
        context = getContext();
        return setupViews();
    }


    /**
     * Pager and tabs are wired first so the tab custom views can be attached, then the arguments
     * are read, labels filled and the award request sent, returning the root for onCreateView.
     */
    public View setupViews() {
        tabLayout = rootView.findViewById(com.selmerio.live.R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(com.selmerio.live.R.id.pager);
        // With only three pages, a limit of 3 keeps every page's fragment alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new TagPagerAdapter(getResources(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // This creates one tab per adapter page (three), which setupTabs relies on when it calls
        // getTabAt(0), (1) and (2).
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();

        nameTextView = rootView.findViewById(com.selmerio.live.R.id._name);
        endDateTextView = rootView.findViewById(com.selmerio.live.R.id.end_date);
        giftPriceTextView = rootView.findViewById(com.selmerio.live.R.id.gift_price);
        showMoreButton = rootView.findViewById(com.selmerio.live.R.id.shomore);
        contestLayout = rootView.findViewById(com.selmerio.live.R.id.contest_layout);
        // The contest banner starts hidden and is only shown by showAwardWinner when a matching
        // active contest arrives.
        contestLayout.setVisibility(View.GONE);


        // fetchAwardWinner below reads the user id from Constants.prefs, so the shared preferences
        // must be loaded before that call.
        if (Constants.prefs == null) {
            Constants.prefs = getActivity().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // tag stays null when no arguments were given; it is then shown as empty text and sent
            // as a null hashtag.
            tag = bundle.getString("tag");
        }

        // Builds a cancelable, full-width rules dialog whose close view dismisses it.
        Dialog d = new Dialog(getContext());
        d.setCancelable(true);
        d.setContentView(com.selmerio.live.R.layout.rules_dialog);
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagTextView = rootView.findViewById(com.selmerio.live.R.id.tag_txt_view);
        tagTitleTextView = rootView.findViewById(com.selmerio.live.R.id.tag_title_txt);
        tagTextView.setText(tag);
        tagTitleTextView.setText(tag);
        d.findViewById(com.selmerio.live.R.id.cross).setOnClickListener(view -> d.dismiss());

        View backBtn = rootView.findViewById(com.selmerio.live.R.id.back_btn);

        // Back is delegated to the host activity's own back handling.
        backBtn.setOnClickListener(view -> getActivity().onBackPressed());
        fetchAwardWinner();

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the three tag pages on demand and keeps a position-to-fragment map of the pages that
     * currently exist.
     */
    class TagPagerAdapter extends FragmentPagerAdapter {
        SparseArray<Fragment> fragments = new SparseArray<>();

        private final Resources resources;

        public TagPagerAdapter(Resources resources, FragmentManager fm) {
            super(fm);
            this.resources = resources;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container,
                    position);
            // Records the fragment the base class created or reattached, so the map matches what
            // is on screen.
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops the entry before the base class detaches the fragment, so the map never holds
            // a destroyed page.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles are supplied because setupTabs gives each tab a custom view instead.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is Shots, 1 is Images and 2 is Clips, matching the tab labels set in
            // setupTabs; each page gets the current tag.
            switch (position) {
                case 0:
                    return new TagVideosFragment(tag);
                case 1:
                    return new TaggedImagesFragment(tag);
                case 2:
                    return new TaggedClipsFragment(tag);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Gives each tab the same custom layout, styled like a selected tab (18sp, indicator shown)
     * for the first and unselected (14sp, indicator hidden) for the other two. The listener then
     * swaps those styles as the selection moves.
     */
    private void setupTabs() {
        View view = LayoutInflater.from(context).inflate(com.selmerio.live.R.layout.item_tabs_main_home, null);
        TextView tv = view.findViewById(com.selmerio.live.R.id.txt);
        View indi = view.findViewById(com.selmerio.live.R.id.indicator);
        tv.setText("Shots");
        tv.setTextSize(18f);
        indi.setVisibility(View.VISIBLE);
        tabLayout.getTabAt(0).setCustomView(view);
        View abbvview = LayoutInflater.from(context).inflate(com.selmerio.live.R.layout.item_tabs_main_home, null);
        TextView abbvtv = abbvview.findViewById(com.selmerio.live.R.id.txt);
        View abbvindi = abbvview.findViewById(com.selmerio.live.R.id.indicator);
        abbvtv.setText("Images");
        abbvtv.setTextSize(14f);
        abbvindi.setVisibility(View.GONE);
        tabLayout.getTabAt(1).setCustomView(abbvview);
        View lastabbvview = LayoutInflater.from(context).inflate(com.selmerio.live.R.layout.item_tabs_main_home, null);
        TextView lastabbvtv = lastabbvview.findViewById(com.selmerio.live.R.id.txt);
        View lastabbvindi = lastabbvview.findViewById(com.selmerio.live.R.id.indicator);
        lastabbvtv.setText("Clips");
        lastabbvtv.setTextSize(14f);
        lastabbvindi.setVisibility(View.GONE);
        tabLayout.getTabAt(2).setCustomView(lastabbvview);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Whichever of the three tabs is picked gets the enlarged text and visible
                // indicator.
                View view = tab.getCustomView();
                TextView textView = view.findViewById(com.selmerio.live.R.id.txt);
                View indicator = view.findViewById(com.selmerio.live.R.id.indicator);
                int i = tab.getPosition();
                if (i == 0) {
                    textView.setTextSize(18f);
                    indicator.setVisibility(View.VISIBLE);
                }
                if (i == 1) {
                    textView.setTextSize(18f);
                    indicator.setVisibility(View.VISIBLE);
                }
                if (i == 2) {
                    textView.setTextSize(18f);
                    indicator.setVisibility(View.VISIBLE);
                }
                tab.setCustomView(view);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The tab being left goes back to 14sp text with its indicator hidden.
                View view = tab.getCustomView();
                TextView textView = view.findViewById(com.selmerio.live.R.id.txt);
                View indicator = view.findViewById(com.selmerio.live.R.id.indicator);
                int i = tab.getPosition();
                if (i == 0) {
                    textView.setTextSize(14f);
                    indicator.setVisibility(View.GONE);
                }

                if (i == 1) {
                    textView.setTextSize(14f);
                    indicator.setVisibility(View.GONE);
                }

                if (i == 2) {
                    textView.setTextSize(14f);
                    indicator.setVisibility(View.GONE);
                }
                tab.setCustomView(view);

            }
        });
    }

    /**
     * Posts the user id (empty if none is stored), the tag and the device token; the response goes
     * to showAwardWinner.
     */
    private void fetchAwardWinner() {
        Log.d("call_api", "Call_Api_For_get_AwardWinner: ");
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("fb_id", Constants.prefs.getString("u_id", ""));
            parameters.put("hashtag", tag);
            parameters.put("token", MainMenuActivity.deviceToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.post(context, "https://node.backend.example/api/getAwardWinner", parameters, new ApiCallback2() {
            @Override
            public void onResponse(String response) {
                Log.d("call_api", "Call_Api_For_get_AwardWinner:Responce " + response);
                showAwardWinner(response);
            }
        });
    }

    /**
     * Expects {code, data:[...]} on success and a "msg" string otherwise. Each entry's hashtag is
     * stored in the hashtag field, so after the loop it holds the last entry's value.
     */
    private void showAwardWinner(String response) {

        try {

            JSONObject obj = new JSONObject(response);
            if (obj.optString("code").equals("200")) {
                JSONArray dataArray = obj.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject j = dataArray.optJSONObject(i);
                    hashtag = j.optString("hashtag");
                    Log.d("diwali", hashtag);
                    // For tag "summer", entries "##summer", "#summer" and "summer" all match, but
                    // only when type is "Active". When several entries match, the last one's
                    // values remain in the labels and the button.
                    if (((j.optString("hashtag").equals("##" + tag)) || (j.optString("hashtag").equals("#" + tag)) || (j.optString("hashtag").equals(tag)))
                            && j.optString("type").equals("Active")) {
                        contestLayout.setVisibility(View.VISIBLE);

                        showMoreButton.setOnClickListener(view -> {

                            Intent intent = new Intent(context, ContestActivity.class);
                            // The extra joins hashtag, content and rules with newlines, e.g.
                            // "#summer\n<content>\n<rules>", and the heading is the raw hashtag.
                            intent.putExtra("data", j.optString("hashtag") + "\n" + j.optString("content") + "\n" + j.optString("rules"));
                            intent.putExtra("heading", j.optString("hashtag"));
                            startActivity(intent);
                        });
                        // Content is HTML: converting the rendered text to a String drops the
                        // markup and styling, and trim removes leading and trailing whitespace.
                        nameTextView.setText(("" + Html.fromHtml(j.optString("content"))).trim());
                        giftPriceTextView.setText(j.optString("prize"));
                        endDateTextView.setText(j.optString("dated"));
                    } else {
                        Log.d("hashtag", j.optString("hashtag"));
                    }

                }
            } else {
                Log.d("hashtag_message", obj.optString("msg"));
                // Any code other than "200" shows the server's msg as a toast.
                ToastUtils.makeText(context, "" + obj.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A response that is not JSON, or a 200 reply without a "data" array, ends here and
            // leaves the banner hidden.
            e.printStackTrace();
        }

    }
}
