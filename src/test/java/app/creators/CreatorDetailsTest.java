/*
 * Fills in and submits the creator details form, then reopens it and checks that the saved values
 * come back from the backend. The form runs inside a plain AppCompatActivity whose only view is a
 * FrameLayout carrying the main menu container's id. The portfolio picture is picked by answering
 * the form's started activity with a content URI. The form resolves that URI through the test's
 * Gallery provider, which is registered under the media authority and returns the path of a small
 * file in the cache. Before each test the backend is started, user 101 is logged in and
 * Constants.prefs points at the app prefs.
 */
package app.creators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selmerio.live.AppRun;
import com.selmerio.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.common.Constants;
import backend.LocalBackend;

/** The creator details form, opened into the main menu's container: submit, then the saved details load. */
@RunWith(RobolectricTestRunner.class)
public class CreatorDetailsTest {
    /**
     * The order matches the values array in the test, so value i goes into field i.
     */
    private static final int[] FIELDS = {R.id.et_name, R.id.et_mobile, R.id.et_alternate_mobile, R.id.et_insta, R.id.et_fb,
            R.id.et_yt, R.id.et_email, R.id.et_other};
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
        Constants.prefs = AppRun.prefs();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void submittedDetailsAreSavedAndLoadWhenTheFormOpensAgain() throws Exception {
        // media access alone opens the portfolio picker: microphone and camera stay denied
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.MainMenuFragment);
        // With the main menu's container id in place, open can replace into that id, and the test
        // can later see the form leave it.
        host.setContentView(container);
        Fragment form = open(host);
        form.getView().findViewById(R.id.submit).performClick();
        // Submitting the empty form fails on the first field, the name, and shows a toast.
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());

        String[] values = {"Maya Rao", "9000000001", "9000000011", "https://instagram.example/maya", "https://fb.example/maya",
                "https://yt.example/maya", "maya@example.com", "dance"};
        for (int i = 0; i < FIELDS.length; i++) ((EditText) form.getView().findViewById(FIELDS[i])).setText(values[i]);
        // The first portfolio slot starts a picker activity, which is answered below through
        // getNextStartedActivity.
        form.getView().findViewById(R.id.ll_port1).performClick();
        File picture = new File(host.getCacheDir(), "portfolio_picture_1.jpg");
        // The three bytes only make the file exist and be readable. Their content is not checked.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Gallery reads this static field on each query, so it must be set before the result is
        // delivered.
        Gallery.path = picture.getPath();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The expected label is three dots followed by the last 13 characters of the 23-character
        // file name.
        assertEquals("...picture_1.jpg", ((TextView) form.getView().findViewById(R.id.file_name_txt1)).getText().toString());
        form.getView().findViewById(R.id.submit).performClick();
        assertTrue(AppRun.idleUntil(() -> "Details submitted successfully".equals(ShadowToast.getTextOfLatestToast())));
        // After success the form takes itself out of the container, so the lookup by id returns
        // null.
        assertTrue(AppRun.idleUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) == null));

        // A new form instance loads the saved details from the backend, so the alternate number is
        // awaited. The name and file label are then read without further waiting.
        Fragment again = open(host);
        TextView alternate = again.getView().findViewById(R.id.et_alternate_mobile);
        assertTrue(AppRun.idleUntil(() -> alternate.getText().toString().equals("9000000011")));
        assertEquals("Maya Rao", ((TextView) again.getView().findViewById(R.id.et_name)).getText().toString());
        // Only the .jpg suffix is required of the loaded label, not the exact name.
        assertTrue(((TextView) again.getView().findViewById(R.id.file_name_txt1)).getText().toString().endsWith(".jpg"));
    }

    /** The gallery's media store: the picked picture's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Robolectric creates the provider instance, so the test passes the path in through this
         * static field.
         */
        static String path;

        /**
         * The uri, selection and order are ignored. The requested projection becomes the columns,
         * and a single row holding the path is added. MatrixCursor.addRow throws
         * IllegalArgumentException if the projection has anything other than one column.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * The provider supports no writes: insert returns null, and delete and update report zero
         * rows.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The transaction goes on the back stack and replaces whatever the container holds. The wait's
     * result is not checked, so this returns whatever fragment the container holds when the wait
     * ends.
     */
    private static Fragment open(AppCompatActivity host) {
        host.getSupportFragmentManager().beginTransaction().addToBackStack(null)
                .replace(R.id.MainMenuFragment, new CreatorDetailsFragment()).commit();
        AppRun.idleUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment) != null);
        return host.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
    }
}
