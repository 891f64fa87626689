package vstc.eye4zx;

import android.support.v4.app.FragmentActivity;

/**
 * Plain base of the screens that need none of BaseActivity's own layout, exit broadcast or lock.
 */
public class BaseActivity2 extends FragmentActivity {
}
