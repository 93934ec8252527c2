/*
 * Shows one user's profile screen: onCreateView reads optional arguments (user_id, user_name,
 * user_pic), then initViews binds the views, builds a two-page tab pager and calls loadProfile.
 * loadProfile posts the viewer's and the owner's ids and passes the JSON reply to bindProfile,
 * which fills names, counts, picture, bio, subscription badge and follow state. Clicks go through
 * onClick to follow toggling, chat, fan and following lists, the picture viewer and a report/block
 * menu; most of these replace the host container and push onto the back stack. The fields userId,
 * followStatus, profilePic and profileLoaded are shared between these paths, and onResume
 * refetches only once a first reply has arrived.
 */
package wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmerio.live.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import appevents.AppEventLogger;
import app.base.BaseFragment;
import app.common.ApiCallback;
import app.common.ApiCallback2;
import app.common.ApiClient;
import app.common.AppUtils;
import app.common.BundleCallback;
import app.common.Constants;
import app.creators.ToastUtils;
import app.messaging.ChatFragment;
import app.resources.ImageViewerFragment;
import app.contest.ReportFragment;
import app.share.VideoActionFragment;
import app.users.UserListFragment;

/**
 * Handles clicks for the back, chat, follow, list, more and picture views itself through onClick;
 * the bio toggle and the share button use their own listeners.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Taken from getContext in onCreateView and used afterwards for requests, dialogs, toasts and
     * drawables.
     */
    Context context;

    /**
     * Becomes true at the end of view binding in initViews, just before the first profile request
     * is sent.
     */
    public boolean initialized = false;

    public TextView usernameText,usernameSubText;
    public TextView followCountText,fanCountText,heartCountText,videoCountText,bioText;
    public TextView followUnfollowButton;
    public ImageView userImage;
    LinearLayout topLayout;
    RelativeLayout tabsMainLayout;
    public TextView subscriptionPackageText;

    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    private ProfilePagerAdapter pagerAdapter;
    private ImageView shareProfileButton;
    TextView moreText;
    ImageView moreButton;
    View rootView;

    LinearLayout chattingButton;
    ImageView backButton;

    public LinearLayout followView;

    /**
     * userId is the profile owner: it comes from the arguments, or from the "u_id" pref when there
     * are none. userName and userPicture come only from the arguments, so they stay null on the
     * viewer's own profile.
     */
    String userId ,userName, userPicture;

    /**
     * Drives the bio toggle: while true, the next tap shows every line and sets it false; while
     * false, the next tap clamps the bio to two lines and sets it true.
     */
    private boolean expanded = true;

    /**
     * Receives an empty Bundle from onDetach; it is set only by the listener constructor.
     */
    BundleCallback resultListener;
    boolean profileLoaded = false;

    /**
     * "0" means not following. toggleFollow requests the opposite state, and bindProfile and the
     * follow callback overwrite it.
     */
    public String followStatus ="0";
    /**
     * A null value means the viewer's own profile. It decides where userId comes from and the
     * first constructor argument of both pager pages.
     */
    Bundle fragmentArgs;
    /**
     * Holds the picture URL from the last bindProfile and is handed to the image viewer when the
     * avatar is tapped.
     */
    public String profilePic;


    /**
     * The framework re-creates fragments through this constructor, so a re-created instance has no
     * resultListener.
     */
    public ProfileFragment(){
    }

    @SuppressLint("ValidFragment")
    public ProfileFragment(BundleCallback listener) {
        this.resultListener = listener;
    }


    /**
     * Sends one profile request for userId. The reply feeds bindProfile, which rebuilds the
     * header, so this is safe to call again after a follow change or on resume.
     */
    private void loadProfile() {
        Log.e("In Profile_f","...................Call Api For get Alll Video...420..");

        // Falls back to the logged-in id, or "0" when the pref is missing, so the screen shows the
        // viewer's own profile.
        if (fragmentArgs == null) {
            userId = Constants.prefs.getString("u_id", "0");
        }
        // my_fb_id is the viewer and fb_id is the owner. The server reply uses this pair to report
        // the viewer's follow status for the owner.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("my_fb_id", Constants.prefs.getString("u_id",""));
            jsonObject.put("fb_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.post(context, "https://node.video-app.example/api/showUserInfo", jsonObject, new ApiCallback2() {
            @Override
            public void onResponse(String result) {
                // Set before binding so that onResume refreshes only after a first load has succeeded.
                // The first resume then doesn't repeat the request that initViews already sent.
                profileLoaded = true;
                bindProfile(result);
            }
        });
    }

    /**
     * Items are matched by their label text, so renaming an entry in items also requires updating
     * the equals checks below.
     */
    private void showMoreMenu(){
        final CharSequence[] items = { "Report", "Block","Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);

        builder.setTitle(null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Report")) {
                    reportUser();
                } else if (items[item].equals("Block")) {
                    // This local shadows the field: it is the viewer's id, while
                    // ProfileFragment.this.userId is the profile being blocked.
                    String userId = Constants.prefs.getString("u_id", "0");
                    if (Constants.prefs.getBoolean("is_login", false) ) {
                        AppUtils.blockUser(getActivity(), userId, ProfileFragment.this.userId, new ApiCallback() {
                            @Override
                            public void onFail(String result) {
                                Log.d("home_f", "OnFail: ");
                            }

                            @Override
                            public void onSuccess(String result) {
                                Log.d("home_f", "OnSuccess: " + result);

                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // optString yields "" when the reply has no "text" key, so the
                                    // toast may be empty.
                                    String msg = jsonObject.optString("text");
                                    ToastUtils.makeText(context, msg, 0).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onListLoaded(ArrayList result) {

                            }
                        });

                    } else {
                        ToastUtils.makeText(context, "Please login in to app", 0).show();
                    }
                } else if (items[item].equals("Cancel")) {
                    // Report and Block don't dismiss explicitly; a setItems list closes the dialog
                    // on any item tap.
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    /**
     * Must run after tabLayout.setupWithViewPager, because getTabAt(0) and getTabAt(1) only exist
     * once the two adapter pages have produced tabs. Tab 0 starts with the selected icon and tab 1
     * with the grey one, matching the pager's initial page.
     */
    private void setupTabs() {
        View tab1 = LayoutInflater.from(context).inflate(R.layout.item_tabs_profile_menu, null);
        ((ImageView) tab1.findViewById(R.id.image)).setImageDrawable(getResources().getDrawable(R.drawable.ic_video_selected));
        tabLayout.getTabAt(0).setCustomView(tab1);

        View tab2 = LayoutInflater.from(context).inflate(R.layout.item_tabs_profile_menu, null);
        ((ImageView) tab2.findViewById(R.id.image)).setImageDrawable(getResources().getDrawable(R.drawable.ic_hear_greyt));
        tabLayout.getTabAt(1).setCustomView(tab2);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The same custom view is kept, and only its icon is swapped, so the tab layout
                // stays as inflated in setupTabs.
                View tabView = tab.getCustomView();
                ImageView image = (ImageView) tabView.findViewById(R.id.image);
                switch (tab.getPosition()){
                    case 0:
                        image.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_selected));
                        break;
                    case 1:
                        image.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_selected));
                        break;
                }

                tab.setCustomView(tabView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                ImageView image = (ImageView) tabView.findViewById(R.id.image);
                switch (tab.getPosition()){
                    case 0:
                        image.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_grey));
                        break;
                    case 1:
                        image.setImageDrawable(getResources().getDrawable(R.drawable.ic_hear_greyt));
                        break;
                }
                tab.setCustomView(tabView);
            }
        });
    }


    /**
     * Supplies exactly two pages: position 0 builds AltTabsFragment and position 1 builds
     * MainTabsFragment. Each receives whether this is the viewer's own profile and the owner's id.
     */
    class ProfilePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private final Resources resources;
        /**
         * Keyed by position. It holds a page from instantiateItem until destroyItem, so it
         * contains only pages that currently exist.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public ProfilePagerAdapter(Resources resources, FragmentManager fm) {
            super(fm);
            this.resources = resources;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // fragmentArgs == null is true on the viewer's own profile, the same test
                    // loadProfile uses.
                    return new AltTabsFragment(fragmentArgs == null, userId);
                case 1:
                    return new MainTabsFragment(fragmentArgs == null, userId);
            }

            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem can return a fragment the FragmentManager restored instead of
            // calling getItem, so recording here covers both new and restored pages.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Tabs show the icon views set in setupTabs, so no text title is needed.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }


    /**
     * Expects code "200" and a "msg" array whose first object carries user_info, the totals, the
     * subscription fields, fb_id and follow_Status. Any other code shows msg as a toast and
     * returns before any view changes.
     */
    public void bindProfile(String result){
        System.out.println("Devon Search Profile:-"+result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString turns a numeric 200 into "200" too, so the check holds whether the server
            // sends a string or a number.
            if (!jsonObject.optString("code").equals("200")) {
                ToastUtils.makeText(context, "" + jsonObject.optString("msg"), 0).show();
                return;
            }

            Log.d("user_id", "Parse_data: " + userId);
            // On the viewer's own profile the follow and chat controls are hidden; later steps may
            // show them again for other users.
            if (userId.equals(Constants.prefs.getString("u_id", ""))){
                followView.setVisibility(View.GONE);
                chattingButton.setVisibility(View.GONE);
            }else {
                followView.setVisibility(View.VISIBLE);
                chattingButton.setVisibility(View.VISIBLE);
            }

            // A missing or non-array "msg" throws JSONException, which is caught at the end; the
            // visibility changes above are then already applied.
            JSONObject userData = jsonObject.getJSONArray("msg").getJSONObject(0);

            JSONObject userInfo = userData.optJSONObject("user_info");
            usernameText.setText(userInfo.optString("first_name")+" "+userInfo.optString("last_name"));
            usernameSubText.setText(userInfo.optString("username"));

            profilePic = userInfo.optString("profile_pic");

            try {
                String letter = userInfo.optString("first_name");
                letter = letter.substring(0, 1);
            } catch (Exception e) {
                System.out.println("Devon Ape Exception :- "+e);
            }

            Log.d("pic_url", "Parse_data: "+profilePic);

            // An empty URL leaves the current image in place. centerCrop needs a target size in
            // Picasso, which resize(200,200) supplies.
            if (profilePic != null && !profilePic.equals("")) {
                Picasso.get().load(profilePic).centerCrop().placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder)).resize(200,200).into(userImage);
            }

            // Raw strings go to formatCount; a missing key passes "".
            followCountText.setText(AppUtils.formatCount(userData.optString("total_following")));
            fanCountText.setText(AppUtils.formatCount(userData.optString("total_fans")));
            heartCountText.setText(AppUtils.formatCount(userData.optString("total_heart")));

            try {

                // Only "yes" shows the badge. BRONZE, SILVER and GOLD get matching backgrounds,
                // and any other type, for example "PLATINUM" or "", gets the platinum one. The
                // animation replays on every bind, including reloads after follow or resume.
                if (userData.optString("active_subscription").equals("yes")) {
                    subscriptionPackageText.setText(userData.optString("subscription_type"));
                    if (userData.optString("subscription_type").equals("BRONZE")) {
                        subscriptionPackageText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_theme_bronze_bg));
                    } else if (userData.optString("subscription_type").equals("SILVER")) {
                        subscriptionPackageText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_theme_silver_bg));
                    } else if (userData.optString("subscription_type").equals("GOLD")) {
                        subscriptionPackageText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_theme_golde_bg));
                    }else{
                        subscriptionPackageText.setBackground(ContextCompat.getDrawable(context, R.drawable.card_theme_platinum_bg));

                    }

                    Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.splashanim);
                    subscriptionPackageText.startAnimation(myAnim);
                }
            }catch (Exception e) {
                System.out.println("Devon Search Profile Error:-"+e);
            }
            // Compares the reply's owner id with the viewer. For other users it reads the follow
            // state and then hides follow and chat again for logged-out viewers, overriding the
            // earlier visibility.
            if (!userData.optString("fb_id").equals(Constants.prefs.getString("u_id", ""))) {
                followView.setVisibility(View.VISIBLE);
                chattingButton.setVisibility(View.VISIBLE);
                followStatus = userData.optJSONObject("follow_Status").optString("follow");
                Log.d("followststus", "profile: " + followStatus);

                // "0" shows "Follow +"; any other value, for example "1", shows "Following".
                if (followStatus.equals("0")) {
                    followUnfollowButton.setText("Follow +");
                } else {
                    followUnfollowButton.setText("Following");
                }

                if (!Constants.prefs.getBoolean("is_login", false)){
                    followView.setVisibility(View.GONE);
                    chattingButton.setVisibility(View.GONE);
                } else {
                    followView.setVisibility(View.VISIBLE);
                    chattingButton.setVisibility(View.VISIBLE);
                }
            }
            videoCountText.setText("" + AppUtils.formatCount( userData.optString("total_record_count")));

            String verified = userInfo.optString("verified");
            // Shows the badge for "1" in any case; nothing here hides it on a later bind.
            if (verified != null && verified.equalsIgnoreCase("1")){
                rootView.findViewById(R.id.varified_btn).setVisibility(View.VISIBLE);
            }

            Log.d("bio_1", "Parse_data:" + userInfo.optString("bio"));

            if (userInfo.optString("bio") != null) {

                // The server may send the literal text "null", which is treated like an empty bio
                // and hides the view.
                if (!userInfo.optString("bio").equals("") && !userInfo.optString("bio").equals("null")) {
                    bioText.setVisibility(View.VISIBLE);
                    // Only "&amp;" is unescaped; other entities are shown as they are.
                    String bio = userInfo.optString("bio").replace("&amp;", "&");
                    bioText.setText(bio.trim());
                } else {
                    bioText.setVisibility(View.GONE);
                }
                // Only long bios get the expand/collapse toggle
                bioText.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after bioText has been laid out, since getLineCount is only
                        // meaningful after layout. The threshold of 2 matches setMaxLines(2) in
                        // the collapse branch: a bio wrapping to 5 lines gets the listener, one
                        // tap shows all 5 and the next returns to 2.
                        Log.d("getLineCount", "Parse_data: " + bioText.getLineCount());
                        if (bioText.getLineCount() > 2) {
                            moreText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (expanded) {
                                        bioText.setMaxLines(Integer.MAX_VALUE);
                                        moreText.setText("SEE LESS");
                                        moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                                        expanded = false;
                                    } else {
                                        bioText.setMaxLines(2);
                                        moreText.setText("SEE MORE");
                                        moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                                        expanded = true;
                                    }
                                }
                            });
                        }

                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the opposite of followStatus: "0" becomes "1" (follow), and anything else becomes
     * "0". The label and followStatus change only on success; onFail leaves both as they were.
     */
    public void toggleFollow() {

        final String requestStatus;
        if (followStatus.equals("0")) {
            requestStatus = "1";
        } else {
            requestStatus = "0";
        }

        AppUtils.followUser(getActivity(), Constants.prefs.getString("u_id", ""), userId, requestStatus, new ApiCallback() {
            @Override
            public void onFail(String result) {

            }

            @Override
            public void onSuccess(String result) {

                if (requestStatus.equals("1")) {
                    followUnfollowButton.setText("Following");
                    followStatus = "1";
                } else if (requestStatus.equals("0")) {
                    followUnfollowButton.setText("Follow +");
                    followStatus = "0";
                }
                // Reloads so that the fan count and the server's follow status replace the local
                // guess.
                loadProfile();
            }

            @Override
            public void onListLoaded(ArrayList result) {

            }
        });
    }


    /**
     * Opens ChatFragment with the owner's id, name and picture; name and picture are null when the
     * screen was opened without arguments. The new fragment replaces the host container and is
     * pushed onto the back stack, so Back returns here and onResume refetches.
     */
    public void openUserVideos() {
        Fragment paymentF = new ChatFragment(new BundleCallback() {
            @Override
            public void onResult(Bundle result) {
            }
        });

        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("user_name", userName);
        bundle.putString("user_pic", userPicture);
        paymentF.setArguments(bundle);
        fragmentTransaction.addToBackStack(null);

        // Uses MainMenuFragment when the activity has that container and Profile_F otherwise.
        // openFans, openFollowing and showProfilePicture use the same rule.
        if (getActivity().findViewById(R.id.MainMenuFragment) != null){
            fragmentTransaction.replace(R.id.MainMenuFragment, paymentF);
        } else {
            fragmentTransaction.replace(R.id.Profile_F, paymentF);
        }
        fragmentTransaction.commit();
    }

    /**
     * Chat requires a logged-in viewer; otherwise only a toast is shown.
     */
    public void openUserVideosIfLoggedIn() {
        if (Constants.prefs.getBoolean("is_login", false)){
            openUserVideos();
        } else {
            ToastUtils.makeText(context, "Please login in to app", 0).show();
        }
    }

    /**
     * Opens UserListFragment for this owner; from_where "fan" here and "following" in
     * openFollowing select which list it loads.
     */
    public void openFans(){
        Fragment fragment = new UserListFragment();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        bundle.putString("from_where", "fan");
        fragment.setArguments(bundle);
        fragmentTransaction.addToBackStack(null);
        if (getActivity().findViewById(R.id.MainMenuFragment) != null){
            fragmentTransaction.replace(R.id.MainMenuFragment, fragment);
        } else {
            fragmentTransaction.replace(R.id.Profile_F, fragment);
        }
        fragmentTransaction.commit();
    }

    public void openFollowing(){
        Fragment fragment = new UserListFragment();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        bundle.putString("from_where", "following");
        fragment.setArguments(bundle);
        fragmentTransaction.addToBackStack(null);
        if (getActivity().findViewById(R.id.MainMenuFragment) != null){
            fragmentTransaction.replace(R.id.MainMenuFragment, fragment);
        } else {
            fragmentTransaction.replace(R.id.Profile_F, fragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Opens the image viewer with url under "image_url", using fade animations instead of the
     * slide set the other screens use.
     */
    public void showProfilePicture(String url){
        Fragment fragment = new ImageViewerFragment();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        Bundle bundle = new Bundle();
        bundle.putSerializable("image_url", url);
        fragment.setArguments(bundle);
        fragmentTransaction.addToBackStack(null);
        if (getActivity().findViewById(R.id.MainMenuFragment) != null){
            fragmentTransaction.replace(R.id.MainMenuFragment, fragment);
        } else {
            fragmentTransaction.replace(R.id.Profile_F, fragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and fragmentArgs must be set before initViews, because initViews builds the
        // pager adapter and calls loadProfile, and both read them.
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        context = getContext();

        Log.e("In profile ","Activity..##############...............");

        AppUtils.initialize();

         fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            userId = fragmentArgs.getString("user_id");
            userName = fragmentArgs.getString("user_name");
            userPicture = fragmentArgs.getString("user_pic");
        }

        // Failures of the analytics event are only logged. On the own profile userName is null, so
        // the value becomes "profile=null".
        try {
            AppEventLogger facebookLogger = AppEventLogger.getInstance(context);
            Bundle parameters = new Bundle();
            parameters.putString("fb_content_type", "profile visit");
            parameters.putString("fb_mobile_content_view", "profile=" + userName);
            facebookLogger.logEvent("fb_mobile_content_view", 0.0, parameters);
        } catch (Exception e) {
            Log.d("fb_event", "Parse_data: " + e);
        }


        View view = initViews();
        return view;
    }

    /**
     * Notifies the listener with an empty Bundle, then calls AppUtils.clearSession with the stored
     * context.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (resultListener != null) resultListener.onResult(new Bundle());
        AppUtils.clearSession(context);
    }

    /**
     * Shows a report dialog with the viewer as reporter ("0" if the pref is missing), the owner as
     * reported id and an empty video_id.
     */
    public void reportUser() {
        String userId = Constants.prefs.getString("u_id", "0");
        ReportFragment fragment = new ReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fb_report_id", userId);
        bundle.putString("fb_id", this.userId);
        bundle.putString("video_id", "");
        fragment.setArguments(bundle);
        fragment.show(getChildFragmentManager(), "");
    }

    /**
     * Binds every view and listener, builds the tabs, sets up a one-time height fix for the tabs
     * container, then sends the first profile request. It returns rootView, so it relies on
     * onCreateView having inflated it first.
     */
    public View initViews() {

        usernameText = rootView.findViewById(R.id.username);
        usernameSubText = rootView.findViewById(R.id.username2_txt);
        userImage = rootView.findViewById(R.id.user_image);
        userImage.setOnClickListener(this);
        videoCountText = rootView.findViewById(R.id.video_count_txt);
        followCountText = rootView.findViewById(R.id.follow_count_txt);
        fanCountText = rootView.findViewById(R.id.fan_count_txt);
        heartCountText = rootView.findViewById(R.id.heart_count_txt);
        bioText = rootView.findViewById(R.id.bio);
        subscriptionPackageText = rootView.findViewById(R.id.subscriptionPackageName);

        chattingButton = rootView.findViewById(R.id.chatting_btn);
        chattingButton.setOnClickListener(this);
        backButton  = rootView.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        followUnfollowButton = rootView.findViewById(R.id.follow_unfollow_btn);
        followView = rootView.findViewById(R.id.followview);
        followUnfollowButton.setOnClickListener(this);

        tabLayout = rootView.findViewById(R.id.tabs);

        viewPager = rootView.findViewById(R.id.pager);
        // With a limit of 2 both pages stay alive, so switching tabs never re-creates either page.
        viewPager.setOffscreenPageLimit(2);
        // The child manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        pagerAdapter = new ProfilePagerAdapter(getResources(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();

        tabsMainLayout = rootView.findViewById(R.id.tabs_main_layout);

        topLayout = rootView.findViewById(R.id.top_layout);

        shareProfileButton = rootView.findViewById(R.id.share_profile);
        moreText = rootView.findViewById(R.id.more);
        moreButton = rootView.findViewById(R.id.more_button);

        Log.e("ReferralCode","ReferralCode: ........." + Constants.prefs.getString("referralcode", ""));

        // Grow the tabs container by the header height once both are measured
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Reads the header height once and removes this listener at once, so it runs a
                // single time. The inner listener waits for the tabs container's own measurement
                // and adds the header height: a 300px header and a 1200px container give 1500px.
                // Removing the inner listener too stops the height from growing on every layout
                // pass.
                final int headerHeight = topLayout.getMeasuredHeight();
                topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                tabsMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams lp = tabsMainLayout.getLayoutParams();
                        // The cast requires the tabs container's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
                        layoutParams.height = tabsMainLayout.getMeasuredHeight() + headerHeight;
                        tabsMainLayout.setLayoutParams(layoutParams);
                        tabsMainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

            }
        });

        rootView.findViewById(R.id.following_layout).setOnClickListener(this);
        rootView.findViewById(R.id.fans_layout).setOnClickListener(this);
        rootView.findViewById(R.id.more_button).setOnClickListener(this);
        initialized = true;

        // Sent while profileLoaded is still false, so the onResume that follows creation does not
        // send a second request.
        loadProfile();

        shareProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the share sheet for a user rather than a video: type "user" with userId,
                // and empty video fields.
                final VideoActionFragment fragment = new VideoActionFragment("", new BundleCallback() {
                    @Override
                    public void onResult(Bundle result) {

                    }
                });
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", "");
                bundle.putString("video_id", "");
                bundle.putString("user_id", userId);
                bundle.putString("type", "user");
                fragment.setArguments(bundle);
                // Shown with the parent manager, so it is not owned by this fragment's child
                // manager.
                fragment.show(getParentFragmentManager(), "");
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Each case is a view whose listener was set to this fragment.
        switch (v.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.chatting_btn:
            case R.id.setting_btn:
                openUserVideosIfLoggedIn();
                break;
            case R.id.follow_unfollow_btn:
                // Following requires a logged-in viewer; others only get a toast.
                if (Constants.prefs.getBoolean("is_login", false) ) {
                    toggleFollow();
                }else{
                    ToastUtils.makeText(context, "Please login in to app", 0).show();
                }
                break;
            case R.id.following_layout:
                openFollowing();
                break;
            case R.id.fans_layout:
                openFans();
                break;
            case R.id.more_button:
                showMoreMenu();
                break;
            case R.id.user_image:
                showProfilePicture(profilePic);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches when returning from chat, lists or the image viewer; before the first
        // successful reply it does nothing, leaving the request from initViews as the only one.
        if (profileLoaded) loadProfile();
    }
}
