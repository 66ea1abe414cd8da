package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrarex.brand.activity.CityActivity;
import com.lanrarex.brand.bean.UserInfoMsg;
import com.lanrarex.brand.globalfile.ConstantConfig;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.globalfile.MyApp;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.MD5Util;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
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

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Row i of a list as the list shows it, laid out tall enough for every row to be there. */
    static View row(ListView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** A tap on the row at this position, as the list hands it to its item click listener. */
    static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** Taps the three levels by name, waiting for each level and keeping taps over 1 s apart. */
    void pick(CityActivity city, String... names) {
        ListView list = city.findViewById(R.id.lv_city);
        String[] shown = {""};
        for (String name : names) {
            String before = shown[0];
            waitFor(name, () -> {
                shown[0] = "";
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    shown[0] += text(row(list, i), R.id.tv_name) + ",";
                }
                return !shown[0].equals(before) && shown[0].contains(name + ",");
            });
            try {
                Thread.sleep(1100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            tap(list, Arrays.asList(shown[0].split(",")).indexOf(name));
        }
        assertTrue(city.isFinishing());
    }

    /** The screen the caller started last must be {@code type}. */
    static Intent assertStarted(Activity caller, Class<?> type) {
        Intent intent = nextStarted(caller);
        assertNotNull("nothing started from " + caller.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the caller opened, with the extras it passed. */
    <T extends Activity> T follow(Activity caller, Class<T> type) {
        return start(type, assertStarted(caller, type).getExtras());
    }

    /** The list of a screen: the one inside a pull-to-refresh view, or the ListView itself. */
    static ListView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView()
                : (ListView) view;
    }

    /** The rows a list holds once the replies in flight have settled. */
    int rows(ListView list) {
        settle();
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** A drag on a pull-to-refresh view itself: dy > 0 pulls down, dy < 0 pulls up. */
    protected static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A query or form parameter of a request. */
    protected static String param(Request r, String name) {
        if (r.body() instanceof FormBody) {
            FormBody form = (FormBody) r.body();
            for (int i = 0; i < form.size(); i++) {
                if (form.name(i).equals(name)) {
                    return form.value(i);
                }
            }
            return null;
        }
        return r.url().queryParameter(name);
    }

    /** From now on every request the app sends is added to the returned list. */
    protected static List<Request> recordRequests() {
        List<Request> sent = new CopyOnWriteArrayList<>();
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            sent.add(chain.request());
            return chain.proceed(chain.request());
        }).build());
        return sent;
    }

    /**
     * The app's next requests to url (query aside), so many times, get this reply instead of the
     * server's; with a null reply the connection fails. Later requests reach the server again.
     */
    protected static void answer(String url, String reply, int times) {
        int[] left = {times};
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            if (left[0] == 0 || !request.url().toString().split("\\?")[0].equals(url)) {
                return chain.proceed(request);
            }
            left[0]--;
            if (reply == null) {
                throw new IOException("no connection");
            }
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), reply)).build();
        }).build());
    }

    /** The share the screen handed to the system chooser. */
    protected Intent shared(Activity screen) {
        Intent[] chooser = new Intent[1];
        waitFor("share chooser", () -> {
            for (Intent i = nextStarted(screen); i != null; i = nextStarted(screen)) {
                if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
                    chooser[0] = i;
                }
            }
            return chooser[0] != null;
        });
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        return send;
    }

    /** Puts a recording WeChat API in MyApp's place; it takes every request the app sends to WeChat. */
    static List<BaseReq> fakeWeChat() {
        List<BaseReq> sent = new ArrayList<>();
        IWXAPI fake = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    Class<?> r = method.getReturnType();
                    return r == boolean.class ? Boolean.TRUE : r == int.class ? (Object) 0 : null;
                });
        try {
            Field api = MyApp.class.getDeclaredField("wxApi");
            api.setAccessible(true);
            api.set(null, fake);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return sent;
    }

    /** Alipay's answer, posted to a screen's private mHandler as PayTask's thread would. */
    static void alipayAnswers(Object screen, String status, String result) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", result);
        answer.put("memo", "");
        try {
            Field field = screen.getClass().getDeclaredField("mHandler");
            field.setAccessible(true);
            Handler handler = (Handler) field.get(screen);
            handler.sendMessage(Message.obtain(handler, 1, answer));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A request to the server as the app sends it, with that session (null: none); gives the reply. */
    protected static JSONObject call(String session, String persistKey, boolean post, String url, String... params) {
        Request.Builder request = new Request.Builder().header("sessionid", session == null ? "" : session)
                .header("persistKey", persistKey == null ? "" : persistKey);
        FormBody.Builder form = new FormBody.Builder();
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
            query.addQueryParameter(params[i], params[i + 1]);
        }
        request = post ? request.url(url).post(form.build()) : request.url(query.build());
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JSON.parseObject(response.body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Test set-up straight through the server's API with the stored session; it must succeed. */
    protected static JSONObject api(boolean post, String url, String... params) {
        JSONObject reply = call(LoginUtils.getSessionId(app()), LoginUtils.getPersistKey(app()), post, url, params);
        assertEquals(reply.getString("message"), "000000", reply.getString("code"));
        return reply;
    }

    /** Test set-up straight through the server's API, with the session of the logged-in user. */
    static String addAddress(String name, String province, String city, String district) {
        return api(true, ConstantUrl.URL_POST_ADD_ADDR, "userName", name, "phone", "13700000000", "address", "一号路",
                "provinceId", province, "cityId", city, "distId", district).getJSONObject("data").getString("addressId");
    }

    /**
     * Logs a user in through the server's own SMS login (as LoginActivity does) and stores the
     * session the way LoginActivity stores it; with {@code activated} the user also spends a seed
     * invite code, and the local flag is set as the login screen sets it.
     */
    protected void login(String phone, boolean activated) {
        String token = call(null, null, false, ConstantUrl.URL_GET_AUTH_CODE, "phone", phone, "token", "",
                "imageCode", "", "uuId", "test", "accesstoken",
                MD5Util.string2MD5(System.currentTimeMillis() + ConstantConfig.SECRET_VALUE))
                .getJSONObject("data").getString("token");
        UserInfoMsg user = new UserInfoMsg();
        Request login = new Request.Builder().url(ConstantUrl.URL_POST_AUTH_CODE2).post(new FormBody.Builder()
                .add("code", server.smsCode(phone)).add("token", token).add("imageCode", "").build()).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            // The session comes back in the response headers.
            user.setJ_session(response.header("sessionid"));
            user.setPersist_key(response.header("persistKey"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        user.setUser_mobile(phone);
        LoginUtils.saveUserinfos(app(), user);
        for (int code = 1; activated && !server.activated(phone) && code <= 5; code++) {
            call(user.getJ_session(), user.getPersist_key(), true, ConstantUrl.URL_POST_INVITE_CODE,
                    "inviteCode", "LRX000" + code);
        }
        if (activated) {
            LoginUtils.setActivite(app(), true);
        }
    }
}
