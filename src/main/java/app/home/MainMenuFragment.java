/*
 * Hosts the main screen: a five-page pager driven by a bottom tab bar with custom tab views, plus
 * an add button and a gift button. onCreateView finds the views, then onActivityCreated builds the
 * pager adapter, links the tab layout to it and calls setupTabs, which needs the tabs that
 * setupWithViewPager creates. Tab callbacks restyle the custom views, and taps on the chat, notify
 * and profile tabs go through a login check first. The unread badge is read from shared
 * preferences at setup and later updated by a local broadcast receiver that is registered only
 * between onResume and onPause. A notification launch intent can open a chat screen over this
 * fragment.
 */
package app.home;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.selmerio.live.Accounts.UserLoginActivity;
import com.selmerio.live.Main_Menu.Custom_ViewPager;
import com.selmerio.live.Main_Menu.GiftActivity;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.selmerio.live.Services.Upload_Service;

import app.base.BaseFragment;
import app.base.PageFragment;
import app.common.AppUtils;
import app.common.BundleCallback;
import app.common.Constants;
import app.creators.ToastUtils;
import app.contest.CameraOptionsFragment;
import app.contest.HomeFragment;
import app.discover.DiscoverFragment;
import app.inbox.InboxFragment;
import app.messaging.ChatFragment;
import app.notifications.NotificationsFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import wallet.EditProfileFragment2;

/**
 * Implements View.OnClickListener so the root view can use this fragment as its listener.
 */
public class MainMenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Captured in onCreateView and used by later methods for inflation, resources and permission
     * checks, so none of them should run before the view is created.
     */
    Context activityContext;
    public TextView badgeView;
    /**
     * addButton and giftButton get their listeners in setupTabs; highlightView is recolored by
     * resetTabStyles and selectTab.
     */
    ImageView addButton, giftButton, highlightView;
    /**
     * Unread notification count, read from preferences in onActivityCreated and again by the
     * receiver on a "show" action.
     */
    int unreadCount;
    /**
     * Static, so it holds whichever instance's tab layout was inflated last and can be reached
     * from other classes without a reference to this fragment.
     */
    public static TabLayout tabLayout;

    protected Custom_ViewPager viewPager;

    /**
     * Created in onActivityCreated; onBackPress dereferences it, so back presses must only reach
     * this fragment after that point.
     */
    private MainPagerAdapter tabsAdapter;

    /************* Adapter class Manages all the content of each tab *******************/
    class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * Page fragments currently attached, keyed by position; filled in instantiateItem and
         * emptied in destroyItem.
         */
        SparseArray<Fragment> fragments = new SparseArray<>();

        public MainPagerAdapter(Resources resources, FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the entry makes getCachedFragment return null for a destroyed page instead
            // of a detached fragment.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and the tab indices 0 to 4 used by setupTabs and the
            // tab listeners; a larger count would make getItem return null.
            return 5; // 具有 5 个独立页面
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class reuses a fragment the FragmentManager already holds, such as one
            // restored after recreation, and calls getItem only otherwise, so caching here records
            // both kinds.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);

            return fragment;
        }

        @Override
        public Fragment getItem(int pos) {
            // Stays null for any position outside 0 to 4.
            Fragment frag = null;

            switch (pos) {
                case 0:
                    frag = new HomeFragment();

                    break;
                case 1:
                    frag = new DiscoverFragment();
                    break;
                case 2:
                    // Set as a side effect when the pager first builds the inbox page, not each
                    // time its tab is selected.
                    Constants.chatSource = "chatroom";
                    frag=new InboxFragment();

                    break;
                case 3:
                    frag = new NotificationsFragment();
                    break;
                case 4:
                    frag = new EditProfileFragment2();
                    break;
            }
            return frag;
        }

        /**
         * Returns null when the page at that position has not been instantiated yet or has been
         * destroyed.
         */
        public Fragment getCachedFragment(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public boolean onBackPress() {
        // Forwards back to the visible page. Every page fragment must be a PageFragment or this
        // cast throws ClassCastException; returning false tells the caller nobody handled the back
        // press.
        PageFragment current = (PageFragment) tabsAdapter.getCachedFragment(viewPager.getCurrentItem());
        if (current != null) {
            return current.onBackPress();
        }
        return false;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d("xyzzzz", "onCreateView:ccc ");
        // The child fragment manager keeps the pages scoped to this fragment. The adapter must be
        // set before setupWithViewPager, which builds one tab per page for setupTabs to fill.
        tabsAdapter = new MainPagerAdapter(getResources(), getChildFragmentManager());
        viewPager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Read before setupTabs, which uses it to decide whether the badge shows.
        unreadCount = Constants.prefs.getInt(Constants.notificationCountKey, 0);
        setupTabs();
        // A "_none" launch that reached MainMenuActivity before these tabs existed.
        if (MainMenuActivity.tabSwitchPending) {
            MainMenuActivity.tabSwitchPending = false;
            // Runs after setupTabs, so the selection listener is already attached and restyles the
            // notify tab.
            tabLayout.getTabAt(3).select();
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_main_menu, container, false);
        Log.e("In main menu", "............Fragment........................");
        activityContext = getContext();

        tabLayout = (TabLayout) rootView
                .findViewById(R.id.tabs);

        viewPager = (Custom_ViewPager) rootView
                .findViewById(R.id.viewpager);
        // With five pages no page is more than four away from the current one, so a limit of five
        // keeps every page alive once built and the back-press cache stays filled.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPagingEnabled(false);

        // Giving the root a click listener makes it clickable, so touches on its empty area are
        // consumed here rather than reaching views behind it.
        rootView.setOnClickListener(this);
        addButton = (ImageView) rootView.findViewById(R.id.add);
        giftButton = (ImageView) rootView.findViewById(R.id.gift);

        highlightView = (ImageView) rootView.findViewById(R.id.bottomhighligher);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Gives each of the five tabs an inflated item_tablayout view, then wires the tab, button and
     * login-gated click listeners. getTabAt(0) to getTabAt(4) need the tabs created by
     * setupWithViewPager, so this must run after it.
     */
    private void setupTabs() {
        // --------> SETTING UP ALL THE CUSTOM TABS <--------//

        // Home Tab
        View custom_view = LayoutInflater.from(activityContext).inflate(R.layout.item_tablayout, null);
        ImageView tab_image = (ImageView) custom_view.findViewById(R.id.image);
        TextView tab_text = (TextView) custom_view.findViewById(R.id.text);
        ImageView tab_dot = (ImageView) custom_view.findViewById(R.id.dot);
        tab_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_selected));
        tab_text.setText("Home");
        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_blue));
        tabLayout.getTabAt(0).setCustomView(custom_view);

        // Disocver Tab
        custom_view = LayoutInflater.from(activityContext).inflate(R.layout.item_tablayout, null);
        tab_image = (ImageView) custom_view.findViewById(R.id.image);
        tab_text = (TextView) custom_view.findViewById(R.id.text);
        tab_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_discovery_gray));
        tab_dot = (ImageView) custom_view.findViewById(R.id.dot);
        tab_dot.setVisibility(View.INVISIBLE);
        tab_text.setText("Discover");
        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
        tabLayout.getTabAt(1).setCustomView(custom_view);

        // Chat Tab
        custom_view = LayoutInflater.from(activityContext).inflate(R.layout.item_tablayout, null);
        View chatTabView = custom_view;
        tab_image = (ImageView) custom_view.findViewById(R.id.image);
        tab_text = (TextView) custom_view.findViewById(R.id.text);
        tab_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_chatroom));
        // The chat tab's view is hidden and has no label, though its click listener below is still
        // attached.
        custom_view.setVisibility(View.INVISIBLE);
        tab_dot = (ImageView) custom_view.findViewById(R.id.dot);
        tab_dot.setVisibility(View.INVISIBLE);
        tab_text.setText("");
        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
        tabLayout.getTabAt(2).setCustomView(custom_view);

        // Notify Tab
        custom_view = LayoutInflater.from(activityContext).inflate(R.layout.item_tablayout, null);
        View notifyTabView = custom_view;
         tab_image = (ImageView) custom_view.findViewById(R.id.image);
         tab_text = (TextView) custom_view.findViewById(R.id.text);
        tab_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification_gray));
        tab_dot = (ImageView) custom_view.findViewById(R.id.dot);
        tab_dot.setVisibility(View.INVISIBLE);
        tab_text.setText("Notify");
        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
        badgeView = (TextView) custom_view.findViewById(R.id.badge_notification);

        // Example: a count of 5 shows "5"; 0 or 120 hides the badge. The broadcast receiver
        // applies the same rule.
        if (unreadCount != 0 && unreadCount <= 99) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(unreadCount + "");
        } else {
            badgeView.setVisibility(View.GONE);
        }

        tabLayout.getTabAt(3).setCustomView(custom_view);

        // Profile Tab
        custom_view = LayoutInflater.from(activityContext).inflate(R.layout.item_tablayout, null);
        View profileTabView = custom_view;
         tab_image = (ImageView) custom_view.findViewById(R.id.image);
         tab_text = (TextView) custom_view.findViewById(R.id.text);
        tab_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_gray));
        tab_dot = (ImageView) custom_view.findViewById(R.id.dot);
        tab_dot.setVisibility(View.INVISIBLE);
        tab_text.setText("Profile");
        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
        tabLayout.getTabAt(4).setCustomView(custom_view);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting Home sends a system-wide broadcast with action "login" and
                // getcategory set to false, unlike the badge updates, which use
                // LocalBroadcastManager.
                if (tab.getPosition() == 0) {
                    Intent intent = new Intent("login");
                    intent.putExtra("getcategory",false);
                    getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                ImageView tab_image = (ImageView) view.findViewById(R.id.image);
                TextView tab_text = (TextView) view.findViewById(R.id.text);
                ImageView tab_dot = (ImageView) view.findViewById(R.id.dot);


                // Position 2 has no case, so selecting the chat tab changes no styles. Home uses
                // resetTabStyles (black navigation bar) and the others use selectTab (white
                // navigation bar); both reset only the text colors and dots of tabs 1 to 4, so the
                // chosen tab's icon and color are set after the call.
                switch (tab.getPosition()) {
                    case 0:
                        resetTabStyles();
                        tab_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_selected));
                        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_blue));
                        break;
                    case 1:
                        selectTab(1);
                        tab_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_discover_selected));
                        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_blue));
                        break;


                    case 3:
                        selectTab(3);
                        tab_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification_selected));
                        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_blue));
                        break;

                    case 4:
                        selectTab(4);
                        tab_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_selected));
                        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_blue));
                        break;
                }

                // Sets back the same view object, which the edits above already changed in place.
                tab.setCustomView(view);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                ImageView tab_image = (ImageView) view.findViewById(R.id.image);
                TextView tab_text = (TextView) view.findViewById(R.id.text);
                ImageView tab_dot = (ImageView) view.findViewById(R.id.dot);

                // Restores the gray icon, light text and hidden dot of the tab being left;
                // position 2 again has no case.
                switch (tab.getPosition()) {
                    case 0:
                        tab_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_gray));
                        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
                        tab_dot.setVisibility(View.INVISIBLE);
                        break;

                    case 1:
                        tab_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_discovery_gray));
                        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
                        tab_dot.setVisibility(View.INVISIBLE);
                        break;

                    case 3:
                        tab_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification_gray));
                        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
                        tab_dot.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        tab_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_gray));
                        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
                        tab_dot.setVisibility(View.INVISIBLE);
                        break;
                }

                tab.setCustomView(view);
            }

        });

        // The TabLayout's first child is the strip holding the tab views, so child indices 2 to 4
        // below are the chat, notify and profile tabs.
        final LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setEnabled(false);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When permissions are missing, checkPermissions starts a request and returns
                // false, so this tap ends here; the folders and bottom sheet need a later tap once
                // every permission is granted.
                if (checkPermissions()) {
                    // Folders are created before the login check, so they exist even for a
                    // logged-out user; the hidden folder is made before its Draft subfolder.
                    AppUtils.createFolder(AppUtils.getAppFolder(activityContext) + ".HidedSelmerio/");
                    AppUtils.createFolder(AppUtils.getAppFolder(activityContext) + "Selmerio/");
                    AppUtils.createFolder(AppUtils.getAppFolder(activityContext) + ".HidedSelmerio/" + "Draft/");
                    if (!Constants.prefs.getBoolean("is_login", false)) {
                        ToastUtils.makeText(activityContext, "You have to login First", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only one upload at a time: while Upload_Service runs, a toast is shown
                        // instead of the camera options.
                        boolean isServiceRunning = AppUtils.isServiceRunning(getActivity(), Upload_Service.class);
                        if (!isServiceRunning) {
                            CameraOptionsFragment creatBottomSheetDilaog = new CameraOptionsFragment();
                            creatBottomSheetDilaog.show(getChildFragmentManager(), creatBottomSheetDilaog.getTag());
                        } else {
                            ToastUtils.makeText(getActivity(), "Please wait video already in uploading progress", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }
        });

        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activityContext, GiftActivity.class);
                startActivity(intent);
            }
        });


        // The tab's own click is turned off and clicks on its custom view are handled instead, so
        // this tab is selected only after the login check; a logged-out user is sent to the login
        // screen with a slide-up animation.
        linearLayout.getChildAt(2).setClickable(false);
        chatTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Constants.prefs.getBoolean("is_login", false)) {
                    tabLayout.getTabAt(2).select();
                } else {
                    Intent obj = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(obj);
                    getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }
            }
        });


        // Same login gate as the chat tab, for the notify tab.
        linearLayout.getChildAt(3).setClickable(false);
        notifyTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.prefs.getBoolean("is_login", false)) {
                    tabLayout.getTabAt(3).select();
                } else {
                    Intent obj = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(obj);
                    getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }
            }
        });


        // Same login gate again, for the profile tab.
        linearLayout.getChildAt(4).setClickable(false);
        profileTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.prefs.getBoolean("is_login", false)) {
                    tabLayout.getTabAt(4).select();
                } else {
                    Intent obj = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(obj);
                    getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                }
            }
        });

        // Applies the unselected text and dots to tabs 1 to 4, the tab background and the black
        // navigation bar, matching Home as the first selected tab.
        resetTabStyles();

        // Opened from a message notification: switch to the notify tab and open the chat
        if (MainMenuActivity.launchIntent!=null){
            // launchIntent is static on MainMenuActivity and is not cleared here, so each run of
            // setupTabs with the same intent repeats this step.
            if (MainMenuActivity.launchIntent.hasExtra("action_type")){
                if (Constants.prefs.getBoolean("is_login", false)){
                    if (MainMenuActivity.launchIntent.getExtras().getString("action_type").equals("message")) {
                        // The chat opens at once while the switch to the notify tab waits 1500 ms;
                        // the no-argument Handler posts to the looper of the thread running
                        // setupTabs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tabLayout.getTabAt(3).select();
                            }
                        }, 1500);
                        openChatFragment(MainMenuActivity.launchIntent.getExtras().getString("senderid"),MainMenuActivity.launchIntent.getExtras().getString("title"),MainMenuActivity.launchIntent.getExtras().getString("icon"));
                    }
                }
            }
        }

    }


    /**
     * Clears the selected look from tabs 1 to 4 (light text, hidden dot), recolors highlightView,
     * sets the tab layout's top-line background and makes the navigation bar black. Icons are not
     * touched here; onTabUnselected swaps them.
     */
    public void resetTabStyles() {
        highlightView.setBackgroundColor(getResources().getColor(R.color.color_theme_bg_bottom));
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        View view = tab.getCustomView();
        ImageView tab_image = (ImageView) view.findViewById(R.id.image);
        TextView tab_text = (TextView) view.findViewById(R.id.text);
        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
        ImageView tab_dot = (ImageView) view.findViewById(R.id.dot);
        tab_dot.setVisibility(View.INVISIBLE);
        tab.setCustomView(view);

        tab = tabLayout.getTabAt(2);
        view = tab.getCustomView();
        tab_image = (ImageView) view.findViewById(R.id.image);
        tab_text = (TextView) view.findViewById(R.id.text);
        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
        tab_dot = (ImageView) view.findViewById(R.id.dot);
        tab_dot.setVisibility(View.INVISIBLE);
        tab.setCustomView(view);

        tab = tabLayout.getTabAt(3);
        view = tab.getCustomView();
        tab_image = (ImageView) view.findViewById(R.id.image);
        tab_text = (TextView) view.findViewById(R.id.text);
        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
        tab_dot = (ImageView) view.findViewById(R.id.dot);
        tab_dot.setVisibility(View.INVISIBLE);
        tab.setCustomView(view);

        tab = tabLayout.getTabAt(4);
        view = tab.getCustomView();
        tab_image = (ImageView) view.findViewById(R.id.image);
        tab_text = (TextView) view.findViewById(R.id.text);
        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
        tab_dot = (ImageView) view.findViewById(R.id.dot);
        tab_dot.setVisibility(View.INVISIBLE);
        tab.setCustomView(view);
        tabLayout.setBackground(getResources().getDrawable(R.drawable.d_top_white_line));
        // Black navigation bar marks the Home page; selectTab sets white for the other pages.
        getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(activityContext, (R.color.black)));

    }

    /**
     * Like resetTabStyles it sets highlightView's color and resets text and dots of tabs 1 to 4,
     * but it leaves the tab layout background alone and sets a white navigation bar. The caller
     * paints the chosen tab after this returns.
     */
    public void selectTab(int pos) {
        highlightView.setBackgroundColor(getResources().getColor(R.color.color_theme_bg_bottom));

        // Discover Tab

        TabLayout.Tab tab = tabLayout.getTabAt(1);
        View custom_view = tab.getCustomView();
        TextView tab_text = (TextView) custom_view.findViewById(R.id.text);
        ImageView tab_image = (ImageView) custom_view.findViewById(R.id.image);
        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
        ImageView tab_dot = (ImageView) custom_view.findViewById(R.id.dot);
        tab_dot.setVisibility(View.INVISIBLE);
        tab.setCustomView(custom_view);

        // Chat Tab
        tab = tabLayout.getTabAt(2);
        View chat_view = tab.getCustomView();
        tab_text = (TextView) chat_view.findViewById(R.id.text);
        tab_image = (ImageView) chat_view.findViewById(R.id.image);
        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
        tab_dot = (ImageView) chat_view.findViewById(R.id.dot);
        tab_dot.setVisibility(View.INVISIBLE);
        tab.setCustomView(chat_view);

        // Notify Tab
        tab = tabLayout.getTabAt(3);
        custom_view = tab.getCustomView();
        tab_image = (ImageView) custom_view.findViewById(R.id.image);
        tab_text = (TextView) custom_view.findViewById(R.id.text);
        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
        tab_dot = (ImageView) custom_view.findViewById(R.id.dot);
        tab_dot.setVisibility(View.INVISIBLE);
        tab.setCustomView(custom_view);

        // Profile Tab
        tab = tabLayout.getTabAt(4);
        custom_view = tab.getCustomView();
        tab_image = (ImageView) custom_view.findViewById(R.id.image);
        tab_text = (TextView) custom_view.findViewById(R.id.text);
        tab_text.setTextColor(activityContext.getResources().getColor(R.color.color_theme_whitelight));
        tab_dot = (ImageView) custom_view.findViewById(R.id.dot);
        tab_dot.setVisibility(View.INVISIBLE);
        tab.setCustomView(custom_view);

        getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(activityContext, (R.color.white)));
    }



    /**
     * API 33 and later use the three READ_MEDIA permissions in place of the broad storage ones;
     * both lists add RECORD_AUDIO and CAMERA. Returns true only when all are granted; otherwise it
     * asks with request code 2, which onRequestPermissionsResult matches.
     */
    public boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            Log.d("check_permissions", "check_permissions: 1");
            String[] PERMISSIONS = {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            };
            if (hasPermissions(activityContext, PERMISSIONS)) {
                Log.d("check_permissions", "check_permissions: 12");
                return true;
            } else {
                Log.d("check_permissions", "check_permissions: 11");
                requestPermissions(PERMISSIONS, 2);
                return false;
            }
        } else {
            Log.d("check_permissions", "check_permissions: 2");
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            };
            if (hasPermissions(activityContext, PERMISSIONS)) {
                return true;
            } else {
                requestPermissions(PERMISSIONS, 2);
                return false;
            }
        }
    }


    /**
     * Returns false at the first permission not granted. It returns true when all are granted,
     * when the list is empty, and when the context or the list is null.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2, issued by checkPermissions, is handled; other codes are left to the
        // superclass call above.
        if (requestCode == 2) {
            Log.d("per123", "onRequestPermissionsResult: " + requestCode);
            Log.d("per123", "onRequestPermissionsResult: " + permissions.length);
            Log.d("per123", "onRequestPermissionsResult: " + grantResults);
            // An empty result, which Android delivers when the request is interrupted, does
            // nothing.
            if (grantResults.length > 0) {
                int grantedCount = 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedCount++;
                    }
                }
                // With all granted, calling checkPermissions again finds them granted and returns
                // true without a new request; the add action still waits for the next tap.
                if (grantedCount == grantResults.length) {
                    Log.d("permissionrequesting", "onResume:2 ");
                    checkPermissions();
                } else {
                    // Only the first permission is checked. After a denial, false here means the
                    // system will not show the prompt again, such as after "don't ask again", so
                    // the dialog points the user to settings. Example: on API 33 the first is
                    // READ_MEDIA_IMAGES.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        showPermissionDialog();
                    }
                }
            }
        }
    }



    /**
     * Shows a title-less, cancelable dialog whose OK card opens this app's details page in system
     * settings and then dismisses the dialog.
     */
    private void showPermissionDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //inflate view and obtain an reference of it's child components.
        dialog.setContentView(R.layout.dialog_permission);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        MaterialCardView OK = dialog.findViewById(R.id.ok);


        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name makes the settings screen open on
                // this app's own details page.
                Uri uri = Uri.fromParts("package", activityContext.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);

                dialog.dismiss();
            }
        });
        //now that the dialog is set up, it's time to show it
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Updates the notify tab's badge; assigned in the instance initializer below, so it exists
     * before onResume registers it.
     */
    private BroadcastReceiver actionReceiver;

    {
        actionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Behavior is picked from the "action" extra, not the intent's action, so a
                // broadcast under either filter can carry "clear" or "show".
                String action = intent.getStringExtra("action");
                if (action.equals("clear")) {
                    badgeView.setVisibility(View.GONE);
                } else if (action.equals("show")) {
                    // Rereads the stored count rather than taking it from the intent, so the
                    // sender must update preferences before broadcasting "show".
                    unreadCount = Constants.prefs.getInt(Constants.notificationCountKey, 0);
                    if (unreadCount != 0 && unreadCount <= 99) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setText(unreadCount + "");
                    } else {
                        badgeView.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register mMessageReceiver to receive messages.
        IntentFilter filter = new IntentFilter("notify");
        // The same receiver object is registered under two filters, and onPause unregisters that one
        // object.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(actionReceiver, filter);

        // Register mMessageReceiver to receive messages.
        filter = new IntentFilter("notifyShow");
        // Registering in onResume and unregistering in onPause means badge updates arrive only
        // while the fragment is resumed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(actionReceiver, filter);

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(actionReceiver);
    }

    /**
     * Replaces the activity-level container R.id.MainMenuFragment with a chat screen for the given
     * user, with slide animations in both directions.
     */
    public void openChatFragment(String id, String name, String photo)
    {
        Fragment fragment = new ChatFragment(new BundleCallback() {
            @Override
            public void onResult(Bundle bundle) {
            }
        });

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(
                R.anim.in_from_right, R.anim.out_to_left,
                R.anim.in_from_left, R.anim.out_to_right);

        // The three values go in as user_id, user_name and user_pic.
        Bundle bundle=new Bundle();
        bundle.putString("user_id",id);
        bundle.putString("user_name",name);
        bundle.putString("user_pic",photo);
        fragment.setArguments(bundle);

        // Adding to the back stack lets back undo the replace and bring back what the container
        // held.
        transaction.addToBackStack(null);
        transaction.replace(R.id.MainMenuFragment, fragment).commit();
    }

}
