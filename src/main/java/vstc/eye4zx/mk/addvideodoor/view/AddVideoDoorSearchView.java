/*
 * Shows a scanning animation while devices are searched for, then turns the model's callbacks into
 * numbered messages that it sends through sendViewHandler and handles in handleMessage, where each
 * message code opens, reuses or dismisses one of several dialogs. Choices the user makes in those
 * dialogs go back to the model through mCallBackModel (connectDoorWifi, cancelConnectDialog,
 * pwdWrongCgi) or to the host screen through mCallBack (backActivity, openSet). The type field,
 * set by viewType, decides which Wi-Fi prompt is used and whether the list is labelled "IPC" or
 * "DB1". Both callbacks must be set before the dialogs are used, and release dismisses the dialogs
 * and drops the model callback.
 */
package vstc.eye4zx.mk.addvideodoor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pay.library.R;

import java.util.ArrayList;

import vstc.device.smart.able.RxOnFinishListenner;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.eye4zx.able.BindSmartCallBack;
import vstc.eye4zx.bean.BindSmartBean;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.AbsBaseView;
import vstc.eye4zx.mk.addvideodoor.AddVideoDoorSearch;
import vstc.eye4zx.mk.addvideodoor.AddVideoDoorTip;
import vstc.eye4zx.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.eye4zx.mk.dualauthentication.view.CommonDialog;
import vstc.eye4zx.mk.voicerecog.common.VoicePwdDialog;
import vstc.eye4zx.mk.widgts.MKBindWifiDialog;
import vstc.eye4zx.smart.TSelectWiFiActivity;
import vstc.eye4zx.smart.TakePicDoorAddSelectTypeActivity;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.widgets.BindSmartDialog;
import vstc.eye4zx.widgets.BindWifiNewDialog;
import vstc.eye4zx.widgets.BindWifiResetDialog;

/**
 * 添加可视门铃 搜索设备
 */
public class AddVideoDoorSearchView extends AbsBaseView implements IAddVideoDoorSearchView, View.OnClickListener, IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView {

    /**
     * Chooses the dialog variant: 4 uses MKBindWifiDialog and the "IPC" label, 3 uses
     * BindWifiNewDialog and "DB1"; any other value skips both Wi-Fi prompts but still lists
     * devices under "DB1".
     */
    private int type = 3;// 3: DB1, 4: IPC

    /**
     * Host-side callback used for leaving the screen and opening settings; onClick does nothing
     * while it is null.
     */
    private IAddVideoDoorSearchViewCallBack mCallBack;
    /**
     * Model-side callback; release sets it to null, so the null-guarded calls to connectDoorWifi
     * and pwdWrongCgi stop after release.
     */
    private IAddVideoDoorSearchViewCallBackModel mCallBackModel;

    private AnimationDrawable searchAnima;// 扫描动画

    private TextView tv_bottom;// 扫描超时后的文本提示

    private MKBindWifiDialog bindWifiDialog;// 设置wifi dialog

    private BindWifiNewDialog bindWifiDialogNew;// 设置手机wifi弹框
    private BindWifiNewDialog bindWifiDialogConnect;// 连接设备wifi弹框

    private BindWifiResetDialog mBindWifiResetDialog;
    private CommonDialog mCommonDialog;

    private VoicePwdDialog mVoicePwdDialog;// 设备密码错误-输入密码弹框

    private BindSmartDialog bindSmartDialog;// 选择wifi dialog

    private boolean isV3;
    /**
     * Static, so the value is shared by every instance of this view; it is read when the user
     * picks RESTART in the DB1 Wi-Fi prompt to choose the next screen.
     */
    public static boolean is4GDevice;// 是否4G设备

    public AddVideoDoorSearchView(Context context) {
        super(context);
    }

    public AddVideoDoorSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddVideoDoorSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getViewLayoutId() {
        return vstc.eye4zx.client.R.layout.activity_search;
    }

    @Override
    public void onInitializeView() {
        findViewById(R.id.as_back_ib).setOnClickListener(this);// 返回
        // The animation runs from here until onClick, release or a connectTimeOut with errorType 0
        // stops it.
        searchAnima = (AnimationDrawable) findViewById(R.id.as_search_btn).getBackground();// 扫描动画
        searchAnima.start();

        tv_bottom = (TextView) findViewById(R.id.tv_bottom);

        // Default device list dialog, built with false; setIpc_camera(-1) replaces it with a
        // dialog built with true that has the same callbacks.
        bindSmartDialog = new BindSmartDialog(getContext(), false);
        bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {
            @Override
            public void bindSmart(String uid, String wifiName, String pwd, Intent intent, boolean isFinsh) {

                // Keeps the selected uid so that HANDLER_PWD_ERROR can later check its "MC-"
                // prefix.
                pwdErrorHint = uid;

                // An unfinished selection is handled the same way as pressing back.
                if (!isFinsh) {
                    onClick(R.id.as_back_ib);
                    return;
                }

                if (mCallBackModel != null) {
                    mCallBackModel.connectDoorWifi(uid, wifiName, pwd);
                }

                // Shows the 150 s progress dialog while the model connects the chosen device to
                // the chosen Wi-Fi.
                sendViewHandler(SHOW_PROGRESS);

            }
        });
        bindSmartDialog.setAction1(new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String value) {
                // Calls the host without a null check, so it relies on
                // setIAddVideoDoorSearchViewCallBack having run first.
                mCallBack.backActivity();

            }
        });

    }

    @Override
    public void setIs4G(boolean is4G) {
        LogTools.print("is 4 g 1===" + is4G);
    }

    @Override
    public void setIpc_camera(int ipc_camera) {
        this.ipc_camera = ipc_camera;
        // Only -1 rebuilds the list dialog; any other value is just stored, and the dialog built
        // in onInitializeView stays in use.
        if (ipc_camera == -1) {
            bindSmartDialog = new BindSmartDialog(getContext(), true);
            bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {
                @Override
                public void bindSmart(String uid, String wifiName, String pwd, Intent intent, boolean isFinsh) {

                    pwdErrorHint = uid;

                    if (!isFinsh) {
                        onClick(R.id.as_back_ib);
                        return;
                    }

                    if (mCallBackModel != null) {
                        mCallBackModel.connectDoorWifi(uid, wifiName, pwd);
                    }

                    sendViewHandler(SHOW_PROGRESS);

                }
            });
            bindSmartDialog.setAction1(new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String value) {
                    mCallBack.backActivity();

                }
            });
        }
    }

    @Override
    public void setIsV3(boolean v3) {
        isV3 = v3;
    }

    /**
     * Message codes for handleMessage; the values 0 to 13 must stay distinct, because each one
     * selects exactly one case there.
     */
    private final int HANDLER_SHOW_LIST = 0;

    private final int HANDLER_CLOSE = 1;

    private final int HANDLER_CONNECT_FAIL = 2;

    private final int HANDLER_HAVE_DIVECE = 3;

    private final int HANDLER_FAIL_CLOSE = 4;

    private final int HANDLER_FAIL_CLOSE_2 = 5;

    private final int HANDLER_CONNECT_FAIL_TRY = 6;

    private final int HANDLER_CONNECT_FAIL_CONNECT = 7;

    private final int HANDLER_SHOW_TIME = 8;

    private final int HANDLER_PWD_ERROR = 9;

    private final int BIND_FAIL = 10;

    private final int SHOW_PROGRESS = 11;

    private final int PWD_WRONG = 12;

    private final int INV_UID = 13;

    private int ipc_camera = 0;

    @Override
    public void handleMessage(Message m) {
        super.handleMessage(m);
        switch (m.what) {
        // m.obj is the ArrayList<BindSmartBean> from showDoorList or invalidUid; the progress
        // dialog and the Wi-Fi prompt for the current type are closed before the list is shown.
        case HANDLER_SHOW_LIST:
            if (null != cProgressDialog && cProgressDialog.isShowing()) // 关闭progressdialog
                cProgressDialog.dismiss();

            if (type == 4) {
                if (null != bindWifiDialog && bindWifiDialog.isShowing()) {
                    bindWifiDialog.dismiss();
                }
            } else if (type == 3) {
                if (null != bindWifiDialogNew && bindWifiDialogNew.isShowing())
                    bindWifiDialogNew.dismiss();
            }

            // The V3 flag has to be applied to the dialog before showDialog renders the list.
            if (isV3) {
                bindSmartDialog.isV3();
            }

            bindSmartDialog.showDialog((ArrayList<BindSmartBean>) m.obj, type == 4 ? "IPC" : "DB1");

            break;
        case HANDLER_CLOSE:
            onClick(R.id.as_back_ib);
            break;
        // m.obj is the boxed errorType from connectTimeOut; the progress dialog and the device
        // list are closed so that only the Wi-Fi prompt stays on screen.
        case HANDLER_CONNECT_FAIL:
            if (null != cProgressDialog && cProgressDialog.isShowing())// 关闭progressdialog
                cProgressDialog.dismiss();

            if (bindSmartDialog != null && bindSmartDialog.isShowing()) {
                bindSmartDialog.dismiss();
            }

            if (type == 4) {
                // The IPC prompt is built once, using the errorType of the first failure; for
                // example, a later failure with errorType 2 reuses the dialog built for errorType
                // 1. All of its exits tell the model to cancel the connect dialog.
                if (null == bindWifiDialog) {
                    bindWifiDialog = new MKBindWifiDialog(getContext(), (Integer) m.obj);
                    bindWifiDialog.setMKBindWifiDialogCallBack(new MKBindWifiDialog.MKBindWifiDialogCallBack() {
                        @Override
                        public void setWifi() {
                            mCallBackModel.cancelConnectDialog();
                        }

                        @Override
                        public void cancel() {

                            mCallBackModel.cancelConnectDialog();
                        }

                    });
                    bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mCallBackModel.cancelConnectDialog();
                        }
                    });
                }
                if (!bindWifiDialog.isShowing()) {
                    bindWifiDialog.show();
                }
            } else if (type == 3) {
                // The DB1 prompt is also built once. OK opens the system Wi-Fi screen, RESTART
                // sends the user to a new screen, and any other result cancels.
                if (null == bindWifiDialogNew) {
                    bindWifiDialogNew = new BindWifiNewDialog(getContext(), "DB1", BindWifiNewDialog.MODE_SEARCH_WIFI);
                    bindWifiDialogNew.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int result) {
                            bindWifiDialogNew.dismiss();
                            if (result == BindWifiNewDialog.OK) {
                                // The constant is compared first, so a null stored mobile type
                                // takes the else branch; one stored type gets the general Wi-Fi
                                // settings action and every other type gets the Wi-Fi picker
                                // action.
                                if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(getContext()))) {
                                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                                    getContext().startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                    getContext().startActivity(intent);
                                }
                                mCallBackModel.cancelConnectDialog();
                            } else if (result == BindWifiNewDialog.RESTART) {
                                // For 4G devices the Wi-Fi selection screen starts with fixed
                                // extras: Wi-Fi selection disabled, door type 3, V3 and 4G set,
                                // and an empty Wi-Fi password not allowed.
                                if (is4GDevice) {
                                    Intent intent = new Intent(getContext(), TSelectWiFiActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra(TSelectWiFiActivity.CAN_SELECT_WIFI, false);
                                    intent.putExtra("ipc_camera_type", -1);
                                    intent.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 3);
                                    intent.putExtra("V3", true);
                                    intent.putExtra("4G", true);
                                    intent.putExtra(TSelectWiFiActivity.CAN_SET_NULL_WIFI_PWD, false);
                                    intent.putExtra("numWifi", "");
                                    getContext().startActivity(intent);
                                    // The hosting search activity is finished through its static
                                    // instance once the next screen has been started.
                                    AddVideoDoorSearch.instance.finish();
                                } else {
                                    Intent intent = new Intent(getContext(), AddVideoDoorTip.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getContext().startActivity(intent);
                                    AddVideoDoorSearch.instance.finish();
                                }

                            } else {
                                mCallBackModel.cancelConnectDialog();
                            }
                        }
                    });
                    bindWifiDialogNew.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mCallBackModel.cancelConnectDialog();
                        }
                    });
                }
                if (!bindWifiDialogNew.isShowing()) {
                    bindWifiDialogNew.show();
                }
            }
            break;
        case HANDLER_HAVE_DIVECE:
            // The device is already added, so the screen shows a message and leaves instead of
            // binding it again.
            ToastUtils.showToast(getContext(), com.common.R.string.add_netcamera_isexists, 1);
            onClick(R.id.as_back_ib);
            break;

        case HANDLER_FAIL_CLOSE:
            ToastUtils.showToast(getContext(), com.common.R.string.ap_wifi_pwd_wrong, 1);
            onClick(R.id.as_back_ib);
            break;
        case HANDLER_FAIL_CLOSE_2:
            // Shows the raw result text passed to connectWifiFailOther.
            ToastUtils.showToast(getContext(), "result:" + (String) m.obj, 1);
            onClick(R.id.as_back_ib);
            break;
        // Only hides the Wi-Fi prompt for the current type; it does not leave the screen, so the
        // model can retry while no prompt is showing.
        case HANDLER_CONNECT_FAIL_TRY:
            if (type == 4) {
                if (null != bindWifiDialog && bindWifiDialog.isShowing())
                    bindWifiDialog.dismiss();
            } else if (type == 3) {

                if (null != bindWifiDialogNew && bindWifiDialogNew.isShowing())
                    bindWifiDialogNew.dismiss();
            }
            break;
        case HANDLER_CONNECT_FAIL_CONNECT:
            // Prompt to connect the phone to the device's own Wi-Fi, built once for the current
            // type. OK opens settings through the host; RESTART clears the progress dialog and the
            // list, opens the tip screen for type 3 and then finishes the activity; any other
            // result goes back.
            if (null == bindWifiDialogConnect) {
                bindWifiDialogConnect = new BindWifiNewDialog(getContext(), type == 4 ? "IPC" : "DB1", BindWifiNewDialog.MODE_CONNECT_WIFI);
                bindWifiDialogConnect.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {
                    @Override
                    public void onFinsh(int result) {
                        bindWifiDialogConnect.dismiss();
                        if (result == BindWifiNewDialog.OK) {
                            mCallBack.openSet();
                        } else if (result == BindWifiNewDialog.RESTART) {
                            // These listener branches use cProgressDialog without a null check, so
                            // they expect SHOW_PROGRESS to have created it earlier in the flow.
                            if (cProgressDialog.isShowing())
                                cProgressDialog.dismiss();
                            if (bindSmartDialog.isShowing()) {
                                bindSmartDialog.dismiss();
                            }
                            if (type == 3) {
                                Intent intent = new Intent(getContext(), AddVideoDoorTip.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                getContext().startActivity(intent);
                            }
                            AddVideoDoorSearch.instance.finish();
                        } else {
                            if (cProgressDialog.isShowing())
                                cProgressDialog.dismiss();
                            if (bindSmartDialog.isShowing()) {
                                bindSmartDialog.dismiss();
                            }
                            onClick(R.id.as_back_ib);
                        }
                    }
                });
                bindWifiDialogConnect.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cProgressDialog.isShowing())
                            cProgressDialog.dismiss();
                        if (bindSmartDialog.isShowing()) {
                            bindSmartDialog.dismiss();
                        }
                        onClick(R.id.as_back_ib);
                    }
                });
            }
            // The progress dialog is closed only when the prompt is newly shown, so a repeated
            // message leaves the current state alone.
            if (!bindWifiDialogConnect.isShowing()) {
                bindWifiDialogConnect.show();
                if (cProgressDialog.isShowing())
                    cProgressDialog.dismiss();
            }
            break;
        case HANDLER_SHOW_TIME:
            // m.obj is the int from showTIme; appending "" turns it into the String that the
            // timeout text format needs.
            tv_bottom.setText(String.format(getContext().getString(com.common.R.string.smart_lannet_search_timeout), m.obj + ""));
            tv_bottom.setVisibility(View.VISIBLE);
            break;
        case HANDLER_PWD_ERROR:
            // 重新编辑密码
            if (null != pwdErrorHint && pwdErrorHint.startsWith("MC-")) {
                if (null == mBindWifiResetDialog) {
                    mBindWifiResetDialog = new BindWifiResetDialog(getContext(), BindWifiResetDialog.MODE_CONFIG_C90S);
                    mBindWifiResetDialog.setOnSelectListenner(new BindWifiResetDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int result) {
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
                if (!mBindWifiResetDialog.isShowing()) {
                    mBindWifiResetDialog.show();
                }

            } else {
                ToastUtils.showToast(getContext(), com.common.R.string.pppp_status_wrongpwd, 1);
                onClick(R.id.as_back_ib);
            }
            break;
        // Reached when connectTimeOut gets errorCode 5; whatever the user chooses in the common
        // dialog, the screen then goes back.
        case BIND_FAIL:
            if (null != cProgressDialog && cProgressDialog.isShowing()) // 关闭progressdialog
                cProgressDialog.dismiss();

            if (null == mCommonDialog) {
                mCommonDialog = new CommonDialog(getContext());
                mCommonDialog.setListenner(new CommonDialog.onSelectListennner() {
                    @Override
                    public void onFinsh(int result) {
                        onClick(R.id.as_back_ib);
                    }
                });

            }
            if (!mCommonDialog.isShowing())
                mCommonDialog.showDialog(1);
            break;
        case SHOW_PROGRESS:
            startProgressDialog();
            break;
        case PWD_WRONG:
            showPwdDialog();
            break;
        case INV_UID:
            // Reached from invalidUid when no devices are left to list; the screen closes the
            // progress dialog and leaves.
            if (null != cProgressDialog && cProgressDialog.isShowing()) // 关闭progressdialog
                cProgressDialog.dismiss();

            String uid = (String) m.obj;
            onClick(R.id.as_back_ib);

            break;
        default:
            break;
        }
    }

    private String pwdErrorHint = "";// 用来查看是不是C90S设备

    /**
     * Built only once, with a timeout of 1000*2*75 = 150000 ms, and reused after that; its timeout
     * only writes a log entry, so nothing else closes it automatically.
     */
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            // 150s
            cProgressDialog = CustomProgressDialog.createDialog(getContext(), 1000 * 2 * 75, new CustomProgressDialog.OnTimeOutListener() {
                @Override
                public void onTimeOut(Dialog dialog) {
                    LogTools.debug("camera_config", "Progress onTimeOut");
                }
            });
        }
        LogTools.debug("camera_config", "progress dialog---------------thread----------------" + Thread.currentThread().getName());
        cProgressDialog.show();
    }

    /**
     * Always replaces cProgressDialog with a new dialog whose timeout is 1000*2*30 = 60000 ms; on
     * timeout it closes the device list, shows a timeout message and leaves the screen.
     */
    private void startProgressDialogUpdate() {

        // 60s
        cProgressDialog = CustomProgressDialog.createDialog(getContext(), 1000 * 2 * 30, new CustomProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(Dialog dialog) {

                if (null != bindSmartDialog && bindSmartDialog.isShowing())
                    bindSmartDialog.dismiss();

                ToastUtils.showToast(getContext(), getContext().getResources().getString(com.common.R.string.apmode_time_out));
                mCallBack.backActivity();
            }
        });
        cProgressDialog.show();
    }

    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }

    /**
     * The single exit path used by the dialogs and message cases; it stops the animation before
     * asking the host to go back, and ignores any id other than the back button.
     */
    public void onClick(int id) {
        if (mCallBack == null) {
            return;
        }
        if (id == R.id.as_back_ib) {
            searchAnima.stop();
            mCallBack.backActivity();
        }
    }

    @Override
    public void setIAddVideoDoorSearchViewCallBack(IAddVideoDoorSearchViewCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setIAddVideoDoorSearchViewCallBackModel(IAddVideoDoorSearchViewCallBackModel callback) {
        mCallBackModel = callback;
    }

    @Override
    public void release() {
        searchAnima.stop();

        if (null != cProgressDialog)
            cProgressDialog.dismiss();

        if (bindSmartDialog != null) {
            bindSmartDialog.dismiss();
        }
        if (null != bindWifiDialog)
            bindWifiDialog.dismiss();
        if (null != bindWifiDialogNew)
            bindWifiDialogNew.dismiss();
        if (null != bindWifiDialogConnect)
            bindWifiDialogConnect.dismiss();
        if (null != mBindWifiResetDialog)
            mBindWifiResetDialog.dismiss();
        if (null != mVoicePwdDialog)
            mVoicePwdDialog.dismiss();

        setIAddVideoDoorSearchViewCallBackModel(null);
    }

    @Override
    public void viewType(int type) {
        this.type = type;
    }

    /**
     * 局域网内搜索到的设备列表
     */
    @Override
    public void showDoorList(ArrayList<BindSmartBean> smartArrListBean) {
        sendViewHandler(smartArrListBean, HANDLER_SHOW_LIST);
    }

    @Override
    public void connectWifiFail(String hintMessage) {
        sendViewHandler(HANDLER_FAIL_CLOSE);
    }

    @Override
    public void connectPwdFail(String hintMessage) {
        sendViewHandler(HANDLER_PWD_ERROR);
    }

    @Override
    public void pwdWrong(String hintMessage) {
        sendViewHandler(PWD_WRONG);
    }

    @Override
    public void setWIFISuccess() {
        sendViewHandler(HANDLER_CLOSE);
    }

    @Override
    public void alreadyHaveDevice() {
        sendViewHandler(HANDLER_HAVE_DIVECE);
    }

    @Override
    public void connectTimeOut(int errorType, int errorCode) {
        if (errorType == 0) {
            if (mCallBack != null) {
                searchAnima.stop();
                mCallBack.backActivity();
            }
        } else {
            if (errorCode == 1) {
                sendViewHandler(errorType, HANDLER_CONNECT_FAIL);
            } else if (errorCode == 2) {
                sendViewHandler(errorType, HANDLER_CONNECT_FAIL_CONNECT);
            } else if (errorCode == 5) {
                sendViewHandler(errorType, BIND_FAIL);
            } else {
                sendViewHandler(errorType, HANDLER_CONNECT_FAIL);
            }
        }
    }

    @Override
    public void resetConnectTimeOutView() {
        // Hides the Wi-Fi prompt before the model tries to connect again.
        sendViewHandler(HANDLER_CONNECT_FAIL_TRY);
    }

    @Override
    public void connectWifiFailOther(String result) {
        sendViewHandler(result, HANDLER_FAIL_CLOSE_2);
    }

    @Override
    public void showTIme(int time) {
        sendViewHandler(time, HANDLER_SHOW_TIME);
    }

    @Override
    public void invalidUid(String masterUID, ArrayList<BindSmartBean> smartArrListBean) {
        // Always shows the invalid-id message; a non-empty list of remaining devices is shown
        // again so the user can pick another one, and a null or empty list goes to INV_UID, which
        // leaves the screen.
        LogTools.debug("camera_config", "invalidUid uid=" + masterUID);

        sendRunbleHandler(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showToast(getContext(), com.common.R.string.pppp_status_invalid_id, 1);
            }
        });

        if (smartArrListBean != null && smartArrListBean.size() > 0) {
            sendViewHandler(smartArrListBean, HANDLER_SHOW_LIST);
        } else {
            sendViewHandler(masterUID, INV_UID);
        }
    }

    private void showPwdDialog() {
        // The progress dialog is closed so it does not cover the password dialog.
        if (null != cProgressDialog && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
        }

        // The password dialog is built once. OK sends the entered password to the model and shows
        // progress again, and exit leaves the screen.
        if (null == mVoicePwdDialog) {
            mVoicePwdDialog = new VoicePwdDialog(getContext());
            mVoicePwdDialog.setOkListenner(new VoicePwdDialog.ActionListenner() {
                @Override
                public void ok(String pwd) {
                    if (mCallBackModel != null)
                        mCallBackModel.pwdWrongCgi(pwd);

                    startProgressDialog();
                }

                @Override
                public void exit() {
                    if (mCallBack != null) {
                        mCallBack.backActivity();
                    }
                }
            });

            mVoicePwdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back cancels the dialog and leaves; returning false means the key event is
                    // not marked as consumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mVoicePwdDialog.cancel();

                        if (mCallBack != null) {
                            mCallBack.backActivity();
                        }
                    }
                    return false;
                }
            });

        }
        if (!mVoicePwdDialog.isShowing()) {
            mVoicePwdDialog.show();
        }
    }

    @Override
    public void restartProgress() {
    }
}
