/*
 * View for the wired-add screen. It inflates activity_lannetsearch_camera, turns three button
 * clicks into calls on the registered callback, and shows a LannetGuideDialog on request. The back
 * button's id comes from com.pay.library.R, while the other two ids come from the app's own R.
 */
package vstc.eye4zx.mk.addcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pay.library.R;

import vstc.eye4zx.activity.addcamera.LannetGuideDialog;
import vstc.eye4zx.mk.AbsBaseView;

/**
 * 网线添加
 */

public class NetAddCameraView extends AbsBaseView implements INetAddCameraView, View.OnClickListener {
    private INetAddCameViewCallBack mINetAddCameViewCallBack;
    private LannetGuideDialog lannetGuideDialog;

    public NetAddCameraView(Context context) {
        super(context);
    }

    public NetAddCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetAddCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getViewLayoutId() {
        return vstc.eye4zx.client.R.layout.activity_lannetsearch_camera;
    }

    @Override
    public void onInitializeView() {
        // Runs from the superclass constructor before any callback can be set, which is why
        // onClick checks the callback for null.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(vstc.eye4zx.client.R.id.btn_add_camera_main_lan_buttom).setOnClickListener(this);
        findViewById(vstc.eye4zx.client.R.id.guide_h5_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setINetAddCameViewCallBack is called are ignored.
        if (mINetAddCameViewCallBack != null) {
            int id = v.getId();
            if (id == R.id.back) {
                mINetAddCameViewCallBack.backActivity();
            } else if (id == vstc.eye4zx.client.R.id.btn_add_camera_main_lan_buttom) {
                mINetAddCameViewCallBack.toSearchCamera();
            } else if (id == vstc.eye4zx.client.R.id.guide_h5_tv) {
                mINetAddCameViewCallBack.toQuestion();
            }
        }
    }

    @Override
    public void setINetAddCameViewCallBack(INetAddCameViewCallBack iNetAddCameViewCallBack) {
        this.mINetAddCameViewCallBack = iNetAddCameViewCallBack;
    }

    @Override
    public void showGuideTip() {
        // The dialog is created once and reused, so repeated calls reshow the same instance.
        if (lannetGuideDialog == null) {
            lannetGuideDialog = new LannetGuideDialog(getContext());
        }
        lannetGuideDialog.show();
    }
}
