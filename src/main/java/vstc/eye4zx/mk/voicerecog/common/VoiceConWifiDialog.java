/*
 * Shows a full-screen prompt to put a device on Wi-Fi. The picture and tip text depend on whether
 * the device type is IPC or MC. Both constructors inflate the layout and then run initViews before
 * initValues, because initValues writes into the views that initViews looks up. The button and the
 * cancel icon each dismiss the dialog first and then report to the optional
 * MKBindWifiDialogCallBack: setWifi for the button, close for the icon.
 */
package vstc.eye4zx.mk.voicerecog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import vstc.eye4zx.client.R;

public class VoiceConWifiDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    /**
     * Receives the click outcomes. Until setMKBindWifiDialogCallBack is called it stays null, and
     * clicks only dismiss the dialog.
     */
    MKBindWifiDialogCallBack mMKBindWifiDialogCallBack;

    public final  static int TYPE_IPC=1;
    public final  static int TYPE_MC=2;

    private ImageView imageView1;
    private TextView bindTipsTV;

    /**
     * Read by initValues to choose the picture and tip. The one-argument constructor keeps the
     * default, TYPE_IPC.
     */
    private int wifiType=TYPE_IPC;

    private ImageView iv_dialog_cancle;

    private Button btn_onselect;
    public VoiceConWifiDialog(Context context) {

        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_con_wifi);
        mContext = context;
        initViews();
        initValues();

    }

    private final String TAG = getClass().getSimpleName();


    /**
     * Stores type before initValues reads it. A value other than TYPE_IPC or TYPE_MC matches no
     * case, so the image keeps its layout background and the tip is set to an empty string.
     */
    public VoiceConWifiDialog(Context context,int type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_voice_con_wifi);
        mContext = context;
        wifiType=type;
        initViews();
        initValues();
    }

    /**
     * These ids come from com.pay.library.R rather than the app's R. The inflated layout must
     * carry them, or findViewById returns null and setOnClickListener throws.
     */
    private void initViews() {
        iv_dialog_cancle = (ImageView) findViewById(com.pay.library.R.id.iv_dialog_cancle);
        iv_dialog_cancle.setOnClickListener(this);

        btn_onselect = (Button) findViewById(com.pay.library.R.id.btn_onselect);
        btn_onselect.setOnClickListener(this);


        bindTipsTV= (TextView) findViewById(com.pay.library.R.id.bind_tips);
        imageView1= (ImageView) findViewById(com.pay.library.R.id.imageView1);

    }

    private void initValues() {
        String tipsStr="";
        // The chosen prefix is passed as the format argument to the bind_wif_tips string. For
        // example, TYPE_IPC substitutes "IPC-" into its placeholder.
        switch (wifiType){
            case TYPE_IPC:
                // For IPC, the language check picks either the plain drawable or the _en variant.
                if(LanguageUtil.isLunarSetting()){
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_ipc);
                }else{
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_ipc_en);
                }
                tipsStr=String.format(getContext().getString(com.common.R.string.bind_wif_tips),"IPC-");
                break;
            case TYPE_MC:
                if(LanguageUtil.isLunarSetting()){
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_mc);
                }else{
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_mc);
                }
                tipsStr=String.format(getContext().getString(com.common.R.string.bind_wif_tips),"@MC-");
                break;
        }
        bindTipsTV.setText(tipsStr);
    }

    /**
     * Cancels only while the dialog is showing, so repeated calls do nothing extra.
     */
    public void cancelDialog(){
        if(this.isShowing()){
            this.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // In both branches the dialog is dismissed before the callback runs, so the callback sees
        // it already closed.
        int id = view.getId();
        if (id == com.pay.library.R.id.btn_onselect) {
            dismiss();
            if (mMKBindWifiDialogCallBack!=null)
                mMKBindWifiDialogCallBack.setWifi();
        } else if (id == com.pay.library.R.id.iv_dialog_cancle) {
            dismiss();
            if (mMKBindWifiDialogCallBack!=null)
                mMKBindWifiDialogCallBack.close();
        }
    }

    public void setMKBindWifiDialogCallBack(MKBindWifiDialogCallBack mMKBindWifiDialogCallBack) {
        this.mMKBindWifiDialogCallBack = mMKBindWifiDialogCallBack;
    }

    /**
     * Implemented by the caller to learn which control closed the dialog.
     */
    public interface MKBindWifiDialogCallBack {
        public void close();

        public void setWifi();

    }

}
