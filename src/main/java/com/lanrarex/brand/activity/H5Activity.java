/*
 * Opens the URL passed in the intent extras in a WebView with JavaScript, DOM storage and the app
 * cache enabled. The JSToAndroid bridge is exposed as "App" only when the start URL has the same
 * scheme, host and port as ConstantUrl.ROOT. The title comes from the PAGE_TITLE extra for page
 * type 1, or otherwise from the loaded page. On destroy, every cookie and the WebView database
 * files are removed.
 */
package com.lanrarex.brand.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.js2native.JSToAndroid;
import com.lanrarex.brand.ui.view.TopTitleBar;

public class H5Activity extends BaseActivity {
    /**
     * Intent extra keys that callers use to pass the page type, address and title.
     */
    public static final String TYPE = "page_type";
    public static final String URL = "url";
    public static final String PAGE_TITLE = "page_title";

    private String url = "";
    private String pageTitle = "";


    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.webview)
    WebView webview;

    /**
     * Type 1 makes the title come from PAGE_TITLE instead of the page.
     */
    private int pageType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }


    @Override
    protected void initView() {
        viewTitle.showBackBtn(true);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            url = extra.getString(URL);
            pageType = extra.getInt(TYPE);
            // For any other type, pageTitle stays "".
            if (extra.getInt(TYPE) == 1) {
                pageTitle = extra.getString(PAGE_TITLE);
            }
        }

        WebSettings webSettings = webview.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);//启用JavaScript
        webSettings.setDomStorageEnabled(true);//启用DomStorage存储
        webSettings.setAppCacheEnabled(true);//启动H5应用缓存

        // Only the server's own pages get the native bridge, and they open outside sites in the browser.
        final boolean serverPage = isServerPage(url);
        if (serverPage) {
            webview.addJavascriptInterface(new JSToAndroid(context), "App");
        }

        webview.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The check applies only when the start page was a server page; otherwise every
                // link, on any host, loads inside this WebView.
                if (serverPage && !isServerPage(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {

                // A title containing "http" is replaced by the app name; otherwise type 1 shows
                // the passed title, and other types show the page title when it is not null.
                if (view.getTitle() == null || !view.getTitle().contains("http")) {
                    if (pageType == 1) {
                        viewTitle.setTitle(pageTitle);
                    } else if (view.getTitle() != null) {
                        viewTitle.setTitle(view.getTitle());
                    }
                } else {
                    viewTitle.setTitle(R.string.app_name);

                }
            }
        });
        webview.loadUrl(url);
    }

    private static boolean isServerPage(String address) {
        Uri page = Uri.parse(address);
        Uri root = Uri.parse(ConstantUrl.ROOT);
        return root.getScheme().equals(page.getScheme()) && root.getHost().equals(page.getHost())
                && root.getPort() == page.getPort();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after the base teardown, each time this screen is destroyed.
        clearCache();

    }

    //清除缓存
    private void clearCache() {
        // Removes all cookies, not only this page's, then deletes the two WebView database files
        // by name.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
    }

}
