package vstc.eye4zx.activity.user;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vstc.eye4zx.activity.SignIn;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

/** Switching the gesture password on from "Me", account and safety: the pattern drawn twice is kept,
 * and leaving "change" after the old pattern is verified keeps it too. */
@RunWith(RobolectricTestRunner.class)
public class CGesturePwdActivityTest {
    @After
    public void leaveHome() {
        SignIn.leaveHome();
    }

    /** Draws the cells {row, column} on the pattern view with one finger. */
    private static void draw(View view, int[]... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            int[] c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    view.getWidth() * (c[1] * 2 + 1) / 6f, view.getHeight() * (c[0] * 2 + 1) / 6f, 0));
        }
    }

    @Test
    public void switchingOnKeepsThePatternDrawnTwice() throws Exception {
        SignIn.as("ivy0001", "password1");
        CGesturePwdActivity gesture = SignIn.open(SignIn.open(SignIn.home, R.id.home_wo_safe), R.id.aaas_cgpwd_relative);
        CGesturePwdOperateActivity operate = SignIn.open(gesture, R.id.agp_open_cb);
        View pattern = operate.findViewById(R.id.lpv_lock);
        int[][] cells = {{0, 0}, {1, 0}, {2, 0}, {2, 1}};
        draw(pattern, cells);
        SignIn.idleUntil(pattern::isEnabled); // the screen takes the second draw a second later
        draw(pattern, cells);
        assertEquals("0,3,6,7", MySharedPreferenceUtil.getString(operate, "lock_pwd", null));

        CGesturePwdOperateActivity change = SignIn.open(gesture, R.id.agp_change_relative);
        draw(change.findViewById(R.id.lpv_lock), cells);
        change.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("0,3,6,7", MySharedPreferenceUtil.getString(change, "lock_pwd", null));
    }
}
