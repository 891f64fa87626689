/*
 * Slides a view vertically by animating its translationY between zero and the screen height less
 * the view's height.
 */
package vstc.eye4zx.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

public class AnimationUtils {


    public static boolean verticalDownRun(Context context, View view, boolean isDown, long time) {

        ValueAnimator animator = null;
        int heiht = AppUtils.getDisplayMetrics(context).heightPixels;
        if (isDown) {
            // With a 1920-pixel screen and a 200-pixel view, the view moves from 0 to 1720; a view
            // not yet laid out reports height 0 and travels the full screen height.
            animator = ValueAnimator.ofFloat(0, heiht - view.getHeight());
        } else {
            animator = ValueAnimator.ofFloat(heiht - view.getHeight(), 0);
        }

        animator.setTarget(view);
        animator.setDuration(time).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currLocationY = (float) animation.getAnimatedValue();
                view.setTranslationY(currLocationY);
            }
        });

        return isDown;
    }
}
