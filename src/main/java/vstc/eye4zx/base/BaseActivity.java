package vstc.eye4zx.base;

import android.os.Bundle;

import vstc.eye4zx.BaseActivity2;

/**
 * Builds the screen in a fixed order: setContentView (the subclass sets its layout and binds its
 * views), initView, initData, setListenner.
 */
public abstract class BaseActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initView();
        initData();
        setListenner();
    }

    public abstract void setContentView();

    public abstract void initView();

    public abstract void initData();

    public abstract void setListenner();
}
