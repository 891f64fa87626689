package vstc.eye4zx.mvp.base;

import android.os.Bundle;

import vstc.eye4zx.BaseActivity2;

/**
 * Sets the layout, then makes the presenter and attaches this screen to it before initData and
 * setListenner run; the presenter lets go of the screen when it is destroyed.
 */
public abstract class BaseMvpActivity<P extends BaseMvpPresenter<V>, V extends BaseMvpView> extends BaseActivity2 {

    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        presenter = bindPresenter();
        presenter.attachMvpView((V) this);
        initData();
        setListenner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachMvpView();
        }
    }

    @Override
    public void onBackPressed() {
        onKeyBack();
        super.onBackPressed();
    }

    /**
     * Called when back is pressed, before the screen closes.
     */
    public void onKeyBack() {
    }

    public abstract P bindPresenter();

    public abstract void setContentView();

    public abstract void initData();

    public abstract void setListenner();

    public String getTexts(int id) {
        return getResources().getString(id);
    }
}
