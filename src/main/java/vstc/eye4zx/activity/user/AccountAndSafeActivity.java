/*
 * Shows the signed-in user's account and security screen: bound phone and email, third-party
 * binding rows, gesture lock, devices with weak passwords and cameras with firmware updates.
 * onCreate looks up the views, and then initValues fills them. It reads Intent extras and shared
 * preferences, scans the local camera database into the static weakPwdLists, and queues one
 * message per camera to upgradeHander. Its background threads ask the server for the latest
 * firmware and send counts back through rHandler on the UI thread. Taps open sub-screens with
 * request codes 1000, 504, 1013 and 1012, and onActivityResult refreshes the matching row. The
 * activity binds to BridgeService in onStart and unbinds in onDestroy, registering itself as the
 * camera callback target while connected.
 */
package vstc.eye4zx.activity.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.util.CheckUtil;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.SPUtils;
import com.common.view.ProtocolActivity;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.CDeviceWeakPwdActivity;
import vstc.eye4zx.activity.CFirmWareUpgradeActivity;
import vstc.eye4zx.activity.RemoveAccountActicity;
import vstc.eye4zx.activity.tools.ProtectionAgreementActivity;
import vstc.eye4zx.bean.WeakPassWordBean;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.permissions.utils.PrivacyDialog;
import vstc.eye4zx.rx.HttpCallBack;
import vstc.eye4zx.rx.JsonBean;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ScreenUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.utilss.UserInfo;
import vstc.eye4zx.client.UserSettingPhoneStep2;
import vstc.eye4zx.widgets.ForcedLogoutDialog;
import vstc.eye4zx.widgets.common.SwitchOperateDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraMainDao;

/**
 * Implements CameraMainDao so that BridgeService can deliver camera callbacks to this instance
 * once onServiceConnected registers it. One onClick serves every clickable row.
 */
public class AccountAndSafeActivity extends GlobalActivity implements View.OnClickListener, CameraMainDao {

    private static final String TAG = "AccountAndSafeActivity" ;

    private Context mContext ;

    private String token ;
    private String userid ;
    private String email ;
    private String bindtel ;
    /**
     * Sent together with userid in the form body of the binding requests in doQQBind and
     * doSinaBind.
     */
    private String authkey ;
    /**
     * Platform already bound, read from the Intent. "QQ" or "SINA" marks that row as bound and
     * hides the other platform's row.
     */
    private String binding ;
    private String sinauid ;

    /**
     * Null when the caller passed no userInfo extra, in which case taps on the phone and email
     * rows do nothing.
     */
    private UserInfo userInfo = null ;

    private ImageView aaas_back_iv ;

    private TextView aaas_tel_tv ;
    private RelativeLayout aaas_tel_relative ;


    private TextView aaas_email_tv ;
    private RelativeLayout aaas_email_relative ;
    private TextView aaas_hint_tv1 ;
    private TextView third_explan ;

    private RelativeLayout aaas_weibo_relative ;
    private ImageView aaas_weibo_iv ;
    private TextView aaas_weibo_tv ;

    private RelativeLayout aaas_qq_relative ;
    private ImageView aaas_qq_iv ;
    private TextView aaas_qq_tv ;

    private RelativeLayout aaas_cgpwd_relative ;
    private TextView aaas_cg_tv ;

    private RelativeLayout aaas_weakpwd_relative ;
    private TextView aaas_weakpwd_count_tv ;

    private RelativeLayout aaas_upgrade_relative ;
    private TextView aaas_upgrade_count_tv ;
    private TextView aaas_upgrade_hint_tv ;

    private RelativeLayout aaas_remove_account;

    private View aaas_line,aaas_line1,aaas_line22 ;

    /**
     * Message codes handled by rHandler. They are separate from the request codes checked in
     * onActivityResult, even though 1000 appears in both sets.
     */
    private final int BIND_FAILURE = 1000 ;
    private final int SINA_BIND_SUCCESS = 1001 ;
    private final int ALREADY_BIND = 1002 ;
    private final int QQ_BIND_SUCCESS = 1003 ;
    private final int SHOW_UPGRADE_COUNT = 1004 ;
    private final int SHOW_WEAKPWD_COUNT = 1005 ;
    private static final String REDIRECT_URL = "http://app.vendor.example";
    private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,"
            + "add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,"
            + "get_intimate_friends_weibo,match_nick_tips_weibo";
    public static final String expires_in2 ="email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";

    private String webExpires_in ;

    /**
     * Static so that the static getWeakPwdData can reach it. initValues must assign it before the
     * first scan, otherwise the scan only clears the list.
     */
    public static DatabaseUtil dbUtil; // 设备数据

    /**
     * Rebuilt in place by getWeakPwdData and handed to CDeviceWeakPwdActivity as a parcelable list
     * extra.
     */
    public static ArrayList<WeakPassWordBean> weakPwdLists ;// 弱密码设备集合，改密码要用到

    private WeakPassWordBean weakPwdBean ;

    /**
     * Stays null until the first firmware reply with a non-blank version name. Each such reply
     * appends one object with uid, currentVersion and ssver, and the whole array goes to the
     * upgrade screen as the "json" extra.
     */
    private JSONArray updateJson = null ;

    /**
     * Gate against overlapping third-party authorizations. thridLoginByPlatform clears it, and the
     * bind callbacks set it back on any response or failure.
     */
    private boolean canLogin = true ;

    private String qqOpenId ;
    private String qqAccessToken ;
    private String qqExpiresIn ;

    private PrivacyDialog mPrivacyDialog;
    private TextView tv_privacy;
    private TextView tv_privacy_face;

    /**
     * Created on the UI thread, so network callbacks post here before touching views. Count
     * messages carry their value in a Bundle under "upgradeCount" or "weakpwdCount".
     */
    Handler rHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BIND_FAILURE://网络异常或者绑定失败
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;
                case ALREADY_BIND://已经绑定了其他帐号
                    ToastUtils.showToast(mContext, R.string.userset_boundother_account);
                    break;
                case SINA_BIND_SUCCESS://微博绑定成功
                    // Binding one platform hides the other platform's row and the divider, hides
                    // the arrow, and right-aligns the status text through setPosition.
                    aaas_weibo_tv.setText(R.string.already_bind);
                    aaas_weibo_relative.setEnabled(false);
                    aaas_qq_relative.setVisibility(View.GONE);
                    aaas_weibo_iv.setVisibility(View.GONE);
                    setPosition(aaas_weibo_tv);

                    aaas_line1.setVisibility(View.GONE);
                    break;
                case QQ_BIND_SUCCESS://QQ绑定成功
                    aaas_qq_tv.setText(R.string.already_bind);
                    aaas_qq_relative.setEnabled(false);
                    aaas_weibo_relative.setVisibility(View.GONE);
                    aaas_qq_iv.setVisibility(View.GONE);

                    setPosition(aaas_qq_tv);

                    aaas_line1.setVisibility(View.GONE);
                    break;
                case SHOW_UPGRADE_COUNT: // 显示升级项
                    Bundle bundle1 = msg.getData();
                    int upgradeCount = bundle1.getInt("upgradeCount");
                    // A count of zero hides both the badge and the hint, for example when
                    // onActivityResult reads an upgrade_count of 0.
                    if (upgradeCount > 0) {
                        aaas_upgrade_count_tv.setVisibility(View.VISIBLE);
                        aaas_upgrade_count_tv.setText(upgradeCount + "");
                        aaas_upgrade_hint_tv.setVisibility(View.VISIBLE);
                    } else {
                        aaas_upgrade_count_tv.setVisibility(View.GONE);
                        aaas_upgrade_hint_tv.setVisibility(View.GONE);
                    }
                    break;
                case SHOW_WEAKPWD_COUNT://显示弱密码项
                    Bundle bundle = msg.getData();
                    int weakpwdCount = bundle.getInt("weakpwdCount");
                    LogTools.d("weakpwd", "弱密码项：" + weakpwdCount);
                    // Same rule as the upgrade badge: a count above zero shows the number, and
                    // zero hides the badge.
                    if (weakpwdCount > 0) {
                        aaas_weakpwd_count_tv.setVisibility(View.VISIBLE);
                        aaas_weakpwd_count_tv.setText(weakpwdCount + "");
                    } else {
                        aaas_weakpwd_count_tv.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.eye4zx.client.R.layout.activity_account_and_safe);
        mContext = this ;
        BaseApplication.getInstance().addActivity(this);
        // initViews must run first because initValues writes into the views it looks up. Listeners
        // are attached last.
        initViews();
        initValues();
        initListener();
    }

    /**
     * 所有的控件初始化
     * */
    private void initViews() {
        aaas_back_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.aaas_back_iv);

        aaas_tel_relative = (RelativeLayout)findViewById(vstc.eye4zx.client.R.id.aaas_tel_relative);
        aaas_tel_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.aaas_tel_tv);
        aaas_email_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.aaas_email_relative);
        aaas_email_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.aaas_email_tv);
        aaas_hint_tv1 = (TextView) findViewById(vstc.eye4zx.client.R.id.aaas_hint_tv1);

        aaas_weibo_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.aaas_weibo_relative);
        aaas_weibo_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.aaas_weibo_iv);
        aaas_weibo_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.aaas_weibo_tv);

        aaas_qq_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.aaas_qq_relative);
        aaas_qq_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.aaas_qq_iv);
        aaas_qq_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.aaas_qq_tv);
        third_explan = (TextView) findViewById(vstc.eye4zx.client.R.id.third_explan);

        aaas_cgpwd_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.aaas_cgpwd_relative);
        aaas_cg_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.aaas_cg_tv);

        aaas_weakpwd_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.aaas_weakpwd_relative);
        aaas_weakpwd_count_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.aaas_weakpwd_count_tv);

        aaas_upgrade_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.aaas_upgrade_relative);
        aaas_upgrade_count_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.aaas_upgrade_count_tv);
        aaas_upgrade_hint_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.aaas_upgrade_hint_tv);
        aaas_line1 = (View) findViewById(vstc.eye4zx.client.R.id.aaas_line1);
        aaas_line = (View) findViewById(vstc.eye4zx.client.R.id.aaas_line);
        aaas_line22 = (View) findViewById(vstc.eye4zx.client.R.id.aaas_line22);
        aaas_remove_account = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.aaas_remove_account);

        tv_privacy = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_privacy);
        if (LanguageUtil.isKRLanguage()) {//若是韩国用户，隐藏隐私增策
            tv_privacy.setVisibility(View.GONE);
        }
        tv_privacy_face = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_privacy_face);
        // Wraps the localized title in 《 and 》 brackets.
        tv_privacy_face.setText("《" + getString(R.string.face_management_function_use_need_to_know) + "》");

    }

    /**
     * 一些变量的初始化
     * */
    private void initValues() {
        // Starts each creation with no camera counted, so each camera can be counted once by the
        // upgrade callbacks.
        upgradeUid.clear();
        LogTools.d("upgrade", "upgradeUid长度:" + upgradeUid.size());
        // These three rows are only made visible here, and only when at least one local camera
        // exists.
        if (LocalCameraData.listItems.size() > 0) {// 有无设备
            aaas_weakpwd_relative.setVisibility(View.VISIBLE);
            aaas_upgrade_relative.setVisibility(View.VISIBLE);
            aaas_cgpwd_relative.setVisibility(View.VISIBLE);
        }
        // A fresh list is created before the scan so that getWeakPwdData has a non-null target.
        // The badge set right after reflects this scan alone.
        weakPwdLists = new ArrayList<WeakPassWordBean>();
        dbUtil = new DatabaseUtil(mContext);
        getWeakPwdData();
        int weakCount = weakPwdLists.size();
        if (weakCount > 0) {
            aaas_weakpwd_count_tv.setVisibility(View.VISIBLE);
            aaas_weakpwd_count_tv.setText(weakCount + "");
        } else {
            aaas_weakpwd_count_tv.setVisibility(View.GONE);
        }
        getSharedPreferences("login_type", MODE_PRIVATE);
        Intent intent = getIntent() ;
        bindtel = intent.getStringExtra("bindtel");
        email = intent.getStringExtra("email");
        userid = intent.getStringExtra("userid");
        authkey = intent.getStringExtra("authkey");
        binding = intent.getStringExtra("binding");
        userInfo =(UserInfo) intent.getSerializableExtra("userInfo");
        if (userInfo != null) {
            LogTools.d(TAG, "userInfo:" + userInfo.toString());
        }

        // The isEmpty check keeps equals from running on a missing extra. Any other value,
        // including null, shows both arrows so that either platform can still be bound.
        if (!StringUtils.isEmpty(binding) && binding.equals("QQ")) {
            aaas_weibo_relative.setVisibility(View.GONE);
            aaas_line1.setVisibility(View.GONE);
            aaas_qq_tv.setText(R.string.already_bind);
            aaas_qq_relative.setEnabled(false);
            aaas_qq_iv.setVisibility(View.GONE);
            setPosition(aaas_qq_tv);
        } else if (!StringUtils.isEmpty(binding) && binding.equals("SINA")) {
            aaas_weibo_tv.setText(R.string.already_bind);
            aaas_weibo_relative.setEnabled(false);
            aaas_qq_relative.setVisibility(View.GONE);
            aaas_line1.setVisibility(View.GONE);
            aaas_weibo_iv.setVisibility(View.GONE);
            setPosition(aaas_weibo_tv);
        } else {
            aaas_qq_iv.setVisibility(View.VISIBLE);
            aaas_weibo_iv.setVisibility(View.VISIBLE);
        }
        // A missing phone number or email falls back to the unbound label.
        if (!StringUtils.isEmpty(bindtel)) {
            aaas_tel_tv.setText(bindtel);
        } else {
            aaas_tel_tv.setText(R.string.userset_no_bound);
        }

        if (!StringUtils.isEmpty(email)) {
            aaas_email_tv.setText(email);
        } else {
            aaas_email_tv.setText(R.string.userset_no_bound);
        }
        if (LanguageUtil.isFanTi() && !"OEM".equalsIgnoreCase("VSTC")&& !"OEM".equalsIgnoreCase("oem")) {
            aaas_tel_relative.setVisibility(View.GONE);
        }
        if (!"OEM".equalsIgnoreCase("VSTC")) {
            aaas_weibo_relative.setVisibility(View.GONE);
            aaas_line1.setVisibility(View.GONE);
            aaas_qq_relative.setVisibility(View.GONE);
            aaas_line22.setVisibility(View.GONE);
            third_explan.setVisibility(View.GONE);
        }

        // The phone row survives only in a Chinese locale and only while login_mark is not set.
        // login_mark also hides the divider below the row.
        if (!LanguageUtil.isCN()){
            aaas_tel_relative.setVisibility(View.GONE);
        }

        if (MySharedPreferenceUtil.getBoolean(this, "login_mark", false)) {
            aaas_tel_relative.setVisibility(View.GONE);
            aaas_line.setVisibility(View.GONE);
        }

        // For each local camera, asks the native layer for system parameters of type 13. It then
        // queues that camera's stored firmware version and uid to upgradeHander. strdid is
        // overwritten on every pass, so the Bundle is what carries each camera's uid.
        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
            strdid = (String) LocalCameraData.listItems.get(i).get("cameraid");
            LogTools.d("upgrade", "摄像机uid:" + strdid);
            NativeCaller.PPPPGetSystemParams(strdid, 13);
            android.os.Message msg = new android.os.Message();
            Bundle data = new Bundle();
            data.putString("currentVersion", SystemVer.getSystemVer(mContext, strdid));
            data.putString("did", strdid);
            msg.setData(data);
            msg.what = 0;
            upgradeHander.sendMessage(msg);
        }


        if (LanguageUtil.isKRLanguage()) {//若是韩国用户，隐藏人脸识别增策
            tv_privacy_face.setVisibility(View.GONE);
        }

        // 帐号下有AI设备时显示人脸隐私策略
        String did_list = SPUtils.get(userid + "did_list", "");
        // did_list is a JSON array of device ids stored per user id. The face policy link becomes
        // visible as soon as any listed device has camera_ai equal to "1".
        if (CheckUtil.checkNullStr(did_list)) {
            List<String> list = JSON.parseArray(did_list, String.class);
            for (String did : list) {
                String camera_ai = MySharedPreferenceUtil.getDeviceInformation(this, did, "camera_ai");
                if (camera_ai != null && "1".equals(camera_ai)) {
                    tv_privacy_face.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * 为了点击三方登录绑定，如果直接在下方就不会对齐，所以需要偏移，并且字体靠右
     * */
    private void setPosition(TextView tv){
        // Replaces the view's layout params with MATCH_PARENT on both axes plus a 15 dp right
        // margin. The text then fills the row and sits at its right edge, vertically centered.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        layoutParams.rightMargin = ScreenUtils.dipConvertPx(mContext, 15);
        tv.setLayoutParams(layoutParams);
    }

    /**
     * 弱密码项data
     * */
    public static void getWeakPwdData() {
        // Clears in place, so the same static list object is reused across scans.
        if(weakPwdLists != null)
            weakPwdLists.clear();
        if (dbUtil != null) {
            // The database is opened for this scan and closed only after the cursor is closed.
            dbUtil.open();
            String pwd_decrypt;
            Cursor cursor = dbUtil.fetchAllCameras();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WeakPassWordBean wpb = new WeakPassWordBean();
                    String pdid,name,ppwd,state;
                    // Column positions are fixed: 1 is the name, 2 the device id, 4 the stored
                    // password and 6 the state.
                    name = cursor.getString(1);
                    pdid = cursor.getString(2);
                    ppwd = cursor.getString(4);
                    LogTools.d("weakpwd", "弱密码===uid：" + pdid);
                    pwd_decrypt = ppwd;
                    state = cursor.getString(6);
                    // Rows with a null password are skipped. A row is kept only when
                    // StringUtils.checkWeakPwd returns false for its password.
                    if (pwd_decrypt != null) {
                        if (!StringUtils.checkWeakPwd(pwd_decrypt)) {
                            wpb.setDid(pdid);
                            wpb.setName(name);
                            wpb.setPwd(pwd_decrypt);
                            wpb.setStatu(state);
                            // Duplicate device ids, compared case-insensitively, keep only the
                            // first row. For example, rows for "ABC123" and "abc123" add a single
                            // entry.
                            if (!isSameCamera(pdid)) {
                                weakPwdLists.add(wpb);
                            }
                        }
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            dbUtil.close();
        }
    }


    /**
     * 所有的点击监听初始化
     * */
    private void initListener() {
        aaas_back_iv.setOnClickListener(this);
        aaas_tel_relative.setOnClickListener(this);
        aaas_email_relative.setOnClickListener(this);
        aaas_weakpwd_relative.setOnClickListener(this);
        aaas_cgpwd_relative.setOnClickListener(this);
        aaas_upgrade_relative.setOnClickListener(this);
        aaas_weibo_relative.setOnClickListener(this);
        aaas_qq_relative.setOnClickListener(this);
        aaas_remove_account.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        tv_privacy_face.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds to BridgeService each time the activity starts. isBindCService is false here, so
        // toggleSBind takes the bind branch.
        toggleSBind();
    }

    /**
     * Not set after binding. onDestroy sets it to true so that toggleSBind takes the unbind
     * branch, which then resets it to false.
     */
    protected boolean isBindCService = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        isBindCService = true;
        toggleSBind();
        // Dismisses a privacy dialog that is still showing so it does not outlive the window.
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) {
            mPrivacyDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.eye4zx.client.R.id.aaas_remove_account://注销帐户
                Intent intent_acc = new Intent(mContext,RemoveAccountActicity.class);
                startActivity(intent_acc);
                break;
            case vstc.eye4zx.client.R.id.aaas_back_iv:
                finish();
                break;
            case vstc.eye4zx.client.R.id.aaas_tel_relative://手机
                // Phone and email taps do nothing without userInfo. An empty bindtel opens the
                // binding flow with type 1; otherwise the change page gets the current number.
                // Both use request code 1000, whose result updates the phone label.
                if (userInfo != null) {
                    if (StringUtils.isEmpty(bindtel)) {
                        Intent intent2 = new Intent(mContext, UserSettingPhoneStep2.class);
                        intent2.putExtra("type", 1);
                        startActivityForResult(intent2, 1000);
                    } else {
                        Intent bindacc = new Intent(mContext, BindAccountChangeActivity.class);
                        bindacc.putExtra("content", bindtel);
                        bindacc.putExtra("type", "phone");
                        startActivityForResult(bindacc, 1000);
                    }
                }
                break;
            // Email screens are started without a result, so the email label is not refreshed on
            // return.
            case vstc.eye4zx.client.R.id.aaas_email_relative://邮箱
                if (userInfo != null) {
                    if (StringUtils.isEmpty(email)) {
                        Intent intent3 = new Intent(this, BindEmailActivity.class);
                        intent3.putExtra("type", 1);
                        startActivity(intent3);
                    } else {
                        Intent bindacc1 = new Intent(this, BindAccountChangeActivity.class);
                        bindacc1.putExtra("content", email);
                        bindacc1.putExtra("type", "mail");
                        startActivity(bindacc1);
                    }
                }
                break;

            case vstc.eye4zx.client.R.id.aaas_cgpwd_relative://手势密码
                Intent gesture = new Intent(mContext, CGesturePwdActivity.class);
                // Request code 504 makes onActivityResult re-read the gesture lock state.
                startActivityForResult(gesture, 504);
                break;

            case vstc.eye4zx.client.R.id.aaas_weakpwd_relative://弱密码修改
                // With no local camera, the row only shows a toast. Otherwise the current weak
                // list is sent, and code 1013 triggers a rescan on return.
                if (LocalCameraData.listItems.size() > 0) {
                    Intent weakIntent = new Intent(mContext,CDeviceWeakPwdActivity.class);
                    weakIntent.putParcelableArrayListExtra("weak", weakPwdLists);
                    startActivityForResult(weakIntent, 1013);
                } else {
                    ToastUtils.showInThread(mContext,R.string.main_plea_addcam);
                }
                break;

            case vstc.eye4zx.client.R.id.aaas_upgrade_relative://固件升级
                if (LocalCameraData.listItems.size() > 0) {
                    // Resets both counters before leaving so that upgrade callbacks count from
                    // zero again. On return, code 1012 takes the count from the upgrade_count
                    // preference instead.
                    upgradeCount = 0;
                    upgradeUid.clear();
                    Intent firmWareIntent = new Intent(mContext,CFirmWareUpgradeActivity.class);
                    if(updateJson != null)
                        firmWareIntent.putExtra("json", updateJson.toString());
                    startActivityForResult(firmWareIntent, 1012);

                } else {
                    ToastUtils.showInThread(mContext,R.string.main_plea_addcam);
                }
                break;
            case vstc.eye4zx.client.R.id.tv_privacy://隐私政策
                startActivity(new Intent(this, ProtectionAgreementActivity.class));
                break;
            case vstc.eye4zx.client.R.id.tv_privacy_face://人脸隐私策略
                // Opens the shared protocol screen, passing a title resource and a content
                // resource as extras.
                IntentUtil.startActivity(this, ProtocolActivity.class, "title", R.string.face_management_function_use_need_to_know, "id", vstc.eye4zx.client.R.string.privacy_policy_content_face);
                break;
        }
    }

    /**
     * 外部微博/QQ授权登录
     */
    private void thridLoginByPlatform(String mplatform) {
        // Returns early while a previous authorization or bind is in progress. canLogin is set
        // back to true only inside the bind callbacks.
        if (!canLogin) {
            return;
        }
        canLogin = false;

        LogTools.debug("login", "mplatform=" + mplatform);

        final Platform plat = ShareSDK.getPlatform(mplatform);
        LogTools.debug("login", "isAuthValid=" + plat.isAuthValid()
                + ", isClientValid=" + plat.isClientValid() + ", SSO="
                + plat.isSSODisable());

        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // 保存授权返回的头像地址
                for (Map.Entry<String, Object> entry : res.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    // Avatar URLs are stored under preference keys chosen by the response key:
                    // figureurl_qq_2 to qq_imageurl, headimgurl to thrindHead, and avatar_large to
                    // sina_imageurl.
                    if (key.equals("figureurl_qq_2")) {
                        MySharedPreferenceUtil.putString(AccountAndSafeActivity.this,"qq_imageurl",(String) value);
                    } else if (key.equals("headimgurl")) {
                        MySharedPreferenceUtil.putString(AccountAndSafeActivity.this,"thrindHead",(String) value);
                    } else if (key.equals("avatar_large")) {
                        MySharedPreferenceUtil.putString(AccountAndSafeActivity.this,"sina_imageurl",(String) value);
                        MySharedPreferenceUtil.putString(mContext,"sina_imageurl",(String) value);
                    }
                }
                // A bind task is started only when the platform store holds both a token and a
                // user id. It runs through ThreadUtils.runSingleThread.
                if (platform.getDb().getToken() != null
                        && platform.getDb().getUserId() != null) {
                    LogTools.debug("login", "onComplete 第三方登录(首次授权成功):登录接口 openId="
                            + platform.getDb().getUserId() + ", name="
                            + platform.getDb().getUserName());
                    AllBindThread lt = new AllBindThread(mplatform,
                            platform.getDb().getUserName(), platform.getDb()
                            .getUserId(), platform.getDb().getToken());
                    ThreadUtils.getIns().runSingleThread(lt);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                LogTools.debug("login", "onError 第三方登录(首次授权失败):" + platform + "--msg:"
                        + throwable.getMessage() + "---");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                LogTools.debug("login", "onCancel 第三方登录(首次授权失败):" + platform);
            }
        });
    }

    /**
     * Carries the platform name, nickname, open id and access token from a completed authorization
     * to a task run by ThreadUtils.
     */
    class AllBindThread implements Runnable {
        private String login_type = null;
        private String mNickName = null;
        private String mopenid = null;
        private String macc_Token = null;
        private String client_type = "";

        public AllBindThread(String login_type, String NickName, String openid, String acc_Token) {
            this.login_type = login_type;
            this.mNickName = NickName;
            this.mopenid = openid;
            this.macc_Token = acc_Token;
        }

        @Override
        public void run() {
        }
    }

    // 腾讯QQ专用
    private void doQQBind(String body_openid, String QQToken) {
        // Builds the form body from the user id, auth key, platform open id and token, then posts
        // it. Every callback path sets canLogin back to true.
        String rParams = ParamsForm.getBindQQParams(userid, authkey, body_openid,
                QQToken);
        LogTools.debug("login", "qq relative bind");
        OkHttpHelper.L().runPost("https://api.vendor.example/binding/SINA", rParams,
                new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception exception) {
                        LogTools.debug("login",
                                "qq relative bind onFailure=" + exception);
                        canLogin = true;
                        rHandler.sendEmptyMessage(BIND_FAILURE);
                    }

                    @Override
                    public void onResponse(int code, String json) {
                        canLogin = true;
                        LogTools.debug("login", "qq relative bind onFailure code="
                                + code + "" + ", json=" + json);
                        // 200 marks QQ bound and 601 shows the switch-account dialog. 403 reports
                        // that the account is bound elsewhere, 401 shows a forced-logout dialog
                        // built from client_name and last_time in the body, and any other code is
                        // a bind failure.
                        switch (code) {
                            case 200:// 绑定成功
                                rHandler.sendEmptyMessage(QQ_BIND_SUCCESS);
                                break;
                            case 601:// 其他设备登录，需要切换账号
                                new SwitchOperateDialog(mContext).showDialog(1,null);
                                break;
                            case 403:// 已经绑定了其他帐号
                                rHandler.sendEmptyMessage(ALREADY_BIND);
                                break;
                            case 401:// 手机登录过期
                                // If the 401 body is not JSON or lacks either key, the exception
                                // is printed and no dialog appears.
                                try {
                                    JSONObject object = new JSONObject(json);
                                    String clientName = object.getString("client_name");
                                    String lastTime = object.getString("last_time");
                                    new ForcedLogoutDialog(mContext).showDialog(lastTime,clientName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:// 绑定失败
                                rHandler.sendEmptyMessage(BIND_FAILURE);
                                break;
                        }
                    }
                });
    }

    // 新浪微博专用
    private void doSinaBind(String body_uid,String accessToken) {
        // Same request shape and ParamsForm helper as doQQBind. Only the success message and the
        // 601 handling differ.
        String rParams = ParamsForm.getBindQQParams(userid, authkey, body_uid,
                accessToken);
        LogTools.debug("login", "weibo relative bind");
        OkHttpHelper.L().runPost("https://api.vendor.example/binding/SINA", rParams,
                new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception exception) {
                        canLogin = true;
                        LogTools.debug("login",
                                "weibo relative bind onFailure=" + exception);
                        rHandler.sendEmptyMessage(BIND_FAILURE);

                    }

                    @Override
                    public void onResponse(int code, String json) {
                        canLogin = true;
                        LogTools.debug("login", "weibo relative bind onFailure code="
                                + code + "" + ", json=" + json);
                        switch (code) {
                            case 200:// 绑定成功
                                rHandler.sendEmptyMessage(SINA_BIND_SUCCESS);
                                break;
                            case 601:// 其他设备登录，需要切换账号
                                // Confirming the switch-account dialog deletes every locally
                                // stored device and then signs out through BridgeService, in that
                                // order.
                                new SwitchOperateDialog(mContext).showDialog(1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new OneDev().delFromDatabaseAll(mContext);
                                        BridgeService.SignOut(mContext,true);
                                    }
                                });

                                break;
                            case 403:// 已经绑定了其他帐号
                                rHandler.sendEmptyMessage(ALREADY_BIND);
                                break;
                            case 401:// 手机登录过期
                                try {
                                    JSONObject object = new JSONObject(json);
                                    String clientName = object.getString("client_name");
                                    String lastTime = object.getString("last_time");
                                    new ForcedLogoutDialog(mContext).showDialog(lastTime,clientName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:// 绑定失败
                                rHandler.sendEmptyMessage(BIND_FAILURE);
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any code other than RESULT_OK, including a cancel, counts as failure.
        boolean isSuccess = RESULT_OK == resultCode ? true : false;
        // Each request code refreshes only the row that its screen can change.
        switch (requestCode) {
            case 1000:
                if (isSuccess) {
                    // A successful result is expected to carry the new number in the bindPhone
                    // extra.
                    String phone = data.getStringExtra("bindPhone");
                    aaas_tel_tv.setText(phone);
                }
                break;
            case 1012:// 固件升级返回数据
                // Read whatever the resultCode is. The count saved by the upgrade screen replaces
                // the one gathered by upgradeHander and reaches the badge through rHandler.
                int upgradeCount = MySharedPreferenceUtil.getInt(mContext,"upgrade_count", 0);
                LogTools.d("upgrade", "onActivityResult====" + upgradeCount);

                Message msg2 = rHandler.obtainMessage();
                Bundle data2 = new Bundle();
                data2.putInt("upgradeCount", upgradeCount);
                msg2.setData(data2);
                msg2.what = SHOW_UPGRADE_COUNT;
                msg2.sendToTarget();
                break;
            case 1013:// 修改弱密码
                // Rescans the database so that devices whose password changed drop out of the
                // badge count.
                getWeakPwdData();
                int weakpwdCount = weakPwdLists.size();

                Message msg3 = rHandler.obtainMessage();
                Bundle data3 = new Bundle();
                data3.putInt("weakpwdCount", weakpwdCount);
                msg3.setData(data3);
                msg3.what = SHOW_WEAKPWD_COUNT;
                msg3.sendToTarget();
                break;
            case 504:// 手势密码状态
                // Shows the gesture lock as set only when start_home is true and lock_pwd exists.
                // onResume runs after this and sets the label again from lock_pwd alone.
                if (MySharedPreferenceUtil.getBoolean(this, "start_home", false)
                        && (MySharedPreferenceUtil.getString(this, "lock_pwd", null) != null)) {
                    aaas_cg_tv.setText(R.string.gesture_has);
                } else {
                    aaas_cg_tv.setText(R.string.gesture_no);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Case-insensitive linear search of weakPwdLists by device id. A null or empty list gives
     * false.
     */
    private static boolean isSameCamera(String uid) {
        if (weakPwdLists != null) {
            if (weakPwdLists.size() > 0) {
                for (int i = 0; i < weakPwdLists.size(); i++) {
                    if (weakPwdLists.get(i).getDid().equalsIgnoreCase(uid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void CallBack_CameraStatusParams(String did, String status, String ssid, String nickname) {

    }

    @Override
    public void setVideoData(final String did, byte[] imgData, int pcmSize, int frameCount, int type, int width,
                             int height, int lenth, int caputerVideoFlags) {

    }

    @Override
    public void setPPPPMsgNotifyData(String did, int type, int param) {

    }

    @Override
    public void setCallBackTransCMDString(String did, String Callbackid, String os, String ss, String ds, String is,
                                          String hs, String device_token, String count, String idstring,
                                          String nickname){

    }

    /**
     * Binds or unbinds BridgeService depending on isBindCService. Unbinding first clears the
     * registered CameraMainDao so the service stops calling this activity, then drops the
     * reference. Any exception, such as unbinding a service that is not bound, is swallowed.
     */
    private void toggleSBind() {
        try {
            Intent intent = null;

            if (this.isBindCService) {

                if (bridgeService != null) {
                    bridgeService.setCameraMainDao(null);
                }
                mContext.unbindService(connection);
                this.isBindCService = false;

                bridgeService = null;

            } else {

                intent = new Intent();

                intent.setClass(mContext, BridgeService.class);
                // BIND_AUTO_CREATE creates the service if needed. The activity becomes the
                // callback target only later, in onServiceConnected.
                mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);

            }

        } catch (Exception e) {
        }
    }

    /* 关联Services */
    private BridgeService bridgeService;

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast to BridgeService's own binder type only works when the service returns that
            // local binder.
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) iBinder;
            bridgeService = binder.getBridgeService();

            bridgeService.setCameraMainDao(AccountAndSafeActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };


    private int upgradeCount = 0;// 可升级的摄像机的数量
    private List<String> upgradeUid = new ArrayList<String>();// 存放可升级的摄像机的uid

    @Override
    public void onResume() {
        super.onResume();
        LogTools.api("****" + MySharedPreferenceUtil.getBoolean(this, "start_home", false)
                + MySharedPreferenceUtil.getString(this, "lock_pwd", null));
        // The label depends only on whether a lock_pwd preference exists, and is refreshed each
        // time the screen returns to the foreground.
        if (MySharedPreferenceUtil.getString(this, "lock_pwd", null) != null) {
            aaas_cg_tv.setText(R.string.gesture_has);
        } else {
            aaas_cg_tv.setText(R.string.gesture_no);
        }
    }

    /** 升级相关==================================================================== **/

    private String language = Locale.getDefault().getCountry();
    /**
     * Last camera id queued by initValues. Each queued message carries its own id, so the handler
     * does not read this field.
     */
    private String strdid;

    // 获取当前摄像机固件版本并查询可升级版本
    private Handler upgradeHander = new Handler() {
        // Runs on the UI thread for each queued camera. It strips double quotes from the stored
        // version, then starts a new thread for that camera's server query.
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String currentVersion = data.getString("currentVersion");
            currentVersion = currentVersion.replace("\"", "");
            String currentDid = data.getString("did");
            LogTools.print("upgradeHander currentVersion:" + currentVersion);
            LogTools.print("upgradeHander currentDid:" + currentDid);

            final String cVersion = currentVersion;
            final String cDid = currentDid;

            Thread upgrade = new Thread(new Runnable() {
                public void run() {
                    final String[] tags = new String[3];
                    // 要升级的东西，这里是固件（firmware）
                    String callname = "firmware";
                    tags[0] = callname;
                    tags[1] = cVersion;
                    tags[2] = language;
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < tags.length; i++) {
                        if (tags[i] != null && !tags[i].equals("")) {
                            sb.append("/" + tags[i]);
                        }
                    }
                    LogTools.print("upgradeHander sb:" + sb.toString());
                    OkHttpHelper.L().runGet(
                            ContentCommon.ConnectionURLNew + sb.toString(), new HttpCallBack() {
                                @Override
                                public void onFinish(JsonBean jsonBean) {
                                    // A null bean, empty JSON or non-200 code leaves the counts
                                    // unchanged. onError is empty, so failed requests are not
                                    // counted either.
                                    if (jsonBean != null) {
                                        if (!jsonBean.getJson().equals("")) {
                                            if (jsonBean.getCode() == 200) {
                                                try {
                                                    JSONObject jo = new JSONObject(jsonBean.getJson());
                                                    String upgrade_version = jo.optString("name");
                                                    LogTools.d(
                                                            "upgrade",
                                                            "currentDid:" + cDid
                                                                    + "," + "当前版本："
                                                                    + cVersion + ","
                                                                    + "要升级的版本："
                                                                    + upgrade_version + "," + "是否升级："
                                                                    + isNeedUpdate(cVersion, upgrade_version));
                                                    // 没有版本信息,或者就是最新的。
                                                    if (upgrade_version.trim().length() == 0)
                                                        return;
                                                    // Every camera with a non-blank server version is
                                                    // appended to updateJson, whether or not it needs an
                                                    // update, so the upgrade screen receives them all.
                                                    if (null == updateJson) {
                                                        updateJson = new JSONArray();
                                                    }
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("uid", cDid);
                                                    obj.put("currentVersion", cVersion);
                                                    obj.put("ssver", upgrade_version);
                                                    updateJson.put(obj);
                                                    // 设备在线且需要升级时才计数
                                                    if (!upgradeUid.contains(cDid)
                                                            && isNeedUpdate(cVersion,
                                                            upgrade_version)
                                                            && LocalCameraData
                                                            .queryOnlineCamera(cDid)) {
                                                        LogTools.d("upgrade", "不包含=============================");
                                                        // upgradeUid keeps a camera from being counted
                                                        // twice; two replies for the same uid raise the
                                                        // count only once. The running total goes to
                                                        // rHandler after each increment.
                                                        upgradeUid.add(cDid);
                                                        upgradeCount++;
                                                        LogTools.d("upgrade", "总共的升级项：" + upgradeCount);
                                                        Message msg = rHandler.obtainMessage();
                                                        Bundle data = new Bundle();
                                                        data.putInt("upgradeCount", upgradeCount);
                                                        msg.setData(data);
                                                        msg.what = SHOW_UPGRADE_COUNT;
                                                        msg.sendToTarget();
                                                    } else {
                                                        LogTools.d("upgrade", "包含=============================");
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(JsonBean jsonBean) {

                                }
                            });
                }
            });
            upgrade.start();
        }
    };

    // 判断当前摄像机的版本号和服务器的固件版本号进行比较
    private boolean isNeedUpdate(String currentVersion, String newVersion) {
        String nowVersion = currentVersion + "";
        String oslVerision = newVersion + "";
        // Both strings must split into exactly four dot-separated parts, otherwise no update is
        // reported. A null argument becomes the text "null", which is a single part and also gives
        // false.
        String[] nows = nowVersion.split("\\.");
        String[] osls = oslVerision.split("\\.");
        if (nows.length == 0 || nows.length != 4)
            return false;
        if (osls.length == 0 || osls.length != 4)
            return false;

        for (int i = 1; i < 4; i++) {
            if (covert(nows, i) < covert(osls, i))
                return true;
            if (covert(nows, i) > covert(osls, i))
                return false;
        }
        return false;
    }

    /**
     * Parses one part as an int and returns 0 for non-numeric text or an index outside the array,
     * so "2a" counts as 0.
     */
    private int covert(String[] vers, int idx) {
        int x = 0;
        try {
            x = Integer.valueOf(vers[idx]);
        } catch (Exception e) {
        }
        return x;
    }

}
