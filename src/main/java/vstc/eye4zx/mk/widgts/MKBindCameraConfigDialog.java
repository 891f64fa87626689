/*
 * A full-screen dialog shown while binding a camera: it plays an animated image and turns taps on
 * three text views, and the back key, into calls on one optional listener. Both constructors set
 * up the window the same way and then run initViews, initValues and initListener in that order.
 * initListener needs the views that initViews finds, so swapping the two would throw a
 * NullPointerException. The click handlers read the listener field only at tap time, so
 * setOnSelectListenner may be called after construction. Every callback is skipped while no
 * listener is set.
 */
package vstc.eye4zx.mk.widgts;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.eye4zx.bean.BindSmartBean;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.ImageLoder;

public class MKBindCameraConfigDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so initViews can hand it to the image loader. It must be assigned before initViews
     * runs, as both constructors do.
     */
    private Context mContext;
    /**
     * Only wifi_text1, wifi_text2, wifi_restart_tv and dd_set_tv are looked up in initViews. The
     * other text views stay null.
     */
    private TextView wifi_text1, wifi_text2, wifi_text3, wifi_text4, wifi_restart_tv, dd_set_tv;
    private ImageView imageView1;
    private LinearLayout idbs_index_container;
    private ImageView iv_dialog_cancle;
    public static int MODE_SEARCH_WIFI = 1;
    public static int MODE_CONNECT_WIFI = 2;

    private ArrayList<BindSmartBean> doorBellLists;

    public MKBindCameraConfigDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        // The full-screen flag is set before setContentView, so the dialog opens without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_camera_config);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1f;
        // Set before initViews because initViews passes mContext to the GIF loader.
        this.mContext = context;
        initViews();
        initValues();
        initListener();
    }

    /**
     * Field initializers run after super() and before the constructor body, so the one-argument
     * constructor keeps "D1" and MODE_SEARCH_WIFI. The three-argument constructor overwrites both
     * before the init methods run.
     */
    private String type = "D1";
    private int mode = MODE_SEARCH_WIFI;

    public MKBindCameraConfigDialog(Context context, String type, int mode) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_camera_config);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1f;
        this.mContext = context;
        // Stored before the init methods run, so the fields already hold the caller's values.
        this.type = type;
        this.mode = mode;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        // The view ids come from com.pay.library.R, not the app's own R. The layout inflated in
        // the constructor must contain these ids, or the fields end up null.
        wifi_text1 = (TextView) findViewById(com.pay.library.R.id.wifi_text1);
        wifi_text2 = (TextView) findViewById(com.pay.library.R.id.wifi_text2);
        wifi_restart_tv = (TextView) findViewById(com.pay.library.R.id.wifi_restart_tv);
        dd_set_tv = (TextView) findViewById(com.pay.library.R.id.dd_set_tv);
        imageView1 = (ImageView) findViewById(com.pay.library.R.id.imageView1);
        // The drawable is shown through ImageLoder as a GIF with the dialog's context, so it
        // animates as soon as the dialog is built.
        ImageLoder.getLoder().dispalyGif(mContext,R.drawable.apcamera_config_bind_image,imageView1);
    }

    private void initValues() {

    }

    private void initListener() {


        // wifi_text2 calls info(), which carries no code. The other two views report through
        // onFinsh with a code.
        wifi_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (msetOnSelectListenner != null) {
                    msetOnSelectListenner.info();

                }

            }
        });

        dd_set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msetOnSelectListenner != null) {
                    // dd_set_tv sends BIND_RESTART (1).
                    msetOnSelectListenner.onFinsh(BIND_RESTART);
                }
            }
        });

        wifi_restart_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (msetOnSelectListenner != null) {
                    // wifi_restart_tv sends HAND_WIFI (2), even though its name suggests a
                    // restart.
                    msetOnSelectListenner.onFinsh(HAND_WIFI);
                }

            }
        });

    }



    /**
     * Calls cancel() only while the dialog is showing, so calling this on a closed dialog does
     * nothing.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            default:
                break;
        }
    }


    /**
     * The codes passed to onFinsh are BIND_RESTART = 1, HAND_WIFI = 2 and BACK = 3. A listener
     * must tell them apart by these values.
     */
    public static int BACK = 3;
    public static int BIND_RESTART = 1;
    public static int HAND_WIFI = 2;
    public onSelectListennner msetOnSelectListenner;

    /**
     * A listener gets onFinsh with one of the codes above, or info() from a tap on wifi_text2.
     */
    public static interface onSelectListennner {
         void onFinsh(int type);

         void info();
    }



    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The listener hears BACK first, and super still runs, so the normal back handling of
        // the dialog follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (msetOnSelectListenner != null) {
                msetOnSelectListenner.onFinsh(BACK);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passing null turns off every callback, because each handler checks for null before calling.
     */
    public void setOnSelectListenner(onSelectListennner l) {
        msetOnSelectListenner = l;
    }
}
