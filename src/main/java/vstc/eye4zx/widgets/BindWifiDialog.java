/*
 * Shows a full-screen instruction dialog whose picture and tip text depend on a device type
 * string, which defaults to "D1". The constructors inflate the layout, look up the views and fill
 * them in initValues. Button handling is attached only when setOnSelectListenner is called; it
 * reports the confirm button to the caller as true and the cancel icon as false.
 */
package vstc.eye4zx.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.ArrayList;

import vstc.eye4zx.bean.BindSmartBean;
import vstc.eye4zx.client.R;

public class BindWifiDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "BindWifiDialog";
    private Context mContext;
    private ImageView iv_dialog_cancle;
    private Button btn_onselect;
    private TextView bind_tips;
    private ImageView imageView1;
    /**
     * Field initialisers run before the constructor body, so the one-argument constructor reaches
     * initValues with "D1".
     */
    private String type="D1";
    private ArrayList<BindSmartBean> doorBellLists;

    /**
     * Callback for the two buttons: true means the confirm button, false the cancel icon.
     */
    public interface onSelectListennner {
        void onFinsh(boolean onselect);
    }

    private LinearLayout idbs_index_container;

    public BindWifiDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_wifi);
        this.mContext = context;
        initViews();
        initValues();
        initListener();
    }
    /**
     * Same setup as the one-argument constructor, except that the given type replaces "D1" before
     * initValues reads it.
     */
    public BindWifiDialog(Context context,String type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_wifi);
        this.mContext = context;
        this.type=type;
        initViews();
        initValues();
        initListener();
    }


    private void initViews() {
        iv_dialog_cancle = (ImageView) this.findViewById(com.pay.library.R.id.iv_dialog_cancle);
        btn_onselect = (Button) this.findViewById(com.pay.library.R.id.btn_onselect);
        bind_tips= (TextView) this.findViewById(com.pay.library.R.id.bind_tips);
        imageView1= (ImageView) this.findViewById(com.pay.library.R.id.imageView1);
    }

    /**
     * Each recognised type picks an illustration and formats a tip template with a fixed string.
     * Most types choose between two image variants using LanguageUtil.isLunarSetting. For "PLUG",
     * for example, bind_wif_tips_new is formatted with "EllE.". A type that matches no branch
     * leaves the image untouched and the tip text empty.
     */
    private void initValues() {
        String bindTips = "";
        if(type.equals("D1")||type.equals("D2")){
            if (LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.dev_check_img_d1);
            }else {
                imageView1.setBackgroundResource(R.drawable.dev_check_img_en_d1);
            }
            bindTips = String.format(getContext().getString(com.common.R.string.bind_wif_tips_new),"DoorBell.");
        }else if(type.equals("PLUG")){
            if (LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.dev_check_img);
            }else {
                imageView1.setBackgroundResource(R.drawable.dev_check_img_en);
            }
            bindTips = String.format(getContext().getString(com.common.R.string.bind_wif_tips_new),"EllE.");
        }else if(type.equals("LIGHT")){
            if (LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.dev_check_img);
            }else {
                imageView1.setBackgroundResource(R.drawable.dev_check_img_en);
            }
            bindTips = String.format(getContext().getString(com.common.R.string.bind_wif_tips_new),"EllE.");
        }else if(type.equals("MQTT_PLUG")){
            if (LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.dev_check_img_cn_mqtt_plug_new);
            }else {
                imageView1.setBackgroundResource(R.drawable.dev_check_img_en_mqtt_plug_new);
            }
            bindTips = String.format(getContext().getString(com.common.R.string.bind_wif_tips_new_smart),"@SOCKET_xxxxxx");
        }else if(type.equals("MQTT_LIGHT")){
                imageView1.setBackgroundResource(R.drawable.dev_check_img_en_mqtt_light);
                bindTips = String.format(getContext().getString(com.common.R.string.bind_wif_tips),"COLOR_");
        }else if(type.equals("TOP_LIGHT")){
            if (LanguageUtil.isLunarSetting()){
                imageView1.setBackgroundResource(R.drawable.dev_check_celing_light);
            }else {
                imageView1.setBackgroundResource(R.drawable.dev_check_celing_light);
            }
            bindTips = String.format(getContext().getString(com.common.R.string.bind_wif_tips_new_smart),"CeiingLight_xxxxxx");
        }else if(type.equals("PIC_SMOKE")){
            imageView1.setBackgroundResource(R.drawable.dev_check_img_smoke);
            bindTips = String.format(getContext().getString(com.common.R.string.bind_wif_tips_new),"@Smokexxxxxx");
        }
        bind_tips.setText(bindTips);

    }

    /**
     * Cancels only while the dialog is showing, so a call on a hidden dialog does nothing.
     */
    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void initListener() {

    }


    /**
     * Must be called before either button responds. The handlers report the choice but do not
     * close the dialog, so the listener decides whether to call cancelDialog. With a null
     * listener, both taps do nothing.
     */
    public void setOnSelectListenner(onSelectListennner listenner) {
        btn_onselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(true);
                }
            }
        });
        iv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(false);
                }
            }
        });
    }
}
