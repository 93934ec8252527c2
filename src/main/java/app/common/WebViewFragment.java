/*
 * Shows a web page inside the fragment with a title bar and a back button. The URL and title come
 * from the arguments bundle, falling back to a default URL only when there is no bundle. The
 * progress bar disappears once loading passes 80 percent, and followed links stay in the same
 * WebView.
 */
package app.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmerio.live.R;

import app.base.BaseFragment;

public class WebViewFragment extends BaseFragment {
    String url = "www.google.com";
    ProgressBar progressBar;
    View rootView;
    WebView webView;
    Context context;
    TextView titleView;
    String title;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        context = getContext();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the "url" or "title" key yields null here, which replaces the
            // default.
            url = bundle.getString("url");
            title = bundle.getString("title");
        }
        View viewById = rootView.findViewById(R.id.Goback);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tap to the activity's own back handling rather than navigating the
                // WebView's history.
                getActivity().onBackPressed();
            }
        });
        titleView = (TextView)rootView.findViewById(R.id.title_txt);
        titleView.setText(title);
        webView = (WebView)rootView.findViewById(R.id.webview);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar at 80 rather than 100, and nothing shown here makes it visible
                // again for later pages.
                if (newProgress >= 80){
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setForceDarkAllowed(false);

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this view and returns false, so navigation stays inside the
                // WebView instead of going to another app.
                view.loadUrl(url);
                return false;
            }
        });

        return rootView;
    }
}
