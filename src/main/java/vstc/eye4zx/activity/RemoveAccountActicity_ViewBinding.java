/*
 * Connects RemoveAccountActicity to its layout. The constructor finds the back and request views
 * by id, casts them into the activity's fields, and gives each a debouncing click listener that
 * forwards to onViewClicked. unbind reverses this, clearing the fields and the listeners so the
 * views no longer reference the activity.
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

public class RemoveAccountActicity_ViewBinding<T extends RemoveAccountActicity> implements Unbinder {
  protected T target;

  private View viewBtnBack;

  private View viewBtnEquestRemove;

  @UiThread
  public RemoveAccountActicity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the text names the field and the method for
    // that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_equest_remove, "field 'btnEquestRemove' and method 'onViewClicked'");
    target.btnEquestRemove = Utils.castView(view, R.id.btn_equest_remove, "field 'btnEquestRemove'", Button.class);
    viewBtnEquestRemove = view;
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
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.btnEquestRemove = null;

    // Listeners are removed as well as fields, so the views stop holding the activity through the
    // anonymous listener classes.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnEquestRemove.setOnClickListener(null);
    viewBtnEquestRemove = null;

    this.target = null;
  }
}
