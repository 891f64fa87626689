/*
 * Connects the row's four views to its fields and click handler, and detaches them again. The
 * constructor looks up each id in source, casts it to the field's type and stores it on target,
 * then sets a debouncing click listener that forwards to onViewClicked. unbind nulls those fields
 * and removes the listeners, after which the binding cannot be used again.
 */
package vstc.eye4zx.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.eye4zx.client.R;

public class PowerModeItemLayout_ViewBinding<T extends PowerModeItemLayout> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listeners it set.
     */
    private View cbCheckBoxView;
    private View tvTitleItemView;
    private View tvContentItemView;
    private View llWholeItemView;

    @UiThread
    public PowerModeItemLayout_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is absent from the inflated
        // layout, and castView fails when the view is of another class.
        view = Utils.findRequiredView(source, R.id.cb_check_box, "field 'cbCheckBox' and method 'onViewClicked'");
        target.cbCheckBox = Utils.castView(view, R.id.cb_check_box, "field 'cbCheckBox'", CheckBox.class);
        cbCheckBoxView = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // next main-thread post, so a quick double tap toggles the row once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title_item, "field 'tvTitleItem' and method 'onViewClicked'");
        target.tvTitleItem = Utils.castView(view, R.id.tv_title_item, "field 'tvTitleItem'", TextView.class);
        tvTitleItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_content_item, "field 'tvContentItem' and method 'onViewClicked'");
        target.tvContentItem = Utils.castView(view, R.id.tv_content_item, "field 'tvContentItem'", TextView.class);
        tvContentItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_whole_item, "field 'llWholeItem' and method 'onViewClicked'");
        target.llWholeItem = Utils.castView(view, R.id.ll_whole_item, "field 'llWholeItem'", LinearLayout.class);
        llWholeItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cbCheckBox = null;
        target.tvTitleItem = null;
        target.tvContentItem = null;
        target.llWholeItem = null;

        // Each listener is removed before the view reference is dropped, so the views no longer
        // call into target.
        cbCheckBoxView.setOnClickListener(null);
        cbCheckBoxView = null;
        tvTitleItemView.setOnClickListener(null);
        tvTitleItemView = null;
        tvContentItemView.setOnClickListener(null);
        tvContentItemView = null;
        llWholeItemView.setOnClickListener(null);
        llWholeItemView = null;

        this.target = null;
    }
}
