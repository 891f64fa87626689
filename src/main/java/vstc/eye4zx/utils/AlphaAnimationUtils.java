/*
 * Hands out one lazily built fade-in animation that all callers share.
 */
package vstc.eye4zx.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AlphaAnimationUtils {
    private static AlphaAnimation alphaAnim;
    private static Animation.AnimationListener alphaAnimListener;

    public static AlphaAnimation getAlphaAnim() {
        if (null == alphaAnim) {
            if (null == alphaAnimListener) {
                alphaAnimListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                };
            }
            // Built only once: later calls return this same object, so changing its duration or
            // listener affects every view using it. It goes from 60% to full opacity over one
            // second and, with fillAfter set, leaves the view fully opaque when it ends.
            alphaAnim = new AlphaAnimation(0.6f, 1.0f);
            alphaAnim.setDuration(1000);
            alphaAnim.setFillAfter(true);
            alphaAnim.setFillBefore(false);
            alphaAnim.setAnimationListener(alphaAnimListener);
        }
        return alphaAnim;
    }
}
