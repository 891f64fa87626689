/*
 * Stand-in for the path-menu animations of the BaseAnimation demo library
 * (com.duguang.baseanimation), which no registry serves: the children of a button group fly out of
 * its bottom-right corner and back, and a view can spin.
 */
package com.duguang.baseanimation.ui.imitate.taobaoPath2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class MyAnimations {

    private static int offset = 10;

    public static void initOffset(Activity activity) {
        offset = (int) (10.667 * activity.getResources().getDisplayMetrics().density);
    }

    public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMillis);
        rotate.setFillAfter(true);
        return rotate;
    }

    public static void startAnimationsIn(ViewGroup group, int durationMillis) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setVisibility(View.VISIBLE);
            child.setClickable(true);
            child.setFocusable(true);
            Animation in = new TranslateAnimation(group.getWidth() - child.getLeft() - offset, 0,
                    group.getHeight() - child.getTop() - offset, 0);
            in.setDuration(durationMillis);
            in.setStartOffset(i * 100L / Math.max(1, group.getChildCount() - 1));
            child.startAnimation(in);
        }
    }

    public static void startAnimationsOut(ViewGroup group, int durationMillis) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            Animation out = new TranslateAnimation(0, group.getWidth() - child.getLeft() - offset,
                    0, group.getHeight() - child.getTop() - offset);
            out.setDuration(durationMillis);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    child.setVisibility(View.GONE);
                    child.setClickable(false);
                    child.setFocusable(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            child.startAnimation(out);
        }
    }
}
