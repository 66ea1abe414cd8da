/*
 * Creates a fragment's view once and delays loading until the fragment is both prepared and
 * visible. The root view is reused, ButterKnife binds to it, and setView runs. onActivityCreated
 * marks the fragment as prepared. setUserVisibleHint and onResume both call lazyLoad, which runs
 * initData and then initView once per creation.
 */
package com.lanrarex.brand.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected Context activity;
    protected boolean needLoad = true;
    protected boolean visible;
    private Unbinder mButterBind;
    private boolean isPrepared;

    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initView();

    public abstract void setView(View rootView);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // This reset makes a newly created instance load its data again.
        needLoad = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            lazyLoad();
        } else {
            visible = false;
            onInvisible();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeping the root view means createView runs only once per instance, but binding and
        // setView repeat each time onCreateView is called.
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        }
        mButterBind = ButterKnife.bind(this, rootView);
        setView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until this flag is set, lazyLoad returns early. A visibility hint that arrives before
        // this point is picked up later in onResume.
        isPrepared = true;
        onActivityReady();
    }

    protected void onActivityReady() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint is re-sent on resume so that a fragment that was already visible loads once it
        // is prepared.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    protected void onInvisible() {

    }

    // Loads data only once, after the view is prepared and the fragment is visible
    protected void lazyLoad() {
        // For example, if the hint is true before the activity is created, visible is true but
        // isPrepared is false, so the method returns; the later onResume finds all three flags set
        // and loads.
        if (!isPrepared || !visible || !needLoad) {
            return;
        }
        initData();
        initView();
        // The flag is cleared only after both init methods run, so later visibility changes do not
        // reload.
        needLoad = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mButterBind != null) {
            mButterBind.unbind();
        }
    }
}
