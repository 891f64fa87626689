/*
 * Centered dialog shown for an offline device. It offers reconnect, close, a link to query the
 * device's mobile-data service, and a link to a rebind web page. Callers supply the device id and
 * its item map through setqueryServiceParams, and a reconnect callback through setOkListenner,
 * before the links can act. The query link resolves card number, operator and signal for the
 * device and hands them to CloudButtoClickHelper. The rebind link opens UnBindWebActivity with the
 * URL built by getUrl.
 */
package vstc.eye4zx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.Map;

import vstc.eye4zx.activity.tools.UnBindWebActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.utils.LowPowerUtils;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.cloud.CloudButtoClickHelper;
import vstc.eye4zx.widgets.PointTextView;

public class BmgOfflineDialog extends Dialog {
    private Context mContext;
    private ActionListenner okListenner;
    private TextView tv_reconnect;
    private TextView tv_close;
    private PointTextView tv_query_service;
    private PointTextView tv_unbind_service;
    /**
     * Device id used by the query link. It is null until setqueryServiceParams runs.
     */
    private String did;
    /**
     * Map whose values the query link reads when LocalCameraData knows the device as a mobile
     * camera.
     */
    private Map<String, Object> mapItem;
    public BmgOfflineDialog(Context context) {
        super(context,R.style.Theme_Light_FullScreenDialogAct);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bmg_offline);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The context must be an Activity for this cast. A 1080x2340 display gives a 972x1872
        // window.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // Back and outside taps cannot close it, so the close label is the plain exit.
        setCancelable(false);
        tv_reconnect = (TextView) findViewById(R.id.tv_reconnect);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_query_service = findViewById(R.id.tv_query_service);
        tv_unbind_service = findViewById(R.id.tv_unbind_service);
        initValue();
        initListenner();
    }

    private void initValue() {
        tv_query_service.setText(mContext.getResources().getString(com.common.R.string.dialogfragment_no_online_4g_tip2)+","
                ,mContext.getResources().getString(com.common.R.string.bmg_offline_link_query_flow_des)
                ,mContext.getResources().getColor(com.common.R.color.main_yellow));
        tv_query_service.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing, and keeps the dialog open, unless both query parameters are set
                // and LowPowerUtils does not flag the card number as unknown.
                if(did != null && mapItem != null && !LowPowerUtils.unKonwnCardNum(did)) {
                    // Stored preferences give the default card number and operator. Signal has no
                    // stored value, so it stays empty for devices not known as mobile cameras.
                    String cardNumber = MySharedPreferenceUtil.getMobileNum(mContext,did);
                    String operate = MySharedPreferenceUtil.getMobileOperator(mContext,did);
                    String signal ="";
                    // For a known mobile camera, the map's iccid, signal and operator replace the
                    // stored values. A missing key yields null.
                    if(LocalCameraData.getMobileCamera(did)!=null){
                        cardNumber = (String) mapItem.get("camera_iccid");
                        signal = (String) mapItem.get("camera_signal");
                        operate = (String) mapItem.get("camera_operator");
                    }
                    CloudButtoClickHelper.getInstance().on4GButtonClick(mContext,did,cardNumber,signal,operate);
                    dismiss();
                }
            }
        });

        tv_unbind_service.setText(mContext.getResources().getString(com.common.R.string.bmg_offline_des5)
                ,mContext.getResources().getString(com.common.R.string.bmg_offline_link_unbind_des)
                ,mContext.getResources().getColor(com.common.R.color.main_yellow));
        tv_unbind_service.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only once a listener has been set; it then opens the rebind page and closes
                // the dialog.
                if(okListenner!=null){
                    UnBindWebActivity.openUrl(getContext(),getUrl());
                    dismiss();
                }
            }
        });
    }

    public String getUrl(){
        // Falls back to an empty user id if none is stored.
        String userId= MySharedPreferenceUtil.getString(getContext(),"userid","");
        int color = Color.parseColor("#FFBE0F");//#FFBE0F
        // Splits the packed ARGB int into channels and drops alpha. For 0xFFFFBE0F this gives red
        // 255, green 190 and blue 15, so rgb becomes [255,190,15].
        int blue = color & 0xFF;
        int green = (color & 0xFF00) >> 8;
        int red = (color & 0xFF0000) >> 16;
        String rgb = "[" + red + "," + green + "," + blue + "]";
        // The query string carries the user id, that colour triple and the current language from
        // LanguageUtil.
        String url = "https://payment.example/G4/v1/rebind?userid="+userId+"&rgb="+rgb+"&oemId=OEM&language="+ LanguageUtil.getCurrent();
        return url;
    }

    private void initListenner() {
        tv_reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reconnect closes the dialog only when a listener exists, so without one the tap
                // has no effect.
                if(okListenner!=null){
                    okListenner.reConnect();
                    dismiss();
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface ActionListenner {
        void reConnect();
    }

    public void setOkListenner(ActionListenner listenner){
        okListenner = listenner;
    }
    /**
     * Must be called before the query link can act. The map reference is kept and read at click
     * time, so changes made to the map afterwards are seen.
     */
    public void setqueryServiceParams(String did, Map<String, Object> mapItem) {
        this.did = did;
        this.mapItem = mapItem;
    }
}
