/*
 * Firmware-update screen that shows the device's current and server versions and passes clicks to
 * the registered callback. Initialization opens a progress dialog that stays up until
 * setServerVersion arrives or its timeout passes. setServerVersion reveals an extra update button
 * when the versions differ. Either update button shows a toast when the version is already
 * current; otherwise it asks the callback to update and reopens the progress dialog, whose expiry
 * shows a tip dialog that reports success.
 */
package vstc.eye4zx.mk.door.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pay.library.R;

import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.mk.widgts.TipDialog;
import vstc.eye4zx.utils.ToastUtils;

public class PicDoorUpdateActivityView extends AbsBaseView implements IPicDoorUpdateActivityView, View.OnClickListener {

    private IPicDoorUpdateActivityViewCallBack mCallBack;
    private TextView currentVersionTV;
    private TextView serviceVersionTv;
    private View backBtn;
    private View updateBtn;
    private TextView titleTv;

    /**
     * Timeout passed to every CustomProgressDialog timer in this view, both at initialization and
     * after each update request.
     */
    private final int TIMEOUT = 5000;
    /**
     * Created on the first timeout after an update request and reused afterwards, so its callback
     * is registered only once.
     */
    private TipDialog tipDialog;

    public PicDoorUpdateActivityView(Context context) {
        super(context);
    }

    public PicDoorUpdateActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicDoorUpdateActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getViewLayoutId() {
        return vstc.eye4zx.client.R.layout.activity_firmware_upgrade;
    }

    @Override
    public void onInitializeView() {
        currentVersionTV = (TextView) findViewById(R.id.sysver);
        serviceVersionTv = (TextView) findViewById(R.id.service_sysver_text);
        backBtn = findViewById(R.id.back_btn);
        updateBtn = findViewById(R.id.update_btn);
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(getResources().getString(com.common.R.string.cameraset_camera_fir_update));

        backBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        // The progress dialog field comes from the base class; it is shown at once while the
        // server version is fetched and dismisses itself if that takes longer than TIMEOUT.
        cProgressDialog = CustomProgressDialog.createDialog(getContext(), TIMEOUT, new CustomProgressDialog.OnTimeOutListener() {

            @Override
            public void onTimeOut(Dialog dialog) {
                cProgressDialog.dismiss();
            }
        });
        cProgressDialog.show();
        // btn_update is a second update button that setServerVersion can make visible; it shares
        // the click path of update_btn.
        findViewById(R.id.btn_update).setOnClickListener(this);
    }


    @Override
    public void setIPicDoorUpdateActivityViewCallBack(IPicDoorUpdateActivityViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void setCurrentVersion(String version) {
        currentVersionTV.setText(version);
    }

    @Override
    public void setServerVersion(String version) {
        serviceVersionTv.setText(version);
         // Compares with the text already in the current-version field, so setCurrentVersion must
         // run first; version must be non-null because equals is called on it.
         if(!version.equals(currentVersionTV.getText().toString())){
             findViewById(R.id.btn_update).setVisibility(VISIBLE);
         }
        cProgressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Without a callback, every click is ignored.
        if (mCallBack != null) {
            switch (v.getId()) {
                case R.id.back_btn: {
                    mCallBack.backActivity();
                    break;
                }
                case R.id.update_btn:
                case R.id.btn_update: {

                    // Only an equal and non-empty server version counts as up to date; an empty
                    // server field lets the update go ahead.
                    if(currentVersionTV.getText().equals(serviceVersionTv.getText()) && !serviceVersionTv.getText().equals("") ){
                        ToastUtils.showToast(getContext(), com.common.R.string.others_sysverisnew,1);
                    }else {
                        mCallBack.update();
                        // Re-arms the dialog timeout so that the tip dialog appears once TIMEOUT
                        // expires after the update request; its confirm button reports success
                        // through updateSucess.
                        cProgressDialog.setTimeOut(TIMEOUT, new CustomProgressDialog.OnTimeOutListener() {
                            @Override
                            public void onTimeOut(Dialog dialog) {
                                if (tipDialog == null) {
                                    tipDialog = new TipDialog(getContext());
                                    tipDialog.setTipDialogCallBack(new TipDialog.TipDialogCallBack() {
                                        @Override
                                        public void submit() {
                                            mCallBack.updateSucess();
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                                }
                                tipDialog.showDialog(getResources().getString(com.common.R.string.door_update_hind), getResources().getString(com.common.R.string.str_ok));

                            }
                        });
                        cProgressDialog.show();
                    }
                    break;
                }
            }
        }
    }
}
