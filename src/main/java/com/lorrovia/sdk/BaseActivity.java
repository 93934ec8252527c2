/*
 * Shared base for the payment activities. It starts a UPI app for a URI, returns a response string
 * to the caller with a custom result code, and shows simple alert dialogs. Pressing back asks for
 * confirmation first. Only the confirm button runs the default back handling.
 */
package com.lorrovia.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import payment.atom.StringIds;

public class BaseActivity extends AppCompatActivity {

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. Its callback ignores whatever the UPI app returns.
     */
    public ActivityResultLauncher<Intent> upiResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
    });

    /**
     * Calls the superclass back handling directly, bypassing the confirming override below, so the
     * activity closes without asking again.
     */
    private void exitOnConfirm(DialogInterface dialogInterface, int i) {
        super.onBackPressed();
        dialogInterface.dismiss();
    }

    public final void launchUpiApp(final String uri) {
        Intent upiIntent = new Intent(Intent.ACTION_VIEW);
        upiIntent.setData(Uri.parse(uri));
        final Intent chooser = Intent.createChooser(upiIntent, getString(StringIds.chooserTitle));
        // The chooser is launched only when some activity can handle ACTION_VIEW for this URI;
        // otherwise a no-UPI-app dialog appears. Above API 29 the result launcher is used; at 29
        // and below it uses startActivityForResult with request code 12.
        if (upiIntent.resolveActivity(getPackageManager()) != null) {
            if (Build.VERSION.SDK_INT > 29) {
                upiResultLauncher.launch(chooser);
            } else {
                startActivityForResult(chooser, 12, null);
            }
        } else {
            showErrorDialog(getString(StringIds.noUpiAppTitle), getString(StringIds.noUpiAppMessage), "Ok");
        }
    }

    /**
     * Stores response under the key response, uses customCode as the result code, then finishes.
     * The response may be null, as the UPI callbacks pass it on failure.
     */
    public final void returnResult(String response, int customCode) {
        try {
            final Intent intent = new Intent();
            intent.putExtra("response", response);
            setResult(customCode, intent);
            finish();
        } catch (Exception e) {
            Log.e(BaseActivity.class.getSimpleName(), e.getMessage(), e);
        }
    }

    public final void showErrorDialog(final String title, final String message, final String positiveText) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveText, (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        final String title = getString(StringIds.exitTitle);
        final String message = getString(StringIds.exitMessage);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringIds.confirmLabel), (dialog, which) -> exitOnConfirm(dialog, which));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(StringIds.cancelLabel), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }
}
