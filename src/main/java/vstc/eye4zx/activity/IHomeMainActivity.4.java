package vstc.eye4zx.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import com.common.util.LanguageUtil;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import java.util.List;

import okhttp3.Request;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.mk.utils.ThreadPoolExecutorFactory;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.push.data.ShowPushUtils;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**
 * Home main activity: handles the automatic login flow,
 * including device list loading, token lookup and uploading of locally stored devices.
 */
@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {
    private List<OneDev> oneDevs;

    private String userid;
    private String lastToken;
    private Context mContext;
    private LoginTokenDB loginDB;
    private String ver;
    private String accname;
    private Handler regisXGpush;
    private int IsAutoLogin = -1;
    private DevLocationInfo locatInfo;

    private boolean getWebDataSucess;
    private boolean isGetPartDate;

    private String smartType;

    private BaseCallback requestCallback1;
    private BaseCallback requestCallback2;

    private void autoLogin() {
        // When IsAutoLogin is 0, the device list is fetched with LOGIN_SUCESS_AUTHKEY_NEW; any
        // other value, including the initial -1, goes through token auto-login instead.
        if (IsAutoLogin == 0) {
            clearAiCache();
            regisXGpush.sendEmptyMessage(1);
            LogTools.debug("login", "LoginData.LOGIN_SUCESS_AUTHKEY_NEW set");
            Runnable rl = new Runnable() {
                public void run() {
                    String rParams = ParamsForm.getDeviceListsParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid);
                    LogTools.debug("login", "rParams prepared");
                    OkHttpHelper.L().runPost("https://api.vendor.example/device/v2/show", rParams, requestCallback2);
                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(rl);
            loginDB.open();
            lastToken = loginDB.getLastLoginToken("dralenex", accname);
            loginDB.close();
            // Integer.parseInt throws NumberFormatException if userid is not a decimal integer.
            SmartDeviceManager.getInstance().initSmartDeviceManager(Integer.parseInt(userid), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            PushConsoleManager.getInstance().commitPushToken(mContext, userid);
            checkLoggerUpload();//上传日志
            /************************push start****************************/
            final int typePush = getIntent().getIntExtra("pushType", 0);
            final int pushStatus = getIntent().getIntExtra("pushStatus", 0);
            final String customContent = getIntent().getStringExtra("customContent");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (typePush == 1 && pushStatus == 2 && customContent != null) {
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 1, 2, customContent, "ss");
                    } else if (typePush == 2 && pushStatus == 2 && customContent != null) {
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 2, 2, customContent, "ss");
                    } else if (typePush == 3 && pushStatus == 2 && customContent != null) {

                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, 3, 2, customContent, "ss");
                    }
                }
            }).start();
            /************************push end****************************/
            getWebDataSucess = true;
            isGetPartDate = true;
        } else {
            loginDB.open();
            lastToken = loginDB.getLastLoginToken("dralenex", accname);
            LogTools.debug("login", "lastToken loaded");
            loginDB.close();
            // Stored tokens may carry a prefix: "abc:123" becomes "123"; a value with no colon or
            // more than one is used as stored.
            if (lastToken.split(":").length == 2)
                lastToken = lastToken.split(":")[1];
            // With a token of "0" or "-1", the method returns before any request or upload unless
            // the saved login_type is "dralenex".
            if (lastToken.equals("0") || lastToken.equals("-1")) {
                SharedPreferences preferences = getSharedPreferences("login_type", 0);
                if (!preferences.equals("") && !preferences.getString("login_type", "").equals("dralenex")) {
                    return;
                }
            }
            Runnable rl = new Runnable() {
                public void run() {
                    String phoneMac = LoginData.getDeviceUUID(mContext);
                    String autoLoginParams = ParamsForm.getAutoLoginParams(userid, phoneMac, lastToken, LanguageUtil.getCurrent());
                    OkHttpHelper.L().runPost("https://api.vendor.example/login/auto", autoLoginParams, requestCallback1);
                }
            };
            // The auto-login result is handled by requestCallback1 on the pool thread's callback
            // path.
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(rl);
            // Local devices are uploaded only while the install_upload flag is false.
            boolean uploaded = MySharedPreferenceUtil.getBoolean(mContext, "install_upload", false);
            if (!uploaded) {//未上传
                locatInfo = new DevLocationInfo(mContext);
                oneDevs = DevLocationInfo.getAllDev(mContext);
                LogTools.d("api", "获取本地单品数据：" + oneDevs.toString());
                if (oneDevs != null) {
                    for (int i = 0; i < oneDevs.size(); i++) {
                        // The upload uses the user id saved in preferences, not the userid field.
                        String uploadUserId = MySharedPreferenceUtil.getString(mContext, "userid", "");
                        // Device id is mac#type#ver with type and ver as ints, e.g. mac "AA", type
                        // 32, ver 3 gives "AA#32#3".
                        String devId = oneDevs.get(i).mac + "#" + (int) oneDevs.get(i).type + "#" + (int) oneDevs.get(i).ver;
                        // Only types 32, 16 and 80 map to a smart type (B1, S1, C1).
                        if (oneDevs.get(i).type == 32) {
                            smartType = "B1";
                        } else if (oneDevs.get(i).type == 16) {
                            smartType = "S1";
                        } else if (oneDevs.get(i).type == 80) {
                            smartType = "C1";
                        } else {
                            return;
                        }
                        String uploadParams = ParamsForm.getAddDeviceParams(lastToken, uploadUserId, oneDevs.get(i).devname, devId, "abcdef", smartType, "");
                        LogTools.d("api", "添加单品 flag  -- devId:" + devId);
                        // The add-device response is only logged and failures are ignored, so
                        // nothing here retries an upload.
                        OkHttpHelper.L().runPost("https://api.vendor.example/device/add", uploadParams, new BaseCallback() {
                            @Override
                            public void onResponse(int code, String object) {
                                LogTools.d("api", "添加单品 flag  -- code:" + code + ",json:" + object);
                            }

                            @Override
                            public void onFailure(Request request, Exception e) {
                            }
                        });
                    }
                }
            }
        }
    }
}
