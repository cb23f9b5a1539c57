/*
 * Maps BaseActivity's coarse lifecycle steps onto finer hooks for subclasses and sets the app's
 * routing defaults. initVariables stores the context and then calls initParams. initListener fans
 * out into four setup hooks in a fixed order. Fragments are found or created through the base
 * class, web pages open in SbWebActivity, and SbRouteActivity is the default activity class given
 * to the base.
 */
package com.qualazo.shebao.base;

import android.content.Context;
import android.os.Bundle;

import com.qualazo.shebao.ui.router.SbRouteActivity;
import com.qualazo.shebao.ui.router.SbWebActivity;
import com.tordanor.commonlibrary.base.BaseActivity;
import com.tordanor.commonlibrary.base.BaseFragment;

import unnamed.MvpContract;

/**
 * Base of the app's own activities. The presenter is created by initPresenter, once, before the
 * view is attached to it; then come the layout, initView, initStatusBar, initTitleBar, initViews,
 * initListeners, initData and initOther. Each hook does nothing unless overridden.
 */
public abstract class BaseSbActivity<P extends MvpContract.MvpPresenter> extends BaseActivity<P> {

    /**
     * Set to this in initVariables, and null before that step runs.
     */
    protected Context context;

    @Override
    protected boolean createsPresenterFirst() {
        return true;
    }

    @Override
    protected void initVariables() {
        context = this;
        // Runs after context is set, so subclasses may use context while reading their parameters.
        initParams();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        // The single listener step is split into four hooks that always run in this order.
        // initListeners can rely on the views found in initViews.
        initStatusBar();
        initTitleBar();
        initViews();
        initListeners();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initOther() {
    }

    protected void initParams() {
    }

    protected void initStatusBar() {
    }

    protected void initTitleBar() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    /**
     * The fragment with this id: the one already added under its tag, else a new one from RouteHelp.
     */
    public BaseFragment getFragment(int fragmentId) {
        return findOrCreateFragment(fragmentId);
    }

    /**
     * Opens the page with this fragment id.
     */
    public void jumpTo(int fragmentId) {
        openFragment(fragmentId);
    }

    @Override
    public void openWeb(String url) {
        Bundle bundle = new Bundle();
        // The page address travels under the key "url" in the bundle handed to openActivity.
        bundle.putString("url", url);
        openActivity(SbWebActivity.class, bundle);
    }

    @Override
    protected Class getDefaultActivityClass() {
        // Passed to the base class as its default activity class for routing.
        return SbRouteActivity.class;
    }
}
