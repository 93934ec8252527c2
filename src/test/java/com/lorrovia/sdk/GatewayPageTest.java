/*
 * Runs a payment through PaymentManager against a local backend. The manager starts the gateway
 * page for a result, and the page's WebView reply is decrypted with the response keys. That result
 * travels back through the activity result to the listener. A UPI screen opened with no extras
 * must start no task.
 */
package com.lorrovia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.LocalBackend;
import payment.atom.PaymentConfig;
import payment.atom.PaymentManager;
import payment.atom.ViewIds;
import payment2.PaymentRequest;
import support.CipherHelper;

/** Job: the gateway page (WebView) and the UPI screen hand their results back to the payment manager. */
@RunWith(RobolectricTestRunner.class)
public class GatewayPageTest {
    private LocalBackend backend;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
    }

    @After
    public void tearDown() {
        // Clears the shared config singleton so keys set in one test do not reach the next.
        PaymentConfig.instance = null;
        backend.stop();
    }

    @Test
    public void gatewayPageResultReachesTheListener() throws Exception {
        PaymentConfig k = PaymentConfig.getInstance();
        k.setBaseUrl("https://pay.gateway.example/");
        k.setMerchantKey("9001");
        k.setRequestCipherKey("rk");
        k.setRequestCipherSalt("rs");
        k.setRequestSignatureKey("rsk");
        k.setResponseCipherKey("pk");
        k.setResponseCipherSalt("ps");
        k.setResponseSignatureKey("psk");
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).create();
        PaymentManager manager = new PaymentManager(c.get());
        AppCompatActivity host = c.start().resume().get();
        String[] response = new String[1];
        manager.setConfig(k);
        manager.setListener(r -> response[0] = r);
        PaymentRequest request = new PaymentRequest.PaymentRequestBuilder().setAmount(59).setMode("NB").build();
        request.getShippingDetails().setMerchId("9001");
        manager.startPayment(request);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        AtomPaymentActivity page = Robolectric.buildActivity(AtomPaymentActivity.class, started.intent).setup().get();
        WebView web = page.findViewById(ViewIds.webView);
        // The page must load the backend's transaction URL with merchant 9001 and the encrypted
        // request as encData.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(backend.baseUrl() + "/ots/payment/txn?merchId=9001&encData="));
        // the gateway's result page: its h5 reads "...|encData=<response>"
        String failed = "{payInstrument:{responseDetails:{statusCode:OTS0600,message:FAILED}}}";
        // Encrypted with the response key and salt set on the config above, which the page uses to
        // read the reply.
        String enc = new CipherHelper().encrypt(failed, "pk", "ps");
        // Finishing the result page makes the page read it through JavaScript. The callback gets
        // the value as a quoted JSON string, the way evaluateJavascript delivers it.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://pay.gateway.example/mobilesdk/param");
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + enc + "\"");
        assertTrue(page.isFinishing());
        assertEquals(765324, shadowOf(page).getResultCode());
        // Robolectric does not deliver the page's result to the host by itself, so it is passed
        // back by hand for the manager's listener.
        shadowOf(host).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("FAILED", new JSONObject(response[0]).getJSONObject("payInstrument").getJSONObject("responseDetails").getString("message"));
    }

    @Test
    public void upiScreenStartedWithoutExtrasSendsNothingAndCloses() {
        ActivityController<UPIIntentActivity> c = Robolectric.buildActivity(UPIIntentActivity.class, new Intent()).setup();
        // A null task runner means no request was sent.
        assertNull(c.get().taskRunner);
        c.destroy();
    }
}
