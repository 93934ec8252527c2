/*
 * Shows a payment page in a WebView loaded from the paymentUrl intent extra, and ends the activity
 * with a result once the flow reaches a URL containing mobilesdk/param. JavaScript and DOM storage
 * are enabled so the page can run. Every navigation stays inside the WebView except upi: links,
 * which go to launchUpiApp from BaseActivity. Main-frame load errors show a dialog. The extracted
 * value goes back to the caller through returnResult, which sets the result and finishes.
 */
package com.lorrovia.sdk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.common.ApiClient;

import payment.atom.LayoutIds;
import payment.atom.StringIds;
import payment.atom.ViewIds;

public class AtomPaymentActivity extends BaseActivity {

    public WebView webView = null;
    public ProgressBar progressBar;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.upiLayoutId);

        // The starting intent must carry extras with a paymentUrl string; with no extras at all
        // this line throws.
        String paymentUrl = getIntent().getExtras().getString("paymentUrl");

        webView = findViewById(ViewIds.webView);
        progressBar = findViewById(ViewIds.progressBar);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public final void onPageFinished(final WebView webView, final String url) {
                progressBar.setVisibility(View.GONE);
                // This check runs on every finished page. Only URLs containing this fragment
                // trigger extraction; other pages just hide the progress bar.
                if (url.contains("mobilesdk/param")) {
                    // Reads the encData value from the first h5 element of the result page
                    AtomPaymentActivity.this.webView.evaluateJavascript("(function() { " +
                            "let htmlH5 = document.getElementsByTagName('h5')[0].innerHTML; " +
                            "let encDataSplit = htmlH5.split('|'); " +
                            "let encData = encDataSplit[1]; " +
                            "let encData_split = encData.split('='); " +
                            "return encData_split[1] " +
                            "})();", html -> handleHtml(html));
                }
            }

            @Override
            public final void onPageCommitVisible(final WebView webView, final String url) {
                super.onPageCommitVisible(webView, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public final boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
                progressBar.setVisibility(View.GONE);
                final String url = webResourceRequest.getUrl().toString();
                // UPI links are handed to an installed UPI app
                if (url.startsWith("upi:")) {
                    launchUpiApp(url);
                } else {
                    Log.e("TAG", "Processing webview url click...");
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
                progressBar.setVisibility(View.GONE);
                if (url.startsWith("upi:")) {
                    launchUpiApp(url);
                } else {
                    Log.e("TAG", "Processing webview url click...");
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public final void onReceivedError(final WebView webView, final WebResourceRequest request, final WebResourceError error) {
                progressBar.setVisibility(View.GONE);
                // Failures of sub-resources such as images or scripts are ignored; only a failed
                // main page shows the dialog.
                if (request.isForMainFrame()) {
                    showErrorDialog(getString(StringIds.errorTitle), error.getDescription().toString(), getString(StringIds.okLabel));
                }
            }

            @Deprecated
            @Override
            public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                Log.e("TAG", "Error: " + description);
                progressBar.setVisibility(View.GONE);
                showErrorDialog(getString(StringIds.errorTitle), description, getString(StringIds.okLabel));
            }

            // evaluateJavascript returns the script result as JSON, so a string arrives wrapped in
            // double quotes. Replacing the quotes with spaces and trimming leaves the bare value;
            // for example "abc" becomes abc. It is returned with result code 765324.
            private void handleHtml(String html) {
                Log.e("TAG", "HTML" + html);
                html = html.replace('"', ' ');
                html = html.trim();
                returnResult(html, 765324);
            }
        });
        webView.loadUrl(ApiClient.resolveUrl(paymentUrl));
    }
}
