/*
 * Runs the app's main screen: a bottom RadioGroup of five tabs switches fragments inside one
 * container, and a title bar is reconfigured for each tab. A "pop" mode swaps a tab's content for
 * a freshly built fragment showing one brand, entered from the left side list, a start-up advert
 * action or a detail-screen event. Shared fields which_page, flag1 to flag4, uniqueId and the
 * title-bar tags carry the current tab and the picked brand between these paths. After permissions
 * are handled, granting phone state triggers the start-up image and popup advert requests.
 * EventBus events refresh the cart badge, open login or close the screen.
 */
package com.lanrarex.brand;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.activity.AboutMeActivity;
import com.lanrarex.brand.activity.AccountActivity;
import com.lanrarex.brand.activity.ActivateActivity;
import com.lanrarex.brand.activity.CheckStandActivity;
import com.lanrarex.brand.activity.DispMainActivity;
import com.lanrarex.brand.activity.H5Activity;
import com.lanrarex.brand.activity.InviteActivity;
import com.lanrarex.brand.activity.LoginActivity;
import com.lanrarex.brand.activity.OrderActivity;
import com.lanrarex.brand.activity.OrderDetailsActivity;
import com.lanrarex.brand.activity.RecycleOrderActivity;
import com.lanrarex.brand.activity.SearchActivity;
import com.lanrarex.brand.activity.SearchOrderActivity;
import com.lanrarex.brand.activity.SettingActivity;
import com.lanrarex.brand.activity.TraceActivity;
import com.lanrarex.brand.activity.VipActivity;
import com.lanrarex.brand.adapter.HostPopAdapter;
import com.lanrarex.brand.bean.AdvertBean;
import com.lanrarex.brand.bean.IndexLiveBean;
import com.lanrarex.brand.event.AddShopCar;
import com.lanrarex.brand.event.GoLoginEvent;
import com.lanrarex.brand.event.GoodsDetailsEvent;
import com.lanrarex.brand.event.LogoutEvent;
import com.lanrarex.brand.event.PageMeEvent;
import com.lanrarex.brand.fragment.FragmentAttention;
import com.lanrarex.brand.fragment.FragmentHost;
import com.lanrarex.brand.fragment.FragmentMe;
import com.lanrarex.brand.fragment.FragmentPop;
import com.lanrarex.brand.fragment.FragmentSee;
import com.lanrarex.brand.fragment.FragmentShopCar;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.DragFloatActionButton;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.ui.widget.DialogForIndex;
import com.lanrarex.brand.ui.widget.MyPopWindow;
import com.lanrarex.brand.utils.FileUtils;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.WindowUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * onCheckedChanged is called by the RadioGroup with view ids, and also directly by loadLeft with
 * the plain numbers 1 to 4, which is why its switch carries numeric case labels beside the ids.
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    private TopTitleBar viewTitle;
    private RadioGroup controller;
    private FragmentManager fm;
    /**
     * The fragment currently visible in the container; changeFragment hides it before showing the
     * next one, so it must always point at what is on screen.
     */
    private Fragment baseFragment;
    /**
     * These public page keys, like the private TAG2 to TAG19 below, are compared with the "page"
     * string of an advert action in loadPages.
     */
    public static final String TAG12 = "check_stand";
    public static final String TAG13 = "invite";
    public static final String TAG20 = "account";
    private DragFloatActionButton dragFloatActionButton; // 消息按钮

    /**
     * Name of a boolean extra read in onNewIntent; when it arrives as true, this activity
     * finishes.
     */
    private static final String TAG_EXIT = "exit";
    /**
     * TAG1 to TAG5 are the fragment-manager tags of the five tabs, so changeFragment can find and
     * reuse an already added tab fragment; TAG2 to TAG5 also serve as advert page keys.
     */
    private static final String TAG1 = "hostfragment";
    private static final String TAG2 = "attfragment";
    private static final String TAG3 = "seefragment";
    private static final String TAG4 = "shopfragment";
    private static final String TAG5 = "minefragment";
    /**
     * Tag of the pop-mode fragment and also the advert page key that enters pop mode on the home
     * tab.
     */
    private static final String TAG6 = "fragment";
    private static final String TAG7 = "search";
    private static final String TAG8 = "recyc_list";
    private static final String TAG9 = "setting";
    private static final String TAG10 = "order_list";
    private static final String TAG11 = "search_order";
    private static final String TAG14 = "h5";
    private static final String TAG15 = "vip";
    private static final String TAG16 = "order_details";
    private static final String TAG17 = "trace";
    private static final String TAG18 = "disp";
    private static final String TAG19 = "about";
    /**
     * Static, so it outlives this instance; it is set on the first back press and cleared from a
     * Timer thread after two seconds.
     */
    private static Boolean isExit = false;
    /**
     * SHOW_ID and SHOW_TIME are preference keys that persist the last shown advert id and how
     * often it was shown, across launches.
     */
    private final String SHOW_ID = "show_id"; // 要显示的活动id
    private final String SHOW_TIME = "show_time";// 要显示的次数
    /**
     * Loaded from preferences before the advert request, reset to 0 when the server returns a
     * different advert id, and incremented after each popup.
     */
    private int times;//显示的次数(以此跟用户喜好时间比对)
    private final int COLOR_TITLE = R.color.black;
    private Badge badge; // 气泡
    /**
     * Values 1 to 5 follow the tab order; the title-bar click handlers, loadLeft, loadPopAbout and
     * loadWhichFragmentLeft all branch on it.
     */
    private int which_page = 1; // 当前页面
    /**
     * This is the id of the brand shown in pop mode (picked in the side list, from 上架 or an
     * advert). It is sent to search in pop mode.
     */
    private String uniqueId; // 用来传值的id
    private Context context;
    private HostPopAdapter hostPopAdapter;
    /**
     * Shared with every HostPopAdapter built in loadPop; getGoodsList replaces its contents in
     * place, so the adapter keeps seeing the same list object.
     */
    private List<IndexLiveBean> list = new ArrayList<>();
    private ListView pop_listview_one;// 左侧ListView
    /**
     * Built only on the first loadPop call; its being null is also what triggers the one fetch of
     * the side-list data.
     */
    private MyPopWindow myPopWindow;
    // 左侧事件是否执行
    private boolean flag1 = false;
    /**
     * flag1 to flag4 mark tabs 1 to 4 as being in pop mode; tab 5 has no flag, and the left-button
     * handler never calls loadLeft for it.
     */
    private boolean flag2 = false;
    private boolean flag3 = false;
    private boolean flag4 = false;
    
    /**
     * Read from preferences and sent with the advert request, then overwritten with the adId from
     * the response before being compared and stored.
     */
    private String lastAdvertisementId = "";//最近一次显示的活动Id
    
    /**
     * 广告点击事件
     */
    private void loadPages(String page, final List<AdvertBean> params) {
        // 获取参数
        String url = "";
        String deskName = "";
        String id = "";
        // Each parameter is a name/value pair; a later pair with the same name overwrites an
        // earlier one, and a missing name leaves its value as the empty string.
        for (int i = 0; i < params.size(); i++) {
            if (params.get(i).getName().equals("pageTitle")) {
                deskName = params.get(i).getValue();
            }
            if (params.get(i).getName().equals("uniqueId")) {
                id = params.get(i).getValue();
            }
            if (params.get(i).getName().equals("urlstring")) {
                url = params.get(i).getValue();
            }
        }
        
        // 页面操作
        if (page.equals(TAG6)) {
            // Pop mode on the home tab: the brand id is posted as a sticky flag-2 event, which
            // getEventBus ignores, and it is kept in uniqueId for the search button.
            GoodsDetailsEvent goodsDetailsEvent = new GoodsDetailsEvent();
            goodsDetailsEvent.setFlag(2);
            goodsDetailsEvent.setGoodsId(id);
            EventBus.getDefault().postSticky(goodsDetailsEvent);
            uniqueId = id;
            // Setting flag1 makes later switches back to tab 1 go straight to the pop view instead
            // of the normal home fragment.
            flag1 = true;
            viewTitle.setTag(R.id.tag1, deskName);
            // loadWhichFragmentLeft picks its title by which_page, so the tag1 title set above is
            // shown only when the home tab is the current one.
            loadWhichFragmentLeft();
        }
        if (page.equals(TAG2)) {
            // check() fires onCheckedChanged, so these tab jumps still pass through the login and
            // activation checks there.
            controller.check(R.id.controller_two);
        }
        if (page.equals(TAG3)) {
            controller.check(R.id.controller_three);
        }
        if (page.equals(TAG4)) {
            controller.check(R.id.controller_four);
        }
        if (page.equals(TAG5)) {
            controller.check(R.id.controller_five);
        }
        if (page.equals(TAG7)) {
            // Each page key matches at most one branch because the keys differ; a page string that
            // matches none does nothing.
            OtherUtils.openActivity(context, SearchActivity.class, null);
        }
        if (page.equals(TAG8)) {
            OtherUtils.openActivity(context, RecycleOrderActivity.class, null);
        }
        if (page.equals(TAG9)) {
            OtherUtils.openActivity(context, SettingActivity.class, null);
        }
        if (page.equals(TAG10)) {
            OtherUtils.openActivity(context, OrderActivity.class, null);
        }
        if (page.equals(TAG11)) {
            OtherUtils.openActivity(context, SearchOrderActivity.class, null);
        }
        if (page.equals(TAG12)) {
            OtherUtils.openActivity(context, CheckStandActivity.class, null);
        }
        if (page.equals(TAG13)) {
            OtherUtils.openActivity(context, InviteActivity.class, null);
        }
        if (page.equals(TAG14)) {
            // The "urlstring" and "pageTitle" parameters gathered above become the page address
            // and title of the web screen.
            Bundle bundle = new Bundle();
            bundle.putInt("page_type", 1);
            bundle.putString("url", url);
            bundle.putString("page_title", deskName);
            OtherUtils.openActivity(context, H5Activity.class, bundle);
        }
        if (page.equals(TAG15)) {
            OtherUtils.openActivity(context, VipActivity.class, null);
        }
        if (page.equals(TAG16)) {
            // For order pages the "uniqueId" parameter is passed on as the order id.
            Bundle bundle = new Bundle();
            bundle.putString("orderId", id);
            OtherUtils.openActivity(context, OrderDetailsActivity.class, bundle);
        }
        if (page.equals(TAG17)) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", id);
            OtherUtils.openActivity(context, TraceActivity.class, bundle);
        }
        if (page.equals(TAG18)) {
            OtherUtils.openActivity(context, DispMainActivity.class, null);
        }
        if (page.equals(TAG19)) {
            OtherUtils.openActivity(context, AboutMeActivity.class, null);
        }
        if (page.equals(TAG20)) {
            OtherUtils.openActivity(context, AccountActivity.class, null);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initClick, because initClick attaches listeners to the title
        // bar that initView looks up.
        setContentView(R.layout.activity_main);
        context = this;
        initView();
        initData();
        initClick();
        // Runs last; the advert requests start only from its callback, once the phone-state
        // permission is granted.
        requestPermissions();
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    // 请求权限
    private void requestPermissions() {
        // requestEach emits one Permission for each requested name, so accept runs once per
        // permission, and a denied storage permission does not stop the adverts.
        final RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {// 读取手机状态权限
                                //请求广告
                                initAdver();
                                //请求首页五种广告
                                initAdver2();
                            }
                        } else {
                            if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showDialog("读写内存卡权限");
                            }
                            if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                                showDialog("手机状态权限");
                            }
                        }
                    }
                });
    }
    
    private void showDialog(String msg) {
        // The positive button opens the general system settings screen rather than this app's own
        // page; the dialog can also be dismissed.
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage("请开启" + msg + " （不开启可能导致程序崩溃！）")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setCancelable(true)
                .show();
    }
    
    /**
     * 请求广告
     */
    private void initAdver() {
        // A success code of "000000" with a non-empty data URL downloads the start-up image unless
        // the cached file already exists, whatever URL is returned; an empty data value deletes
        // the cached image; any other code leaves it as it is.
        OkHttpUtils
                .get()
                .url(ConstantUrl.URL_STARTUP)
                .headers(OtherUtils.getHeaderParams(context))
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                    
                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonRoot = JSON.parseObject(responseText);
                        if (jsonRoot.getString("code").equals("000000")) {
                            String data = jsonRoot.getString("data");
                            String path = FileUtils.getDir(context, "img_down") + "advert.jpeg";
                            File file_img = new File(path);
                            if (!TextUtils.isEmpty(data)) {
                                if (file_img.exists()) {
                                    return;// 文件存在,不重新下载
                                }
                                downImg(data);
                            } else {
                                file_img.delete();
                            }
                        }
                    }
                });
    }
    
    /**
     * 保存返回的广告图
     */
    private void downImg(String data) {
        // Saves the image under img_down as advert.jpeg, the same path initAdver checks; both
        // callbacks are empty, so a failed download simply leaves no file.
        OkHttpUtils
                .get()
                .url(data)
                .build()
                .execute(new FileCallBack(FileUtils.getDir(context, "img_down"), "advert.jpeg") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    
                    @Override
                    public void onResponse(File response, int id) {
                    }
                });
    }
    
    /**
     * 请求首页五种广告
     */
    private void initAdver2() {
        // Example: promptTime "3" and the same adId each launch: the popup shows with times 0, 1
        // and 2, storing 1, 2 and 3; on the fourth launch 3 is not greater than 3, so nothing
        // shows. A new adId resets times to 0.
        lastAdvertisementId = (String) SPUtils.get(context, SHOW_ID, "");
        times =(Integer)(SPUtils.get(context,SHOW_TIME,0));
        OkHttpUtils
                .get()
                .url(ConstantUrl.URL_Adver)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("lastAdvertisementId", lastAdvertisementId)
                .addParams("times", "" + times)
                .build()
                .execute(new BeanCallback() {
                    // Kept as callback fields so the dialog's click listener can read them later;
                    // both stay null when the response has no action.
                    private String page;
                    private List<AdvertBean> advertBeans;
                    
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                    
                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonRoot = JSON.parseObject(responseText);
                        if (jsonRoot.getString("code").equals("000000")) {
                            JSONObject jsonObject = jsonRoot.getJSONObject("data");
                            if (jsonObject != null) {
                                String adImage = jsonObject.getString("adImage");// 广告图地址
                                lastAdvertisementId = jsonObject.getString("adId");// 广告活动ID
                                String time_show = jsonObject.getString("promptTime");// 次数
                                JSONObject action = jsonObject.getJSONObject("action");
                                if (action != null) {
                                    page = action.getString("page");// 页面标识
                                    String paramsJson = action.getJSONArray("params").toString();
                                    advertBeans = JSONArray.parseArray(paramsJson, AdvertBean.class);
                                }
                                // 记录展示的活动id
                                String oldId = (String) SPUtils.get(context, SHOW_ID, "");
                                // The stored id is compared before it is overwritten, and it is
                                // written only when the popup actually shows.
                                if (!oldId.equals(lastAdvertisementId)) {
                                    times = 0;
                                }
                                if (!(TextUtils.isEmpty(time_show))) {
                                    // The popup shows only while the server's allowed count
                                    // exceeds the local count; an empty promptTime shows nothing.
                                    if (Integer.parseInt(time_show) > times) {
                                        DialogForIndex dialogForIndex = new DialogForIndex(context, R.style.MyDialog_30);
                                        dialogForIndex.setImageBack(adImage);
                                        dialogForIndex.setiCallBack(new DialogForIndex.ICallBack() {
                                            @Override
                                            public void onClick() {
                                                // An advert without an action opens nothing.
                                                if (page != null) {
                                                    loadPages(page, advertBeans);
                                                }
                                            }
                                        });
                                        dialogForIndex.show();
                                        // The id and the increased count are saved right after
                                        // show(), so the next launch sends them back as
                                        // lastAdvertisementId and times.
                                        SPUtils.put(context, SHOW_ID, lastAdvertisementId);
                                        times++;
                                        SPUtils.put(context, SHOW_TIME,times);
                                    }
                                }
                            }
                        }
                    }
                });
    }
    
    private void initClick() {
        // The right button depends on the current tab: search on home, the recycle list on the
        // cart tab, settings on the me tab; tabs 2 and 3 hide it.
        viewTitle.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (which_page == 1) {
                    Bundle bundle = new Bundle();
                    // In pop mode the search screen gets "live" and the brand id; otherwise it
                    // searches the index.
                    if (flag1) {
                        bundle.putString("which_page", "live");
                        bundle.putString("id", uniqueId);
                    } else {
                        bundle.putString("which_page", "index");
                    }
                    OtherUtils.openActivity(context, SearchActivity.class, bundle);
                }
                if (which_page == 4) {
                    OtherUtils.openActivity(context, RecycleOrderActivity.class, null);
                }
                if (which_page == 5) {
                    OtherUtils.openActivity(context, SettingActivity.class, null);
                }
            }
        });
        // Tabs 1 to 4 pass their own pop flag, so one button either leaves pop mode or opens the
        // side list.
        viewTitle.setLeftBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (which_page == 1) {
                    loadLeft(flag1);
                }
                if (which_page == 2) {
                    loadLeft(flag2);
                }
                if (which_page == 3) {
                    loadLeft(flag3);
                }
                if (which_page == 4) {
                    loadLeft(flag4);
                }
            }
        });
    }
    
    /**
     * 左上角按钮更新界面
     */
    private void loadLeft(boolean flag) {
        // In pop mode the flag is cleared and the tab is reloaded, which restores its normal
        // fragment; otherwise the side list opens and the title switches to its active state.
        if (flag) {
            if (which_page == 1) {
                flag1 = false;
            }
            if (which_page == 2) {
                flag2 = false;
            }
            if (which_page == 3) {
                flag3 = false;
            }
            if (which_page == 4) {
                flag4 = false;
            }
            // which_page (1 to 4) is passed instead of a view id and lands on the numeric case
            // labels; for 2 to 4 the login and activation checks still run.
            onCheckedChanged(controller, which_page);
        } else {
            loadPop();
            loadPopAbout(true);
        }
    }
    
    public void initView() {
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        dragFloatActionButton = findViewById(R.id.floatBtn);
        dragFloatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(context, DispMainActivity.class, null);
            }
        });
        viewTitle = findViewById(R.id.view_title);
        viewTitle.setTitle("首页");
        viewTitle.setLeftImg(R.mipmap.iv_fenlei);
        viewTitle.showHomeLeftBtn(true);
        viewTitle.setRightImage(R.mipmap.iv_search);
        controller = findViewById(R.id.controller);
        controller.setOnCheckedChangeListener(this);
        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The home fragment is added under TAG1 and recorded as baseFragment, so the first tab
        // switch hides it rather than adding a second copy.
        baseFragment = new FragmentHost();
        transaction.add(R.id.container, baseFragment, TAG1);
        transaction.commit();
        Button target = findViewById(R.id.btn4);
        // The badge sits on the btn4 button at the top end; its number comes from getShopCarSize.
        badge = new QBadgeView(context).bindTarget(target).setBadgeNumber(0);
        badge.setBadgeGravity(Gravity.END | Gravity.TOP);
        badge.setGravityOffset(12, 0, true); // 偏移
        badge.setBadgeBackgroundColor(getResources().getColor(R.color.orange_main));
    }
    
    private void initData() {
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an intent carrying TAG_EXIT as true is delivered to this activity, it finishes
        // instead of staying open.
        if (intent != null) {
            boolean exitBool = intent.getBooleanExtra(TAG_EXIT, false);
            if (exitBool) {
                finish();
            }
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any tab other than home needs a logged-in and activated user; otherwise the selection is
        // moved back to the first radio button and the login or activation screen opens.
        if (checkedId != R.id.controller_one && checkedId != 1) {
            if (!LoginUtils.isLogin(context)) {
                RadioButton next = group.findViewById(group.getCheckedRadioButtonId());
                next.setChecked(false);
                RadioButton last = (RadioButton) group.getChildAt(0);
                last.setChecked(true);
                OtherUtils.openActivity(context, LoginActivity.class, null);
                return;
            }
            if (!LoginUtils.isActivite(context)) {
                RadioButton next = group.findViewById(group.getCheckedRadioButtonId());
                next.setChecked(false);
                RadioButton last = (RadioButton) group.getChildAt(0);
                last.setChecked(true);
                OtherUtils.openActivity(context, ActivateActivity.class, null);
                return;
            }
        }
        // One transaction per call; in the pop branches loadWhichFragmentLeft commits its own
        // transaction, and this one commits with nothing in it.
        FragmentTransaction transaction = fm.beginTransaction();
        switch (checkedId) {
            case R.id.controller_one:
            case 1:
                which_page = 1;
                if (flag1) {
                    loadWhichFragmentLeft();
                } else {
                    loadWhichFragment(1); //切换内容
                    changeFragment(transaction, FragmentHost.class, TAG1);
                }
                break;
            case R.id.controller_two:
            case 2:
                which_page = 2;
                if (flag2) {
                    loadWhichFragmentLeft();
                } else {
                    loadWhichFragment(2); //切换内容
                    changeFragment(transaction, FragmentAttention.class, TAG2);
                }
                break;
            case R.id.controller_three:
            case 3:
                which_page = 3;
                if (flag3) {
                    loadWhichFragmentLeft();
                } else {
                    loadWhichFragment(3); //切换内容
                    changeFragment(transaction, FragmentSee.class, TAG3);
                }
                break;
            case R.id.controller_four:
            case 4:
                which_page = 4;
                if (flag4) {
                    loadWhichFragmentLeft();
                } else {
                    loadWhichFragment(4); //切换内容
                    changeFragment(transaction, FragmentShopCar.class, TAG4);
                    // A flag-1 AddShopCar is skipped by shopNum, so the badge refresh for this tab
                    // comes only from the getShopCarSize call below.
                    AddShopCar addShopCar = new AddShopCar();
                    addShopCar.setFlag(1);
                    EventBus.getDefault().postSticky(addShopCar); // 完成执行方法
                    getShopCarSize();
                }
                break;
            case R.id.controller_five:
            case 5:
                which_page = 5;
                loadWhichFragment(5); //切换内容
                changeFragment(transaction, FragmentMe.class, TAG5);
                // Tab 5 has no pop mode, so it always shows FragmentMe and posts a sticky
                // PageMeEvent.
                PageMeEvent pageMeEvent = new PageMeEvent();
                EventBus.getDefault().postSticky(pageMeEvent);
                break;
            default:
                break;
        }
        transaction.commit();
    }
    
    // 替换fragment方法
    private void changeFragment(FragmentTransaction transaction, Class<? extends Fragment> baseFm, String tag) {
        // The pop fragment is always rebuilt: any existing TAG6 instance is removed and a new one
        // is added, so it starts fresh for the newly picked brand.
        if (baseFm == FragmentPop.class) {
            if (baseFragment != null) {
                transaction.hide(baseFragment);
            }
            baseFragment = fm.findFragmentByTag(tag);
            if (baseFragment != null) {
                transaction.remove(baseFragment);
            }
            try {
                // Created by reflection, which needs a public no-argument constructor on the
                // fragment class.
                baseFragment = baseFm.getConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            transaction.add(R.id.container, baseFragment, tag);
        } else {
            if (baseFragment != null) {
                transaction.hide(baseFragment);
            }
            baseFragment = fm.findFragmentByTag(tag);
            if (baseFragment != null) {
                transaction.show(baseFragment);
            } else {
                try {
                    baseFragment = baseFm.getConstructor().newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                transaction.add(R.id.container, baseFragment, tag);
            }
        }
    }
    
    // 切换界面时
    private void loadWhichFragment(int i) {
        // Sets the title bar for the tab; the floating message button is visible only on tabs 1
        // and 2.
        switch (i) {
            case 1:
                loadWhichFragmentHost();
                dragFloatActionButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadWhichFragmentBase("已关注");
                dragFloatActionButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                loadWhichFragmentBase("发现");
                dragFloatActionButton.setVisibility(View.GONE);
                break;
            case 4:
                loadWhichFragmentCar();
                dragFloatActionButton.setVisibility(View.GONE);
                break;
            case 5:
                loadWhichFragmentSetting();
                dragFloatActionButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    
    private void loadWhichFragmentBase(String deskName) {
        viewTitle.setVisibility(View.VISIBLE);
        viewTitle.setTitle(deskName);
        viewTitle.setLeftImg(R.mipmap.iv_fenlei);
        viewTitle.showHomeLeftBtn(true);
        // Tabs 2 and 3 show no right-side action, which is why the right-click handler has no
        // branch for them.
        viewTitle.setRightShow(false);
    }
    
    private void loadWhichFragmentHost() {
        viewTitle.setVisibility(View.VISIBLE);
        viewTitle.setTitle("首页");
        viewTitle.setLeftImg(R.mipmap.iv_fenlei);
        viewTitle.showHomeLeftBtn(true);
        viewTitle.clearRightChild();//清除图片
        viewTitle.setRightImage(R.mipmap.iv_search);
    }
    
    private void loadWhichFragmentCar() {
        viewTitle.setVisibility(View.VISIBLE);
        viewTitle.setTitle("进货车");
        viewTitle.setLeftImg(R.mipmap.iv_fenlei);
        viewTitle.showHomeLeftBtn(true);
        viewTitle.clearRightChild();//清除图片
        viewTitle.setRightText("回收清单");
    }
    
    private void loadWhichFragmentSetting() {
        // The whole title bar is hidden on the me tab; the title and settings image are still set
        // on it.
        viewTitle.setVisibility(View.GONE);
        viewTitle.setTitle("我");
        viewTitle.showHomeLeftBtn(false);
        viewTitle.clearRightChild();//清除图片
        viewTitle.setRightImage(R.mipmap.iv_setting);
    }
    
    /**
     * 左侧点击更新界面
     */
    private void loadWhichFragmentLeft() {
        viewTitle.setVisibility(View.VISIBLE);
        if (which_page == 1) {
            // The title comes from the tag stored for the current tab by the side-list click,
            // loadPages or getEventBus; a tab with no stored tag gets a null title.
            viewTitle.setTitle((String) viewTitle.getTag(R.id.tag1));
            viewTitle.clearRightChild();//清除图片
            viewTitle.setRightImage(R.mipmap.iv_search);
        }
        if (which_page == 2) {
            viewTitle.setTitle((String) viewTitle.getTag(R.id.tag2));
        }
        if (which_page == 3) {
            viewTitle.setTitle((String) viewTitle.getTag(R.id.tag3));
        }
        if (which_page == 4) {
            viewTitle.setTitle((String) viewTitle.getTag(R.id.tag4));
        }
        // The back arrow replaces the category icon so that the left button reads as leaving pop
        // mode.
        viewTitle.setLeftImg(R.mipmap.ic_back_arraw);
        viewTitle.showBackBtnForIndex(true);
        viewTitle.clearRightChild();//清除图片
        viewTitle.setRightImage(R.mipmap.iv_search);
        FragmentTransaction transaction = fm.beginTransaction();
        changeFragment(transaction, FragmentPop.class, TAG6);
        transaction.commit();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes to exitBy2Click; super.onKeyDown is never called and false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }
    
    private void exitBy2Click() {
        // Example: back at 0 s shows the toast and arms the flag; back again at 1.5 s finishes and
        // ends the process; at 2.5 s the timer has cleared the flag, so the toast shows again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            finish();
            // Ends the whole process after finishing this screen.
            System.exit(0);
        }
    }
    
    private void loadPopAbout(boolean popupShowing) {
        
        // True marks the side list as open with an orange title; false puts back the tab's default
        // title and colour, unless that tab is in pop mode.
        if (popupShowing) {
            viewTitle.setTitle("活动进行中");
            viewTitle.setTitleColor(R.color.orange_main);
        } else {
            if (which_page == 1 && !flag1) {
                viewTitle.setTitle("首页");
            }
            if (which_page == 2 && !flag2) {
                viewTitle.setTitle("已关注");
            }
            if (which_page == 3 && !flag3) {
                viewTitle.setTitle("发现");
            }
            if (which_page == 4 && !flag4) {
                viewTitle.setTitle("进货车");
            }
            viewTitle.setTitleColor(COLOR_TITLE);
        }
        
    }
    
    /**
     * 首页左侧按钮-PopWindow
     */
    private void loadPop() {
        // The popup is 3/4 of the screen width and the full height: a 1080-pixel-wide screen gives
        // 1080 / 4 * 3 = 810, with the integer division done first.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_brand_left, null);
        pop_listview_one = contentView.findViewById(R.id.pop_listview_one);
        hostPopAdapter = new HostPopAdapter(context, list);
        pop_listview_one.setAdapter(hostPopAdapter);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        if (myPopWindow == null) {
            // The side-list data is fetched only together with the first creation of the window.
            getGoodsList();
            myPopWindow = new MyPopWindow(this, contentView, width / 4 * 3, height);
        }
        myPopWindow.setClippingEnabled(false);
        // The window background is dimmed here and brightened again in the dismiss listener below.
        WindowUtils.backgroundAlpha(this, true);
        WindowUtils.toPrepareShow(myPopWindow, viewTitle);
        // 点击列表发送商品id,修改title
        pop_listview_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a brand stores its id, marks the current tab as in pop mode and saves
                // its title in that tab's tag before switching the view.
                uniqueId = list.get(position).getUniqueId();
                myPopWindow.dismiss();
                if (which_page == 1) {
                    flag1 = true;
                    viewTitle.setTag(R.id.tag1, list.get(position).getTitle());
                }
                if (which_page == 2) {
                    flag2 = true;
                    viewTitle.setTag(R.id.tag2, list.get(position).getTitle());
                }
                if (which_page == 3) {
                    flag3 = true;
                    viewTitle.setTag(R.id.tag3, list.get(position).getTitle());
                }
                if (which_page == 4) {
                    flag4 = true;
                    viewTitle.setTag(R.id.tag4, list.get(position).getTitle());
                }
                loadWhichFragmentLeft();
                // The same flag-2 event that loadPages posts, so getEventBus ignores it.
                GoodsDetailsEvent goodsDetailsEvent = new GoodsDetailsEvent();
                goodsDetailsEvent.setFlag(2);
                goodsDetailsEvent.setGoodsId(list.get(position).getUniqueId());
                EventBus.getDefault().postSticky(goodsDetailsEvent);
            }
        });
        
        myPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.backgroundAlpha(MainActivity.this, false);
                // Passing false restores the default tab title when the list closes without a
                // brand being picked.
                loadPopAbout(false);
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * 详情页面返回执行
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBus(GoodsDetailsEvent goodsDetailsEvent) {
        // Flag 1 asks this screen to show a brand; it is re-posted as flag 2 so that the sticky
        // copy does not trigger again on a later registration.
        if (goodsDetailsEvent.getFlag() == 1) {
            goodsDetailsEvent.setFlag(2);
            EventBus.getDefault().postSticky(goodsDetailsEvent); // 完成执行方法
            // The brand always opens in pop mode on the home tab, with the event's goods name as
            // the title.
            flag1 = true;
            uniqueId = goodsDetailsEvent.getGoodsId();
            viewTitle.setTag(R.id.tag1, goodsDetailsEvent.getGoodsName());
            loadWhichFragmentLeft();
        }
    }
    
    /**
     * 进货车进入系统,主页显示购物车
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void shopNum(AddShopCar addShopCar) {
        // Flag 1 is the one tab 4 posts itself, which already fetches the count, so only other
        // flag values refresh the badge here.
        if (addShopCar.getFlag() != 1) {
            getShopCarSize();
        }
    }
    
    /**
     * 退出系统
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(LogoutEvent logoutEvent) {
        // Not sticky, so only a LogoutEvent posted while this activity is registered closes it.
        finish();
    }
    
    /**
     * 跳转到登录页面
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void goLogin(GoLoginEvent goLoginEvent) {
        // Sticky, so an event posted before registration still opens the login screen; this method
        // does not remove it, so it is delivered again on each new registration.
        OtherUtils.openActivity(context, LoginActivity.class, null);
    }
    
    // 获取主页左侧列表数据
    private void getGoodsList() {
        // Requests the first page of the "live" channel for the side list.
        OkHttpUtils
                .get()
                .url(ConstantUrl.URL_GET_INDEX)
                .headers(OtherUtils.getHeaderParams(context))
                .addParams("channel", "live")
                .addParams("pageNumber", "1")
                .build()
                .execute(new BeanCallback(context) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                    
                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonRoot = JSON.parseObject(responseText);
                        if (jsonRoot.getString("code").equals("000000")) {
                            String data = jsonRoot.getJSONObject("data").getJSONArray("list").toString();
                            List<IndexLiveBean> result = JSONArray.parseArray(data, IndexLiveBean.class);
                            // The shared list is cleared and refilled rather than replaced, then
                            // the adapter built by the latest loadPop call is notified.
                            if (list.size() != 0) {
                                list.clear();
                            }
                            list.addAll(result);
                            hostPopAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    
    /**
     * 获取购物车数量
     */
    private void getShopCarSize() {
        // Reads data.cart from a success response and shows it as the badge number on the cart
        // button.
        OkHttpUtils
                .get()
                .url(ConstantUrl.URL_GET_GOODS_NUM)
                .headers(OtherUtils.getHeaderParams(context))
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                    
                    @Override
                    public void onResponse(Response response, int id) {
                        super.onResponse(response, id);
                        JSONObject jsonRoot = JSON.parseObject(responseText);
                        if (jsonRoot.getString("code").equals("000000")) {
                            String data = jsonRoot.getJSONObject("data").getString("cart");
                            badge.setBadgeNumber(Integer.parseInt(data));
                        }
                    }
                });
    }
}
