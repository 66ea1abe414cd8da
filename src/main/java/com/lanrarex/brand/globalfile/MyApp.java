package com.lanrarex.brand.globalfile;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrarex.brand.activity.H5Activity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The application: sets up the image loader, the HTTP client and the WeChat API once, and keeps
 * the application context for the static helpers below.
 */
public class MyApp extends Application {

    private static Context context;
    private static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // displayImage throws until the loader is initialised, so this must run before any screen.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build());

        wxApi = WXAPIFactory.createWXAPI(this, ConstantConfig.WX_APP_ID, true);
        wxApi.registerApp(ConstantConfig.WX_APP_ID);
    }

    /**
     * The WeChat API created in onCreate; null before the application has been created.
     */
    public static IWXAPI getWXAPIInstance() {
        return wxApi;
    }

    // The customer-service chat is a stand-in: the chat SDK is an outside service, so the chat is
    // the server's plain chat page opened in the app's own H5Activity.

    /**
     * 打开客服聊天
     */
    public static void toChat() {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(H5Activity.URL, ConstantUrl.URL_CHAT);
        // Started from the application context, so it needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 关闭客服聊天
     */
    public static void toChatStop() {
        // The stand-in chat keeps no session, so there is nothing to end.
    }
}
