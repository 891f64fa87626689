/*
 * Base activity that paints the status bar white on creation, adds itself to the application's
 * activity list, and routes the back key through an overridable keyBack hook that finishes by
 * default.
 */
package vstc.eye4zx.mk;

import android.os.Bundle;
import android.view.KeyEvent;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.utils.StatusUtils;

public abstract class AbsBaseFragmentActivity extends BaseActivity2 {

    protected String           TAG            = getClass().getName();
    protected CustomProgressDialog    cProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a subclass can override setTileBarColor to choose another
        // theme.
        setTileBarColor();
        BaseApplication.getInstance().addActivity(this);
    }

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
            // Back presses never reach super.onKeyDown, so default back handling is skipped and
            // only keyBack decides what happens.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
