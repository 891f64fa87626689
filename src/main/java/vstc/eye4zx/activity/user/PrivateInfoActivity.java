/*
 * Shows the signed-in user's profile (avatar, nickname, account) from values passed in the
 * launching intent, and lets the user edit the nickname, change the password, replace the avatar
 * or sign out. Replacing the avatar chains activity results: a camera capture (request 1) or
 * gallery pick (2) feeds a system crop (3), whose image is saved locally, then a token request and
 * a Qiniu upload follow. Signing out posts a logout request and, depending on the status code,
 * wipes cameras, preferences, messages and push state before calling BridgeService.SignOut.
 * Network callbacks report back only through rHandler, which closes loadingDialog and shows error
 * toasts.
 */
package vstc.eye4zx.activity.user;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.mirobex.msg_center.insertdb.MsgDbHelper;

import elle.home.database.OneDev;

import java.io.File;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.able.ExitLoginCallBack;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.EncryptionUtils;
import vstc.eye4zx.utils.FileUtils;
import vstc.eye4zx.client.UserSettingItemActivity;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ScreenUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utils.UniversalLoader;
import vstc.eye4zx.utils.VstCamMsgHelper;
import vstc.eye4zx.utilss.DatabaseUtil;
import vstc.eye4zx.utilss.FileUtilcll;
import vstc.eye4zx.utilss.UserInfo;
import vstc.eye4zx.widgets.CircleImageView;
import vstc.eye4zx.widgets.ForcedLogoutDialog;
import vstc.eye4zx.widgets.common.ExitLoginDialog;
import vstc.eye4zx.widgets.common.LoadingDialog;
import vstc.eye4zx.widgets.common.SeparateSwitchOperateDialog;
import vstc.eye4zx.widgets.common.SwitchOperateDialog;

/**
 * Serves as the click listener for the back icon, nickname row, password row, sign-out button and
 * avatar row; initListener registers it on each.
 */
public class PrivateInfoActivity extends GlobalActivity implements View.OnClickListener {
    private static final String TAG = "PrivateInfoActivity";
    /**
     * Read from the intent as a Serializable; when it is null the nickname row does nothing on
     * click, because onClick opens the editor only when this is set.
     */
    private UserInfo userInfo = null;
    /**
     * Each is filled once in initValues from the intent extra of the same name. accountName can
     * later be replaced by realname when empty, and it keys the local head-cache file used by
     * capture, crop and upload cleanup.
     */
    private String name,  // 用户名
            realname,  // 用户昵称
            avatar,  // 服务器地址的用户头像
            userid,
            authkey,
            loginType,
            accountName,
            qqImageUrl,
            sinaImageUrl;
    private TextView api_nickname_tv,
            api_account_tv;
    private CircleImageView api_circle_iv;
    private ImageView api_nickname_right_iv,
            api_back_iv;
    private Button api_exitLogin_btn;
    private RelativeLayout api_nickname_relative,
            api_editpwd_relative,
            api_touxiang_relative;

    /**
     * Shown before each network call and closed only from rHandler, so each path that should end
     * the spinner must post one of the message codes below.
     */
    private LoadingDialog loadingDialog;
    private ExitLoginDialog exitLoginDialog;
    /**
     * Offers the two avatar sources; its click tags "1" and "2" select camera or gallery in
     * onClick.
     */
    private SeparateSwitchOperateDialog separateSwitchOperateDialog;
    private Context mContext;

    /**
     * Message codes for rHandler. The network callbacks post these instead of touching views, and
     * rHandler handles them on the thread it was created on.
     */
    private final int EXIT_LOGIN_FAILURE = 1005;
    private final int EXIT_LOGIN_SUCCESS = 1006;
    private final int STOP_DIALOG = 1007;
    private final int UPLOAD_HEADIMAGE_FAILURE = 1008;
    private final int UPLOAD_HEADIMAGE_SUCCESS = 1009;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up in initViews come from this layout, so it must be set before
        // initViews runs.
        setContentView(vstc.eye4zx.client.R.layout.activity_private_info);
        mContext = this;
        // Order matters: initValues writes to the views bound here, and initListener uses the
        // dialogs that initValues creates.
        initViews();
        initValues();
        initListener();

    }

    /**
     * 将id和控件关联起来
     */
    private void initViews() {
        api_back_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.api_back_iv);
        api_nickname_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.api_nickname_tv);
        api_nickname_right_iv = (ImageView)findViewById(vstc.eye4zx.client.R.id.api_nickname_right_iv);
        api_account_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.api_account_tv);
        api_circle_iv = (CircleImageView) findViewById(vstc.eye4zx.client.R.id.api_circle_iv);
        api_exitLogin_btn = (Button) findViewById(vstc.eye4zx.client.R.id.api_exitLogin_btn);
        api_exitLogin_btn = (Button) findViewById(vstc.eye4zx.client.R.id.api_exitLogin_btn);
        api_nickname_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.api_nickname_relative);
        api_editpwd_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.api_editpwd_relative);
        api_touxiang_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.api_touxiang_relative);
    }

    /**
     * 初始化数据
     */
    private void initValues() {
        // Dialogs take the activity context; they must exist before initListener attaches the
        // sign-out callback.
        exitLoginDialog = new ExitLoginDialog(mContext);
        loadingDialog = new LoadingDialog(mContext);
        separateSwitchOperateDialog = new SeparateSwitchOperateDialog(mContext);
        Intent intent = getIntent();
         name = intent.getStringExtra("name");
         avatar = intent.getStringExtra("avatar");
         realname = intent.getStringExtra("realname");
         accountName = intent.getStringExtra("accountName");
         userid = intent.getStringExtra("userid");
         authkey = intent.getStringExtra("authkey");
         loginType = intent.getStringExtra("loginType");
         qqImageUrl = intent.getStringExtra("qqImageUrl");
         sinaImageUrl = intent.getStringExtra("sinaImageUrl");
         // The extra key here is "userInfo", while the nickname editor is started with the key
         // "userinfo".
         userInfo = (UserInfo) intent.getSerializableExtra("userInfo");


        LogTools.d(TAG,"用户头像："+avatar+",用户昵称："+realname+",用户登录帐号："+accountName+",userid:"+userid+",loginType:"+loginType);

        if (userInfo!=null){
            LogTools.d(TAG,"userInfo:"+userInfo.toString());
        }else {
            LogTools.d(TAG,"userInfo为空了");
        }

        // loginType must be present in the intent, because equals is called on it. For "dralenex",
        // a local cached head wins over the server avatar. With neither, an empty file URI is
        // passed and the loader is left with default_set_ac.
        if (loginType.equals("dralenex")){
            // This lookup uses accountName before the empty-name fallback below, so an empty
            // account name looks up the cache under the raw extra value.
            File userHead = FileUtils.getUserHeadCache(mContext, accountName);
            if(userHead.exists()){
                loaderImage("file://"+userHead.getAbsolutePath());
            }else if(!StringUtils.isEmpty(avatar)){
                loaderImage(avatar);
            }else{
                loaderImage("file://");
            }
        }else if (loginType.equals("qq")){
            // The QQ or Sina URL is passed as received, even when that extra is absent.
            loaderImage(qqImageUrl);
        }else if (loginType.equals("sina")){
            loaderImage(sinaImageUrl);
        }else{
            // Any other login type shows the server avatar only when one was sent; otherwise the
            // view keeps whatever the layout gives it.
            if(avatar!=null){
                loaderImage(avatar);
            }
        }
        // An empty nickname shows the "not set" string resource instead of blank text.
        if (!StringUtils.isEmpty(realname)){
            api_nickname_tv.setText(realname);
        }else{
            api_nickname_tv.setText(R.string.camera_main_start_pwd_notset);
        }

        // Falls back to the nickname so the account line is never blank when a nickname exists.
        // Later head-cache paths also use this replaced value.
        if(accountName==null||accountName.equals("")){
            accountName=realname;
        }
        api_account_tv.setText(accountName);
        // When the "login_mark" preference is true, the avatar and nickname rows are disabled, the
        // arrow is hidden, the password row is removed, and the two text lines show accountName
        // and name instead of nickname and account.
        if (MySharedPreferenceUtil.getBoolean(this,"login_mark",false)){
            api_touxiang_relative.setEnabled(false);
            api_nickname_right_iv.setVisibility(View.GONE);
            api_nickname_relative.setEnabled(false);
            api_nickname_tv.setText(accountName);
            // With the arrow gone, the nickname text is stretched over the whole row and
            // right-aligned, so it sits where the arrow used to be.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
            api_nickname_tv.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            // Converts 15 dp to pixels for the current screen density, so the margin looks the
            // same on every display.
            layoutParams.rightMargin= ScreenUtils.dipConvertPx(mContext,15.0F);
            api_nickname_tv.setLayoutParams(layoutParams);
            api_account_tv.setText(name);
            api_editpwd_relative.setVisibility(View.GONE);
        }
    }

    /**
     * 控件的点击事件
     *
     */
    private void initListener() {
        api_back_iv.setOnClickListener(this);
        api_nickname_relative.setOnClickListener(this);
        api_editpwd_relative.setOnClickListener(this);
        api_exitLogin_btn.setOnClickListener(this);
        api_touxiang_relative.setOnClickListener(this);
        // The dialog is opened with 1 in onClick, and only a callback id of 2 starts the logout;
        // any other id leaves the session as it is.
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int id, int type) {
                if(id==2){
                    // The spinner is shown before the request; doExit's callbacks close it through
                    // rHandler on every status code.
                    loadingDialog.showDialog();
                    doExit();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.eye4zx.client.R.id.api_back_iv://返回
                finish();
                break;

            case vstc.eye4zx.client.R.id.api_nickname_relative://昵称
                // Opens the editor with request code 1002; onActivityResult then copies the
                // returned "name" into the nickname view.
                if (userInfo!=null){
                    Intent intent = new Intent(this, UserSettingItemActivity.class);
                    intent.putExtra("realname", realname);//待修改用户名称
                    intent.putExtra("userinfo", userInfo);
                    intent.putExtra("type", "nikename");
                    startActivityForResult(intent, 1002);
                }
                break;
            case vstc.eye4zx.client.R.id.api_editpwd_relative://修改密码
                startActivity(new Intent(mContext, ModifyAccountPwdActivity.class));
                break;

            case vstc.eye4zx.client.R.id.api_exitLogin_btn://退出登录
                // These camera-message calls run on each press of the button, before the user
                // answers the confirmation dialog.
                CameraUpdateToos.getInstance().deleteCameraMessage(this);
                CameraUpdateToos.getInstance().postCameraMessage(this);
                exitLoginDialog.showDialog(1);
                break;
            case vstc.eye4zx.client.R.id.api_touxiang_relative:
                // The dialog reports the chosen option through the clicked view's tag: "1" takes a
                // photo, "2" picks from the gallery.
                separateSwitchOperateDialog.showDialog(2, "0", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag().equals("1")) {//拍照
                            // The camera is started only when reqPermission returns false for this
                            // key; the gallery path does no such check.
                            if (!reqPermission("custom_camera_mix")) {
                                cameraSwitch(true);
                            }

                        } else if (v.getTag().equals("2")) {//本地选择
                            cameraSwitch(false);

                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    protected void cameraSwitch(boolean isCamera) {
        // Deletes any cached head image first. If the flow is then abandoned, the next initValues
        // finds no cache file and falls back to the server avatar.
        File userHeadCache = FileUtils.getUserHeadCache(mContext, accountName);
        userHeadCache.delete();

        if (isCamera) {

            // The camera writes straight to the getUrl location. With EXTRA_OUTPUT set, the result
            // intent may be null, which is why onActivityResult lets request 1 through without
            // data.
            Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUrl(mContext, accountName));
            startActivityForResult(takePicIntent, 1);

        } else {

            // Asks for a picture from external image storage; the result intent's data holds the
            // picked image's URI, which request 2 sends on to cropping.
            Intent intent1 = new Intent(Intent.ACTION_PICK, null);
            intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent1, 2);
        }
    }

    /**
     * Posts the logout with userid and authkey. On 200 it clears all local state. On 401 it checks
     * whether another client holds the session. On 601 it asks before clearing. Any other code is
     * reported as failure.
     */
    private void doExit() {
        String rParams = ParamsForm.getExitLoginParams(userid, authkey);
        LogTools.d("api", "退出登录参数 -- rParams:" + rParams);

        OkHttpHelper.L().runPost("https://api.vendor.example/logout", rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api", "退出登录：onFailure");
                // A transport failure leaves local data untouched and only closes the spinner with
                // a network-error toast.
                rHandler.sendEmptyMessage(EXIT_LOGIN_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "退出登录：code" + code + ",json" + json);
                switch (code) {
                    case 200:
                        // The success message is posted before the cleanup runs, so the spinner
                        // closes while the wipe continues on the background thread.
                        rHandler.sendEmptyMessage(EXIT_LOGIN_SUCCESS);
                        ThreadUtils.getIns().runSingleThread(new Runnable() {
                            @Override
                            public void run() {
                                MySharedPreferenceUtil.putString(PrivateInfoActivity.this,"save_device_pwd_key","");
                                // Cleanup order: device rows first, then cameras from
                                // LocalCameraData.listItems, then preferences, push and the
                                // message store. SignOut comes last, after all local state is
                                // gone.
                                new OneDev().delFromDatabaseAll(mContext);
                                DatabaseUtil database = new DatabaseUtil(mContext);
                                database.open();
                                // Each entry with a non-empty cameraid has its auto connection
                                // stopped, its database row deleted and its push-to-server flag
                                // reset. Entries with a null or empty id are skipped.
                                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {

                                    String uid = (String) LocalCameraData.listItems.get(i).get("cameraid");
                                    if (uid != null && !uid.equals("")) {
                                        DualauthenticationUtils.stopPPPPAuto(uid);
                                        database.deleteCamera(uid);
                                        MySharedPreferenceUtil.saveIsPush2Server(mContext, uid, false);

                                    }

                                }
                                VstCamMsgHelper.l().logout(mContext);
                                MySharedPreferenceUtil.clearIsPush2ServerDelete(mContext);
                                database.close();
                                // The shared lists are cleared only after the loop, because the
                                // loop reads listItems by index.
                                LocalCameraData.listItems.clear();
                                LocalCameraData.LowerPowerDevices.clear();

                                DualauthenticationData.getInstance().clearLawsPwd(mContext); //清除法律密码
                                DualauthenticationData.getInstance().clearDualauthenticationPwdOpen(mContext);//清除二次密码使能开关
                                DualauthenticationData.getInstance().clearRandomPwd(BaseApplication.getContext()); // 清除配置密码

                                SharedPreferences preferences = mContext.getSharedPreferences("userdata", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = preferences.edit();
                                // commit writes the cleared preferences synchronously, which is
                                // acceptable here because this runs on the background thread.
                                edit.clear();
                                edit.commit();

                                SharedPreferences messageSaveSp = mContext.getSharedPreferences("meaagsebacksave",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor messageSaveSpEdit = messageSaveSp.edit();
                                messageSaveSpEdit.clear();
                                messageSaveSpEdit.commit();
                                MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, false);
                                MySharedPreferenceUtil.putBoolean(mContext, "guide_preset_show", false);
                                PushConsoleManager.getInstance().exitPush();
                                // 登出消息.
                                new MsgDbHelper(mContext).drapAllData();
                                // 登出系统
                                BridgeService.SignOut(mContext, true);


                            }
                        });
                        break;

                    case 401:
                        // Closes the spinner first, because the forced-logout branch below returns
                        // without posting any other message.
                        rHandler.sendEmptyMessage(STOP_DIALOG);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getString throws when a key is missing; the catch then falls through
                            // to the normal logout below.
                            String client_name = jsonObject.getString("client_name");
                            String last_time = jsonObject.getString("last_time");
                            // Only a different client name counts as a forced logout. A name equal
                            // to this device's info is treated as a normal logout and cleans up.
                            if (!client_name.equals(LoginData.getDeviceInfo(mContext))) {
                                ForcedLogoutDialog forcedLogoutDialog = new ForcedLogoutDialog(mContext);
                                forcedLogoutDialog.showDialog(last_time, client_name);
                                // Returning here skips the success message and the whole cleanup,
                                // so local data stays in place and only the dialog is shown.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached when the names match or the body could not be parsed; from here
                        // on the steps are the same as for 200.
                        rHandler.sendEmptyMessage(EXIT_LOGIN_SUCCESS);
                        ThreadUtils.getIns().runSingleThread(new Runnable() {
                            @Override
                            public void run() {
                                MySharedPreferenceUtil.putString(PrivateInfoActivity.this,"save_device_pwd_key","");
                                new OneDev().delFromDatabaseAll(mContext);
                                DatabaseUtil database = new DatabaseUtil(mContext);
                                database.open();
                                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {

                                    String uid = (String) LocalCameraData.listItems.get(i).get("cameraid");
                                    if (uid != null && !uid.equals("")) {
                                        DualauthenticationUtils.stopPPPPAuto(uid);
                                        database.deleteCamera(uid);
                                        MySharedPreferenceUtil.saveIsPush2Server(mContext, uid, false);

                                    }

                                }
                                VstCamMsgHelper.l().logout(mContext);
                                MySharedPreferenceUtil.clearIsPush2ServerDelete(mContext);
                                database.close();
                                LocalCameraData.listItems.clear();
                                LocalCameraData.LowerPowerDevices.clear();

                                DualauthenticationData.getInstance().clearLawsPwd(mContext); //清除法律密码
                                DualauthenticationData.getInstance().clearDualauthenticationPwdOpen(mContext);//清除二次密码使能开关
                                DualauthenticationData.getInstance().clearRandomPwd(BaseApplication.getContext()); // 清除配置密码

                                SharedPreferences preferences = mContext.getSharedPreferences("userdata", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = preferences.edit();
                                edit.clear();
                                edit.commit();

                                SharedPreferences messageSaveSp = mContext.getSharedPreferences("meaagsebacksave",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor messageSaveSpEdit = messageSaveSp.edit();
                                messageSaveSpEdit.clear();
                                messageSaveSpEdit.commit();
                                MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, false);
                                MySharedPreferenceUtil.putBoolean(mContext, "guide_preset_show", false);
                                PushConsoleManager.getInstance().exitPush();
                                // 登出消息.
                                new MsgDbHelper(mContext).drapAllData();
                                // 登出系统
                                BridgeService.SignOut(mContext, true);


                            }
                        });
                        break;
                    case 601:
                        rHandler.sendEmptyMessage(STOP_DIALOG);
                        // For 601 nothing is cleared until the user clicks the dialog; dismissing
                        // it in any other way leaves the local data intact.
                        SwitchOperateDialog switchOperateDialog = new SwitchOperateDialog(mContext);
                        switchOperateDialog.showDialog(1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Runs the same cleanup as the 200 path on the single-thread
                                // executor, started only from the dialog click.
                                ThreadUtils.getIns().runSingleThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        MySharedPreferenceUtil.putString(PrivateInfoActivity.this,"save_device_pwd_key","");
                                        new OneDev().delFromDatabaseAll(mContext);
                                        DatabaseUtil database = new DatabaseUtil(mContext);
                                        database.open();
                                        for (int loop = 0; loop < LocalCameraData.listItems.size(); loop++) {

                                            String uid = (String) LocalCameraData.listItems.get(loop).get("cameraid");
                                            if (uid != null && !uid.equals("")) {
                                                DualauthenticationUtils.stopPPPPAuto(uid);
                                                database.deleteCamera(uid);
                                                MySharedPreferenceUtil.saveIsPush2Server(mContext, uid, false);
                                            }

                                        }
                                        VstCamMsgHelper.l().logout(mContext);
                                        MySharedPreferenceUtil.clearIsPush2ServerDelete(mContext);
                                        database.close();
                                        LocalCameraData.listItems.clear();
                                        LocalCameraData.LowerPowerDevices.clear();
                                        DualauthenticationData.getInstance().clearLawsPwd(mContext); //清除法律密码
                                        DualauthenticationData.getInstance().clearDualauthenticationPwdOpen(mContext);//清除二次密码使能开关
                                        DualauthenticationData.getInstance().clearRandomPwd(BaseApplication.getContext()); // 清除配置密码

                                        SharedPreferences preferences = mContext.getSharedPreferences("userdata", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor edit = preferences.edit();
                                        edit.clear();
                                        edit.commit();

                                        SharedPreferences messageSaveSp = mContext.getSharedPreferences("meaagsebacksave",
                                                Context.MODE_PRIVATE);
                                        SharedPreferences.Editor messageSaveSpEdit = messageSaveSp.edit();
                                        messageSaveSpEdit.clear();
                                        messageSaveSpEdit.commit();
                                        MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, false);
                                        MySharedPreferenceUtil.putBoolean(mContext, "guide_preset_show", false);
                                        PushConsoleManager.getInstance().exitPush();
                                        // 登出消息.
                                        new MsgDbHelper(mContext).drapAllData();
                                        // 登出系统
                                        BridgeService.SignOut(mContext, true);

                                    }
                                });
                            }
                        });
                        break;
                    default:
                        // Any unlisted status is reported like a network failure: the spinner
                        // closes and the connection-failure toast is shown.
                        rHandler.sendEmptyMessage(EXIT_LOGIN_FAILURE);
                        break;
                }
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views even when the message is sent from a network thread.
     */
    Handler rHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Every case closes loadingDialog; only the two failure codes also show a toast,
                // each with its own string resource.
                case EXIT_LOGIN_FAILURE:
                    loadingDialog.cancelDialog();
                    ToastUtils.showToast(mContext, getString(R.string.net_connection_faile));
                    break;
                case EXIT_LOGIN_SUCCESS:
                    loadingDialog.cancelDialog();
                    break;
                case STOP_DIALOG:
                    loadingDialog.cancelDialog();
                    break;
                case UPLOAD_HEADIMAGE_FAILURE:
                    loadingDialog.cancelDialog();
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;
                case UPLOAD_HEADIMAGE_SUCCESS:
                    loadingDialog.cancelDialog();
                    break;

            }
        }
    };

    /**
     * Clears the loader's disk cache before each display, so a new picture at the same URL or file
     * path is loaded again instead of served from cache. default_set_ac is the drawable passed for
     * when no image is shown.
     */
    private void loaderImage(String url){

        UniversalLoader.getIns().clearDiscCache();
        UniversalLoader.getIns().clearDiscCache();
        UniversalLoader.getIns().displayImage(url,api_circle_iv,vstc.eye4zx.client.R.drawable.default_set_ac);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent ends handling for every request code, 1002 included, except a successful
        // camera capture (1), which writes to the output file and may return no intent.
        if (data == null && (requestCode != 1 || resultCode != Activity.RESULT_OK)) {
            return;
        }

        // result gates only the upload (3) and the nickname update (1002). Case 2 starts cropping
        // whenever data is non-null; case 1 crops the captured output file.
        boolean result = (Activity.RESULT_OK==resultCode);//操作结果
        switch (requestCode) {
            // 如果是照相设置头像
            case 1:

                // On API 24 and up the capture file is handed to the crop as the FileProvider URI
                // from getUrl; below that, as a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    startPhotoZoom24( getUrl(mContext, accountName) );
                } else {
                    startPhotoZoom( getUrl(mContext, accountName) );
                }
                break;
            // 如果是选择设置头像
            case 2:
                // The null check is a second guard after the early return above; the picked
                // image's URI is what gets cropped.
                if (data != null) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        startPhotoZoom24( data.getData() );
                    } else {
                        startPhotoZoom( data.getData() );
                    }

                }
                break;

            // The crop returns either a bitmap in the "data" extra or, with no extras, a URI. The
            // bitmap is shown and saved as accountName.jpg under the disk-cache head path, and the
            // returned path string is kept for upload.
            case 3:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    String imageUri;

                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        api_circle_iv.setImageBitmap(photo);
                        imageUri = FileUtilcll.saveFile(mContext, FileUtils.getDiskCacheDir(mContext)
                                + FileUtils.AP_UHEAD_PATH, accountName+".jpg", photo);

                    } else {
                        // With no extras and no URI there is nothing to show or upload, so
                        // handling stops here.
                        if (data.getData() == null) {
                            break;
                        }
                        imageUri = data.getData().getPath();
                        api_circle_iv.setImageURI(data.getData());
                    }

                    // The path string is parsed without a scheme and passed to FileUtils.scal,
                    // whose returned File is the one uploaded.
                    final Uri uri = Uri.parse(imageUri);
                    // The upload runs only for RESULT_OK; the image may already be shown in the
                    // view even when this check fails.
                    if(result&&data!=null){
                        loadingDialog.showDialog();
                        // The token request is started from a separate thread; its callbacks talk
                        // to the UI only through rHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The token request is signed with the same userid and authkey
                                // that logout uses.
                                String rParams =  ParamsForm.getUploadHeadPhotoParams(userid,authkey);
                                LogTools.d("api","上传头像--rParams:"+rParams);
                                OkHttpHelper.L().runPost("https://api.vendor.example/avatar/token", rParams, new BaseCallback() {
                                    @Override
                                    public void onFailure(Request request, Exception e) {
                                        LogTools.d("api","上传头像--onFailure");
                                        File file = FileUtils.getUserHeadCache(mContext, accountName);
                                        file.delete();
                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                    }

                                    @Override
                                    public void onResponse(int code, String json) {
                                        LogTools.d("api","上传头像-- code:"+code+",json:"+json);
                                        switch (code) {
                                            case 200:
                                                try {
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    // On 200 the body must contain "token"; a missing
                                                    // key or any error while preparing the file is only
                                                    // printed, and no message reaches rHandler.
                                                    String token = jsonObject.getString("token");

                                                    // The storage key is the MD5 of userid plus ".jpg",
                                                    // so each upload for one user writes to the same
                                                    // key.
                                                    String path = EncryptionUtils.MD5(userid) + ".jpg";
                                                    File file2 = FileUtils.scal(uri);
                                                    long length = file2.length();
                                                    // Under the app's HTTP setting, to its server at a fixed zone (no zone query)
                                                    UploadManager uploadManager = new UploadManager(new Configuration.Builder().urlConverter(OkHttpHelper::local)
                                                            .zone(System.getProperty(OkHttpHelper.SERVER, "").isEmpty() ? null : FixedZone.zone0).build());
                                                    // The fourth argument, upload options, is null. The
                                                    // completion handler maps info.isOK() to the success
                                                    // or failure message for rHandler.
                                                    uploadManager.put(file2, path, token, new UpCompletionHandler() {
                                                        @Override
                                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                                            LogTools.d("api", "qiniu -- code:" + info.statusCode + ",info.String:" + info.toString()+",key:"+key);
                                                            if (info.isOK()) {
                                                                rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_SUCCESS);
                                                            } else {
                                                                rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                            }
                                                        }
                                                    }, null);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;

                                            // Unlike doExit, a 401 here always shows the
                                            // forced-logout dialog. client_name is optional and
                                            // defaults to "", but last_time is required, or the
                                            // dialog is skipped.
                                            case 401:
                                                rHandler.sendEmptyMessage(STOP_DIALOG);
                                                // Each failing status deletes the head cache, so the
                                                // next launch does not show an image the server
                                                // never received.
                                                File file1 = FileUtils.getUserHeadCache(mContext, accountName);
                                                file1.delete();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    String client_name = "";
                                                    if (jsonObject.has("client_name")) {
                                                        client_name = jsonObject.getString("client_name");
                                                    }

                                                    String last_time = jsonObject.getString("last_time");
                                                    LogTools.d("api", "被迫下线：client_name：" + client_name + ",last_time:" + last_time);
                                                    ForcedLogoutDialog forcedLogoutDialog = new ForcedLogoutDialog(mContext);
                                                    forcedLogoutDialog.showDialog(last_time, client_name);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            // On confirmation this path only deletes device rows
                                            // and signs out; it does not run doExit's full
                                            // cleanup.
                                            case 601:
                                                rHandler.sendEmptyMessage(STOP_DIALOG);
                                                File file = FileUtils.getUserHeadCache(mContext, accountName);
                                                file.delete();
                                                SwitchOperateDialog switchOperateDialog = new SwitchOperateDialog(mContext);
                                                switchOperateDialog.showDialog(1, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        new OneDev().delFromDatabaseAll(mContext);
                                                        BridgeService.SignOut(mContext, true);
                                                    }
                                                });

                                                break;
                                            default:
                                                // Any other status deletes the cache and reports
                                                // failure, which closes the spinner with a toast.
                                                File file3 = FileUtils.getUserHeadCache(mContext, accountName);
                                                file3.delete();
                                                rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                break;

                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }
                break;
            case 1002:
                // data is non-null here, because the early return covers every null-data result
                // except a successful capture.
                if(result)
                {
                    String returnName=data.getStringExtra("name");
                    api_nickname_tv.setText(returnName);
                }
                break;

            default:
                break;
        }
    }



    /**
     * Crop used below API 24: a square 1:1 crop scaled to 170 by 170 JPEG, with return-data set so
     * the bitmap comes back in the "data" extra under request code 3.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded",true);
        intent.putExtra("outputX", 170);
        intent.putExtra("outputY", 170);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        // Lets the crop activity read the source URI, which on newer systems may be a FileProvider
        // content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//保证 工程名.fileprovider 可以访问
        startActivityForResult(intent, 3);
    }

    /**
     * 调用系统的裁剪(7.0以上)
     * @param uri
     */
    public void startPhotoZoom24(Uri uri) {

        // Same 170 by 170 square crop as startPhotoZoom, but it also asks the crop activity to
        // write into a file in the head cache through the "output" extra.
        Intent intent = new Intent( "com.android.camera.action.CROP" );
        intent.setDataAndType( uri, "image/*" );
        // 设置裁剪
        intent.putExtra( "crop", "true" );

        intent.putExtra( "scale", true );
        intent.putExtra("scaleUpIfNeeded",true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra( "aspectX", 1 );
        intent.putExtra( "aspectY", 1 );
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra( "outputX", 170 );
        intent.putExtra( "outputY", 170);
        intent.putExtra( "outputFormat", Bitmap.CompressFormat.JPEG.toString() );

        intent.putExtra( "noFaceDetection", true );
        String name = accountName;
        // The cache name passed here is accountName plus ".jpg", a different name from the
        // accountName-only file that getUrl and the capture use.
        String path = FileUtils.getUserHeadCache(mContext, name+".jpg").getPath();
        intent.putExtra( "output", Uri.fromFile( new File( path ) ) );
        intent.putExtra( "return-data", true );
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult( intent, 3 );
    }




    /**
     * Returns the head-cache file for the account as a URI. From API 24 a content URI is used,
     * because file URIs can no longer be handed to other apps there.
     */
    private Uri getUrl(Context context,String account) {

        File cache = FileUtils.getUserHeadCache(context, account);
        Uri saveUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match a FileProvider declared in the manifest, and the
            // file must lie in one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            saveUri = FileProvider.getUriForFile(this, "vstc.eye4zx.client.fileProvider", cache);

        }else{
            saveUri = Uri.fromFile( cache );
        }
        return saveUri;
    }



    /**
     * Finds the MediaStore content URI for a file path. An existing row yields the media URI with
     * its id appended; a file with no row is inserted and the new URI returned; a missing file
     * yields null.
     */
    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null );

        if (cursor != null && cursor.moveToFirst()) {
            // The id read from the _ID column becomes the last path segment, for example 42 gives
            // ".../images/media/42".
            int id = cursor.getInt( cursor.getColumnIndex( MediaStore.MediaColumns._ID ) );
            Uri baseUri = Uri.parse( "content://media/external/images/media" );
            return Uri.withAppendedPath( baseUri, "" + id );
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put( MediaStore.Images.Media.DATA, filePath );
                // Inserting only the DATA column registers the existing file with MediaStore, and
                // the returned URI points to the new row.
                return getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
            } else {
                return null;
            }
        }
    }
}
