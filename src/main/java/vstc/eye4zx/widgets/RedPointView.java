/*
 * A small red dot badge placed over another view. The three-argument constructor wraps the target
 * in a new FrameLayout that takes the target's place in its parent, adds the dot to that frame
 * hidden, and pins it to a corner or the top centre by gravity and margins. show and hide then
 * only toggle visibility. The attribute-set constructor does none of this wrapping.
 */
package vstc.eye4zx.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabWidget;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.widgets.recordsliderview.DeviceUtil;

/**
 * @Description:  小红点
 */

public class RedPointView extends ImageView {
    /**
     * Converted in the constructor; at density 2.0 this is 10 px.
     */
    private static final int DEFAULT_MARGIN_DIP = 5;

    /**
     * 左上角
     */
    public static final int POSITION_TOP_LEFT = 1;
    /**
     * 右上角
     */
    public static final int POSITION_TOP_RIGHT = 2;
    /**
     * 左下角
     */
    public static final int POSITION_BOTTOM_LEFT = 3;
    /**
     * 右下角
     */
    public static final int POSITION_BOTTOM_RIGHT = 4;
    /**
     * 中上角
     */
    public static final int POSITION_TOP_CENTER = 5;

    private Context context;
    private View target;
    // 小圆点在view上的位置
    private int badgePosition;
    // 小圆点相对于view的外边距
    private int badgeMargin;


    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * position should be one of the POSITION_ constants; any other value matches no case in
     * applyLayoutParams, so the dot keeps FrameLayout's default placement with no margins.
     */
    public RedPointView(Context context, View target, int position) {
        super(context);
        this.context = context;
        this.target = target;
        badgePosition = position;
        badgeMargin = dipToPixels(DEFAULT_MARGIN_DIP);
        init(context, target);
    }

    /**
     * 将目标目标视图包含在viewGroup中
     *
     * @param context
     * @param target
     */
    private void init(Context context, View target) {
        setPadding(1, 1, 1, 1);
        // The red_point drawable is applied only when no background is set, so a background from
        // elsewhere is kept.
        if (getBackground() == null) {
            setBackground(getResources().getDrawable(R.drawable.red_point));
        }

        // 目标的primeLayoutParams
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        // 获取目标视图的父类视图
        ViewParent targetParent = target.getParent();

        FrameLayout container = new FrameLayout(context);

        // For a TabWidget the frame goes inside the first tab's view instead, and the dot overlays
        // that tab; this casts the tab view to ViewGroup.
        if (target instanceof TabWidget) {
            // 当前目标是一个tabwidget
            target = ((TabWidget) target).getChildTabViewAt(0);
            this.target = target;
            ((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.setVisibility(View.GONE);
            container.addView(this);
        } else {
            // 将target替换为容器
            ViewGroup parent = (ViewGroup) targetParent;

            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(container, index, lp);
            // The target is added first and the dot last, so the dot draws on top of it.
            container.addView(target);
            this.setVisibility(View.GONE);
            container.addView(this);
            parent.invalidate();
        }
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        LogTools.print("badgePosition=======================" + badgePosition);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMargin, badgeMargin, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                // Top-right sits flush with the corner, unlike the other corners, which use
                // badgeMargin.
                lp.setMargins(0, 0, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMargin, 0, 0, badgeMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMargin, badgeMargin);
                break;
            case POSITION_TOP_CENTER:
                lp.gravity = Gravity.TOP | Gravity.CENTER;
                // Top-centre is shifted right by 10 dp through a left margin.
                lp.setMargins(DeviceUtil.dip2px(10), 0, 0, 0);
                break;
        }
        setLayoutParams(lp);
    }

    /**
     * 显示小红点
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏小红点
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    private int dipToPixels(int dip) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, r.getDisplayMetrics());
        // The cast truncates: 5 dp at density 1.5 gives 7.5, stored as 7.
        return (int) px;
    }

}
