/*
 * Connects CloudStorageActivity's annotated fields to views in its layout and routes clicks on
 * four of them to onViewClicked. The constructor looks up each view by id, failing if one is
 * absent, and casts it to the field's type. For the clickable views it also keeps the view so the
 * listener can be removed later. unbind reverses this by nulling every field and listener so the
 * activity no longer references the views, and it may be called only once.
 */
package vstc.eye4zx.activity;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opgl.decode.GLFrameSurface;

import vstc.eye4zx.client.R;
import vstc.eye4zx.mk.cameraplay.view.MyPictureCameraSurface;
import vstc.eye4zx.widgets.CloudCalendarView;

public class CloudStorageActivity_ViewBinding<T extends CloudStorageActivity> implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind call is detected.
     */
    protected T target;

    /**
     * These four views are kept only so unbind can detach their click listeners.
     */
    private View ivNoVideoView;
    private View btnBuyserviceView;
    private View btnBackView;
    private View ivCalenBtnView;

    @UiThread
    public CloudStorageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception thrown when the id is not found in the
        // layout, naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.iv_no_video, "field 'ivNoVideo' and method 'onViewClicked'");
        target.ivNoVideo = Utils.castView(view, R.id.iv_no_video, "field 'ivNoVideo'", LinearLayout.class);
        ivNoVideoView = view;
        // ButterKnife's debouncing listener drops clicks that arrive while an earlier one is still
        // being handled, so rapid taps reach onViewClicked once; all four views share that method,
        // which receives the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType combines the lookup and the cast; a view of another type fails
        // with the field named in the message.
        target.glsurfaceview = Utils.findRequiredViewAsType(source, R.id.glsurfaceview, "field 'glsurfaceview'", GLSurfaceView.class);
        target.c61sView = Utils.findRequiredViewAsType(source, R.id.c61sView, "field 'c61sView'", MyPictureCameraSurface.class);
        target.flVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_buyservice, "field 'btnBuyservice' and method 'onViewClicked'");
        target.btnBuyservice = Utils.castView(view, R.id.btn_buyservice, "field 'btnBuyservice'", Button.class);
        btnBuyserviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llPlayLayout = Utils.findRequiredViewAsType(source, R.id.ll_play_layout, "field 'llPlayLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlTobar = Utils.findRequiredViewAsType(source, R.id.rl_tobar, "field 'rlTobar'", RelativeLayout.class);
        // The id for content is taken from the com.vivo.push R class instead of the app's own.
        target.content = Utils.findRequiredViewAsType(source, com.vivo.push.R.id.content, "field 'content'", FrameLayout.class);
        target.imIcon = Utils.findRequiredViewAsType(source, R.id.im_icon, "field 'imIcon'", ImageView.class);
        target.imIconRight = Utils.findRequiredViewAsType(source, R.id.im_icon_right, "field 'imIconRight'", ImageView.class);
        target.tvDateText = Utils.findRequiredViewAsType(source, R.id.tv_date_text, "field 'tvDateText'", TextView.class);
        target.activityCloud = Utils.findRequiredViewAsType(source, R.id.activity_cloud, "field 'activityCloud'", LinearLayout.class);
        target.rlTimeDialog = Utils.findRequiredViewAsType(source, R.id.rl_time_dialog, "field 'rlTimeDialog'", LinearLayout.class);
        target.ivBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'ivBlur'", ImageView.class);
        target.tvTopTime = Utils.findRequiredViewAsType(source, R.id.tv_top_time, "field 'tvTopTime'", TextView.class);
        target.vrSurface = Utils.findRequiredViewAsType(source, R.id.vrSurface, "field 'vrSurface'", GLFrameSurface.class);
        target.zooinImage = Utils.findRequiredViewAsType(source, R.id.zooin_image, "field 'zooinImage'", ImageView.class);
        target.zoooutImage = Utils.findRequiredViewAsType(source, R.id.zooout_image, "field 'zoooutImage'", ImageView.class);
        target.rlCalendarView = Utils.findRequiredViewAsType(source, R.id.rl_calendar_view, "field 'rlCalendarView'", CloudCalendarView.class);
        view = Utils.findRequiredView(source, R.id.iv_calen_btn, "field 'ivCalenBtn' and method 'onViewClicked'");
        target.ivCalenBtn = Utils.castView(view, R.id.iv_calen_btn, "field 'ivCalenBtn'", ImageView.class);
        ivCalenBtnView = view;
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
        // A second call fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivNoVideo = null;
        target.glsurfaceview = null;
        target.c61sView = null;
        target.flVideo = null;
        target.btnBuyservice = null;
        target.llPlayLayout = null;
        target.btnBack = null;
        target.rlTobar = null;
        target.content = null;
        target.imIcon = null;
        target.imIconRight = null;
        target.tvDateText = null;
        target.activityCloud = null;
        target.rlTimeDialog = null;
        target.ivBlur = null;
        target.tvTopTime = null;
        target.vrSurface = null;
        target.zooinImage = null;
        target.zoooutImage = null;
        target.rlCalendarView = null;
        target.ivCalenBtn = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // reach the target through their click callbacks.
        ivNoVideoView.setOnClickListener(null);
        ivNoVideoView = null;
        btnBuyserviceView.setOnClickListener(null);
        btnBuyserviceView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        ivCalenBtnView.setOnClickListener(null);
        ivCalenBtnView = null;

        this.target = null;
    }
}
