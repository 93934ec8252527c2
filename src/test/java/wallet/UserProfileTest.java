/*
 * Shows user 102's profile to logged-in user 101 by replacing a ProfileFragment into the main
 * container with a back-stack entry. Each test runs against a fresh LocalBackend and covers one
 * group of buttons: follow and unfollow with the fan count, the fans list opening another profile,
 * the more menu's report and block, the full-size picture and its save, chat, and share. setUp
 * waits for the name so every test starts with the profile drawn.
 */
package wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.AppRun;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.contest.ReportFragment;
import app.messaging.ChatFragment;
import app.resources.ImageViewerFragment;
import app.share.VideoActionFragment;
import app.users.UserListFragment;
import backend.LocalBackend;

/** Another user's profile, opened as a name tap opens it: follow, fans, chat, picture, more menu, share. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private LocalBackend backend;
    private MainMenuActivity menu;
    private ProfileFragment profile;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
        menu = AppRun.mainMenu().get();
        // The fragment takes the user from its arguments: id, display name and an empty picture
        // value.
        profile = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString("user_id", "102");
        args.putString("user_name", "Arjun Das");
        args.putString("user_pic", "");
        profile.setArguments(args);
        menu.getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.MainMenuFragment, profile).commit();
        // usernameText is null until the fragment creates its view, so the null check must come
        // before reading its text.
        assertTrue(AppRun.idleUntil(() -> profile.usernameText != null && profile.usernameText.getText().toString().equals("Arjun Das")));
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp starts a fresh one.
        backend.stop();
    }

    @Test
    public void followingAddsTheViewerToTheUsersFansAndTheFansListOpensAProfile() {
        assertEquals("Follow +", profile.followUnfollowButton.getText().toString());
        assertEquals("1", profile.fanCountText.getText().toString());
        profile.followUnfollowButton.performClick();
        assertTrue(AppRun.idleUntil(() -> profile.fanCountText.getText().toString().equals("2")));
        assertEquals("Following", profile.followUnfollowButton.getText().toString());

        profile.getView().findViewById(R.id.fans_layout).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, UserListFragment.class) != null));
        UserListFragment fans = AppRun.find(menu, UserListFragment.class);
        RecyclerView list = fans.getView().findViewById(R.id.user_ref_recy);
        // Two rows, matching the fan count of 2 after the follow.
        assertTrue(AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        // Measured and laid out so the first row's view holder exists and can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppRun.idleUntil(() -> menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) instanceof ProfileFragment));

        // The first profile is no longer the shown fragment, so its toggleFollow is called
        // directly; the unfollow must bring back the 'Follow +' label.
        profile.toggleFollow();
        assertTrue(AppRun.idleUntil(() -> profile.followUnfollowButton.getText().toString().equals("Follow +")));
    }

    @Test
    public void theMoreMenuReportsOrBlocksTheUser() {
        profile.getView().findViewById(R.id.more_button).performClick();
        // Item 0 reports: the report screen must carry the shown user's id as fb_id.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, ReportFragment.class) != null));
        assertEquals("102", AppRun.find(menu, ReportFragment.class).getArguments().getString("fb_id"));

        profile.getView().findViewById(R.id.more_button).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog is opened a second time for item 1, the block.
        shadowOf(items).performItemClick(1);
        assertTrue(AppRun.idleUntil(() -> "User blocked successfully".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void thePictureOpensFullSizeAndSaves() {
        profile.getView().findViewById(R.id.user_image).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, ImageViewerFragment.class) != null));
        ImageViewerFragment viewer = AppRun.find(menu, ImageViewerFragment.class);
        assertEquals(profile.profilePic, viewer.getArguments().getString("image_url"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.getView().findViewById(R.id.save_image).performClick();
        // The public Pictures/SavedImg directory, where the save must leave exactly one file.
        File saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/SavedImg");
        assertTrue(AppRun.idleUntil(() -> "Image Saved!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, saved.listFiles().length);
    }

    @Test
    public void chatAndShareOpenForTheShownUser() {
        profile.getView().findViewById(R.id.chatting_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, ChatFragment.class) != null));
        assertEquals("102", AppRun.find(menu, ChatFragment.class).getArguments().getString("user_id"));
        // Pops the chat so the share button is tapped with the profile shown again.
        menu.getSupportFragmentManager().popBackStackImmediate();

        profile.getView().findViewById(R.id.share_profile).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, VideoActionFragment.class) != null));
        // The share sheet is told its subject through the 'type' argument, here 'user'.
        assertEquals("user", AppRun.find(menu, VideoActionFragment.class).getArguments().getString("type"));
    }
}
