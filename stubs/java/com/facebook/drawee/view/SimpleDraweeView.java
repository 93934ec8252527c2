// Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee.view). Fresco's image pipeline needs
// its native libraries and Fresco.initialize, and its own fetcher would bypass the backend setting,
// so here it is an ImageView: setImageURI loads http(s) images with Glide (served), app URLs going
// through app.common.ApiClient.resolveUrl; other URIs load as in ImageView.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.common.ApiClient;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            Glide.with(this).load(ApiClient.resolveUrl(uri.toString())).into(this);
        } else {
            super.setImageURI(uri);
        }
    }
}
