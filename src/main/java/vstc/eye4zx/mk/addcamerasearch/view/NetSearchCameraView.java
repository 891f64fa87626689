/*
 * Shows a network camera search screen and passes user actions to an INetSearchCameraViewCallBack
 * that the host sets. getViewLayoutId supplies the layout, and onInitializeView wires the back
 * button and a looping frame animation that the host starts and stops. Search results appear in an
 * MKBindCameraDialog that is built on first use and reused, and a bind choice from it goes back
 * through the same callback. A TipDialog, also built once, handles a search timeout by offering a
 * retry or a return.
 */
package vstc.eye4zx.mk.addcamerasearch.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pay.library.R;

import java.util.List;

import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.mk.widgts.TipDialog;

public class NetSearchCameraView extends AbsBaseView implements INetSearchCameraView, View.OnClickListener, MKBindCameraDialog.MKBindCameraDialogCallBack {

    /**
     * Null until setINetSearchCameraViewCallBack runs; onClick, closeDialog and bindCamera do
     * nothing while it is null.
     */
    private INetSearchCameraViewCallBack mViewCallBack;
    private ImageView   netView;
    private AnimationDrawable searchAnimaition;
    private MKBindCameraDialog bindCameraDialog;
    private TipDialog tipDialog;

    public NetSearchCameraView(Context context) {
        super(context);
    }

    public NetSearchCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetSearchCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewLayoutId() {
        return vstc.eye4zx.client.R.layout.activity_lannetearch_camera_new;
    }

    public void onInitializeView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        netView = findViewById(vstc.eye4zx.client.R.id.search_net);
        netView.setBackgroundResource(vstc.eye4zx.client.R.drawable.takepic_search);
        netView.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this must come after it to keep taps on
        // the animation from reaching onClick.
        netView.setClickable(false);
        // The cast requires takepic_search to inflate to an AnimationDrawable; with one-shot off
        // it loops until stopSearchAnima is called.
        searchAnimaition = (AnimationDrawable) netView.getBackground();
        searchAnimaition.setOneShot(false);
    }

    public void onClick(View v) {
        if (mViewCallBack == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.back_btn:
                mViewCallBack.backActivity();
                break;
            default:
                break;
        }
    }

    public void setINetSearchCameraViewCallBack(INetSearchCameraViewCallBack mViewCallBack) {
        this.mViewCallBack = mViewCallBack;
    }

    public void startSearchAnima(){
        // AnimationDrawable.start ignores a call while already running, so stopping first makes a
        // repeat call restart the loop.
        if(searchAnimaition.isRunning()){
            searchAnimaition.stop();
        }
        searchAnimaition.start();
    }

    public void stopSearchAnima(){
        // Resetting to frame 0 before stopping leaves the first frame on screen as the idle image.
        searchAnimaition.selectDrawable(0);
        searchAnimaition.stop();
    }

    public void refreshListCameraView(List<String> listBaseCameraData) {
        // The dialog and its callback registration happen once; later calls only pass the new list
        // to showDialog.
        if(bindCameraDialog == null){
            bindCameraDialog = new MKBindCameraDialog(getContext());
            bindCameraDialog.setMKBindCameraDialogCallBack(this);
        }
        bindCameraDialog.showDialog(listBaseCameraData);
    }

    @Override
    public void showOutTimeSearchDialog() {
        // The callbacks read mViewCallBack when tapped, not when created, so they use whatever
        // callback is set at that moment.
        if(tipDialog == null){
            tipDialog = new TipDialog(getContext());
            tipDialog.setTipDialogCallBack(new TipDialog.TipDialogCallBack() {
                @Override
                public void cancel() {
                    mViewCallBack.backActivity();
                }

                @Override
                public void submit() {
                    if(mViewCallBack != null){
                        mViewCallBack.searchCameraAgain();
                    }
                }
            });
        }
        tipDialog.showDialog(getResources().getString(com.common.R.string.timeout_add_again));
    }

    @Override
    public void removeAddCamera(String uid) {
        // Uses the dialog created in refreshListCameraView to drop the entry whose id matches uid.
        bindCameraDialog.removeItem(uid);
    }

    @Override
    public void closeDialog() {
        if (mViewCallBack!=null){
            mViewCallBack.backActivity();
        }

    }

    @Override
    public void bindCamera(int cameraType, String cameraId, String username) {
        if(mViewCallBack != null){
            mViewCallBack.bindCamera(cameraType, cameraId, username);
        }
    }
}
