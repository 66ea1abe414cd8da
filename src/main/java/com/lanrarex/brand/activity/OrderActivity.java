/*
 * Shows orders in five tabs: a ViewPager of fragments under a SimpleViewPagerIndicator with the
 * matching titles. The WHICH_PAGE extra picks the tab shown first. Indicator taps move the pager,
 * and pager scrolls and selections update the indicator, so each stays in sync with the other. The
 * title bar's search icon opens SearchOrderActivity.
 */
package com.lanrarex.brand.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.OrderPagerFragmentAdapter;
import com.lanrarex.brand.fragment.OrderFragment1;
import com.lanrarex.brand.fragment.OrderFragment2;
import com.lanrarex.brand.fragment.OrderFragment3;
import com.lanrarex.brand.fragment.OrderFragment4;
import com.lanrarex.brand.fragment.OrderFragment5;
import com.lanrarex.brand.ui.view.SimpleViewPagerIndicator;
import com.lanrarex.brand.ui.view.TopTitleBar;
import com.lanrarex.brand.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单页面
 */
public class OrderActivity extends BaseActivity {

    /**
     * These three views are assigned by OrderActivity_ViewBinding.
     */
    @BindView(R.id.view_title)
    TopTitleBar viewTitle;
    @BindView(R.id.view_indicator)
    SimpleViewPagerIndicator tabOrder;
    @BindView(R.id.viewpager_order)
    ViewPager viewpagerOrder;

    public static final String WHICH_PAGE = "which_page";

    /**
     * Parallel lists: title i labels fragment i, so adds to both must stay in the same order.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();
    /**
     * Starting tab, 0 to 4; it stays 0 (the first tab) when the intent has no extras.
     */
    private int index;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        OrderFragment1 fragment1 = new OrderFragment1();
        OrderFragment2 fragment2 = new OrderFragment2();
        OrderFragment3 fragment3 = new OrderFragment3();
        OrderFragment4 fragment4 = new OrderFragment4();
        OrderFragment5 fragment5 = new OrderFragment5();
        listTitle.add("待付款");
        listTitle.add("待发货");
        listTitle.add("待收货");
        listTitle.add("已取消");
        listTitle.add("全部");
        listFragment.add(fragment1);
        listFragment.add(fragment2);
        listFragment.add(fragment3);
        listFragment.add(fragment4);
        listFragment.add(fragment5);

        // The adapter gets both lists, so it shows five pages whose titles match listTitle.
        OrderPagerFragmentAdapter mAdapter = new OrderPagerFragmentAdapter(getSupportFragmentManager(), listFragment, listTitle);
        viewpagerOrder.setAdapter(mAdapter);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            index = bundle.getInt(WHICH_PAGE);
        }

        viewTitle.setTitle("订单管理");
        viewTitle.showBackBtn(true);
        viewTitle.setRightImage(R.mipmap.iv_search);
        viewTitle.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索订单
                OtherUtils.openActivity(context, SearchOrderActivity.class, null);
            }
        });
        tabOrder.setTitles(listTitle);

        // The indicator is set to index before the pager moves there, so both begin on the same
        // tab.
        tabOrder.setCheckItem(index);
        tabOrder.setTextColor(index);
        tabOrder.setICallBack(new SimpleViewPagerIndicator.ICallBack() {
            @Override
            public void getIndex(int index) {
                // The indicator reports taps through this callback, and the pager follows.
                viewpagerOrder.setCurrentItem(index);
            }
        });
        viewpagerOrder.setCurrentItem(index);
        viewpagerOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Passes the page and scroll offset so the indicator tracks the swipe as it
                // happens.
                tabOrder.scroll(i, v);
            }

            @Override
            public void onPageSelected(int i) {
                // After a swipe settles, the selected page's title is highlighted.
                tabOrder.setTextColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private boolean isFirst = true;


}
