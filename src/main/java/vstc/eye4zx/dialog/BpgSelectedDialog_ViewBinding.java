/*
 * Binds the views of a BpgSelectedDialog layout into the dialog's fields and sends clicks on the
 * close button and the cancel image to its onViewClicked method. The constructor looks up every
 * view by id in the source view and fails if one is absent. It keeps the two clickable views so
 * that unbind can detach their listeners later. unbind works once: it clears the target's fields
 * and both listeners, then drops the target, so a second call throws.
 */
package vstc.eye4zx.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.eye4zx.client.R;
import vstc.eye4zx.widgets.PowerModeItemLayout;

/**
 * Typed on the dialog class so that the binding can write straight into that dialog's view fields.
 */
public class BpgSelectedDialog_ViewBinding<T extends BpgSelectedDialog> implements Unbinder {
  protected T target;

  /**
   * Holds the dialog-close button so unbind can remove its click listener.
   */
  private View view2131296925;

  /**
   * Holds the cancel image so unbind can remove its click listener.
   */
  private View view2131298297;

  @UiThread
  public BpgSelectedDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The five power-mode items are bound as fields only and get no click listener here.
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", PowerModeItemLayout.class);
    target.btnPirMotion = Utils.findRequiredViewAsType(source, R.id.btn_pir_motion, "field 'btnPirMotion'", PowerModeItemLayout.class);
    target.btnPirHumane = Utils.findRequiredViewAsType(source, R.id.btn_pir_humane, "field 'btnPirHumane'", PowerModeItemLayout.class);
    target.btnPirMotionSupper = Utils.findRequiredViewAsType(source, R.id.btn_pir_motion_supper, "field 'btnPirMotionSupper'", PowerModeItemLayout.class);
    target.btnPirHumanSupper = Utils.findRequiredViewAsType(source, R.id.btn_pir_human_supper, "field 'btnPirHumanSupper'", PowerModeItemLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_close, "field 'btnDialogClose' and method 'onViewClicked'");
    target.btnDialogClose = Utils.castView(view, R.id.btn_dialog_close, "field 'btnDialogClose'", Button.class);
    view2131296925 = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so onViewClicked
    // runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This shares onViewClicked with the close button, so onViewClicked has to tell the two apart
    // by the view it is given.
    view = Utils.findRequiredView(source, R.id.iv_cancle, "field 'ivCancle' and method 'onViewClicked'");
    target.ivCancle = Utils.castView(view, R.id.iv_cancle, "field 'ivCancle'", ImageView.class);
    view2131298297 = view;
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
    // A null target means unbind has already run. Failing here stops the listener fields from
    // being dereferenced after they were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnClose = null;
    target.btnPirMotion = null;
    target.btnPirHumane = null;
    target.btnPirMotionSupper = null;
    target.btnPirHumanSupper = null;
    target.btnDialogClose = null;
    target.ivCancle = null;

    // Removing the listeners drops the anonymous classes that refer to the dialog, so the views no
    // longer keep it alive.
    view2131296925.setOnClickListener(null);
    view2131296925 = null;
    view2131298297.setOnClickListener(null);
    view2131298297 = null;

    this.target = null;
  }
}
