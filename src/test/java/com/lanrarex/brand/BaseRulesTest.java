/*
 * Checks the shared pieces every screen relies on: BeanCallback's reply handling and its
 * send-guests-to-login event, BaseActivity's static list of open screens, SPUtils storing values
 * by type, and TimeUtils's countdown formatting. The test class subscribes itself to EventBus only
 * within the one test that counts GoLoginEvent.
 */
package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.lanrarex.brand.activity.AboutMeActivity;
import com.lanrarex.brand.activity.BaseActivity;
import com.lanrarex.brand.event.GoLoginEvent;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/** The rules of the base classes that every job rests on. */
public class BaseRulesTest extends JobTestBase {

    /**
     * Filled by onGoLogin while this test is registered with EventBus.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onGoLogin(GoLoginEvent event) {
        events.add(event);
    }

    /** Reads the "me" page as the app does, with an override that skips super.onResponse. */
    private String[] readMe() {
        // A one-element array lets the anonymous callback hand the reply out; waitFor polls until
        // it is set.
        String[] reply = new String[1];
        OkHttpUtils.get().url(ConstantUrl.URL_GET_ACCOUNT).headers(OtherUtils.getHeaderParams(app())).build()
                .execute(new BeanCallback() {
                    @Override
                    public void onResponse(Response response, int id) {
                        // responseText is read without calling super, so a passing test shows
                        // BeanCallback fills it before onResponse runs.
                        reply[0] = responseText;
                    }
                });
        waitFor("the reply", () -> reply[0] != null);
        return reply;
    }

    @Test
    public void beanCallbackHandsOnTheReplyAndSendsGuestsToLogin() {
        EventBus.getDefault().register(this);
        try {
            // As a guest the reply code is 400001 and exactly one GoLoginEvent is posted; after
            // logging in the code is 000000 and no second event follows.
            assertEquals("400001", JSON.parseObject(readMe()[0]).getString("code"));
            assertEquals(1, events.size());

            login("13900000001", false);
            Map<String, String> headers = OtherUtils.getHeaderParams(app());
            assertTrue(headers.get("sessionid").length() > 0 && headers.get("persistKey").length() > 0);
            assertEquals("000000", JSON.parseObject(readMe()[0]).getString("code"));
            assertEquals(1, events.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** A closed screen leaves the list of open screens (the list that closes them all). */
    @Test
    public void baseActivityForgetsAClosedScreen() throws ReflectiveOperationException {
        // The list is a private static field, so it is read through reflection.
        Field open = BaseActivity.class.getDeclaredField("activities");
        open.setAccessible(true);
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class).setup().destroy().get();
        assertFalse(((List<?>) open.get(null)).contains(about));
    }

    @Test
    public void spUtilsKeepsEachValueByItsType() {
        SPUtils.put(app(), "remark", "on");
        SPUtils.put(app(), "show_time", 2);
        SPUtils.put(app(), "isLogin", true);
        assertEquals("on", SPUtils.get(app(), "remark", "off"));
        assertEquals(2, SPUtils.get(app(), "show_time", 0));
        assertEquals(true, SPUtils.get(app(), "isLogin", false));
        // After a put with null, get returns the default again.
        SPUtils.put(app(), "remark", null);
        assertEquals("off", SPUtils.get(app(), "remark", "off"));
        SPUtils.clear(app());
        assertEquals(false, SPUtils.get(app(), "isLogin", false));
    }

    @Test
    public void timeUtilsWritesTheCountdowns() {
        // 90 minutes gives 剩余1小时30分, a negative time gives 活动已结束, 61000 ms gives 00:01:01, and a
        // negative time in millisToTime shows as all zeros.
        assertEquals("剩余1小时30分", TimeUtils.getHours(90 * 60_000L));
        assertEquals("活动已结束", TimeUtils.getHours(-1));
        assertEquals("00:01:01", TimeUtils.millisToTime(61_000));
        assertEquals("00:00:00", TimeUtils.millisToTime(-5));
    }
}
