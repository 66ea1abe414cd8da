package com.lanrarex.brand.js2native;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The object H5Activity adds to its WebView as "App". The app's Java calls nothing on it; the only
 * thing a web page may call is window.App.finish(), which closes the page's screen.
 */
public class JSToAndroid {
    private Context context;

    public JSToAndroid(Context context) {
        this.context = context;
    }

    /**
     * 关闭当前页面。Runs on the WebView's JavaScript thread, so the finish is handed to the UI
     * thread; a context that is not an Activity does nothing.
     */
    @JavascriptInterface
    public void finish() {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
