/*
 * Collects a bar style in ColorBuilder, then apply writes it to the activity's window on Lollipop
 * and later: each bar gets its chosen colour darkened by its depth, and from Marshmallow the
 * light-status flag is set or cleared. build keeps a reference to the builder, so setter calls
 * made after build change what apply uses.
 */
package vstc.eye4zx.permissions.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar and, when asked, the navigation bar of a screen. A depth from 0 to 255
 * darkens the colour by that much; "dark" status text asks for dark icons on a light bar.
 */
public class MyStatusBar {

    private final Activity activity;
    private final ColorBuilder builder;

    private MyStatusBar(Activity activity, ColorBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    public static ColorBuilder newColorBuilder() {
        return new ColorBuilder();
    }

    public void apply() {
        // setStatusBarColor and setNavigationBarColor exist only from Lollipop, so older phones
        // keep their default bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds and not be translucent, or the colour
        // set below does not show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(builder.statusColor, builder.statusDepth));
        if (builder.applyNav) {
            window.setNavigationBarColor(darken(builder.navColor, builder.navDepth));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Any other value, null included, clears the flag, which gives light icons.
            if ("dark".equals(builder.statusTextColor)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    static int darken(int color, int depth) {
        // keep is the share of each channel left: depth 0 keeps the colour and 255 gives black;
        // for red 200 with depth 51, keep is 0.8 and red becomes 160. Alpha is left as is.
        float keep = 1 - depth / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }

    public static class ColorBuilder {
        /**
         * Unset colours stay 0, which is fully transparent.
         */
        private int statusColor;
        private int statusDepth;
        private boolean applyNav;
        private int navColor;
        private int navDepth;
        private String statusTextColor;

        public ColorBuilder statusColor(int color) {
            this.statusColor = color;
            return this;
        }

        public ColorBuilder statusDepth(int depth) {
            this.statusDepth = depth;
            return this;
        }

        public ColorBuilder applyNav(boolean applyNav) {
            this.applyNav = applyNav;
            return this;
        }

        public ColorBuilder navColor(int color) {
            this.navColor = color;
            return this;
        }

        public ColorBuilder navDepth(int depth) {
            this.navDepth = depth;
            return this;
        }

        public ColorBuilder statusTextColor(String color) {
            this.statusTextColor = color;
            return this;
        }

        public MyStatusBar build(Activity activity) {
            return new MyStatusBar(activity, this);
        }
    }
}
