package com.lanrarex.brand.js2native;

import android.content.Context;

/**
 * The object H5Activity adds to its WebView as "App". Neither the app's Java nor a page that the
 * server serves calls anything on it.
 */
public class JSToAndroid {
    private Context context;

    public JSToAndroid(Context context) {
        this.context = context;
    }
}
