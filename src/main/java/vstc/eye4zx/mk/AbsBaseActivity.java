package vstc.eye4zx.mk;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.utils.StatusUtils;

/**
 * A screen whose content is the view that initActivity builds. Back goes through keyBack, and the
 * status bar theme through setTileBarColor.
 */
public abstract class AbsBaseActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initActivity());
        setTileBarColor();
    }

    protected abstract View initActivity();

    protected void setTileBarColor() {
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
    }

    protected void keyBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            keyBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
