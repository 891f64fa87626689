/*
 * A LinearLayout that, when built from XML, inflates a log list layout and labels three
 * recent-period rows with the strings from MsgTimeUtils.getThreeMonthList, in order. The code-only
 * constructor skips inflation and view lookup, so its fields stay null.
 */
package com.mirobex.msg_center.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirobex.msg_center.utils.MsgTimeUtils;

import java.util.List;

import vstc.eye4zx.client.R;

public class MsgLogListView extends LinearLayout {


    private RelativeLayout layoutAlarmEmpty;
    private LinearLayout ll_recently_1;
    private LinearLayout ll_recently_2;
    private LinearLayout ll_recently_3;
    private TextView tv_recently_1;
    private TextView tv_recently_2;
    private TextView tv_recently_3;

    private Context mContext;

    public MsgLogListView(Context context) {
        super(context);
    }

    public MsgLogListView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_log_listview, this, true);
        initView();
        // initView must run first because initData writes to the text views it finds.
        initData();
    }

    private void initView() {
        layoutAlarmEmpty = (RelativeLayout) findViewById(R.id.alarm_empty);

        ll_recently_1 = (LinearLayout) findViewById(R.id.ll_recently_1);
        ll_recently_2 = (LinearLayout) findViewById(R.id.ll_recently_2);
        ll_recently_3 = (LinearLayout) findViewById(R.id.ll_recently_3);

        tv_recently_1 = (TextView) findViewById(R.id.tv_recently_1);
        tv_recently_2 = (TextView) findViewById(R.id.tv_recently_2);
        tv_recently_3 = (TextView) findViewById(R.id.tv_recently_3);
    }

    private void initData() {
        // The list must hold at least three entries; with fewer, get throws
        // IndexOutOfBoundsException.
        List<String> timeList = MsgTimeUtils.getThreeMonthList();
        tv_recently_1.setText(timeList.get(0));
        tv_recently_2.setText(timeList.get(1));
        tv_recently_3.setText(timeList.get(2));
    }
}
