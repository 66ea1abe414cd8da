package com.lanrarex.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrarex.brand.activity.AboutMeActivity;
import com.lanrarex.brand.activity.AccountBindActivity;
import com.lanrarex.brand.activity.AddrManagerActivity;
import com.lanrarex.brand.activity.DispSettingActivity;
import com.lanrarex.brand.activity.LoginActivity;
import com.lanrarex.brand.activity.SettingActivity;
import com.lanrarex.brand.activity.SettingDetailsActivity;
import com.lanrarex.brand.activity.VipActivity;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.SPUtils;

import ch.ielse.view.SwitchView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/**
 * J47–J50: account settings, log out, clearing the cache, about.
 */
public class SettingJobsTest extends UserJobsBase {

    private MainActivity main;

    /** The 我 tab of a logged-in, activated user, once its account data is stored; then its settings button. */
    private SettingActivity openSettings(String phone) {
        login(phone, true);
        main = start(MainActivity.class);
        click(main, R.id.controller_five);
        waitFor("the 我 tab", () -> !LoginUtils.getVipLeavel(app()).isEmpty());
        click(main, R.id.iv_setting);
        return follow(main, SettingActivity.class);
    }

    /**
     * J47: settings show the stored phone and level, the remark switch stores its state, and each row opens
     * its screen.
     */
    @Test
    public void accountSettings() {
        SettingActivity settings = openSettings("13900470001");
        assertEquals("13900470001", text(settings, R.id.tv_phone));
        assertEquals("普通会员", text(settings, R.id.tv_vip_leavel));
        SwitchView remark = settings.findViewById(R.id.switchView);
        boolean was = remark.isOpened();
        remark.performClick();
        assertEquals(was ? "off" : "on", SPUtils.get(app(), "remark", ""));
        Object[][] rows = {{R.id.rl_vip_leavel, VipActivity.class}, {R.id.rl_wx_setting, AccountBindActivity.class},
                {R.id.rl_addr, AddrManagerActivity.class}, {R.id.rl_dis_setting, DispSettingActivity.class},
                {R.id.rl_setting, SettingDetailsActivity.class}};
        for (Object[] row : rows) {
            click(settings, (Integer) row[0]);
            assertStarted(settings, (Class<?>) row[1]);
        }
    }

    /**
     * J48: logging out ends the server's session, clears the stored user, closes the main screen and opens
     * login.
     */
    @Test
    public void logout() {
        SettingActivity settings = openSettings("13900480001");
        String session = LoginUtils.getSessionId(app()), persistKey = LoginUtils.getPersistKey(app());
        click(settings, R.id.btn_unlogin);
        replies();
        assertStarted(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(LoginUtils.isLogin(app()));
        assertEquals("", LoginUtils.getSessionId(app()));
        assertFalse(LoginUtils.isActivite(app()));
        assertEquals("400001", call(session, persistKey, false, ConstantUrl.URL_GET_ACCOUNT).getString("code"));
    }

    /** J49: the cache size is shown, cleared, and an empty cache says so. */
    @Test
    public void clearCache() throws Exception {
        File cached = new File(app().getExternalCacheDir(), "poster.png");
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.rl_setting);
        SettingDetailsActivity details = follow(settings, SettingDetailsActivity.class);
        waitFor("the size", () -> text(details, R.id.tv_num).equals("4.00KB"));
        click(details, R.id.rl_clear);
        waitFor("the clearing", () -> text(details, R.id.tv_num).equals("0.0B"));
        assertEquals("已清除缓存", latestToast());
        assertFalse(cached.exists());
        click(details, R.id.rl_clear);
        assertEquals("已经没有缓存了！", latestToast());
    }

    /** J50: About shows the app's version. */
    @Test
    public void about() {
        SettingDetailsActivity details = start(SettingDetailsActivity.class);
        click(details, R.id.rl_about);
        AboutMeActivity about = follow(details, AboutMeActivity.class);
        assertEquals("版本：v1.0", text(about, R.id.tv_version));
    }
}
