/*
 * Sets a view's width and height in pixels through its existing layout params, then reapplies them
 * so the next layout uses them.
 */
package vstc.eye4zx.widgets.recordsliderview.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views in code.
 */
public class LayoutUtils {

    public static void setLayout(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
