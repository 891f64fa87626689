/*
 * Connects RemoveAccountStep2Acticity to its layout. The constructor finds the back and next views
 * by id, stores them cast into the activity's fields, and gives each a debouncing click listener
 * that calls onViewClicked. unbind nulls those fields and detaches the listeners.
 */
package vstc.eye4zx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.eye4zx.client.R;

public class RemoveAccountStep2Acticity_ViewBinding<T extends RemoveAccountStep2Acticity> implements Unbinder {
  protected T target;

  private View viewBtnBack;

  private View viewBtnNext;

  @UiThread
  public RemoveAccountStep2Acticity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the inflated layout, naming the field and the method in the
    // message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.btnNext = null;

    // Detaching the listeners stops the views from holding the activity after unbinding.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    this.target = null;
  }
}
