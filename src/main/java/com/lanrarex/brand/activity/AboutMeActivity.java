/*
 * Shows an "about us" screen. initView sets the title bar text and enables its back button, and
 * initData fills the version label with "版本：v" followed by the text returned from
 * OtherUtils.getAppInfos.
 */
package com.lanrarex.brand.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.OtherUtils;

/**
 * @describe 关于我们Activity
 */
public class AboutMeActivity extends BaseActivity {

    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void initView() {
        viewTitle.setTitle("关于我们");
        viewTitle.showBackBtn(true);
    }

    @Override
    protected void initData() {
        tvVersion.setText("版本：v" + OtherUtils.getAppInfos(context, 1));
    }

    /**
     * No listeners are registered here; the back button is enabled through showBackBtn in
     * initView.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_me;
    }
}
