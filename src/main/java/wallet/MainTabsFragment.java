/*
 * Shows three child pages, built from the same initial and extra values, in a ViewPager under a
 * TabLayout. onCreateView restores both values from the arguments and calls initViews, which finds
 * the views and builds the adapter without attaching it. The attach step runs in onCreateView when
 * the fragment is already visible, or in setUserVisibleHint when it becomes visible later. That
 * step sets the adapter, links the tabs and then calls addTabs. In both places addTabs follows
 * setupWithViewPager, whose tabs it styles.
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
import app.liked.LikedClipsFragment;
import app.liked.LikedImagesFragment;
import app.liked.LikedVideosFragment;

/**
 * Hosts three pages in a ViewPager under a TabLayout with custom tab views. The pager is attached
 * lazily, once the visibility flag is true for the current view.
 */
public class MainTabsFragment extends BaseFragment {
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    View rootView;
    Context context;
    TabsAdapter adapter;
    /**
     * firstLoad is true while the current view's pager has no adapter; whichever of onCreateView
     * or setUserVisibleHint attaches the adapter first clears it, so the attach runs once per
     * view.
     */
    boolean initial,firstLoad;
    String extra;


    /**
     * A system-recreated fragment is built through the no-argument constructor; the values passed
     * here are kept in the arguments and read back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public MainTabsFragment(boolean initial, String extra) {
        this.initial = initial;
        this.extra = extra;
        this.firstLoad=true;
        Bundle args = new Bundle();
        args.putBoolean("initial", initial);
        args.putString("extra", extra);
        setArguments(args);
    }

    public MainTabsFragment() {
        this.initial = true;
        this.firstLoad=true;
    }

    /**
     * Gives each of the three tabs created by setupWithViewPager its own inflated custom view;
     * getTabAt would return null before those tabs exist. Tab 0 starts in the selected style (18sp
     * text, indicator visible) because the pager starts on page 0, while tabs 1 and 2 start at
     * 14sp with the indicator gone.
     */
    private void addTabs() {
        View vTab = LayoutInflater.from(context).inflate(R.layout.item_tabs_main_home, null);
        TextView tab_txt = (TextView) vTab.findViewById(R.id.txt);
        LinearLayout indicator = (LinearLayout) vTab.findViewById(R.id.indicator);

        tab_txt.setText("Shots");
        tab_txt.setTextSize(18);
        indicator.setVisibility(View.VISIBLE);

        tabLayout.getTabAt(0).setCustomView(vTab);


        // Each tab needs a fresh view, since one view cannot have two parents.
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

        // Moves the selected style between tabs: going from tab 1 to tab 0, for example, drops tab
        // 1 to 14sp and hides its indicator, and raises tab 0 to 18sp and shows its indicator.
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


                // Every position of the three tabs passes this check.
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
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_home_main, container, false);
        context = getContext();

        // Reset for each new view, since a newly created view has a pager without an adapter even
        // if an earlier view was set up.
        firstLoad = true;
        View view = initViews();
        // getUserVisibleHint is true by default, so a fragment that is never given a hint is set
        // up here; a hint of false defers the setup to setUserVisibleHint.
        if (getUserVisibleHint()) {
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            addTabs();
            firstLoad = false;
        }
        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager and tabs are set up once per view, the first time it is visible.
        if (isVisibleToUser) {
            if (firstLoad) {
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
                addTabs();
                firstLoad = false;
            }
        }
    }


    public View initViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // A limit of 3 covers both other pages from any position, so all three pages stay created
        // once built.
        viewPager.setOffscreenPageLimit(3);



        // Only built here. onCreateView or setUserVisibleHint attaches it to viewPager.
        adapter = new TabsAdapter(getResources(), getChildFragmentManager());


        return rootView;
    }

    /**
     * Supplies the three pages and records in fragments the fragment currently placed at each
     * position.
     */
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
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reuses the fragment the manager already holds for this position and
            // calls getItem only when there is none, so the stored entry is the fragment actually
            // shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int i) {

            // Each call creates a new page from the current initial and extra; with getCount fixed
            // at 3 the default case is not reached by the pager.
            switch (i) {
                case 0:
                    return new LikedVideosFragment(initial, extra);
                case 1:
                    return new LikedImagesFragment(initial, extra);
                case 2:
                    return new LikedClipsFragment(initial, extra);
                default:
                    return null;
            }
        }

    }

}
