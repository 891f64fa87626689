/*
 * Binds the cloud storage pay screen's views by id from a given root view and sends clicks on
 * three of them to the screen's onViewClicked. The constructor does every lookup in one pass, so a
 * layout that lacks any of these ids, or holds a view of another class under one, fails at once
 * instead of leaving a null field. unbind takes the shared click listener off those views again
 * and can be called only once.
 */
package vstc.eye4zx.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.eye4zx.client.R;
import vstc.eye4zx.widgets.waterwave_progress.DynamicWave;

/**
 * Connects the pay screen's annotated fields and its onViewClicked handler to views in the
 * inflated layout, as ButterKnife.bind looks it up. unbind() reverses this.
 */
public class CloudStoragePayActivity_ViewBinding<T extends CloudStoragePayActivity> implements Unbinder {
  /**
   * Held until unbind; a null here means the bindings were already cleared, which is why a second
   * unbind throws.
   */
  protected T target;

  /**
   * Kept so that unbind removes the listener from exactly the views that got it.
   */
  private View[] clickViews;

  /**
   * Runs on the main thread after the layout holding these ids has been inflated into source.
   */
  @UiThread
  public CloudStoragePayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view isn't of the given class; the quoted text
    // only names the field in that error.
    target.title_cloud = Utils.findRequiredViewAsType(source, R.id.title_cloud, "field 'title_cloud'", TextView.class);
    target.ivPayBack = Utils.findRequiredViewAsType(source, R.id.iv_pay_back, "field 'ivPayBack'", ImageView.class);
    target.tvPayFee = Utils.findRequiredViewAsType(source, R.id.tv_pay_fee, "field 'tvPayFee'", TextView.class);
    target.tvMoneySign = Utils.findRequiredViewAsType(source, R.id.tv_money_sign, "field 'tvMoneySign'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.rbPayAli = Utils.findRequiredViewAsType(source, R.id.rb_pay_ali, "field 'rbPayAli'", RadioButton.class);
    target.rbPayWeixin = Utils.findRequiredViewAsType(source, R.id.rb_pay_weixin, "field 'rbPayWeixin'", RadioButton.class);
    target.rbPayApple = Utils.findRequiredViewAsType(source, R.id.rb_pay_apple, "field 'rbPayApple'", RadioButton.class);
    target.btnTopay = Utils.findRequiredViewAsType(source, R.id.btn_topay, "field 'btnTopay'", Button.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.wvPurchase = Utils.findRequiredViewAsType(source, R.id.wv_purchase, "field 'wvPurchase'", DynamicWave.class);
    target.rlPaylayout1 = Utils.findRequiredViewAsType(source, R.id.rl_paylayout1, "field 'rlPaylayout1'", RelativeLayout.class);
    target.ivPayway1 = Utils.findRequiredViewAsType(source, R.id.iv_payway1, "field 'ivPayway1'", ImageView.class);
    target.rlPaylayout2 = Utils.findRequiredViewAsType(source, R.id.rl_paylayout2, "field 'rlPaylayout2'", RelativeLayout.class);
    target.ivPayway2 = Utils.findRequiredViewAsType(source, R.id.iv_payway2, "field 'ivPayway2'", ImageView.class);
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    target.llAgreementLayout = Utils.findRequiredViewAsType(source, R.id.ll_agreement_layout, "field 'llAgreementLayout'", LinearLayout.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    target.rlPaylayout3 = Utils.findRequiredViewAsType(source, R.id.rl_paylayout3, "field 'rlPaylayout3'", RelativeLayout.class);
    target.ivPayway3 = Utils.findRequiredViewAsType(source, R.id.iv_payway3, "field 'ivPayway3'", ImageView.class);
    target.purchaseTitle = Utils.findRequiredViewAsType(source, R.id.purchase_title, "field 'purchaseTitle'", RelativeLayout.class);

    // The three views of @OnClick share one debouncing listener that hands the view on.
    clickViews = new View[] {target.ivPayBack, target.btnTopay, target.tvTerms};
    // After a click this listener drops further clicks until the main thread has gone round once,
    // so a quick double tap reaches onViewClicked a single time.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view itself is passed on, so onViewClicked tells the back icon, the pay button and
        // the terms text apart by id.
        target.onViewClicked(p0);
      }
    };
    for (View view : clickViews) {
      view.setOnClickListener(click);
    }
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second call fails here rather than working on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Taking the listeners off drops the anonymous listener's hold on the screen through the
    // views.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    // Cleared last; it is the marker that the check above reads.
    target = null;
  }
}
