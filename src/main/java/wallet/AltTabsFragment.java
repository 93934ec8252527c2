/*
 * Shows three child pages, all built from the same initial and extra values, in a ViewPager under
 * a TabLayout whose tabs use custom views. onCreateView first restores both values from the
 * arguments, then initViews finds the pager and tabs, attaches a new TabsAdapter, links the tabs
 * to the pager and calls addTabs. addTabs must come after setupWithViewPager, because the tabs it
 * styles are created there from the adapter's count of three. The adapter reads initial and extra
 * from this fragment each time it builds a page, so both are set before the pager asks for a page.
 */
package wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmerio.live.R;

import app.base.BaseFragment;
import app.tabs.grid.UserImagesFragment;
import app.tabs.grid.UserVideosFragment;
import app.tabs.grid.UserVideosFragment2;

public class AltTabsFragment extends BaseFragment {
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    View rootView;
    Context context;
    TabsAdapter adapter;
    /**
     * Stays true when the fragment has no arguments, as after the no-argument constructor alone.
     */
    boolean initial;
    String extra;


    /**
     * A system-recreated fragment is built through the no-argument constructor; the values passed
     * here are kept in the arguments and read back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public AltTabsFragment(boolean initial, String extra) {
        this.initial = initial;
        this.extra = extra;
        Bundle args = new Bundle();
        args.putBoolean("initial", initial);
        args.putString("extra", extra);
        setArguments(args);
    }

    /**
     * Leaves extra null; onCreateView replaces both values whenever arguments are present.
     */
    public AltTabsFragment() {
        this.initial = true;
    }

    /**
     * Replaces the three tabs made by setupWithViewPager with custom views. getTabAt returns null
     * for an index that has no tab, so this needs those three tabs to exist already. Tab 0 starts
     * in the selected style (18sp text, indicator visible) to match the pager's starting page 0,
     * and tabs 1 and 2 start at 14sp with the indicator gone.
     */
    private void addTabs() {
        View vTab = LayoutInflater.from(context).inflate(R.layout.item_tabs_main_home, null);
        TextView tab_txt = (TextView) vTab.findViewById(R.id.txt);
        LinearLayout indicator = (LinearLayout) vTab.findViewById(R.id.indicator);

        tab_txt.setText("Shots");
        tab_txt.setTextSize(18);
        indicator.setVisibility(View.VISIBLE);

        tabLayout.getTabAt(0).setCustomView(vTab);


        // A fresh view is inflated for each tab, since one view cannot have two parents.
        vTab = LayoutInflater.from(context).inflate(R.layout.item_tabs_main_home, null);
        tab_txt = (TextView) vTab.findViewById(R.id.txt);
        indicator = (LinearLayout) vTab.findViewById(R.id.indicator);

        tab_txt.setText("Images");
        tab_txt.setTextSize(14);
        indicator.setVisibility(View.GONE);
        tabLayout.getTabAt(1).setCustomView(vTab);

        vTab = LayoutInflater.from(context).inflate(R.layout.item_tabs_main_home, null);
        tab_txt = (TextView) vTab.findViewById(R.id.txt);
        indicator = (LinearLayout) vTab.findViewById(R.id.indicator);

        tab_txt.setText("Clips");
        tab_txt.setTextSize(14);
        indicator.setVisibility(View.GONE);
        tabLayout.getTabAt(2).setCustomView(vTab);

        // Moves the selected style between tabs: going from tab 0 to tab 2, for example, drops tab
        // 0 to 14sp and hides its indicator, and raises tab 2 to 18sp and shows its indicator.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tabs) {
                View vTab = tabs.getCustomView();
                TextView tab_txt = (TextView) vTab.findViewById(R.id.txt);
                LinearLayout indicator = (LinearLayout) vTab.findViewById(R.id.indicator);

                int position = tabs.getPosition();


                // All three positions pass this check, so every selected tab gets the large style.
                if (position == 0 || position == 1 || position == 2) {
                    tab_txt.setTextSize(18);
                    indicator.setVisibility(View.VISIBLE);
                }

                tabs.setCustomView(vTab);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabs) {
                View vTab = tabs.getCustomView();
                TextView tab_txt = (TextView) vTab.findViewById(R.id.txt);
                LinearLayout indicator = (LinearLayout) vTab.findViewById(R.id.indicator);

                int position = tabs.getPosition();
                if (position == 0 || position == 1 || position == 2) {
                    tab_txt.setTextSize(14);
                    indicator.setVisibility(View.GONE);
                }

                tabs.setCustomView(vTab);

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that the framework re-creates gets its constructor values back from the arguments.
        if (getArguments() != null) {
            initial = getArguments().getBoolean("initial");
            extra = getArguments().getString("extra");
        }
        rootView = inflater.inflate(R.layout.fragment_home_main, container, false);
        context = getContext();

        return initViews();
    }



    @Override
    public void onResume() {
        super.onResume();
    }


    public View initViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // A limit of 3 covers both other pages from any position, so once built, all three pages
        // stay created while the user swipes between them.
        viewPager.setOffscreenPageLimit(3);




        adapter = new TabsAdapter(getResources(), getChildFragmentManager());





        viewPager.setAdapter(adapter);
        // Creates one tab per adapter page; getPageTitle returns null, so these tabs have no text
        // until addTabs gives them custom views.
        tabLayout.setupWithViewPager(viewPager);
        addTabs();

        return rootView;
    }

    class TabsAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        SparseArray<Fragment> fragments = new SparseArray<>();
        private final Resources resources;

        public TabsAdapter(Resources resources, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.resources = resources;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            this.fragments.remove(i);
            super.destroyItem(viewGroup, i, obj);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment the manager already holds for this position, as
            // after re-creation, and calls getItem only when there is none; storing its result
            // records the fragment actually shown at that position.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int i) {

            switch (i) {
                case 0:
                    return new UserVideosFragment2(initial, extra);
                case 1:
                    return new UserImagesFragment(initial, extra);
                case 2:
                    return new UserVideosFragment(initial, extra);
                default:
                    return null;
            }
        }

    }

}
