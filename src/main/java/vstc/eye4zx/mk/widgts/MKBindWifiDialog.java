/*
 * A full-screen dialog that shows a picture and a tip, chosen by device kind, telling the user to
 * join the device's Wi-Fi. It also has a button that opens the system Wi-Fi settings. Each
 * constructor inflates the layout, then initViews finds the views and registers this as their
 * click handler, then initValues fills them based on wifiType. The settings button and the close
 * icon both dismiss the dialog and then call cancel() on the optional callback.
 */
package vstc.eye4zx.mk.widgts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import vstc.eye4zx.client.R;

public class MKBindWifiDialog extends Dialog implements View.OnClickListener {
   private TextView bindTipsTV;
    /**
     * The values accepted for wifiType. Any other value leaves the picture unset and the tip
     * empty.
     */
    public static final int TYPE_IPC = 1;
    public static final int TYPE_DOORBELL_ = 2;
    private ImageView imageView1;

    public MKBindWifiDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_wifi);
        this.mContext = context;
        initViews();
        initValues();
    }

    private Context mContext;
    private Button btn_onselect;
    private ImageView iv_dialog_cancle;
    /**
     * The wifiType initializer has already run by now, so it is overwritten here before initValues
     * reads it.
     */
    public MKBindWifiDialog(Context context, int wifiType) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_wifi);
        this.mContext = context;
        this.wifiType = wifiType;
        initViews();
        initValues();
    }

    private void initViews() {
        iv_dialog_cancle = (ImageView) findViewById(com.pay.library.R.id.iv_dialog_cancle);
        iv_dialog_cancle.setOnClickListener(this);
        btn_onselect = (Button) findViewById(com.pay.library.R.id.btn_onselect);
        btn_onselect.setOnClickListener(this);
        // bindTipsTV and imageView1 must be found here, because initValues writes to them without
        // a null check.
        bindTipsTV = (TextView)findViewById(com.pay.library.R.id.bind_tips);
        imageView1 = (ImageView)this.findViewById(com.pay.library.R.id.imageView1);
    }

    /**
     * The one-argument constructor keeps this default, so it always shows the IPC picture and tip.
     */
    private int wifiType = TYPE_IPC;

    /**
     * For example, TYPE_IPC with a setting for which LanguageUtil.isLunarSetting() is false sets
     * bind_wifi_ipc_en as the background. It then fills the tip with "IPC-" inserted into the
     * bind_wif_tips string.
     */
    private void initValues() {
        String tipText = "";
        switch (wifiType) {
            case TYPE_IPC:
                if (LanguageUtil.isLunarSetting()) {
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_ipc);
                } else {
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_ipc_en);
                }
               // The prefix is formatted into the bind_wif_tips resource string, so that string
               // must take one argument.
               tipText = String.format(getContext().getString(com.common.R.string.bind_wif_tips),"IPC-");
                break;
            case TYPE_DOORBELL_:
                if (LanguageUtil.isLunarSetting()) {
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_doorbell_);
                } else {
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_doorbell_en);
                }
                tipText = String.format(getContext().getString(com.common.R.string.bind_wif_tips),"DoorBell-");
                break;
            // An unknown type skips both steps, so the empty tipText clears the tip view.
            default:
                break;
        }

        bindTipsTV.setText(tipText);

    }

    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }
    private final String TAG=getClass().getSimpleName();

    /**
     * Clicks only reach this method from the two views registered in initViews.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.pay.library.R.id.btn_onselect) {
            // Opens the system Wi-Fi settings through the context passed in, then closes the
            // dialog.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            mContext. startActivity( intent);
            dismiss();
        } else if (id == com.pay.library.R.id.iv_dialog_cancle) {
            dismiss();
        } else {
            // Returning early keeps clicks from other views from reaching the callback.
            return;
        }
        // Both the settings button and the close icon end with cancel(), so the callback cannot
        // tell them apart. setWifi is never called here.
        if (mMKBindWifiDialogCallBack != null) {
            mMKBindWifiDialogCallBack.cancel();
        }
    }



    public interface MKBindWifiDialogCallBack {
        void setWifi();
        void cancel();

    }

    MKBindWifiDialogCallBack mMKBindWifiDialogCallBack;

    /**
     * Passing null stops cancel() from being called on close.
     */
    public void setMKBindWifiDialogCallBack(MKBindWifiDialogCallBack mMKBindWifiDialogCallBack) {
        this.mMKBindWifiDialogCallBack = mMKBindWifiDialogCallBack;
    }
}
