/*
 * Hosts one camera's settings screen as a pager of five fragment pages: basic, video, TF record,
 * AI or alarm, and control. Two rows of bottom buttons (r1–r5 and r11–r15) switch between the
 * pages. onCreate reads the device id, credentials and connection status from the launching
 * intent, then builds the pages from the stored firmware version and device flags. For low-power
 * models it wakes the device through NativeCaller and shows a timed progress dialog until the
 * basic page calls back. Fragments use OnCameraSettingListener to switch pages or close that
 * dialog, and back navigation returns to page 0 before finishing with result 10000 or 10001.
 */
package vstc.eye4zx.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.common.http.HttpUtils;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.util.NewPushUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.BaseMenuFragment;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.adapter.SettingMainAdapter;
import vstc.eye4zx.client.R;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.fragment.SAiFragment;
import vstc.eye4zx.fragment.SAlarmFragment;
import vstc.eye4zx.fragment.SAlarmFragmentO10;
import vstc.eye4zx.fragment.SBasicSettingFragment;
import vstc.eye4zx.fragment.SBasicSettingO10Fragment;
import vstc.eye4zx.fragment.SControlFragment;
import vstc.eye4zx.fragment.SRecordFragment;
import vstc.eye4zx.fragment.SVideoFragment;
import vstc.eye4zx.mk.ai.helper.AiHelper;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.utils.AuthReAddManager;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.InfoDialog;
import vstc.eye4zx.widgets.NoScrollViewPager;
import vstc.eye4zx.widgets.OnCameraSettingListener;

import vstc2.nativecaller.NativeCaller;

public class SCameraSettingMainActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, OnCameraSettingListener {
    /**
     * Static, so it is shared by every instance and readable from other classes; initValues resets
     * it from the "isFromVideo" extra, which defaults to false.
     */
    public static boolean isFromVideo;
    private static final int COMMON_ITEM = 4;
    /**
     * r1–r5 and r11–r15 form two rows that are handled in pairs: r1/r11, r2/r12 and so on each
     * lead to the same page in onClick.
     */
    public RelativeLayout r1, r2, r3, r4, r5, r15, r14, r12, r11, r13;
    private TextView acsm_title_tv;
    private NoScrollViewPager viewpager;
    /**
     * Holds r1–r5, minus any button hidden in initValues; choseBottomBtn makes only the selected
     * entry visible, so these views act as selection markers.
     */
    private List<View> bottomBtnList = new ArrayList<>();
    private ImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv1_4;
    private String did, pwd, deviceType, user, permission, name;
    /**
     * Parsed from the "pppp_status" extra and stays 0 when that extra is absent; the value 22
     * triggers the wait dialog in onCreate.
     */
    private int status;
    private RelativeLayout back, acsm_top_linear;
    private Context mContext;
    /**
     * Insertion order fixes the pager indices used in onClick: 0 basic, 1 video, 2 record, 3 AI or
     * alarm, 4 control. initValues always adds exactly five entries, even when a button is hidden,
     * so the indices never shift.
     */
    private ArrayList<BaseMenuFragment> fragList = new ArrayList<>();
    private SettingMainAdapter settingMainAdapter;
    /**
     * Set at the end of onCreate; a 301 reply in getAlarmSumInfo replaces its host.
     */
    private String isAlarmSum_url;
    private CustomProgressDialog progressDialog;
    /**
     * Becomes true after a 403 reply and false after a 200 reply in getAlarmSumInfo, and chooses
     * between the two alarm icon sets.
     */
    private boolean isAlarmSum = false;
    /**
     * getData overwrites this default with the "camera_ai_set" extra, so it is null when the
     * intent carries no such extra; backHome checks for null.
     */
    private CHOICEITEM choiceItemStatus = CHOICEITEM.basic;
    /**
     * Registered through AuthReAddManager in initValues; the reset-config dialog opens only when
     * the broadcast's "uid" equals this screen's device id.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("uid").equals(did)) {
                InfoDialog dialog = new InfoDialog(SCameraSettingMainActivity.this);
                dialog.setResetConfig();
                dialog.show();
            }
        }
    };

    /**
     * Identifies pages for switchItem; ai and alarm both lead to page 3, because AI devices put
     * SAiFragment in the alarm slot.
     */
    public enum CHOICEITEM {
        basic, video, tf, ai, rzi, alarm
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camerasetting_main);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        // initViews must run first, because initValues attaches listeners to those views and
        // getData, called inside initValues, sets did before the low-power checks below read it.
        initViews();
        initValues();
        updateInfo();

        // "DB1-4G" models use the flow wake and keep-active calls, and plain "DB1" models use the
        // MagLowpower pair; both then run the dual-authentication reconnect check with the same
        // did and pwd.
        if (MySharedPreferenceUtil.getLowerPowerModel(mContext, did).equals("DB1-4G")) {
            LogTools.debug("common", "Lowpower：##########FlowAwakenDevice##########" + " did=" + did);
            NativeCaller.FlowAwakenDevice(did);    //唤醒     （调用flowawake和flowkeep保持在线）
            LogTools.debug("common", "Lowpower：##########FlowKeepDeviceActive##########" + " did=" + did + ", time=" + 30);
            NativeCaller.FlowKeepDeviceActive(did, 30);
            DualauthenticationUtils.check_reConnect(mContext, did, pwd);
            // Only a launch status of 22 shows the dialog, which waits up to 20000 ms for the
            // basic page to call updateSBasicSettingFragmentView before onTimeOut closes the
            // screen.
            if (status == 22)
                startProgressDialog();
        } else if (MySharedPreferenceUtil.getModel(mContext, did).equals("DB1")) {
            LogTools.debug("common", "Lowpower：##########MagLowpowerAwakenDevice##########" + " did=" + did);
            NativeCaller.MagLowpowerAwakenDevice(did);    //唤醒     （调用flowawake和flowkeep保持在线）
            LogTools.debug("common", "Lowpower：##########MagLowpowerKeepDeviceActive##########" + " did=" + did + ", time=" + 30);
            NativeCaller.MagLowpowerKeepDeviceActive(did, 30);
            DualauthenticationUtils.check_reConnect(mContext, did, pwd);
            if (status == 22)
                startProgressDialog();
        }
        LogTools.debug("common", "status=" + status);
        //设置状态栏字体颜色
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
        // getAlarmSumInfo reads this URL, so the field is null until this line runs.
        isAlarmSum_url = "https://api.vendor.example/push/motionDetection/show";
    }

    private void initViews() {
        //顶部title部分
        back = (RelativeLayout) findViewById(com.pay.library.R.id.back);
        back.setOnClickListener(this);
        acsm_title_tv = (TextView) findViewById(R.id.acsm_title_tv);
        //底部导航条栏
        viewpager = (NoScrollViewPager) findViewById(R.id.acsm_viewpagers);
        acsm_top_linear = (RelativeLayout) findViewById(R.id.acsm_top_linear);

        //底部按钮部分
        r11 = (RelativeLayout) findViewById(R.id.r11);
        r12 = (RelativeLayout) findViewById(R.id.r12);
        r13 = (RelativeLayout) findViewById(R.id.r13);
        r14 = (RelativeLayout) findViewById(R.id.r14);
        iv1_4 = (ImageView) findViewById(R.id.iv1_4);
        r15 = (RelativeLayout) findViewById(R.id.r15);
        r1 = (RelativeLayout) findViewById(R.id.r1);
        r2 = (RelativeLayout) findViewById(R.id.r2);
        r3 = (RelativeLayout) findViewById(R.id.r3);
        r4 = (RelativeLayout) findViewById(R.id.r4);
        r5 = (RelativeLayout) findViewById(R.id.r5);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_4 = (ImageView) findViewById(R.id.iv_4);
        iv_5 = (ImageView) findViewById(R.id.iv_5);
    }

    /**
     * Reads the device identity from intent extras. Integer.parseInt throws on a non-numeric
     * "pppp_status", and a missing one leaves status at 0.
     */
    private void getData() {
        Intent intent = getIntent();
        did = intent.getStringExtra("cameraid");
        name = intent.getStringExtra("camera_name");
        pwd = intent.getStringExtra("camera_pwd");
        user = intent.getStringExtra("camera_user");
        deviceType = intent.getStringExtra("camera_type_link");
        if (intent.getStringExtra("pppp_status") != null)
            status = Integer.parseInt(intent.getStringExtra("pppp_status"));
        // A missing "camera_ai_set" extra casts to null instead of failing.
        choiceItemStatus = (CHOICEITEM) intent.getExtras().get("camera_ai_set");
        LogTools.debug("set", "did=" + did + ", name=" + name + ", deviceType=" + deviceType + ", status=" + status + ", choiceItemStatus=" + choiceItemStatus);
    }

    /**
     * Wires both button rows, builds the five fragment pages in pager order, hides the buttons for
     * pages the device lacks, and registers the reset broadcast receiver.
     */
    private void initValues() {
        isFromVideo = false;
        isFromVideo = getIntent().getBooleanExtra("isFromVideo", false);
        getData();
        r11.setOnClickListener(this);
        r12.setOnClickListener(this);
        r13.setOnClickListener(this);
        r14.setOnClickListener(this);
        r15.setOnClickListener(this);
        r1.setOnClickListener(this);
        r2.setOnClickListener(this);
        r3.setOnClickListener(this);
        r4.setOnClickListener(this);
        r5.setOnClickListener(this);
        bottomBtnList.add(r1);
        bottomBtnList.add(r2);
        bottomBtnList.add(r3);
        bottomBtnList.add(r4);
        bottomBtnList.add(r5);

        // bottomVisible calls equals on this value, so it must be non-null when read there.
        permission = DualauthenticationData.getInstance().getPermission(did);

        // With false, every branch ends by setting acsm_top_linear to GONE, whatever the status or
        // permission.
        bottomVisible(false);

        //basic  视频、TF卡、AI移动侦测、报警设置、智能家居
        fragList.clear();
        // OEM firmware gets its own basic page, as it gets its own alarm page below.
        if (SystemVer.supportOEM(getSystemVer(did))) {
            SBasicSettingO10Fragment sBasicSettingO10Fragment = new SBasicSettingO10Fragment(did, name, pwd, status, this);
            // The callback lets this fragment reach updateSBasicSettingFragmentView and close the
            // low-power wait dialog.
            sBasicSettingO10Fragment.setSBasicSettingFragmentCallBackUpdate(this);
            fragList.add(sBasicSettingO10Fragment);
        } else {
            SBasicSettingFragment sBasicSettingFragment = new SBasicSettingFragment(did, name, pwd, status, this);
            sBasicSettingFragment.setSBasicSettingFragmentCallBackUpdate(this);
            fragList.add(sBasicSettingFragment);
        }
        SVideoFragment videoFragment = new SVideoFragment(did, pwd, status);
        // The flag is the negation of "cameraplay_stay_video_stream": an absent extra defaults to
        // true, so false is passed.
        videoFragment.setQiutCloseVideoStream(!getIntent().getBooleanExtra("cameraplay_stay_video_stream", true));
        fragList.add(videoFragment);
        SRecordFragment recordFragment = new SRecordFragment(did, pwd);
        fragList.add(recordFragment);
        // A stored "0" hides both TF buttons and drops r3 from the markers, but the record
        // fragment stays at index 2, so pages 3 and 4 keep their positions.
        if (MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havetf").equals("0")) {
            r3.setVisibility(View.GONE);
            r13.setVisibility(View.GONE);
            bottomBtnList.remove(r3);
        }
        SAiFragment sAiFragment;
        SControlFragment sControlFragment;
        // AI devices get SAiFragment at index 3 in place of an alarm page; onClick picks the
        // matching title for that index.
        if (AiHelper.isAiDevice(mContext, did)) {//ai设备要显示ai移动侦测和AI分析设置
            sAiFragment = new SAiFragment(did, pwd, name);
            fragList.add(sAiFragment);
        } else {
            // The alarm page variant follows the same OEM firmware check as the basic page above.
            if (SystemVer.supportOEM(getSystemVer(did))) {
                SAlarmFragmentO10 sAlarmFragmentO10 = new SAlarmFragmentO10(did, pwd, name);
                fragList.add(sAlarmFragmentO10);
            } else {
                SAlarmFragment sAlarmFragment = new SAlarmFragment(did, pwd, name);
                fragList.add(sAlarmFragment);
            }
        }
        sControlFragment = new SControlFragment(did, name, pwd, deviceType, status);
        fragList.add(sControlFragment);
        // Smart-home support comes from two SystemVer checks on the stored firmware string. With
        // neither, both r5 and r15 are hidden and r5 leaves the markers. Otherwise r5 starts
        // INVISIBLE as an unselected marker and r15 is shown.
        if (!SystemVer.isSupportRzi(did, getSystemVer(did)) && !SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
            r5.setVisibility(View.GONE);
            r15.setVisibility(View.GONE);
            bottomBtnList.remove(r5);
        } else {
            r5.setVisibility(View.INVISIBLE);
            r15.setVisibility(View.VISIBLE);
        }
        settingMainAdapter = new SettingMainAdapter(getSupportFragmentManager(), fragList);
        viewpager.setAdapter(settingMainAdapter);
        // Always opens on page 0; the "camera_ai_set" choice is not applied here.
        viewpager.setCurrentItem(0);

        // onDestroy undoes this registration by removing the device id.
        AuthReAddManager.init().regist(this, broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // backHome returns true on every path, so a back key never reaches the superclass
                // handler.
                if (backHome())
                    return true;
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        // A timed-out wait dialog shows a toast and closes the whole settings screen.
        ToastUtils.showToast(this, com.common.R.string.apmode_time_out);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each case moves the pager to a fixed index, sets the title and highlights the matching
        // r1–r5 marker. For example, tapping r14 on an AI device shows page 3 with the AI settings
        // title and leaves only r4 visible among the markers.
        switch (view.getId()) {
            case R.id.r1:               //基础
            case R.id.r11:               //基础
                viewpager.setCurrentItem(0);
                choseBottomBtn(r1);
                acsm_title_tv.setText(mContext.getResources().getString(com.common.R.string.set));
                break;
            // Behaves like the hardware back key.
            case com.pay.library.R.id.back:
                backHome();
                break;
            case R.id.r12:              //   视频
            case R.id.r2:              //   视频
                viewpager.setCurrentItem(1);
                acsm_title_tv.setText(mContext.getResources().getString(com.common.R.string.camera_set_video));
                choseBottomBtn(r2);
                break;
            case R.id.r13:           //   SD卡
            case R.id.r3:           //   SD卡
                viewpager.setCurrentItem(2);
                acsm_title_tv.setText(mContext.getResources().getString(com.common.R.string.camera_set_tf));
                choseBottomBtn(r3);
                break;
            case R.id.r14:               //报警设置
            case R.id.r4:               //报警设置
                viewpager.setCurrentItem(3);
                if (AiHelper.isAiDevice(mContext, did)) {
                    acsm_title_tv.setText(mContext.getResources().getString(com.common.R.string.ai_ai_setting_public_text));
                } else {
                    acsm_title_tv.setText(mContext.getResources().getString(com.common.R.string.alerm_setting));
                }
                choseBottomBtn(r4);
                break;
            case R.id.r15:               //智能家居
            case R.id.r5:               //智能家居
                viewpager.setCurrentItem(4);
                acsm_title_tv.setText(mContext.getResources().getString(com.common.R.string.camera_set_rzi));
                choseBottomBtn(r5);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateVideoFormat() {   //更新视频ui界面
        // First switches to the video page through onClick, then refreshes that fragment; index 1
        // always holds the SVideoFragment built in initValues, and any exception from the cast or
        // refresh is printed and swallowed.
        switchItem(CHOICEITEM.video);
        if (fragList.size() >= 4) {
            try {
                SVideoFragment sVideoFragment = (SVideoFragment) fragList.get(1);//视频
                sVideoFragment.updateScrollView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateSBasicSettingFragmentView() {
        // The basic page calls this once it has updated, which dismisses the dialog started for
        // status 22 in onCreate.
        stopProgressDialog();
    }

    @Override
    public void choiceItem(CHOICEITEM choiceitem) {
        switchItem(choiceitem);
    }

    /**
     * Maps a page choice onto onClick using the r1–r5 views, so the pager, title and marker stay
     * in step; a null or unlisted value does nothing.
     */
    private void switchItem(CHOICEITEM choiceitem) {
        if (choiceitem == CHOICEITEM.basic) {
            onClick(r1);
        } else if (choiceitem == CHOICEITEM.video) {
            onClick(r2);
        } else if (choiceitem == CHOICEITEM.tf) {
            onClick(r3);
        } else if (choiceitem == CHOICEITEM.alarm) {
            onClick(r4);
        } else if (choiceitem == CHOICEITEM.ai) {//没添加fragment，交给alarm保持一致
            onClick(r4);
        } else if (choiceitem == CHOICEITEM.rzi) {
            onClick(r5);
        }
    }


    /**
     * Returns true when it handled the key, either by going back to the basic page or by finishing
     * the activity with result 10000 if the device supports smart home and 10001 otherwise.
     */
    private boolean backHome() {
        if (viewpager.getCurrentItem() == 0) {
            // On page 0, the result code is chosen from the same smart-home checks used in
            // initValues: 10000 when either is supported, 10001 otherwise, and then the activity
            // finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (SystemVer.isSupportRzi(did, getSystemVer(did)) ||
                            SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {//支持智能家居才显示
                        setResult(10000);
                    } else {
                        setResult(10001);
                    }
                    finish();
                }
            }).start();
            return true;
        } else {
            // When the screen was opened with the ai choice, back from any non-basic page finishes
            // the screen instead of returning to the basic page.
            if (choiceItemStatus != null && choiceItemStatus == CHOICEITEM.ai) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (SystemVer.isSupportRzi(did, getSystemVer(did)) ||
                                SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {//支持智能家居才显示
                            setResult(10000);
                        } else {
                            setResult(10001);
                        }
                        finish();
                    }
                }).start();
                return true;
            }
            // On any other page, back moves to page 0 and consumes the key.
            switchItem(CHOICEITEM.basic);
            return true;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that AuthReAddManager registered in initValues.
        unregisterReceiver(broadcastReceiver);
        AuthReAddManager.init().remove(did);
    }

    /**
     * With true, the top bar is shown unless the permission is "camera_minor"; with false, it ends
     * up GONE on every path.
     */
    private void bottomVisible(boolean isClickable) {
        if (isClickable) {
            if (!permission.equals("camera_minor"))
                acsm_top_linear.setVisibility(View.VISIBLE);
        } else {
            if (status == 2) {//连接上的设备状态
            } else {
                acsm_top_linear.setVisibility(View.GONE);
            }
            if (permission.equals("camera_minor")) {
                acsm_top_linear.setVisibility(View.GONE);
            }
            acsm_top_linear.setVisibility(View.GONE);
        }
    }

    /**
     * Compares views by equals, so passing a button missing from the list, such as r3 after it was
     * removed, makes every marker invisible.
     */
    private void choseBottomBtn(View view) {
        for (View view1 : bottomBtnList) {
            if (view1.equals(view)) {
                view1.setVisibility(View.VISIBLE);
            } else {
                view1.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void startProgressDialog() {
        try {
            // Reuses an existing dialog and creates one only when none is held; the 20000 ms
            // timeout reports to onTimeOut through this activity.
            if (progressDialog == null)
                progressDialog = CustomProgressDialog.createDialog(this, 20000L, this);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopProgressDialog() {
        // Skipped while the activity is finishing; clearing the reference makes the next
        // startProgressDialog build a new dialog.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Reads the firmware version stored under the device id in the "system_firm" preferences,
     * falling back to "0" when nothing was stored.
     */
    private String getSystemVer(String did) {
        SharedPreferences preferences = getSharedPreferences("system_firm", MODE_PRIVATE);
        return preferences.getString(did, "0");
    }

    /**
     * Posts the device id to isAlarmSum_url; a null or empty id sends nothing.
     */
    private void getAlarmSumInfo() {
        if (did == null || did.isEmpty())
            return;

        String param = ParamsForm.setUnlockParams(did);
        OkHttpHelper.L().runPost(isAlarmSum_url, param, new BaseCallback() {
            @Override
            public void onResponse(final int code, final String info) {
                // The response is handled on the UI thread because it changes isAlarmSum_url and
                // the icon views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (code) {
                            case 200:
                                isAlarmSum = false;
                                break;
                            // A 301 reply carries the new host in info; the URL is rebuilt around
                            // it and the request repeats, once for each redirect received.
                            case 301:
                                // redirect: the response body carries the new host
                                isAlarmSum_url = "https://" + info + "/push/motionDetection/show";
                                LogTools.d("getAlarmSumInfo", "isAlarmSum_url" + isAlarmSum_url);
                                getAlarmSumInfo();
                                break;
                            case 403:
                                isAlarmSum = true;
                                break;
                            // Other codes leave isAlarmSum unchanged, but both icons are still
                            // redrawn from its current value.
                            default:
                                break;
                        }
                        iv_4.setImageResource(isAlarmSum ? R.drawable.ic_set_alarm_press_ : R.drawable.ic_set_alarm_press);
                        iv1_4.setImageResource(isAlarmSum ? R.drawable.ic_set_alarm_normal_ : R.drawable.ic_set_alarm_normal);
                    }
                });
            }

            // Failures are ignored, so the icons keep their previous images.
            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

    /**
     * Posts the base JSON to the device endpoint and parses the reply as an array of objects. Each
     * object goes to NewPushUtils.updateInfo with the current user id. Parse errors are printed
     * and stop the loop at the bad element, errors are ignored, and this screen's views are not
     * touched.
     */
    public void updateInfo() {
        JSONObject object = HttpUtils.getBaseJSON();
        HttpRequest.getInstance().postAsyn("https://api.vendor.example/device/v2/show", object.toString(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    final JSONArray jsonArray = new JSONArray(result);
                    for (int n = 0; n < jsonArray.length(); n++) {
                        org.json.JSONObject jsonObject = jsonArray.getJSONObject(n);
                        NewPushUtils.updateInfo(mContext, jsonObject, HttpUtils.getUserid());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {

            }
        }, mContext, false);
    }
}
