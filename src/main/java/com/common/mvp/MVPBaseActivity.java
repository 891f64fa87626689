package com.common.mvp;

import android.content.Context;
import android.os.Bundle;

import com.common.base.BaseAbsActivity;

/**
 * A BaseAbsActivity that makes its presenter before the screen is built, so initView and initData
 * can use mPresenter.
 */
public abstract class MVPBaseActivity<P> extends BaseAbsActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = getPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P getPresenter();

    public Context getContext() {
        return this;
    }
}
