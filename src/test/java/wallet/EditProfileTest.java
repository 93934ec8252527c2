/*
 * Drives the profile editor through the real main menu against a LocalBackend started for each
 * test. setUp logs in user 102 and walks from the own-profile tab through settings to the editor,
 * where each test edits fields and taps buttons. The tests check the validation toasts in order,
 * that a save reaches the preferences and the profile, that a gallery photo passes pick and crop
 * and is uploaded without losing unsaved text, and that the phone row starts the number screen.
 */
package wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.selmerio.live.Accounts.EnterNumberActivity;
import com.selmerio.live.AppRun;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.home.MainMenuFragment;
import backend.LocalBackend;

/** Settings → edit profile: checks, save, phone change and a new photo. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    private LocalBackend backend;
    /**
     * Kept beside the activity so a test can pause and resume it, as a return from another screen
     * would.
     */
    private org.robolectric.android.controller.ActivityController<MainMenuActivity> controller;
    private MainMenuActivity menu;
    private EditProfileFragment edit;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("102", "arjun");
        controller = AppRun.mainMenu();
        menu = controller.get();
        MainMenuFragment.tabLayout.getTabAt(4).select();
        AppRun.find(menu, EditProfileFragment2.class).getView().findViewById(R.id.setting_btn).performClick();
        // Each click only schedules a screen change, so the next view is looked up only after
        // idleUntil sees its fragment; the asserts fail setUp if a screen never appears.
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, SettingsFragment.class) != null));
        AppRun.find(menu, SettingsFragment.class).getView().findViewById(R.id.edit_profile).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, EditProfileFragment.class) != null));
        edit = AppRun.find(menu, EditProfileFragment.class);
        // The tests begin only after maleButton reads checked, so each starts from the same
        // settled form.
        assertTrue(AppRun.idleUntil(() -> edit.maleButton.isChecked()));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theFormIsCheckedBeforeSaving() {
        // Each save fails on a different check, and each step repairs the previous fault first so
        // the newest toast shows the next rule. The order is a one-letter username, then a
        // 151-character bio one past the 150 limit, then an empty last name.
        edit.usernameEdit.setText("a");
        edit.rootView.findViewById(R.id.save_btn).performClick();
        assertEquals("Please enter correct username", ShadowToast.getTextOfLatestToast());
        edit.usernameEdit.setText("arjun");
        edit.bioEdit.setText(new String(new char[151]).replace('\0', 'x'));
        edit.rootView.findViewById(R.id.save_btn).performClick();
        assertEquals("Bio can be of 150 characters max", ShadowToast.getTextOfLatestToast());
        edit.bioEdit.setText("");
        edit.lastNameEdit.setText("");
        edit.rootView.findViewById(R.id.save_btn).performClick();
        assertEquals("Please enter last name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingStoresTheNewNameAndTheOwnProfileShowsIt() {
        edit.usernameEdit.setText("Arjun D");
        edit.bioEdit.setText("Night rides");
        edit.rootView.findViewById(R.id.save_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, EditProfileFragment.class) == null));
        // The stored name gains an '@' prefix, while the profile's sub text below is expected as
        // 'arjund', lower case without the space.
        assertEquals("@Arjun D", AppRun.prefs().getString("u_name", ""));
        assertEquals("Night rides", AppRun.prefs().getString("u_bio", ""));
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, ProfileFragment.class).usernameSubText.getText().toString().equals("arjund")));
    }

    @Test
    public void aPhotoFromTheGalleryIsCroppedAndUploaded() throws IOException {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 40 by 40 JPEG, so the URI handed back points at a decodable file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        String before = AppRun.prefs().getString("u_pic", "");
        edit.bioEdit.setText("Morning rides"); // not saved yet

        edit.rootView.findViewById(R.id.upload_pic_btn).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the source dialog leads to ACTION_PICK, as checked below.
        shadowOf(options).performItemClick(1);
        ShadowActivity host = shadowOf(menu);
        Intent pick = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with the file's URI makes the app start the crop screen, which is
        // answered with the same URI.
        host.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = host.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        host.receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        controller.pause().resume(); // back from the crop screen

        assertTrue(AppRun.idleUntil(() -> "Image Update Successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertNotEquals(before, AppRun.prefs().getString("u_pic", ""));
        AppRun.settle();
        // The unsaved bio edit must survive the upload and the pause and resume.
        assertEquals("Morning rides", edit.bioEdit.getText().toString());

        edit.rootView.findViewById(R.id.updatetxt).performClick();
        // Read from the application's shadow, unlike the pick and crop intents, which were taken
        // from the activity's result requests above.
        Intent phone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EnterNumberActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("phonenumberupdate", phone.getStringExtra("type"));
    }
}
