/*
 * Runs the doorbell configuration screen: a looping search animation and a hint GIF. It turns
 * model callbacks into UI actions. Each callback only posts a message code through
 * sendViewHandler, and handleMessage does the work. For a scanned list it picks a free default
 * camera name and asks the model to join the first doorbell's Wi-Fi. For a failure it shows a
 * toast or a reusable dialog. For success or a fatal error it stops the animation and hands
 * control back to the activity. Both callback setters must be called before those steps can reach
 * the activity or model; release detaches the model.
 */
package vstc.eye4zx.mk.addvideodoor.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pay.library.R;

import java.util.ArrayList;

import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.eye4zx.bean.BindSmartBean;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.mk.addvideodoor.InfoCameraConfigActivity;
import vstc.eye4zx.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.eye4zx.mk.widgts.MKBindCameraConfigDialog;
import vstc.eye4zx.utils.ImageLoder;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.widgets.BindSmartDialog;
import vstc.eye4zx.widgets.BindWifiNewDialog;
import vstc.eye4zx.widgets.BindWifiResetDialog;

public class AddVideoDoorConfigView extends AbsBaseView implements IAddVideoDoorSearchView, View.OnClickListener,
        IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView {
    private TextView tv_bottom;
    private ImageView as_search_btn;
    /**
     * animationDrawable is the search button's background animation. It is started on init and
     * after a retry choice, and stopped on every exit path and whenever the failure dialog is
     * shown.
     */
    private AnimationDrawable animationDrawable,searchAnima;
    private BindSmartDialog bindSmartDialog;
    private BindWifiNewDialog bindWifiDialogConnect, bindWifiDialogNew;


    private MKBindCameraConfigDialog bindWifiCameraConfigDialog;

    private BindWifiResetDialog mBindWifiResetDialog;

    /**
     * Defaults to 5, and viewType can overwrite it. handleMessage acts on the scanned list and on
     * connect failures only while this is 5.
     */
    private int type = 5;//0 apk, 1 卫士, 2易接入, 3智能插座,4,智能门锁5,可视门铃
    private IAddVideoDoorSearchViewCallBack mCallBack;
    private IAddVideoDoorSearchViewCallBackModel mCallBackModel;
    private boolean isV3;
    /**
     * Replaced by each HANDLER_SHOW_LIST message rather than merged.
     */
    private ArrayList<BindSmartBean> cameraApLists = new ArrayList<>();

    public AddVideoDoorConfigView(Context context) {
        super(context);
    }

    public AddVideoDoorConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddVideoDoorConfigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setIpc_camera, restartProgress, setIs4G and setIsV3 do nothing in this view.
     */
    @Override
    public void setIpc_camera(int ipc_camera) {
    }

    @Override
    public void onInitializeView() {
        findViewById(R.id.as_back_ib).setOnClickListener(this);
        as_search_btn = findViewById(R.id.as_search_btn);

        ImageLoder.getLoder().dispalyGif(getContext(), vstc.eye4zx.client.R.drawable.apcamera_config_hint, (ImageView) findViewById(vstc.eye4zx.client.R.id.iv_bottom));
        tv_bottom = findViewById(R.id.tv_bottom);

        // The button background must be an AnimationDrawable or this cast throws
        // ClassCastException. Starting it is posted to the main thread, like every start and stop
        // below.
        animationDrawable = (AnimationDrawable) as_search_btn.getBackground();
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null) animationDrawable.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        onClick(id);
    }

    /**
     * This is the shared exit path. It acts only for the back id and only once mCallBack is set;
     * any other id is ignored. handleMessage calls it directly to abandon the flow.
     */
    public void onClick(int id) {
        if (mCallBack != null && id == R.id.as_back_ib) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (animationDrawable != null) animationDrawable.stop();
                }
            });
            mCallBack.backActivity();
        }
    }

    /**
     * Success path: it ends the flow with backFinish instead of the backActivity used by onClick.
     */
    public void backFinish() {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null) animationDrawable.stop();
            }
        });
        mCallBack.backFinish();
    }

    @Override
    public void restartProgress() {
    }

    @Override
    public int getViewLayoutId() {
        return vstc.eye4zx.client.R.layout.activity_apcamera_config;
    }

    @Override
    public void setIs4G(boolean is4G) {
    }

    @Override
    public void connectTimeOut(int wifiType, int mode) {
        LogTools.debug("camera_config", "wifiType=" + wifiType + ", mode=" + mode);
        if (wifiType == 0) {//type = 0,为设备可以成功连接到wifi的情况下，通用的所有连接超时
            onClick(R.id.as_back_ib);
        } else if (mode == 1) {//连接成功
            sendViewHandler(wifiType, HANDLER_CONNECT_FAIL);
        } else if (mode == 2) {//无需连接
            sendViewHandler(wifiType, HANDLER_CONNECT_FAIL_CONNECT);
        } else {//连接失败
            sendViewHandler(wifiType, HANDLER_CONNECT_FAIL);
        }
    }

    @Override
    public void resetConnectTimeOutView() {
    }

    /**
     * Defers to handleMessage under HANDLER_SHOW_LIST, with the list as the message object.
     */
    public void showDoorList(ArrayList<BindSmartBean> list) {
        //展示门铃列表,构建
        sendViewHandler(list, HANDLER_SHOW_LIST);
    }

    @Override
    public void showTIme(int msg) {
    }

    public void pwdWrong(String pwd) {
    }

    /**
     * A wrong password ends in the reset dialog, whose every outcome leaves the flow.
     */
    @Override
    public void connectPwdFail(String pwd) {
        sendViewHandler(HANDLER_PWD_ERROR_CLOSE);
    }

    @Override
    public void invalidUid(String uid, ArrayList<BindSmartBean> list) {
    }

    @Override
    public void connectWifiFailOther(String pwd) {
    }

    /**
     * A duplicate device shows a toast and exits.
     */
    @Override
    public void alreadyHaveDevice() {
        sendViewHandler(HANDLER_HAVE_DIVECE);
    }

    @Override
    public void setIsV3(boolean isV3) {
    }

    /**
     * A hotspot failure shows the wrong-password toast and exits.
     */
    @Override
    public void connectWifiFail(String wifiMac) {
        sendViewHandler(HANDLER_FAIL_CLOSE);
    }

    /**
     * Success finishes through backFinish.
     */
    @Override
    public void setWIFISuccess() {
        sendViewHandler(HANDLER_CLOSE);
    }

    @Override
    public void viewType(int type) {
        this.type = type;
    }

    @Override
    public void release() {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null) animationDrawable.stop();
            }
        });
        setIAddVideoDoorSearchViewCallBackModel(null);
    }

    @Override
    public void setIAddVideoDoorSearchViewCallBack(IAddVideoDoorSearchViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void setIAddVideoDoorSearchViewCallBackModel(IAddVideoDoorSearchViewCallBackModel mCallBackModel) {
        this.mCallBackModel = mCallBackModel;
    }

    /**
     * Message codes shared by sendViewHandler calls and the switch in handleMessage. Each value is
     * distinct.
     */
    private final int HANDLER_SHOW_LIST = 0,
            HANDLER_CLOSE = 1,
            HANDLER_CONNECT_FAIL = 2,
            HANDLER_HAVE_DIVECE = 3,
            HANDLER_FAIL_CLOSE = 4,
            HANDLER_PWD_ERROR_CLOSE = 9,
            HANDLER_CONNECT_FAIL_CONNECT = 7, HANDLER_SHOW_TIME = 8;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case HANDLER_SHOW_LIST:
                if (type == 5) {
                    // Assumes the list has at least one entry. Only the first entry's SSID is used
                    // as the target network.
                    cameraApLists = (ArrayList<BindSmartBean>) msg.obj;
                    String wifiName = cameraApLists.get(0).getSSID();
                    //用来设置名字
                    String names = getContext().getResources().getString(com.common.R.string.net_carema);
                    // Picks the first suffix from 1 to 99 for which getCameraSameName returns
                    // false. For example, if it returns true for suffixes 1 and 2, the name
                    // becomes the base string plus "3". If all 99 are taken, the bare base string
                    // is kept.
                    for (int i = 1; i < 100; i++) {
                        if (!LocalCameraData.getCameraSameName(getContext().getResources().getString(com.common.R.string.net_carema) + i)) {
                            names = getContext().getResources().getString(com.common.R.string.net_carema) + i;
                            break;
                        }
                    }
                    // Skipped once release has cleared the model callback.
                    if (mCallBackModel != null) mCallBackModel.connectDoorWifi(wifiName, "", names);
                }
                break;
            case HANDLER_CLOSE://连接成功
                LogTools.debug("camera_config", "HANDLER_CLOSE");
                backFinish();
                break;
            case HANDLER_CONNECT_FAIL:
                if (type == 5) {//可视门铃类
                    // The dialog and its listener are built once and reused for later failures.
                    if (bindWifiCameraConfigDialog == null) {
                        bindWifiCameraConfigDialog = new MKBindCameraConfigDialog(getContext());
                        bindWifiCameraConfigDialog.setOnSelectListenner(new MKBindCameraConfigDialog.onSelectListennner() {
                            @Override
                            public void onFinsh(int type) {
                                bindWifiCameraConfigDialog.dismiss();
                                if (type == MKBindCameraConfigDialog.HAND_WIFI) {// 手动链接wifi
                                    // When the stored phone type equals "MEIZU", the raw wifi
                                    // settings action is used. Otherwise the platform's
                                    // ACTION_PICK_WIFI_NETWORK picker is opened.
                                    String name = SmartSharedPreferenceDefine.getMobileTypen(getContext());
                                    if (("MEIZU").equals(name)) {
                                        final Intent intent = new Intent(
                                                "android.settings.WIFI_SETTINGS");
                                        getContext().startActivity(intent);
                                    } else {
                                        Intent wifiIntent = new Intent();
                                        wifiIntent.setAction(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK);
                                        getContext().startActivity(wifiIntent);
                                    }
                                    // After the user chooses to retry, the model is told to cancel
                                    // its connect dialog and the search animation resumes. The
                                    // restart choice below does the same without opening settings.
                                    mCallBackModel.cancelConnectDialog();
                                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (animationDrawable != null) animationDrawable.start();
                                        }
                                    });
                                } else if (type == MKBindCameraConfigDialog.BIND_RESTART) {
                                    mCallBackModel.cancelConnectDialog();
                                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (animationDrawable != null) animationDrawable.start();
                                        }
                                    });
                                } else if (type == MKBindCameraConfigDialog.BACK) {
                                    // The back choice leaves through the shared exit path.
                                    onClick(R.id.as_back_ib);
                                }
                            }
                            //视频教程
                            @Override
                            public void info() {
                                // Opens the video tutorial screen.
                                Intent intent = new Intent(getContext(), InfoCameraConfigActivity.class);
                                getContext().startActivity(intent);
                            }
                        });
                    }
                    // Shown only if not already visible, so repeated failures don't stack dialogs.
                    if (!bindWifiCameraConfigDialog.isShowing())
                        bindWifiCameraConfigDialog.show();
                    // The animation pauses while the dialog is up.
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (animationDrawable != null) animationDrawable.stop();
                        }
                    });
                }
                break;
            case HANDLER_FAIL_CLOSE://连接wifi的密码连接试错 结束流程
                LogTools.debug("camera_config", "HANDLER_FAIL_CLOSE");
                // Toast first, then leave the flow.
                ToastUtils.showToast(getContext(), com.common.R.string.ap_wifi_pwd_wrong, Toast.LENGTH_LONG);
                onClick(R.id.as_back_ib);
                break;
            case HANDLER_HAVE_DIVECE://标志位错误的情况 直接结束流程
                LogTools.debug("camera_config", "HANDLER_HAVE_DIVECE");
                ToastUtils.showToast(getContext(), com.common.R.string.add_netcamera_isexists, Toast.LENGTH_LONG);
                onClick(R.id.as_back_ib);
                break;
            case HANDLER_PWD_ERROR_CLOSE:
                LogTools.debug("camera_config", "HANDLER_PWD_ERROR_CLOSE");
                // Built once in MODE_CONFIG_C90S mode. Both any finish choice and a dialog cancel
                // leave through the shared exit path.
                if (mBindWifiResetDialog == null) {
                    mBindWifiResetDialog = new BindWifiResetDialog(getContext(), BindWifiResetDialog.MODE_CONFIG_C90S);
                    mBindWifiResetDialog.setOnSelectListenner(new BindWifiResetDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int type) {
                            mBindWifiResetDialog.dismiss();
                            onClick(R.id.as_back_ib);
                        }
                    });
                    mBindWifiResetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            onClick(R.id.as_back_ib);
                        }
                    });
                }
                if (!mBindWifiResetDialog.isShowing())
                    mBindWifiResetDialog.show();
                break;
        }
    }
}
