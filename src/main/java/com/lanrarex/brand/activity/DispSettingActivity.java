/*
 * Shows the forwarding settings screen, backed by two SPUtils keys: "add_price" holds the markup
 * shown in tvType and "is_stand" drives the status label in tvTypePay. Tapping the price row opens
 * DialogForDispSetting, whose second callback can open a free-entry amount dialog; accepted
 * amounts are saved under "add_price" and announced with a sticky AddPriceEvent. Tapping the pay
 * row sends the user to login, activation or CheckStandActivity, depending on the LoginUtils
 * checks.
 */
package com.lanrarex.brand.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.event.AddPriceEvent;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.ui.widget.DialogForDispSetting;
import com.lanrarex.brand.ui.widget.DialogForRemark;
import com.lanrarex.brand.utils.LoginUtils;
import com.lanrarex.brand.utils.OtherUtils;
import com.lanrarex.brand.utils.SPUtils;
import com.lanrarex.brand.utils.ToastManager;

import org.greenrobot.eventbus.EventBus;

public class DispSettingActivity extends BaseActivity {

	@BindView(R.id.view_title)
	TopTitleBar viewTitle;
	@BindView(R.id.iv_right)
	ImageView ivRight;
	@BindView(R.id.tv_type)
	TextView tvType;
	@BindView(R.id.tv_type_pay)
	TextView tvTypePay;
	@BindView(R.id.rl_price)
	RelativeLayout rlPrice;
	@BindView(R.id.rl_pay)
	RelativeLayout rlPay;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_disp;
	}

	@Override
	public void initView() {
		viewTitle.setTitle("转发设置");
		viewTitle.showBackBtn(true);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed in onResume rather than initData, so the label is current again after
		// returning from the screen opened through rlPay; a missing key reads as "off" and shows
		// the not-opened state.
		if (SPUtils.get(context, "is_stand", "off").equals("on")) {
			tvTypePay.setText("已打开");
			tvTypePay.setTextColor(getResources().getColor(R.color.orange_main));
		} else {
			tvTypePay.setText("未打开");
			tvTypePay.setTextColor(getResources().getColor(R.color.black_222222));
		}
	}

	@Override
	protected void initData() {

		// With the "0" default, both a missing key and a stored "0" leave tvType's layout text
		// untouched; a stored "5" shows "加价 +5元".
		if (!SPUtils.get(context, "add_price", "0").equals("0"))
			tvType.setText("加价 +" + SPUtils.get(context, "add_price", "") + "元");
	}

	@Override
	protected void initListener() {
		rlPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadPayPop();
			}
		});

		rlPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Login is checked before activation, so only a logged-in and activated user
				// reaches CheckStandActivity; LoginActivity is told to go back here via GOBACK.
				if (!LoginUtils.isLogin(context)) {
					Bundle bundle = new Bundle();
					bundle.putInt(LoginActivity.PAGE_TYPE, LoginActivity.GOBACK);
					OtherUtils.openActivity(context, LoginActivity.class, bundle);
					return;
				} else {
					if (!LoginUtils.isActivite(context)) {
						OtherUtils.openActivity(context, ActivateActivity.class, null);
					} else {
						OtherUtils.openActivity(context, CheckStandActivity.class, null);
					}
				}
			}
		});
	}

	private void loadPayPop() {
		final DialogForDispSetting dialogForDispSetting = new DialogForDispSetting(context, R.style.MyDialog_30);
		dialogForDispSetting.setICallBack(new DialogForDispSetting.ICallBack() {
			@Override
			public void addPrice(String price) {
				// Shows the dialog's text as given and writes nothing to SPUtils here; the event
				// is sticky, so subscribers that register later still receive the latest one.
				tvType.setText(price);
				EventBus.getDefault().postSticky(new AddPriceEvent());
			}
		});
		dialogForDispSetting.setICallBack2(new DialogForDispSetting.ICallBack2() {
			@Override
			public void loadpop() {
				loadAddPriceDialog();
			}
		});
		dialogForDispSetting.show();
	}

	private void loadAddPriceDialog() {
		final DialogForRemark dialogForRemark = new DialogForRemark(context, R.style.MyDialog_30);
		dialogForRemark.setGoneTip();
		dialogForRemark.setMsg("自定义加价金额");
		dialogForRemark.setOkText("确认");
		dialogForRemark.setEditText("输入金额");
		dialogForRemark.show();

		dialogForRemark.setICallBack(new DialogForRemark.ICallBack() {
			@Override
			public void okOnclick(String str) {
				// Empty input is rejected first, then any input for which OtherUtils.parseFloat
				// returns -1; only input that passes both is shown, stored as the typed string and
				// announced, so "3.5" becomes "加价 +3.5元" and is saved as "3.5".
				if (TextUtils.isEmpty(str)) {
					ToastManager.shortToast(context, "价格不能为空！");
				} else {
					if (OtherUtils.parseFloat(str) == -1) {
						ToastManager.shortToast(context, "请输入正确的价格！");
					} else {
						tvType.setText("加价 +" + str + "元");
						SPUtils.put(context, "add_price", str);
						EventBus.getDefault().postSticky(new AddPriceEvent());
					}
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		// Adds nothing beyond the base class teardown.
		super.onDestroy();
	}

}
