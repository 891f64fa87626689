/*
 * Binds ProtectionAgreementActivity's three view fields by id from a source view and wires the
 * back icon to onViewClicked. unbind clears the fields and the click listener. A binding can be
 * cleared only once.
 */
package vstc.eye4zx.activity.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.eye4zx.client.R;

public class ProtectionAgreementActivity_ViewBinding<T extends ProtectionAgreementActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public ProtectionAgreementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so unbind can remove the click listener from this exact view.
    backView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first one's
    // reset is posted back to the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvContetn = Utils.findRequiredViewAsType(source, com.pay.library.R.id.tv_contetn, "field 'tvContetn'", TextView.class);
    target.webContent = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webContent'", WebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvContetn = null;
    target.webContent = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
