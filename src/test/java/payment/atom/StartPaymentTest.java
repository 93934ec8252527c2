/*
 * Runs the payment start path against the local backend. AtomPaymentHelper.pay checks the
 * PaymentConfig singleton, launches the UPI screen for a result, and the result fed back through
 * the PaymentManager reaches the callback passed to pay. The manager is created after the host's
 * create and before its start, and the config singleton is cleared before and after each test. The
 * tests cover a payment the backend reports as paid, a start with settings missing, and a result
 * whose signature does not match.
 */
package payment.atom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrovia.sdk.UPIIntentActivity;
import com.selmerio.live.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.LocalBackend;
import payment.checkout.AtomPaymentHelper;
import support.CipherHelper;

/** Job: start a payment and get its result: the rules (a confirmed payment verified, no config refused, a bad signature tampered). */
@RunWith(RobolectricTestRunner.class)
public class StartPaymentTest {
    private LocalBackend backend;
    private AppCompatActivity host;
    private PaymentManager manager;
    /**
     * Holds the last string handed to a result callback; it stays null until one arrives.
     */
    private final String[] response = new String[1];
    private boolean answered;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        // PaymentConfig.instance is static, so it is cleared here and in tearDown to keep one
        // test's settings out of the next.
        PaymentConfig.instance = null;
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).create();
        // androidx accepts result-launcher registrations only before an activity is started, hence
        // the position between create and start.
        manager = new PaymentManager(c.get()); // as MainMenuActivity does in onCreate
        host = c.start().resume().get();
    }

    @After
    public void tearDown() {
        PaymentConfig.instance = null;
        backend.stop();
    }

    private static PaymentConfig testConfig() {
        // getInstance creates or returns the shared config, so the settings made here are the ones
        // pay reads later.
        PaymentConfig k = PaymentConfig.getInstance();
        k.setBaseUrl("https://pay.gateway.example/");
        k.setMerchantKey("9001");
        k.setMerchantPassword("test-pass");
        k.setPaymentTypeId(1);
        k.setRequestCipherKey("test-req-key");
        k.setRequestCipherSalt("test-req-salt");
        k.setRequestSignatureKey("test-req-sign");
        k.setResponseCipherKey("test-resp-key");
        k.setResponseCipherSalt("test-resp-salt");
        k.setResponseSignatureKey("test-resp-sign");
        return k;
    }

    /** Pays 19 for the order, runs the UPI screen it opens until its result, and hands that back. */
    private String payThroughGateway(String txnId) {
        // The backend gets the same config, so it works with the same keys the app checks against.
        backend.gatewayKeys(testConfig());
        new AtomPaymentHelper().pay("9876543210", manager, 19, txnId, r -> {
            response[0] = r;
            answered = true;
        });
        // pay must have started the UPI screen for a result on the host, with the amount 19
        // formatted to two decimals as "19.00".
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(UPIIntentActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("19.00", started.intent.getStringExtra("amount"));
        UPIIntentActivity upi = Robolectric.buildActivity(UPIIntentActivity.class, started.intent).setup().get();
        assertTrue(AppRun.idleUntil(() -> upi.statusCard.getVisibility() == View.VISIBLE)); // qrString came from the gateway
        assertEquals("Waiting for the payment to complete...", upi.statusText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // first status poll
        assertTrue(AppRun.idleUntil(upi::isFinishing));
        // The UPI screen's result code and intent are handed to the host, which runs the manager's
        // callback and, through it, the one passed to pay.
        shadowOf(host).receiveResult(started.intent, shadowOf(upi).getResultCode(), shadowOf(upi).getResultIntent());
        assertTrue(answered);
        return response[0];
    }

    @Test
    public void paymentTheGatewayConfirmedComesBackSignedSuccess() throws Exception {
        String[] order = new String[1]; // the order the subscription screen creates first
        app.common.ApiClient.post(host, "https://node.backend.example/api/PurchaseSubscription",
                new JSONObject().put("fb_id", "101").put("amount", "19"), r -> order[0] = r);
        AppRun.idleUntil(() -> order[0] != null);
        String txnId = new JSONObject(order[0]).getString("transaction_id");
        // The order's transaction id is marked paid on the backend before paying, so the screen's
        // first status poll finds it paid.
        backend.markPaid(txnId);
        JSONObject details = new JSONObject(payThroughGateway(txnId)).getJSONObject("payInstrument").getJSONObject("responseDetails");
        assertEquals("OTS0000", details.getString("statusCode"));
        assertEquals("SUCCESS", details.getString("message"));
    }

    @Test
    public void startWithoutConfigIsRefusedNamingTheFirstMissingSetting() {
        // Only the merchant key is set, so the refusal names the base url as the first missing
        // setting, and no screen is started.
        PaymentConfig.getInstance().setMerchantKey("9001");
        new AtomPaymentHelper().pay("9876543210", manager, 19, "TXN502", r -> answered = true);
        assertEquals("Payment not started: Base url is null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        // With everything set except the response signature key, the refusal names that key
        // instead, so settings are checked in a fixed order up to the first gap.
        testConfig().setResponseSignatureKey(null);
        new AtomPaymentHelper().pay("9876543210", manager, 19, "TXN502", r -> answered = true);
        assertEquals("Payment not started: Response signature key is null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        // The callback is never called on a refusal; the toast is the only report.
        assertTrue(!answered);
    }

    @Test
    public void signedSuccessWithAWrongSignatureIsReportedTampered() throws Exception {
        // The result goes straight into the manager's callback, so only decryption and the
        // signature check run.
        manager.setConfig(testConfig());
        manager.setListener(r -> response[0] = r);
        // A success body with signature '00' is encrypted with the response key and salt, so it
        // decrypts but carries a signature that does not match.
        JSONObject p = new JSONObject("{responseDetails:{statusCode:OTS0000,message:SUCCESS},merchDetails:{merchId:'9001',merchTxnId:TXN503},"
                + "payDetails:{atomTxnId:AT1,totalAmount:19,signature:'00'},payModeSpecificData:{subChannel:UP,bankDetails:{bankTxnId:BK1}}}");
        String enc = new CipherHelper().encrypt(new JSONObject().put("payInstrument", new JSONArray().put(p)).toString(), "test-resp-key", "test-resp-salt");
        manager.resultCallback.onActivityResult(new ActivityResult(765323, new Intent().putExtra("response", enc)));
        JSONObject details = new JSONObject(response[0]).getJSONObject("payInstrument").getJSONObject("responseDetails");
        assertEquals("OTS0600", details.getString("statusCode"));
        assertEquals("TRANSACTION IS TAMPERED.", details.getString("description"));
        // response[0] still holds the tampered reply at this point, so the null check below passes
        // only if the listener is called again with null.
        manager.resultCallback.onActivityResult(new ActivityResult(765323, new Intent().putExtra("response", "ABCD")));
        assertNull(response[0]); // not decryptable: no response
    }
}
