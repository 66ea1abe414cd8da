package com.lanrarex.brand;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lanrarex.brand.bean.UserInfoMsg;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.MD5Util;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * Runs each test against a fresh stand-in server on the port the build reserved (the app's
 * ConstantUrl points there through the system property brand.server), with the runtime
 * permissions granted and no sticky events left over from an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() {
        server = newServer(Integer.getInteger("stub.port"));
        server.start();
        EventBus.getDefault().removeAllStickyEvents();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** A test that needs the payment gateway to answer "paid" overrides this. */
    protected StubServer newServer(int port) {
        return new StubServer(port);
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the test itself
            }
        }
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Starts the screen as OtherUtils.openActivity would, with the extras its caller passes. */
    protected <T extends Activity> T start(Class<T> type, Bundle extras) {
        Intent intent = new Intent(app(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds: replies come on OkHttp's threads. */
    protected void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a moment, for replies that must not change anything. */
    protected void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /**
     * Logs a user in through the server's own SMS login (as LoginActivity does) and stores the
     * session the way LoginActivity stores it; with {@code activated} the user also spends a seed
     * invite code, and the local flag is set as the login screen sets it.
     */
    protected void login(String phone, boolean activated) {
        try {
            OkHttpClient client = new OkHttpClient();
            String token = JSON.parseObject(call(client, new Request.Builder().url(ConstantUrl.URL_GET_AUTH_CODE
                    + "?phone=" + phone + "&token=&imageCode=&uuId=test&accesstoken="
                    + MD5Util.string2MD5(System.currentTimeMillis() + ConstantConfig.SECRET_VALUE)).build(), null))
                    .getJSONObject("data").getString("token");
            String[] session = new String[2];
            call(client, new Request.Builder().url(ConstantUrl.URL_POST_AUTH_CODE2).post(new FormBody.Builder()
                    .add("code", server.smsCode(phone)).add("token", token).add("imageCode", "").build()).build(), session);
            UserInfoMsg user = new UserInfoMsg();
            user.setJ_session(session[0]);
            user.setPersist_key(session[1]);
            user.setUser_mobile(phone);
            LoginUtils.saveUserinfos(app(), user);
            for (int code = 1; activated && !server.activated(phone) && code <= 5; code++) {
                call(client, new Request.Builder().url(ConstantUrl.URL_POST_INVITE_CODE)
                        .header("sessionid", session[0]).header("persistKey", session[1])
                        .post(new FormBody.Builder().add("inviteCode", "LRX000" + code).build()).build(), null);
            }
            if (activated) {
                LoginUtils.setActivite(app(), true);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String call(OkHttpClient client, Request request, String[] session) throws Exception {
        try (Response response = client.newCall(request).execute()) {
            if (session != null) {
                session[0] = response.header("sessionid");
                session[1] = response.header("persistKey");
            }
            return response.body().string();
        }
    }
}
