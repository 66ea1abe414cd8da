/*
 * Shows the combined size of two cache locations, clears them on request, and links to the about
 * screen. Measuring and clearing run on new background threads and report back through mhandler:
 * FINISH copies the computed cacheSize string into tvNum, and CLEAR shows a toast and starts a
 * fresh measurement. After a clear, the order is: clearCache thread, CLEAR message, initCache
 * thread, FINISH message. cacheSize is the one value passed from a worker to the main thread.
 */
package com.lanrarex.brand.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.CacheDataManager;
import com.lanrarex.brand.utils.FileUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.ToastManager;

import java.io.File;

public class SettingDetailsActivity extends BaseActivity {

    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rl_clear)
    RelativeLayout rlClear;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;

    /**
     * Written by the initCache worker. The FINISH message is sent only after the assignment, so
     * the handler reads the new value.
     */
    private String cacheSize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_details;
    }

    @Override
    protected void initView() {
        viewTitle.setTitle("设置");
        viewTitle.showBackBtn(true);
    }

    @Override
    protected void initData() {
        initCache();
    }

    @Override
    protected void initListener() {
        //关于我们
        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.openActivity(context, AboutMeActivity.class, null);
            }
        });


        //清除缓存
        rlClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the label text, so only an exact "0.0B" skips clearing. Before the
                // first FINISH arrives, the label holds its layout text and a click still clears.
                if (tvNum.getText().toString().equals("0.0B")) {
                    ToastManager.shortToast(context, "已经没有缓存了！");
                } else {
                    clearCache();
                }
            }
        });

    }

    /**
     * Values for msg.what, matched in mhandler.
     */
    public static final int FINISH = 0;
    public static final int CLEAR = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. That
     * makes handleMessage the place where tvNum may be touched, rather than the worker threads.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH:
                    tvNum.setText(cacheSize);
                    break;
                case CLEAR:
                    ToastManager.shortToast(context, "已清除缓存");
                    initCache();
                    break;
            }
        }
    };

    /**
     * Adds the sizes of the external cache dir and the custom "cache" folder, e.g. 1024 + 2048
     * bytes is formatted once as 3072. If either step throws, the stack trace is printed and no
     * FINISH is sent, so tvNum keeps its old text.
     */
    private void initCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long dataSize = CacheDataManager.getFolderSize(getExternalCacheDir());
                    long fileSize = CacheDataManager.getFolderSize(new File(FileUtils.getExternalStoragePath() + "cache"));

                    cacheSize = CacheDataManager.getFormatSize(dataSize + fileSize);
                    mhandler.sendEmptyMessage(FINISH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Cleans the same two locations that initCache measures, then sends CLEAR so the size is
     * recounted. Nothing here catches exceptions, so a failure stops before CLEAR is sent.
     */
    private void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheDataManager.cleanExternalCache(context);
                CacheDataManager.cleanCustomCache(FileUtils.getExternalStoragePath() + "cache");

                mhandler.sendEmptyMessage(CLEAR);
            }
        }).start();
    }
}
