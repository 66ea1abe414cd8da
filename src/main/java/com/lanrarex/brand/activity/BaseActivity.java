/*
 * Base for the app's screens: onCreate inflates the subclass layout, binds views with ButterKnife,
 * then calls initView, initData and initListener in that order, and finally adds the activity to a
 * static list. onResume and onPause report to MobclickAgent analytics, and onDestroy releases the
 * bindings and removes the activity from the list. finishAllActivities finishes every listed
 * activity and discards the list.
 */
package com.lanrarex.brand.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Kept so onDestroy can release the views bound in onCreate.
     */
    private Unbinder mButterBind;
    /**
     * Set to this in onCreate before any hook runs; subclasses use it as their Context and as
     * their EventBus subscriber.
     */
    public Context context;

    /**
     * Static, so one list is shared by all activities. Each onCreate appends to it, onDestroy
     * takes the activity out again, and finishAllActivities empties it.
     */
    private static LinkedList<AppCompatActivity> activities;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding happens after setContentView and before initView, because the hooks use the
        // bound fields.
        mButterBind = ButterKnife.bind(this);
        initView();
        initData();
        initListener();

        // Created lazily, and created again on the next onCreate after finishAllActivities has set
        // it to null.
        if (activities == null) {
            activities = new LinkedList<>();
        }
        activities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.setDebugMode(false);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the bound fields are null, which is why subclass network callbacks check
        // isDestroyed before touching views.
        mButterBind.unbind();
        if (activities != null) {
            activities.remove(this);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * 关闭所有界面
     */
    protected void finishAllActivities() {
        // finish only requests destruction, so each onDestroy runs after this loop and finds the
        // list null or new, hence its null check.
        for (AppCompatActivity activity : activities) {
            activity.finish();
        }
        activities.clear();
        activities = null;
    }

}
