/*
 * Lists the user's invitations: initView binds InviteAdapter to the shared list, and initData
 * posts to URL_POST_YAOQING with the header params. On a response with code "000000", the "data"
 * array is parsed into InviteBean items, appended to the list, redrawn and counted in tvNum.
 */
package com.lanrarex.brand.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.InviteAdapter;
import com.lanrarex.brand.bean.InviteBean;
import com.lanrarex.brand.globalfile.ConstantUrl;
import com.lanrarex.brand.okhttps.BeanCallback;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class InviteActivity extends BaseActivity {

	@BindView(R.id.view_title)
	TopTitleBar viewTitle;
	@BindView(R.id.iv_big)
	ImageView ivBig;
	@BindView(R.id.tv_num)
	TextView tvNum;
	@BindView(R.id.lv_invite)
	ListView lvInvite;
	/**
	 * The adapter holds this same list object, so appending to it followed by notifyDataSetChanged
	 * is enough to update the ListView.
	 */
	private List<InviteBean> list = new ArrayList<>();
	private InviteAdapter inviteAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_invite;
	}

	@Override
	protected void initView() {
		viewTitle.setTitle("邀请好友");
		viewTitle.showBackBtn(true);

		inviteAdapter = new InviteAdapter(context, list);
		lvInvite.setAdapter(inviteAdapter);
	}

	@Override
	protected void initData() {
		getData();
	}

	private void getData() {
		OkHttpUtils.post()
				.url(ConstantUrl.URL_POST_YAOQING)
				.headers(OtherUtils.getHeaderParams(context))
				.build().execute(new BeanCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				// Failures only reach the base handler; the list and the count stay as they were.
				super.onError(call, e, id);
			}

			@Override
			public void onResponse(Response response, int id) {
				super.onResponse(response, id);
				// responseText is the inherited BeanCallback field, read after super.onResponse
				// has run.
				JSONObject jsonObject = JSON.parseObject(responseText);
				// Any other code leaves the screen unchanged and shows no message.
				if (jsonObject.getString("code").equals("000000")) {
					List<InviteBean> list1 = JSONArray.parseArray(jsonObject.getJSONArray("data").toString(),
							InviteBean.class);
					// Items are appended, not replaced, so the count is the list size: 3 items
					// give "本月邀请码：3个".
					list.addAll(list1);
					inviteAdapter.notifyDataSetChanged();
					tvNum.setText("本月邀请码：" + list.size() + "个");
				}
			}
		});
	}

	@Override
	protected void initListener() {

	}
}
