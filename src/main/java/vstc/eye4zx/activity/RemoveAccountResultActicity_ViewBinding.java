/*
 * Connects RemoveAccountResultActicity to its layout. The back and exit-done views get fields plus
 * debouncing click listeners that forward to onViewClicked. The blocked panel and the done panel
 * are only looked up and cast into fields, because initData toggles their visibility. unbind nulls
 * all four fields and detaches both listeners.
 */
package vstc.eye4zx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.eye4zx.client.R;

public class RemoveAccountResultActicity_ViewBinding<T extends RemoveAccountResultActicity> implements Unbinder {
  protected T target;

  private View viewBtnBack;

  private View viewBtnExitDone;

  @UiThread
  public RemoveAccountResultActicity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step; it is used where no
    // listener needs the raw View.
    target.llCannotRemove = Utils.findRequiredViewAsType(source, R.id.ll_cannot_remove, "field 'llCannotRemove'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_exit_done, "field 'btnExitDone' and method 'onViewClicked'");
    target.btnExitDone = Utils.castView(view, R.id.btn_exit_done, "field 'btnExitDone'", Button.class);
    viewBtnExitDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlRemovePass = Utils.findRequiredViewAsType(source, R.id.rl_remove_pass, "field 'rlRemovePass'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.llCannotRemove = null;
    target.btnExitDone = null;
    target.rlRemovePass = null;

    // Only the two clickable views had listeners, so only they need clearing here.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnExitDone.setOnClickListener(null);
    viewBtnExitDone = null;

    this.target = null;
  }
}
