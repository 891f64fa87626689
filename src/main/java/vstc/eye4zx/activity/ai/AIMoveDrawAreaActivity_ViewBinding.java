/*
 * Connects the activity's annotated fields and its click handler to the views under a given layout
 * root. The constructor looks up each required id in source and casts the view into the matching
 * target field. For the six clickable ids it also installs a listener that forwards to
 * target.onViewClicked, and keeps each such view in its own field. unbind reverses this: it clears
 * the target's fields, detaches and drops those six listeners, and forgets the target, so a second
 * call throws IllegalStateException.
 */
package vstc.eye4zx.activity.ai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.eye4zx.client.R;
import vstc.eye4zx.widgets.MoveDrawAreaView;

public class AIMoveDrawAreaActivity_ViewBinding<T extends AIMoveDrawAreaActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these six fields holds one clickable view, so unbind can remove its listener after the
   * target's fields are cleared.
   */
  private View view2131296928;

  private View view2131296930;

  private View view2131296938;

  private View view2131299868;

  private View view2131300003;

  private View view2131298288;

  @UiThread
  public AIMoveDrawAreaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source. The text argument names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131298288 = view;
    // Repeat taps in quick succession are debounced. A tap that gets through calls onViewClicked
    // with the tapped view, which the activity's switch routes by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in a single call, and no reference is kept
    // here.
    target.mdavArea = Utils.findRequiredViewAsType(source, R.id.mdav_area, "field 'mdavArea'", MoveDrawAreaView.class);
    view = Utils.findRequiredView(source, R.id.btn_draw, "field 'btnDraw' and method 'onViewClicked'");
    target.btnDraw = Utils.castView(view, R.id.btn_draw, "field 'btnDraw'", Button.class);
    view2131296928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_erase, "field 'btnErase' and method 'onViewClicked'");
    target.btnErase = Utils.castView(view, R.id.btn_erase, "field 'btnErase'", Button.class);
    view2131296930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnFullScreen also gets a listener, but onViewClicked has no case for its id, so its clicks
    // reach the default branch.
    view = Utils.findRequiredView(source, R.id.btn_full_screen, "field 'btnFullScreen' and method 'onViewClicked'");
    target.btnFullScreen = Utils.castView(view, R.id.btn_full_screen, "field 'btnFullScreen'", Button.class);
    view2131296938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    view2131300003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.csvvSurface = Utils.findRequiredViewAsType(source, R.id.csvv_surface, "field 'csvvSurface'", ImageView.class);
    target.rl_land_play = Utils.findRequiredViewAsType(source, R.id.rl_land_play, "field 'rl_land_play'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    view2131299868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLayoutV = Utils.findRequiredViewAsType(source, R.id.ll_layout_v, "field 'llLayoutV'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the target's view fields, so later use of them in the activity fails with a
    // NullPointerException instead of reaching the old views.
    target.ivBack = null;
    target.mdavArea = null;
    target.btnDraw = null;
    target.btnErase = null;
    target.btnFullScreen = null;
    target.tvSave = null;
    target.csvvSurface = null;
    target.rl_land_play = null;
    target.tvEdit = null;
    target.llLayoutV = null;

    // Each listener is removed from its view before the reference is dropped, so the views no
    // longer call back into the target.
    view2131298288.setOnClickListener(null);
    view2131298288 = null;
    view2131296928.setOnClickListener(null);
    view2131296928 = null;
    view2131296930.setOnClickListener(null);
    view2131296930 = null;
    view2131296938.setOnClickListener(null);
    view2131296938 = null;
    view2131300003.setOnClickListener(null);
    view2131300003 = null;
    view2131299868.setOnClickListener(null);
    view2131299868 = null;

    this.target = null;
  }
}
