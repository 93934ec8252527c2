/*
 * Reaches the wallet through the own-profile tab and settings as user 101 and drives it against a
 * LocalBackend. It covers the figures and the guide and shop they link to, diamond exchanges with
 * one failed and one successful attempt, billing details with two card images, and a redeem
 * request that turns the cash balance into a pending withdrawal. setUp only logs in, so a test can
 * change the backend with AppRun.request before openWallet starts the menu. shown, tap and back
 * keep every step on the fragment in the main container.
 */
package wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerio.live.AppRun;
import com.selmerio.live.Main_Menu.MainMenuActivity;
import com.selmerio.live.R;

import org.json.JSONObject;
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

import app.contest.HowToEarnFragment;
import app.home.MainMenuFragment;
import backend.LocalBackend;

/** The wallet as the own profile's settings open it, and the screens its links open. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private LocalBackend backend;
    /**
     * Set by each openWallet call; tests pause, resume or destroy the menu through it.
     */
    private org.robolectric.android.controller.ActivityController<MainMenuActivity> controller;
    private MainMenuActivity menu;

    @Before
    public void setUp() {
        backend = LocalBackend.start();
        AppRun.logIn("101", "maya");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Own profile (tab 4) → settings → wallet, once its figures arrived. */
    private WalletFragment openWallet() {
        controller = AppRun.mainMenu();
        menu = controller.get();
        MainMenuFragment.tabLayout.getTabAt(4).select();
        AppRun.find(menu, EditProfileFragment2.class).getView().findViewById(R.id.setting_btn).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, SettingsFragment.class) != null));
        AppRun.find(menu, SettingsFragment.class).getView().findViewById(R.id.wallet).performClick();
        assertTrue(AppRun.idleUntil(() -> shown() instanceof WalletFragment && ((WalletFragment) shown()).thresholdText.getText().length() > 0));
        return (WalletFragment) shown();
    }

    private Object shown() {
        return menu.getSupportFragmentManager().findFragmentById(R.id.MainMenuFragment);
    }

    private void tap(WalletFragment wallet, int id) {
        wallet.getView().findViewById(id).performClick();
        // Waits until the wallet is no longer the shown fragment; the result is not asserted, so a
        // tap that changes nothing leaves the check to the caller.
        AppRun.idleUntil(() -> shown() != wallet);
    }

    private void back() {
        // Pops one back-stack entry at once, without waiting for idle.
        menu.getSupportFragmentManager().popBackStackImmediate();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theWalletShowsTheFiguresAndOpensHowToEarnAndTheDiamondShop() {
        WalletFragment wallet = openWallet();
        assertEquals("300", wallet.diamondText.getText().toString());
        assertEquals("800", wallet.remainingText.getText().toString());
        assertEquals("500", wallet.thresholdText.getText().toString());
        // The balance is awaited on its own: the threshold check in openWallet does not cover it.
        assertTrue(AppRun.idleUntil(() -> wallet.balanceText.getText().toString().equals("₹0")));
        // With no billing details saved, the add button asks for them.
        assertEquals("Add\nBilling Info", wallet.addAccountText.getText().toString());
        tap(wallet, R.id.howtoearn);
        assertTrue(shown() instanceof HowToEarnFragment);
        back();
        // Taken from the container again after the pop instead of reusing wallet.
        WalletFragment again = (WalletFragment) shown();
        again.getView().findViewById(R.id.purchase).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.find(menu, PurchaseDiamondsFragment.class) != null
                && ((RecyclerView) AppRun.find(menu, PurchaseDiamondsFragment.class).getView().findViewById(R.id.recyclerView)).getChildCount() == 2));
    }

    @Test
    public void anExchangeAboveTheBalanceIsRefusedAndOneWithinItIsListedOnceInTheHistory() {
        tap(openWallet(), R.id.exchangenow);
        ExchangeFragment exchange = (ExchangeFragment) shown();
        assertTrue(AppRun.idleUntil(() -> exchange.recyclerView.getChildCount() == 2)); // 500 and 1000, both at the threshold or above
        exchange.recyclerView.getChildAt(1).performClick(); // 1000 of 800
        // The toast is read right after the click, with no wait.
        assertEquals("You don't have diamonds", ShadowToast.getTextOfLatestToast());
        exchange.recyclerView.getChildAt(0).performClick();
        backend.stop(); // no reply: the user is told that nothing was exchanged
        // The confirmation dialog's OK sends the exchange while the backend is down.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(AppRun.idleUntil(() -> "Exchange failed. Please try again".equals(ShadowToast.getTextOfLatestToast())));
        // A new backend replaces the stopped one for the retry and for tearDown's stop.
        backend = LocalBackend.start();
        exchange.recyclerView.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(AppRun.idleUntil(() -> "Diamonds redeemed successfully".equals(ShadowToast.getTextOfLatestToast())));
        // 500 diamonds bring ₹50, and the 800 remaining drop by 500 to 300.
        assertTrue(AppRun.idleUntil(() -> shown() instanceof WalletFragment && ((WalletFragment) shown()).balanceText.getText().toString().equals("₹50")));
        WalletFragment wallet = (WalletFragment) shown();
        assertTrue(AppRun.idleUntil(() -> wallet.remainingText.getText().toString().equals("300")));

        controller.pause().resume(); // back from another screen: the wallet reloads into the same lists
        // An always-false condition makes idleUntil run until it gives up, letting pending work
        // finish; its result is ignored.
        AppRun.idleUntil(() -> false);
        tap(wallet, R.id.wallethistory);
        RecyclerView rows = ((WalletHistoryFragment) shown()).historyList;
        assertTrue(AppRun.idleUntil(() -> rows.getChildCount() > 0));
        // Exactly one entry: neither the failed attempt nor the reload may add a row, and the 500
        // is listed as a debit.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("-500", text(rows.getChildAt(0), R.id.amount));
    }

    @Test
    public void billingDetailsNeedTheKycImagesAndAreSavedThenLoaded() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 20 by 20 JPEG, so both card pickers receive a decodable file.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tap(openWallet(), R.id.addaccount);
        BankDetailsFragment bank = (BankDetailsFragment) shown();
        bank.accountNumberInput.setText("1234567890");
        bank.accountNameInput.setText("Maya R");
        bank.bankNameInput.setText("River Bank");
        bank.ifscInput.setText("RIVB0001");
        bank.submitLayout.performClick();
        // All text fields are filled, so the first missing item reported is the front card image.
        assertEquals("Please Select Your Aadhar card Front Image", ShadowToast.getTextOfLatestToast());

        pickCards(bank, picked);
        bank.submitLayout.performClick();
        assertTrue(AppRun.idleUntil(() -> "Payment details saved, verification pending".equals(ShadowToast.getTextOfLatestToast())));
        // After the save the wallet is shown again, and its billing label reports the pending
        // check.
        assertTrue(AppRun.idleUntil(() -> shown() instanceof WalletFragment
                && ((WalletFragment) shown()).addAccountText.getText().toString().equals("Billing Info\n(Verification Pending)")));

        tap((WalletFragment) shown(), R.id.addaccount);
        BankDetailsFragment again = (BankDetailsFragment) shown();
        // Reopening loads the saved details back into the form.
        assertTrue(AppRun.idleUntil(() -> again.accountNumberInput.getText().toString().equals("1234567890")));

        // replies that come after the app is left touch no screen: a second save, then a load
        pickCards(again, picked);
        again.submitLayout.performClick();
        back();
        ((WalletFragment) shown()).getView().findViewById(R.id.addaccount).performClick();
        // Runs the pending fragment transaction so the details screen opens, and sends its load,
        // before the activity is destroyed.
        menu.getSupportFragmentManager().executePendingTransactions();
        controller.pause().stop().destroy();
        // Lets the late replies arrive with no screen left; the test passes if nothing throws.
        AppRun.idleUntil(() -> false);
    }

    /**
     * Gives both card images the same file. For each card it taps the card, picks item 1 of its
     * dialog and answers the ACTION_PICK request, then answers the next result request with the
     * same URI.
     */
    private void pickCards(BankDetailsFragment bank, File picked) {
        ShadowActivity host = shadowOf(menu);
        for (View card : new View[]{bank.aadharFrontLayout, bank.aadharBackLayout}) {
            card.performClick();
            shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1); // Gallery
            Intent pick = host.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            host.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            // The pick's answer makes the app request one more activity for a result, which gets
            // the same file.
            host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
    }

    @Test
    public void aRedeemRequestSendsTheCashBalanceAndIsListedAsAWithdrawal() throws Exception {
        // Converts 500 diamonds into ₹50 and sets a UPI payment mode on the backend before the
        // wallet opens, so a cash balance and a payout method exist.
        AppRun.request("redeemDiamonds", new JSONObject().put("u_id", "101").put("diamonds", "500").put("amount", "50"));
        AppRun.request("updateUpi", new JSONObject().put("u_id", "101").put("payment_mode", "UPI").put("upi", "maya@bank"));
        WalletFragment wallet = openWallet();
        assertTrue(AppRun.idleUntil(() -> wallet.balanceText.getText().toString().equals("₹50")));
        wallet.redeemNowButton.performClick();
        // The confirmation quotes the cash balance of ₹50.
        assertEquals("Do you want to send Redeem Request for ₹ 50", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(AppRun.idleUntil(() -> "Withdrawal request submitted".equals(ShadowToast.getTextOfLatestToast())));

        // Lets the request's pending work settle before the menu is opened again.
        AppRun.idleUntil(() -> false);
        WalletFragment reopened = openWallet();
        // The requested cash leaves the balance, so it reads ₹0 again.
        assertTrue(AppRun.idleUntil(() -> reopened.balanceText.getText().toString().equals("₹0")));
        tap(reopened, R.id.wallethistorycash);
        RecyclerView rows = ((WithdrawalHistoryFragment) shown()).withdrawalList;
        assertTrue(AppRun.idleUntil(() -> rows.getChildCount() == 1)); // the conversion's credit is no withdrawal
        assertEquals("₹50", text(rows.getChildAt(0), R.id.amount));
        assertEquals("Status : PENDING", text(rows.getChildAt(0), R.id.status));
    }
}
