/*
 * Toolbar that inflates common_titlebar into itself and drives the inner title text, the left back
 * area and an optional right text or image button. The XML title attribute is read before init so
 * the first title can be shown; after that, the setters write straight to the inflated views.
 * Pressing the back area calls the OnBackListener if one is set, otherwise it finishes the host
 * Activity.
 */
package com.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;

public class BaseTitle extends Toolbar {



    public TextView mTitle;
    public String title;
    public RelativeLayout left_btn;
    public TextView right_tv_btn;
    public ImageView right_iv_btn;
    /**
     * Inner toolbar from the inflated layout; setBackgrounde changes its background rather than
     * this view's.
     */
    Toolbar ioolbar;
    public Context context;
    /**
     * null selects the default back action of finishing the Activity.
     */
    private OnBackListener mBackListener;

    public BaseTitle(Context context) {
        super(context);
        init(context);
    }

    /**
     * title is filled before init runs so init can show it; with the one-argument constructor it
     * stays null and the title starts empty.
     */
    public BaseTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleBar);
        title = a.getString(R.styleable.BaseTitleBar_title);
        a.recycle();
        init(context);
    }

    /**
     * 返回监听.若没设置监听器将默认关闭当前Activity
     */
    public interface OnBackListener {
        void onBack();
    }

    private void init(Context context) {

        this.context=context;
        // This view is the parent, so each findViewById below searches the inflated layout.
        View.inflate(getContext(), R.layout.common_titlebar,this);

        mTitle = (TextView) findViewById(R.id.tv_title);
        ioolbar = (Toolbar) findViewById(R.id.ioolbar);
        mTitle.setText(title);
        left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        right_tv_btn = (TextView) findViewById(R.id.right_tv_btn);
        right_iv_btn = (ImageView) findViewById(R.id.right_iv_btn);
        left_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast throws if the context is not an Activity; the exception is caught and
                // printed, and the click does nothing.
                if(mBackListener==null){
                    try {
                        ((Activity) getContext()).finish();
                        if(mBackListener!=null){
                            mBackListener.onBack();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    // A set listener replaces the default, so the Activity is not finished.
                    mBackListener.onBack();
                }
            }
        });


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //防止toolbar左侧留空
        setContentInsetsAbsolute(0, 0);
    }

    /**
     * 设置返回监听器
     *
     * @param listener 空实现:左上角返回无响应 默认实现:finish()当前Activity
     */
    public void setBackListener(OnBackListener listener) {
        mBackListener = listener;
    }


    /**
     * null or empty input is ignored and the current title kept.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    @Override
    public String getTitle() {
       // Returns the inner TextView's text, not the title held by Toolbar itself.
       return mTitle.getText().toString();
    }





    public void setBackgrounde(int id) {
        ioolbar.setBackgroundResource(id);
    }

    @Override
    public void setTitle(int id) {
        mTitle.setText(getResources().getString(id));
    }

    /**
     * The resource becomes the image button's background; the text variant is separate, so both
     * buttons can show at once.
     */
    public void setRightBt(int id, OnClickListener listener) {
        right_iv_btn.setVisibility(View.VISIBLE);
        right_iv_btn.setBackgroundResource(id);
        right_iv_btn.setOnClickListener(listener);

    }
    public void setRightBt(String id, OnClickListener listener) {
        right_tv_btn.setVisibility(View.VISIBLE);
        right_tv_btn.setText(id);
        right_tv_btn.setOnClickListener(listener);

    }

}
