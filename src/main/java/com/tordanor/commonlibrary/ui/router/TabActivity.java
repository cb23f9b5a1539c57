/*
 * Abstract, presenter-typed subclass of BaseActivity that adds only a private log tag.
 */
package com.tordanor.commonlibrary.ui.router;

import com.tordanor.commonlibrary.base.BaseActivity;

import unnamed.BasePresenter;

public abstract class TabActivity<P extends BasePresenter> extends BaseActivity<P> {
    private static final String TAG = "TabActivity";
}
