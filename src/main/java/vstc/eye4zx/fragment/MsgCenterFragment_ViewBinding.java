/*
 * Binds the views of the message-center fragment's layout to the fragment's fields and wires its
 * click handlers, then undoes both when unbound. The constructor looks up each required view in
 * the source by resource id and assigns it to the target. For nine clickable views it also keeps
 * the raw view here and attaches a debounced listener that forwards to target.onViewClicked.
 * unbind clears every target field, detaches those nine listeners and drops the target, so it must
 * follow the constructor and can run only once.
 */
package vstc.eye4zx.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.eye4zx.client.R;
import vstc.eye4zx.widgets.LoadMoreListView;

public class MsgCenterFragment_ViewBinding<T extends MsgCenterFragment> implements Unbinder {
  /**
   * The fragment being bound. It is null only after unbind, which uses that to reject a second
   * call.
   */
  protected T target;

  /**
   * This and the following View fields keep the clickable views so unbind can remove their
   * listeners after the target's fields have already been cleared.
   */
  private View tvRecently1View;

  private View tvRecently2View;

  private View tvRecently3View;

  private View ivRecently1View;

  private View llRecentlySelect1View;

  private View ivRecently2View;

  private View llRecentlySelect2View;

  private View ivRecently3View;

  private View llRecentlySelect3View;

  /**
   * Builds the whole binding in one pass, so a single missing id or wrong view type fails the
   * entire constructor before any binding is returned.
   */
  @UiThread
  public MsgCenterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field, and Butter Knife reports it in the exception if the
    // id is absent from the source or the view is not a RelativeLayout.
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rlNodata'", RelativeLayout.class);
    target.pbProgrssbar = Utils.findRequiredViewAsType(source, R.id.pb_progrssbar, "field 'pbProgrssbar'", ProgressBar.class);
    target.tvLoadProgress = Utils.findRequiredViewAsType(source, R.id.tv_load_progress, "field 'tvLoadProgress'", TextView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", LinearLayout.class);
    target.alarmEmpty = Utils.findRequiredViewAsType(source, R.id.alarm_empty, "field 'alarmEmpty'", RelativeLayout.class);
    // Clickable views are fetched untyped first and then cast, so the same View object can be both
    // assigned to the typed field and kept here for removing its listener.
    view = Utils.findRequiredView(source, R.id.tv_recently_1, "field 'tvRecently1' and method 'onViewClicked'");
    target.tvRecently1 = Utils.castView(view, R.id.tv_recently_1, "field 'tvRecently1'", TextView.class);
    tvRecently1View = view;
    // The debouncing base class filters rapid repeat clicks before doClick is called, so a double
    // tap does not run the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All nine clickable views share this one handler, so onViewClicked must tell them apart
        // by the clicked view, for example by its id.
        target.onViewClicked(clicked);
      }
    });
    // The three recently lists each follow the same pattern: a clickable header text, a
    // LoadMoreListView and a wrapping LinearLayout, bound in the order 1, 2, 3.
    target.elvListview1 = Utils.findRequiredViewAsType(source, R.id.elv_listview_1, "field 'elvListview1'", LoadMoreListView.class);
    target.llRecently1 = Utils.findRequiredViewAsType(source, R.id.ll_recently_1, "field 'llRecently1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recently_2, "field 'tvRecently2' and method 'onViewClicked'");
    target.tvRecently2 = Utils.castView(view, R.id.tv_recently_2, "field 'tvRecently2'", TextView.class);
    tvRecently2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.elvListview2 = Utils.findRequiredViewAsType(source, R.id.elv_listview_2, "field 'elvListview2'", LoadMoreListView.class);
    target.llRecently2 = Utils.findRequiredViewAsType(source, R.id.ll_recently_2, "field 'llRecently2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recently_3, "field 'tvRecently3' and method 'onViewClicked'");
    target.tvRecently3 = Utils.castView(view, R.id.tv_recently_3, "field 'tvRecently3'", TextView.class);
    tvRecently3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.elvListview3 = Utils.findRequiredViewAsType(source, R.id.elv_listview_3, "field 'elvListview3'", LoadMoreListView.class);
    target.llRecently3 = Utils.findRequiredViewAsType(source, R.id.ll_recently_3, "field 'llRecently3'", LinearLayout.class);
    // These containers and the SwipeRefreshLayout are only assigned to fields; no listener is
    // attached here, so any refresh handling has to be set up by the fragment.
    target.llListContent = Utils.findRequiredViewAsType(source, R.id.ll_list_content, "field 'llListContent'", LinearLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    // The image and select-row views for each list get the same forwarding click listener as the
    // header texts.
    view = Utils.findRequiredView(source, R.id.iv_recently_1, "field 'ivRecently1' and method 'onViewClicked'");
    target.ivRecently1 = Utils.castView(view, R.id.iv_recently_1, "field 'ivRecently1'", ImageView.class);
    ivRecently1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recently_select_1, "field 'llRecentlySelect1' and method 'onViewClicked'");
    target.llRecentlySelect1 = Utils.castView(view, R.id.ll_recently_select_1, "field 'llRecentlySelect1'", LinearLayout.class);
    llRecentlySelect1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recently_2, "field 'ivRecently2' and method 'onViewClicked'");
    target.ivRecently2 = Utils.castView(view, R.id.iv_recently_2, "field 'ivRecently2'", ImageView.class);
    ivRecently2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recently_select_2, "field 'llRecentlySelect2' and method 'onViewClicked'");
    target.llRecentlySelect2 = Utils.castView(view, R.id.ll_recently_select_2, "field 'llRecentlySelect2'", LinearLayout.class);
    llRecentlySelect2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recently_3, "field 'ivRecently3' and method 'onViewClicked'");
    target.ivRecently3 = Utils.castView(view, R.id.iv_recently_3, "field 'ivRecently3'", ImageView.class);
    ivRecently3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recently_select_3, "field 'llRecentlySelect3' and method 'onViewClicked'");
    target.llRecentlySelect3 = Utils.castView(view, R.id.ll_recently_select_3, "field 'llRecentlySelect3'", LinearLayout.class);
    llRecentlySelect3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * CallSuper obliges any override to call this method, so the field and listener cleanup still
   * runs.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the fragment from holding the old view hierarchy after its
    // view is gone.
    target.rlNodata = null;
    target.pbProgrssbar = null;
    target.tvLoadProgress = null;
    target.headView = null;
    target.alarmEmpty = null;
    target.tvRecently1 = null;
    target.elvListview1 = null;
    target.llRecently1 = null;
    target.tvRecently2 = null;
    target.elvListview2 = null;
    target.llRecently2 = null;
    target.tvRecently3 = null;
    target.elvListview3 = null;
    target.llRecently3 = null;
    target.llListContent = null;
    target.llAll = null;
    target.srl = null;
    target.ivRecently1 = null;
    target.llRecentlySelect1 = null;
    target.ivRecently2 = null;
    target.llRecentlySelect2 = null;
    target.ivRecently3 = null;
    target.llRecentlySelect3 = null;

    // The anonymous listeners capture target, so each one is detached before the stored view
    // reference is cleared.
    tvRecently1View.setOnClickListener(null);
    tvRecently1View = null;
    tvRecently2View.setOnClickListener(null);
    tvRecently2View = null;
    tvRecently3View.setOnClickListener(null);
    tvRecently3View = null;
    ivRecently1View.setOnClickListener(null);
    ivRecently1View = null;
    llRecentlySelect1View.setOnClickListener(null);
    llRecentlySelect1View = null;
    ivRecently2View.setOnClickListener(null);
    ivRecently2View = null;
    llRecentlySelect2View.setOnClickListener(null);
    llRecentlySelect2View = null;
    ivRecently3View.setOnClickListener(null);
    ivRecently3View = null;
    llRecentlySelect3View.setOnClickListener(null);
    llRecentlySelect3View = null;

    // Cleared last, after all field and listener cleanup, so a failure partway through leaves
    // target set.
    this.target = null;
  }
}
