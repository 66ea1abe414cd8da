package com.lanrarex.brand.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanrarex.brand.R;
import com.lanrarex.brand.adapter.OrderPagerFragmentAdapter;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab. A pager with two pages, the live list (FragmentHostLeft) and the preview list
 * (FragmentHostRight), and a tab strip above it that follows the pager both ways.
 */
public class FragmentHost extends BaseFragment {
    @BindView(R.id.tab_host)
    MagicIndicator tabHost;
    @BindView(R.id.viewpager_infos)
    ViewPager viewpagerInfos;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    /**
     * Pages and titles are paired by position.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_host, null);
    }

    @Override
    public void setView(View rootView) {

    }

    @Override
    protected void initData() {
        listTitle.add("活动进行中");
        listTitle.add("活动预告");
        listFragment.add(new FragmentHostLeft());
        listFragment.add(new FragmentHostRight());
        // The child manager keeps the pages inside this fragment, so hiding the home tab hides
        // them too.
        viewpagerInfos.setAdapter(new OrderPagerFragmentAdapter(getChildFragmentManager(), listFragment, listTitle));
        tabHost.setTitles(listTitle);
    }

    @Override
    protected void initView() {
        tabHost.setOnTabClickListener(new MagicIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                viewpagerInfos.setCurrentItem(index);
            }
        });
        viewpagerInfos.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabHost.onPageSelected(position);
            }
        });
    }
}
