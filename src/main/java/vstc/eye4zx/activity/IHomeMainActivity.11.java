package vstc.eye4zx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.common.R;
import com.common.util.IntentUtil;
import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import vstc.device.smart.widgets.WifiSetDialog;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.addcamera.OtherWayAddActivity;
import vstc.eye4zx.adapter.MenuAdapter;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.fragment.MenuIndexFragment;
import vstc.eye4zx.fragment.MenuWoFragment;
import vstc.eye4zx.fragment.MessAgeFragment;
import vstc.eye4zx.mk.dualauthentication.ap.ApNotify;
import vstc.eye4zx.mk.dualauthentication.set.DualauthenticationPwdSettingActivity;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.eye4zx.service.DoorBellCallBackInterface;
import vstc.eye4zx.service.NVSCameraListInterface;
import vstc.eye4zx.service.SensorListActivityAllDataInterface;
import vstc.eye4zx.service.UpdateInterface;
import vstc.eye4zx.service.ZigbeeInterface;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.VstCamMsgHelper;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.widgets.FixedSpeedScroller;
import vstc.eye4zx.widgets.IndexBottomView;
import vstc.eye4zx.widgets.NoScrollViewPager;

import vstc2.nativecaller.NativeCaller;

@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {
    private int currentLocatViewId;
    public static RelativeLayout ahm_toolbar_linear;
    public ImageView ihmtb_rotate_iv;
    private Context mContext;
    private NoScrollViewPager am_viewpager;
    public static IndexBottomView ahm_radiogroup;
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();
    private MenuAdapter menuAdapter;
    private String downloadurl = null;
    private RelativeLayout update_rl;
    private ProgressDialog progressDialog;
    private RelativeLayout detail_ll2;
    private ImageButton show_updateinfo;
    private String accountName;
    private boolean isHideInfo;
    private List<String> statusList;
    private DatabaseUtil dbUtil;
    private CustomProgressDialog cProgressDialog;
    private String ver;
    Handler menuUpdateHandler;


    // Page order is fixed: 0 is messages, 1 is home and 2 is mine. Other methods cast
    // fragList.get(1) to MenuIndexFragment and fragList.get(2) to MenuWoFragment, and
    // setAddOrLayoutButton relies on the same indexes.
    private void initValues() {
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");

        fragList.clear();
        fragList.add(new MessAgeFragment());
        fragList.add(new MenuIndexFragment(null, this));
        fragList.add(new MenuWoFragment());
        ((MenuWoFragment) fragList.get(2))
                .setMenuWoRedTipCallBack(new menuWoRedTipCallBack());
        menuAdapter = new MenuAdapter(getSupportFragmentManager(), fragList);
        am_viewpager.setAdapter(menuAdapter);
        // A limit of 2 with three pages keeps every page alive, so the fragments cast from
        // fragList keep their views while another tab is showing.
        am_viewpager.setOffscreenPageLimit(2);
        // When opened with "openMsg", the activity starts on the message page with the toolbar
        // hidden. It sends the same code 200 as a message tab tap and refreshes messages after
        // 2000 ms.
        if (getIntent().getBooleanExtra("openMsg", false)) {
            ahm_toolbar_linear.setVisibility(View.GONE);
            am_viewpager.setCurrentItem(0);
            ahm_radiogroup.setMessageChecked();
            menuUpdateHandler.sendEmptyMessage(200);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VstCamMsgHelper.l().refrashMsg(mContext);
                }
            }, 2000);
        } else {
            ahm_radiogroup.setHomeChecked();
            am_viewpager.setCurrentItem(1);
        }
        FixedSpeedScroller scroller = new FixedSpeedScroller(mContext);
        scroller.setScrollDuration(0);
        scroller.initViewPagerScroll(am_viewpager);
        MySharedPreferenceUtil.putBoolean(mContext, "scroll_to_top", true);
    }

    private void initListener() {
        StatusUtils.getIns().setColor(IHomeMainActivity.this, StatusUtils.Theme.White);
        ihmtb_rotate_iv.setOnClickListener(this);
        ahm_radiogroup.setmOnSelectListenner(new IndexBottomView.OnSelectListenner() {
            @Override
            public void onMessageClick() {
                // Codes 200, 201 and 202 match the message, home and mine tabs.
                menuUpdateHandler.sendEmptyMessage(200);
                VstCamMsgHelper.l().refrashMsg(mContext);//拉取一次消息
                StatusUtils.getIns().setColor(IHomeMainActivity.this, StatusUtils.Theme.White);
            }

            @Override
            public void onHomeClick() {
                menuUpdateHandler.sendEmptyMessage(201);
                StatusUtils.getIns().setColor(IHomeMainActivity.this, StatusUtils.Theme.White);
            }

            @Override
            public void onMineClick() {
                menuUpdateHandler.sendEmptyMessage(202);
                StatusUtils.getIns().setColor(IHomeMainActivity.this, StatusUtils.Theme.Yellow);
            }
        });
        mDualAuthenticationTwoDialog = new DualAuthenticationTwoDialog(mContext, DualAuthenticationTwoDialog.MODE_OPEN_LAWSPWD, new DualAuthenticationTwoDialog.onSelectListennner() {
            @Override
            public void onFinsh(int action, String did) {
                // The settings screen opens only for OK with a non-empty camera id.
                if (action == DualAuthenticationTwoDialog.OK && null != did && !did.isEmpty()) {//选中了摄像机
                    Intent intent = new Intent(mContext, DualauthenticationPwdSettingActivity.class);
                    intent.putExtra("cameraid", did);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 显示小红点
     *
     * @param show      是否显示
     * @param isSendMsg 是否发送小红点广播
     */
    public void showRedPoint(boolean show, boolean isSendMsg) {
        // The broadcast goes out before the local badge is updated.
        if (isSendMsg) {
            this.sendBroadcast(new Intent(MessAgeFragment.REDPOINT_RECIVER_ACTION));
        }
        ahm_radiogroup.shwoMessageRedPoint(show);
    }

    private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;

    /**
     * 消息页和首页隐藏旋转按钮，其余页面显示
     */
    private void setAddOrLayoutButton(int fragment) {
        // The rotate button shows only on the mine page.
        if (fragment == 0 || fragment == 1) {
            ihmtb_rotate_iv.setVisibility(View.GONE);
            LogTools.d("indexRotate", "4829--GONE");
        } else {
            ihmtb_rotate_iv.setVisibility(View.VISIBLE);
            LogTools.d("indexRotate", "4832--VISIBLE");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case vstc.eye4zx.client.R.id.dig_add_iv:
            case vstc.eye4zx.client.R.id.ihmtb_add_iv:
                // A true result means permission is still pending, so the add screen opens only
                // when it returns false.
                if (reqPermission(Manifest.permission.CAMERA)) {
                    return;
                }
                IntentUtil.startActivity(mContext, OtherWayAddActivity.class);
                break;
            case vstc.eye4zx.client.R.id.updatebutton:
                if (!isSDCardValid()) {

                } else {

                    // Only the first tap builds the dialog and starts the download. Later taps
                    // re-show the existing dialog, and nothing happens without a valid SD card.
                    if (this.progressDialog != null) {
                        this.progressDialog.show();
                    } else {
                        try {
                            this.progressDialog = new ProgressDialog(mContext);
                            this.progressDialog.setTitle(getResources().getText(R.string.downloading));
                            this.progressDialog.setMessage(getResources().getText(R.string.downwait));
                            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            downLoad(downloadurl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case vstc.eye4zx.client.R.id.show_updateinfo:
                // Despite the name, isHideInfo true means the update details are visible.
                if (isHideInfo) {
                    isHideInfo = false;
                    detail_ll2.setVisibility(View.GONE);
                    show_updateinfo.setBackgroundResource(vstc.eye4zx.client.R.drawable.show_updateinfo);
                } else {
                    isHideInfo = true;
                    detail_ll2.setVisibility(View.VISIBLE);
                    show_updateinfo.setBackgroundResource(vstc.eye4zx.client.R.drawable.hide_updateinfo);
                }
                break;
            case vstc.eye4zx.client.R.id.know:
                // The current ver is stored before the update banner is hidden.
                saveUpdateVer(ver);
                update_rl.setVisibility(View.GONE);
                break;
            case vstc.eye4zx.client.R.id.ihmtb_rotate_iv:
                // The list is rebuilt on every tap. A pppp_status of 2 counts as online, and one
                // online camera is enough to open the four-view screen.
                statusList.clear();
                int count = LocalCameraData.listItems.size();
                if (count == 0) {
                    ToastUtils.showToast(mContext, R.string.main_camera_fristadd);
                    return;
                } else {
                    for (int i = 0; i < count; i++) {
                        Map<String, Object> camera = LocalCameraData.listItems.get(i);
                        int status = (int) camera.get("pppp_status");
                        String cameraid = (String) camera.get("cameraid");
                        if (status == 2) {//在线
                            statusList.add(cameraid);
                        }
                    }
                    LogTools.d("IHomeMainActivity", "statusList.size():" + statusList.size());
                    if (statusList.size() == 0) {// 无在线设备
                        ToastUtils.showToast(mContext, R.string.no_conntect_carema);
                        break;
                    } else { // 有一台摄像头在线
                        Intent i5 = new Intent(mContext, IFourPlayActivity.class);
                        i5.putExtra("enteractivity", "maintofour");
                        startActivity(i5);
                        break;
                    }
                }
        }
    }

    public void switchToMsg() {
        MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
    }

    // This returns "" when Wi-Fi is not connected. It also switches Wi-Fi on, but this call still
    // returns "".
    public String getCurrentSSID() {
        String ssid = "";
        WifiAdmin mWifiAdmin = new WifiAdmin(mContext);
        boolean a = PublicDefine.isWiFiConnect(mContext);
        if (a) {
            ssid = mWifiAdmin.getWifiInfo().getSSID();
            if (ssid != null && ssid.contains("\"")) {
                // Android wraps UTF-8 names in quotes, and the first and last characters are
                // dropped to remove them. "\"Home\"" becomes Home.
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        } else {
            Log.e("vst", "wifi not connect,auto enable wifi");
            PublicDefine.toggleWiFi(mContext, true);
        }
        return ssid;
    }

    private void setDataVib() {

        currentLocatViewId = 0;
    }

    // Only type "2" is handled. Any JSON or database error is logged and dropped, so rows written
    // before the failure stay in place.
    @Override
    public void ZigbeeCallback(String did, String type, String max, String min, String data) {
        if (type.equals("2")) {
            try {
                final JSONArray jsonArray = new JSONArray(data);
                Cursor cursor = dbUtil.findRZIZIGBEEDev(did);
                int count = cursor.getCount();
                cursor.close();
                // Rows are written only when the incoming count differs from the stored count. A
                // list with the same length but changed entries is ignored.
                if (jsonArray.length() != count) {//长度不一样时，才插入行程数据
                    // Only a batch marked max "7" and min "0" clears the device's stored rows
                    // first. Any other batch is appended to what is already there.
                    if (max.equals("7") && min.equals("0")) {
                        //删除该设备的所有行程数据
                        dbUtil.deleteRZIZIGBEEDataForDid(did);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String cmd = jsonObject.getString("cmd");
                        String[] cmds = cmd.split(" ");
                        // Each cmd must hold at least ten space-separated tokens, or the whole
                        // batch ends in the catch. For "a b c d e f g h i j", tokens 0-7 are
                        // joined without spaces to give "abcdefgh", and tokens 8-9 keep their
                        // space to give "i j".
                        String cmdMax = cmds[0] + cmds[1] + cmds[2] + cmds[3] + cmds[4] + cmds[5] + cmds[6] + cmds[7];
                        String cmdMin = cmds[8] + " " + cmds[9];
                        String name = jsonObject.getString("name");
                        dbUtil.insertRZIZIGBEEData(did, type, cmdMax, cmdMin, name, "admin");
                    }
                    // The rows are written on the calling thread, but the home page list is
                    // refreshed on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((MenuIndexFragment) fragList.get(1)).updateListViewMode();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // The dialog is created once with a 30 * 1000 = 30000 ms timeout. It is not shown while
    // finishing, because showing a dialog for a finishing activity fails.
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 30 * 1000, this);
        }
        if (!IHomeMainActivity.this.isFinishing()) {
            cProgressDialog.show();
        }
    }

    // Clearing the field makes the next start build a fresh dialog.
    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    // The camera's reported zone values are not used. The phone's zone is pushed instead, as
    // seconds with the sign flipped, using time.windows.com for NTP. Outside daylight time, or in
    // a zone without it, setCameraTimeZoneByPhoneTime decides.
    public void CallBack_DatetimeParams(String did, int timeZone, int ntp_type, int ntp_enable, String ntp_svr) {
        TimeZone timeZoneDef = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance();
        // Epoch seconds are held in an int, so this value overflows after early 2038.
        int now = (int) (calendar.getTimeInMillis() / 1000L);
        if (timeZoneDef.useDaylightTime()) {
            LogTools.d("time111", "send timezonelight date " + timeZoneDef.getRawOffset() / 1000);
            if (timeZoneDef.getRawOffset() / 1000 > 0) {
                if (calendar.get(Calendar.DST_OFFSET) == 0) {
                    setCameraTimeZoneByPhoneTime(did);
                } else {
                    LogTools.d("time111", "send timezonelight time " + (-(timeZoneDef.getRawOffset() / 1000 + 3600)));
                    LogTools.d("time111", "send timezonelight time " + (Math.abs(-(timeZoneDef.getRawOffset() / 1000 + 3600) / 12)));
                    // East of UTC with daylight time active, the hour is added before negating.
                    // For UTC+1 in summer that is -(3600 + 3600) = -7200.
                    NativeCaller.PPPPDatetimeSetting(did, now, -(timeZoneDef.getRawOffset() / 1000 + 3600), 1, "time.windows.com");
                }
            } else {
                int timeZone2 = Calendar.getInstance().get(Calendar.DST_OFFSET);
                if (timeZone2 > 0) {
                    // At or west of UTC with daylight time active, an hour is taken off the
                    // absolute offset. UTC-5 gives 18000 - 3600 = 14400, and UTC+0 gives -3600.
                    NativeCaller.PPPPDatetimeSetting(did, now, (Math.abs(timeZoneDef.getRawOffset() / 1000) - 3600), 1, "time.windows.com");
                } else {
                    setCameraTimeZoneByPhoneTime(did);
                }
            }
        } else {
            setCameraTimeZoneByPhoneTime(did);
        }
    }


    private void showMenuWoRedPoint(boolean show) {
        ahm_radiogroup.shwoMineRedPoint(show);
    }

    private class menuWoRedTipCallBack implements
            MenuWoFragment.MenuWoRedTipCallBack {

        @Override
        public void showMenuWoRedNum(int num) {
            // The mine badge changes only while page 2 is not showing. A count of zero or less
            // hides it.
            if (am_viewpager.getCurrentItem() != 2) {
                if (num <= 0) {
                    // 隐藏小红点
                    showMenuWoRedPoint(false);

                } else {
                    showMenuWoRedPoint(true);
                }
            }
        }

        @Override
        public void upteListViewmode() {
            ((MenuIndexFragment) fragList.get(1)).updateListViewMode();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Back finishes the activity but returns false, so the key event is not consumed.
    public class DialogOnKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.e("vst", "back");
                finish();
                return false;
            } else {
                Log.e("vst", "back not");
                return false;
            }
        }
    }

    class updateNewVersionRunnable implements Runnable {
        @Override
        public void run() {
            checkUpdateFormJson();
        }
    }

    class exitAppBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The whole application is exited before this activity finishes.
            BaseApplication.getInstance().exit();
            finish();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation; // 获取屏幕方向
    }

    // Both branches do the same thing. Location services must be on first; if they are off, a
    // dialog is shown whose type 1 opens the location settings. The permission comes next. The
    // home page is told only after both checks pass.
    public void getLocatoinPermisssion() {
        WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID().toString();
        ssid = ssid.replace("\"", "");
        // "<unknown ssid>" is the value Android gives when the app cannot read the network name.
        if (ssid == null || StringUtils.isEmpty(ssid) || ssid.equals("<unknown ssid>")) {
            if (!isLocationEnabled()) {
                WifiSetDialog mWifiSetDialog = new WifiSetDialog(this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int type) {
                        if (type == 1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        }
                    }
                });
                mWifiSetDialog.showDialog();
                return;
            }

            if (reqPermission("location_auto")) {// 动态获取定位权限
                return;
            }
        } else {
            if (!isLocationEnabled()) {
                WifiSetDialog mWifiSetDialog = new WifiSetDialog(this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int type) {
                        if (type == 1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        }
                    }
                });
                mWifiSetDialog.showDialog();
                return;
            }
            if (reqPermission("location_auto")) {// 动态获取定位权限
                return;
            }
        }

        MenuIndexFragment menuIndexFragment = (MenuIndexFragment) fragList.get(1);
        menuIndexFragment.onGetLocationPermissionResult();
    }

    // On API 19 and newer, a missing LOCATION_MODE setting counts as off. Older versions treat an
    // empty list of allowed providers as off.
    private boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= 19) {
            int mode = 0;
            try {
                mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return mode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }

    }

    public void CallBackDoorStatusMessage(String did, String type, int status1, int status2, int status3, int status4,
            int status5, int status6, int status7, int status8, int status9) {
    }

    public void changetCameraLowbatStatus(String did, String type, int status1, int status2, int status3, int status4,
            int status5, int status6, int status7, int status8, int status9, boolean isLowBat) {
    }

    @Override
    public void onTimeOut(Dialog dialog) {

    }
}
