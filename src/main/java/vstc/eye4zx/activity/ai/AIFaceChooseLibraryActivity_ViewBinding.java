/*
 * Binds the seven view fields of AIFaceChooseLibraryActivity from a source view and routes clicks
 * on four of those views to its onViewClicked; unbind undoes both. The constructor needs the
 * inflated layout as source, and unbind can succeed only once.
 */
package vstc.eye4zx.activity.ai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.eye4zx.client.R;

public class AIFaceChooseLibraryActivity_ViewBinding<T extends AIFaceChooseLibraryActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the back view; the next three view
   * fields serve the same purpose for the other clickable views.
   */
  private View view2131298523;

  private View view2131298313;

  private View view2131299147;

  private View view2131298389;

  @UiThread
  public AIFaceChooseLibraryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131298523 = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread's
    // next pass, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are not stored in this class, as unbind has no listener to
    // remove from them.
    target.tvCameraAddplan = Utils.findRequiredViewAsType(source, R.id.tv_camera_addplan, "field 'tvCameraAddplan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_face_setting, "field 'ivFaceSetting' and method 'onViewClicked'");
    target.ivFaceSetting = Utils.castView(view, R.id.iv_face_setting, "field 'ivFaceSetting'", ImageView.class);
    view2131298313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.grContent = Utils.findRequiredViewAsType(source, R.id.gr_content, "field 'grContent'", GridView.class);
    view = Utils.findRequiredView(source, R.id.rl_delete_faces, "field 'rlDeleteFaces' and method 'onViewClicked'");
    target.rlDeleteFaces = Utils.castView(view, R.id.rl_delete_faces, "field 'rlDeleteFaces'", RelativeLayout.class);
    view2131299147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting_cancle, "field 'ivSettingCancle' and method 'onViewClicked'");
    target.ivSettingCancle = Utils.castView(view, R.id.iv_setting_cancle, "field 'ivSettingCancle'", TextView.class);
    view2131298389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvCameraAddplan = null;
    target.ivFaceSetting = null;
    target.rlTitle = null;
    target.grContent = null;
    target.rlDeleteFaces = null;
    target.ivSettingCancle = null;

    // Removing the listeners stops these views from keeping target reachable through the anonymous
    // click classes.
    view2131298523.setOnClickListener(null);
    view2131298523 = null;
    view2131298313.setOnClickListener(null);
    view2131298313 = null;
    view2131299147.setOnClickListener(null);
    view2131299147 = null;
    view2131298389.setOnClickListener(null);
    view2131298389 = null;

    this.target = null;
  }
}
