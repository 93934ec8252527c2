/*
 * Inflates layouts from several areas of the app under AppTheme. For given ids, it checks that the
 * views have the types the screens cast them to, so a layout edit that changes a view type fails
 * here. Each test inflates into a throwaway FrameLayout parent without attaching to it. The last
 * test compares id constants kept outside R with the generated resource values.
 */
package com.selmerio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.hbb20.CountryCodePicker;
import com.selmerio.live.Main_Menu.Custom_ViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Layouts of each area inflate under the app theme with the view types their code casts to. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /**
     * Themed context rebuilt before each test. Material widgets such as MaterialCardView and
     * TabLayout read theme attributes while inflating, so the application is wrapped in AppTheme
     * rather than used bare.
     */
    private Context context;

    @Before
    public void setUp() {
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    private View inflate(int layout) {
        // Passing a parent with attachToRoot false gives the root layout params generated from its
        // XML attributes. The returned view is the layout root itself, not the parent.
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    @Test
    public void mainMenuHostsFragmentsAndTabs() {
        View menu = inflate(R.layout.fragment_main_menu);
        assertTrue(menu.findViewById(R.id.tabs) instanceof TabLayout);
        assertTrue(menu.findViewById(R.id.viewpager) instanceof Custom_ViewPager);
        View host = inflate(R.layout.activity_main_menu);
        assertTrue(host.findViewById(R.id.container) instanceof FrameLayout);
        assertTrue(host.findViewById(R.id.MainMenuFragment) instanceof FrameLayout);
        // The fragment host must fill its parent's height, as the XML gives it.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, host.findViewById(R.id.MainMenuFragment).getLayoutParams().height);
        assertTrue(inflate(R.layout.item_language).findViewById(R.id.languageCardView) instanceof MaterialCardView);
    }

    @Test
    public void accountsPhoneForm() {
        View form = inflate(R.layout.activity_enter_number);
        assertTrue(form.findViewById(R.id.ccp) instanceof CountryCodePicker);
        assertTrue(form.findViewById(R.id.submit_button_click) instanceof RelativeLayout);
    }

    @Test
    public void contestDiamondDialog() {
        View dialog = inflate(R.layout.dialog_shower);
        assertTrue(dialog.findViewById(R.id.diamond500) instanceof LinearLayout);
        assertTrue(dialog.findViewById(R.id.purchase) instanceof TextView);
    }

    @Test
    public void clipsScreenIsItsOwnFragmentContainer() {
        View screen = inflate(R.layout.fragment_watchclips);
        // The WatchClip_F id sits on the root of the layout, not on a child, so getId on the
        // inflated view is checked rather than findViewById.
        assertEquals(R.id.WatchClip_F, screen.getId());
        assertTrue(screen.findViewById(R.id.recylerview) instanceof RecyclerView);
        assertTrue(screen.findViewById(R.id.send_btn) instanceof ImageButton);
    }

    @Test
    public void watchShareSheet() {
        View sheet = inflate(R.layout.fragment_video_action_new);
        assertTrue(sheet.findViewById(R.id.recylerview) instanceof RecyclerView);
        assertTrue(sheet.findViewById(R.id.blocktv) instanceof TextView);
    }

    @Test
    public void profileTabsSitInRelativeLayout() {
        View profile = inflate(R.layout.fragment_profile);
        View tabsMain = profile.findViewById(R.id.tabs_main_layout);
        // Only the layout params are checked here. They must be RelativeLayout's, which means the
        // tabs block is a direct child of a RelativeLayout.
        assertTrue(tabsMain.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertTrue(profile.findViewById(R.id.pager) instanceof ViewPager);
        assertTrue(inflate(R.layout.dialog_exchange).findViewById(R.id.ok) instanceof MaterialCardView);
    }

    @Test
    public void soundList() {
        View list = inflate(R.layout.activity_sound_list_new);
        assertTrue(list.findViewById(R.id.swiperefresh) instanceof SwipeRefreshLayout);
        assertTrue(list.findViewById(R.id.mainview) instanceof LinearLayout);
    }

    @Test
    public void discoverCreatorCard() {
        View card = inflate(R.layout.item_top_creators);
        assertTrue(card.findViewById(R.id.creator_layout) instanceof CardView);
        assertTrue(card.findViewById(R.id.user_profile_image) instanceof CircleImageView);
    }

    @Test
    public void paymentForm() {
        // The layout id and view ids here come from constant holders in the payment.atom package
        // instead of R.
        View form = inflate(payment.atom.LayoutIds.paymentLayoutId);
        assertTrue(form.findViewById(payment.atom.ViewIds.statusCard) instanceof CardView);
        assertTrue(form.findViewById(payment.atom.ViewIds.formLayout) instanceof RelativeLayout);
    }

    @Test
    public void literalIdsMatchTheResources() {
        // Each id kept as a constant in app.resourceids or app.resources2 must equal the matching
        // R value. Otherwise, code that inflates or looks up views by those constants would get a
        // different resource or null.
        assertEquals(app.resourceids.LayoutIds.layoutVideoSound, R.layout.activity_video_sound);
        assertEquals(app.resourceids.LayoutIds.layoutSoundItem, R.layout.item_sound_layout);
        assertEquals(app.resourceids.ViewIds.buttonPlayId, R.id.play_btn);
        assertEquals(app.resourceids.ViewIds.buttonSaveId, R.id.save_btn);
        assertEquals(app.resourceids.ViewIds.buttonCreateId, R.id.create_btn);
        assertEquals(app.resourceids.ViewIds.buttonPauseId, R.id.pause_btn);
        assertEquals(app.resources2.ResourceIds.placeholderResId, R.drawable.image_placeholder);
    }
}
