/*
 * Pays for a subscription plan and for a diamond pack through the mobile-number dialog and the UPI
 * screen, with the local backend given the gateway's merchant settings, and checks that neither
 * purchase is credited. setUp fills the PaymentConfig instance before the backend receives it and
 * before the home screen starts; tearDown clears that instance. payWithMobile submits the form
 * that leads to the UPI screen, and runUpiScreen then runs that screen and returns its result to
 * the main menu.
 */
package app.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrovia.sdk.UPIIntentActivity;
import com.selmerio.live.AppRun;
import com.selmerio.live.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.LocalBackend;
import payment.atom.PaymentConfig;

/** Job: a subscription or a diamond pack paid through the gateway (UPI screen, stand-in gateway) comes back unpaid. */
@RunWith(RobolectricTestRunner.class)
public class GatewayPaymentTest {
    private LocalBackend backend;
    private HomeFragment home;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        PaymentConfig k = PaymentConfig.getInstance(); // the test's merchant settings, known to the gateway stand-in
        k.setBaseUrl("https://pay.gateway.example/");
        k.setMerchantKey("9001");
        k.setMerchantPassword("test-pass");
        k.setRequestCipherKey("test-req-key");
        k.setRequestCipherSalt("test-req-salt");
        k.setRequestSignatureKey("test-req-sign");
        k.setResponseCipherKey("test-resp-key");
        k.setResponseCipherSalt("test-resp-salt");
        k.setResponseSignatureKey("test-resp-sign");
        // Every setting is filled in before the config goes to the backend.
        backend.gatewayKeys(k);
        home = HomeRun.start();
    }

    @After
    public void tearDown() {
        // Dropping the shared instance keeps these settings from reaching the next test.
        PaymentConfig.instance = null;
        backend.stop();
    }

    /** Types the mobile number into the screen's dialog and pays. */
    private static void payWithMobile() {
        // The form is the first child of the dialog's content; by position, child 3 is the number
        // field and child 4 is the button that submits it.
        Dialog mobile = ShadowDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) ((ViewGroup) mobile.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(3)).setText("9876543210");
        form.getChildAt(4).performClick();
    }

    /** Runs the UPI screen the payment opened until it answers, and hands its result back to the main menu. */
    private static void runUpiScreen() {
        // A one-slot array lets the lambda keep the intent it found.
        ShadowActivity.IntentForResult[] started = {null};
        // Waits until the main menu has started an activity for result whose component is the UPI
        // screen.
        assertTrue(HomeRun.idleUntil(() -> (started[0] = shadowOf(HomeRun.menu).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent() != null && started[0].intent.getComponent().getClassName().equals(UPIIntentActivity.class.getName())));
        // Builds that screen from the same intent the menu started it with.
        UPIIntentActivity upi = Robolectric.buildActivity(UPIIntentActivity.class, started[0].intent).setup().get();
        assertTrue(AppRun.idleUntil(() -> upi.statusCard.getVisibility() == View.VISIBLE)); // the gateway's qrString
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // the status poll
        // The screen finishes on its own after the poll.
        assertTrue(AppRun.idleUntil(upi::isFinishing));
        // Its result code, 765323, and its result intent go back to the main menu as if the screen
        // had returned.
        assertEquals(765323, shadowOf(upi).getResultCode());
        shadowOf(HomeRun.menu).receiveResult(started[0].intent, shadowOf(upi).getResultCode(), shadowOf(upi).getResultIntent());
    }

    @Test
    public void aSubscriptionPaidThroughTheGatewayComesBackUnpaid() throws Exception {
        home.subscribeImage.performClick();
        SubscriptionFragment plans = (SubscriptionFragment) HomeRun.shown();
        RecyclerView list = plans.getView().findViewById(R.id.recyclerView);
        // Three plan rows show once the list has loaded.
        assertTrue(HomeRun.idleUntil(() -> list.getChildCount() == 3));
        list.getChildAt(0).performClick();
        payWithMobile();
        // Counts the dialogs shown so far, so the status check's dialogs can be told apart from
        // earlier ones.
        int shown = ShadowDialog.getShownDialogs().size();
        runUpiScreen();
        // the status check's loader came and went, and no success dialog followed
        assertTrue(HomeRun.idleUntil(() -> ShadowDialog.getShownDialogs().size() > shown + 1 && !ShadowDialog.getLatestDialog().isShowing()));
        // The user info does not contain BRONZE after the payment.
        assertFalse(AppRun.request("showUserInfo", new JSONObject().put("fb_id", "101").put("my_fb_id", "101")).toString().contains("BRONZE"));
    }

    @Test
    public void aDiamondPackPaidThroughTheGatewayComesBackUnpaid() throws Exception {
        // The diamond control on the first row opens the diamond dialog, whose purchase button
        // opens the pack list.
        HomeRun.row(home, 0).findViewById(R.id.diamonds_shower_layout).performClick();
        home.diamondDialog.findViewById(R.id.purchase).performClick();
        Fragment shop = HomeRun.dialog(home);
        RecyclerView packs = shop.getView().findViewById(R.id.recyclerView);
        assertTrue(HomeRun.idleUntil(() -> packs.getChildCount() == 2));
        packs.getChildAt(0).performClick();
        payWithMobile();
        // The balance the backend reports before the UPI screen runs, compared again after the
        // toast.
        String balance = AppRun.request("getDiamondBalance", new JSONObject().put("fb_id", "101")).toString();
        runUpiScreen();
        // This toast is the unpaid outcome the test waits for.
        assertTrue(HomeRun.idleUntil(() -> "Payment not received".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(balance, AppRun.request("getDiamondBalance", new JSONObject().put("fb_id", "101")).toString());
    }
}
