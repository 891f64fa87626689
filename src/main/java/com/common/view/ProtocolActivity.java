package com.common.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.R;
import com.common.base.BaseAbsActivity;

/**
 * Shows a notice: the string resource in extra "title" as its title and the one in extra "id" as
 * its text.
 */
public class ProtocolActivity extends BaseAbsActivity {

    private int titleId;
    private int contentId;

    @Override
    protected int getLayout() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initBundleData(Intent intent) {
        titleId = intent.getIntExtra("title", 0);
        contentId = intent.getIntExtra("id", 0);
    }

    @Override
    protected void initView() {
        if (titleId != 0) {
            toolbar.setTitle(titleId);
        }
        if (contentId != 0) {
            ((TextView) findViewById(R.id.protocol_content)).setText(contentId);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClickEvent(View view) {
    }
}
