package com.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.R;
import com.common.view.BaseTitle;

/**
 * Builds the screen in a fixed order: layout, title bar (id toolbar, when the layout has one),
 * intent extras, views, data. Views given this as click listener report to onClickEvent.
 */
public abstract class BaseAbsActivity extends BaseAcActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        toolbar = (BaseTitle) findViewById(R.id.toolbar);
        initBundleData(getIntent());
        initView();
        initData();
    }

    protected abstract int getLayout();

    protected abstract void initBundleData(Intent intent);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void onClickEvent(View view);

    /** The view of the id, with this screen as its click listener. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T initById(int id) {
        T view = (T) findViewById(id);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }
}
