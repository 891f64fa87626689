/*
 * Shows a camera screen opened from a push notification or a message-center entry, built on
 * CameraPlayActivity with a PushPlayView and a PushPlayModel. This activity is the callback target
 * for both of them. initActivity reads the push data from the intent, either as a serialized
 * PushBean or as a JSON "push_info" string. If neither yields one it finishes at once; otherwise
 * it hands the intent extras to the model and binds BridgeService. When the service connects, the
 * model is registered as the service's listeners and is given the PushBean. The model reference
 * and the update handler are static, so all instances share them; back, subscribe-button exit and
 * destroy clear them, and view events reach the model only while it is non-null.
 */
package vstc.eye4zx.mk.cameraplay;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.activity.BLoginByDralenex;
import vstc.eye4zx.activity.IHomeMainActivity;
import vstc.eye4zx.client.StartLockActivity;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.cameraplay.model.IPushPlayModel;
import vstc.eye4zx.mk.cameraplay.model.PushBean;
import vstc.eye4zx.mk.cameraplay.model.PushPlayModel;
import vstc.eye4zx.mk.cameraplay.view.IPushPlayView;
import vstc.eye4zx.mk.cameraplay.view.PushPlayView;
import vstc.eye4zx.mk.utils.ConstantString;
import vstc.eye4zx.mk.widgts.EditActivity;
import vstc.eye4zx.mk.widgts.UrgentPhoneDialog;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.DateUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.Utils;
import vstc.eye4zx.utils.cloud.CloudButtoClickHelper;

import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * Acts at once as callback for the model, the view and the urgent-phone dialog; most callback
 * methods below are one-line relays between view and model.
 */
public class PushPlayAcitvity extends CameraPlayActivity implements IPushPlayModel.IPushModelCallBack, IPushPlayView.IPushViewCallBakck, UrgentPhoneDialog.UrgentPhoneDialogCallBack {
    private IPushPlayView mPushPlayView;
    /**
     * Static, so a second push screen replaces the model the first one sees; backFinish and
     * clickSubBtn set it to null, after which the relay methods below do nothing.
     */
    private static IPushPlayModel mPushPlayModel;
    /**
     * Set once in initActivity; if it stays null there, the activity finishes and the service is
     * never bound.
     */
    PushBean pushBean;
    /**
     * Bound in initActivity only after a PushBean was found, which is why onDestroy unbinds only
     * when pushBean is non-null.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            BridgeService.ControllerBinder controllerBind = (BridgeService.ControllerBinder) binder;
            mBridgeService = controllerBind.getBridgeService();
            // The model is cast to each listener interface the service needs, so the model class
            // must implement CameraPlayDao, BabyCallInterface, PlayBackTFInterface and
            // DB1NotifyInterface or these casts throw ClassCastException.
            mBridgeService.setCameraPlayActivity((CameraPlayDao) model);
            BridgeService.setBabyCallInterface((BridgeService.BabyCallInterface) model);
            BridgeService.setPlayBackTFInterface((BridgeService.PlayBackTFInterface) model);
            BridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface) model;
            // The model gets the push data here, once the service is bound, and not in
            // initActivity.
            if(pushBean!=null&&mPushPlayModel!=null) {
                mPushPlayModel.setDate(pushBean);
            }
            // Replaces the static handler that getUpdateHandlerIntance exposes; any message
            // dispatched to it, whatever its content, re-sends the PushBean to the model and shows
            // the urgent-phone button. It stays null until the service connects, so callers of the
            // getter must handle null.
            updateHandler = new Handler(){
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    if(pushBean!=null&&mPushPlayModel!=null) {
                        mPushPlayModel.setDate(pushBean);
                    }
                    mPushPlayView.showUrgentPhone(true);
                }
            };
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * 判断，若推送为UNIX，则转化为年-月-日 时:分
     */
    private String gettime(String time) {
        try {
            String ss = "";
            // A value starting with "20" is sliced as digits: characters 0-4, 4-6 and 6-8 joined
            // by dashes, then 8-10 and 10-12 joined by a colon; a value shorter than twelve
            // characters throws StringIndexOutOfBoundsException, which the catch below does not
            // cover.
            if (time.startsWith("20")) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(time.substring(0, 4));
                buffer.append("-");
                buffer.append(time.substring(4, 6));
                buffer.append("-");
                buffer.append(time.substring(6, 8));
                buffer.append(" ");
                buffer.append(time.substring(8, 10));
                buffer.append(":");
                buffer.append(time.substring(10, 12));
                ss = buffer.toString();
                return ss;
            } else if (time.startsWith("14") || time.startsWith("15") || time.startsWith("16") || time.startsWith("17")) {
                ss = DateUtils.getUnixToNormal(time);

                return ss;
            }
        } catch (NullPointerException e) {
        }
        // Also reached for a null input, whose NullPointerException is swallowed, so null comes
        // back as null.
        return time;
    }

    @Override
    public void urgentPhone(boolean hasdoor) {
    }

    @Override
    protected View initActivity() {
        // Clears a flag held by the parent class before any other setup.
        isNotFromPush = false;
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The view and model are stored both in the typed fields here and in the parent's view and
        // model fields, and each side gets this activity as its callback, so later events route
        // through the overrides below.
        mPushPlayView = new PushPlayView(this);
        view = mPushPlayView;
        mPushPlayModel = new PushPlayModel(this);
        model = mPushPlayModel;
        mPushPlayView.IPushViewCallBakck(this);
        mPushPlayModel.setIPushModelCallBack(this);
        model.setICameraPlayModelCallBack(this);
        view.setICameraPlayViewCallBack(this);
        view.setOrientation(false);

        // A "doorbell" extra hides the urgent-phone button; any other value, or none, shows it.
        String isdoorbell = getIntent().getStringExtra("doorbell");
        if("doorbell".equals(isdoorbell)) {
            mPushPlayView.showUrgentPhone(false);
        }else {
            mPushPlayView.showUrgentPhone(true);
        }

        if(getIntent()==null){
            LogTools.debug("pushactivity","getintent == null");
        }else{
            LogTools.debug("pushactivity","getintent != null");
        }

        // The PushBean comes from the serialized "pushBean" extra first; the JSON "push_info"
        // string is parsed only when that extra is absent.
        if(((PushBean) getIntent().getSerializableExtra("pushBean"))==null){
            LogTools.debug("pushactivity","null == ((PushBean)getIntent().getSerializableExtra(ConstantString.PUSH_CONTENT))");
            if(getIntent().getStringExtra("push_info")==null){
                LogTools.debug("pushactivity","PUSH_INFO == null");
            }else{
                LogTools.debug("pushactivity","PUSH_INFO != null");
                String push_info = getIntent().getStringExtra("push_info");
                try {
                    JSONObject jsonObject = new JSONObject(push_info);
                    // A missing "time" key leaves time at 1. A missing "tfcard", "alert" or "uid"
                    // throws JSONException, which leaves pushBean null so the screen finishes
                    // below.
                    int time = 1;
                    if (jsonObject.has("time")) {
                        time = jsonObject.getInt("time");
                    }
                    pushBean = new PushBean(time + "", jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else {
            pushBean = (PushBean) getIntent().getSerializableExtra("pushBean");
            LogTools.debug("pushactivity","((PushBean)getIntent().getSerializableExtra(ConstantString.PUSH_CONTENT)) != null");
        }
        // Without push data the activity finishes and returns the view early, skipping the uid,
        // the model setup and the service bind.
        if(pushBean==null){
            LogTools.debug("pushactivity","pushBean == null  ******");
            finish();
            return (View) view;
        }else{
            LogTools.debug("pushactivity","pushBean != null" + pushBean.toString());
        }
        String uid = pushBean.getUid();
        LogTools.debug("push pushBean.getUid()", pushBean.getUid());
        mPushPlayView.setUid(uid);

        if(getIntent().getStringArrayExtra("push_messsage_url")==null){
            LogTools.debug("pushactivity","getIntent().getStringArrayExtra(ConstantString.PUSH_MESSSAGE_URL)  ******");
        }else{
            LogTools.debug("pushactivity","getIntent().getStringArrayExtra(ConstantString.PUSH_MESSSAGE_URL) != null");
        }
        String[] urls = getIntent().getStringArrayExtra("push_messsage_url");
        // The model receives the cloud URL list, the message-center flag, the PushBean, the
        // doorbell and push_dz extras and three list positions that each default to 0.
        mPushPlayModel.setYunUrlList(urls, getIntent().getBooleanExtra("FROM_MSG_TYPE", false), pushBean,getIntent().getStringExtra("doorbell"),getIntent().getStringExtra("push_dz"),getIntent().getIntExtra("group_position", 0),getIntent().getIntExtra("child_position", 0),getIntent().getIntExtra("tag_position", 0));
        mPushPlayView.isFromMsgCenter(getIntent().getBooleanExtra("FROM_MSG_TYPE", false));
        // A where_push extra of 3 hides the subscription title.
        if (getIntent().getIntExtra("where_push", -1) == 3) {
            mPushPlayView.showTitleSub(false);
        }
        Intent intent = new Intent();
        intent.setClass(this, BridgeService.class);
        // BIND_AUTO_CREATE creates BridgeService if needed; registering the model with it happens
        // later, in mConn.onServiceConnected.
        bindService(intent, mConn, Context.BIND_AUTO_CREATE);

        // When a lock password is stored and no local cameras are loaded, the lock screen is
        // opened on top of this one.
        String isLock = MySharedPreferenceUtil.getString(this, "lock_pwd", null);
        if (isLock != null) {
            if (LocalCameraData.listItems == null || LocalCameraData.listItems.size() <= 0) {
                Intent lockIntent = new Intent(this, StartLockActivity.class);
                startActivity(lockIntent);
            }

        }
        return (View) view;
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onStart() {
        super.onStart();

        // Stops the inherited shake listener on every start, after the superclass onStart has run.
        mShakeListener.stop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPushPlayView != null) {
            mPushPlayView.onViewDestory();
        }
        // Unregisters the model from BridgeService only once the connection has delivered
        // mBridgeService; the baby-call interface is unbound either way.
        if (mBridgeService != null) {
            mBridgeService.unBindCameraPlayActivity((CameraPlayDao) model);
            mBridgeService.unBindDB1NotifyInterface((BridgeService.DB1NotifyInterface) model);
            // A push screen opened meanwhile has put its own model in mPushPlayModel and the slot.
            if (mPushPlayModel == null || mPushPlayModel == model) {
                BridgeService.setPlayBackTFInterface(null);
            }
        }
        BridgeService.unBindBabyCallInterface((BridgeService.BabyCallInterface) model);
        updateHandler = null;
        // Mirrors initActivity, which binds only after pushBean is set; unbinding a connection
        // that was never bound throws IllegalArgumentException.
        if (pushBean != null) {
            unbindService(mConn);
        }
    }

    @Override
    public void backFinish() {
        // Cancels the model's timer. It then exits the whole application when the "isexit"
        // preference is false or missing, or else releases the model and finishes just this
        // screen.
        if(mPushPlayModel != null){
        	LogTools.print("get_camera_params.cgi?----------backFinish");
        	mPushPlayModel.cancelTimer();
        }
        updateHandler = null;
        if (!MySharedPreferenceUtil.getBoolean(this, "isexit", false)) {
            LogTools.debug("play", "exit!!!!!!!!!");
            BaseApplication.getInstance().exit();
        } else {
            if(mPushPlayModel != null){
                LogTools.debug("play", "release!!!!!!!!!!!!");
                mPushPlayModel.release();
            }
            this.finish();
        }
        // Cleared last so the relay methods ignore any later view callbacks.
        mPushPlayModel = null;

    }

    @Override
    public void setContent(String startTime, String endTime, String type) {
        mPushPlayView.setContent(startTime, endTime, type);
    }

    @Override
    public void isInOneMin(int videoType) {
        mPushPlayView.setVideoType(videoType);
    }

    @Override
    public void updateVideoProgress(float progress, float max) {
        mPushPlayView.setVideoProgress(progress, max);
    }

    @Override
    public void setYunProgressMax(int max) {
        mPushPlayView.setProgressMax(max);
    }


    @Override
    public void canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE videoPlayType) {
        mPushPlayView.showCanSelectView(videoPlayType);
    }

    @Override
    public void hasYunVideo(boolean hasVideo) {
        mPushPlayView.showYunLoadingView(!hasVideo);
    }

    @Override
    public void noLogin() {

        Intent mIntent = null;
        // The two literals differ, so the comparison is always false and the login class is
        // chosen; the screen opens with SINGLE_TOP and an "isLogin" value of "1" before this one
        // finishes.
        if ("OEM".equals("VSTC")) {
            mIntent = null;
        } else {
            mIntent = new Intent(this, BLoginByDralenex.class);

        }
        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.putExtra("isLogin", "1");
        startActivity(mIntent);
        finish();


    }

    @Override
    public void resetLoadingYunView() {
        mPushPlayView.resetLoadingYunView();
    }

    @Override
    public void resetView() {
        mPushPlayView.resetPushView();
    }

    @Override
    public void conectFial() {
        // Posted to the UI thread, as are isSuportYun, isRenewYun and the two update callbacks, so
        // the view is touched on the main thread whichever thread calls these.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mPushPlayView.showVideoLoadingView();
            }
        });
    }





    @Override
    public void isSuportYun(boolean isSuport, boolean renew) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mPushPlayView.isSupportYun(isSuport,renew);
            }
        });
    }

    @Override
    public void showTitleSub(boolean isShow) {
        mPushPlayView.showTitleSub(isShow);
    }

    @Override
    public void isRenewYun(boolean isRenew) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mPushPlayView.isRenewYun(isRenew);
            }
        });
    }

    @Override
    public void clickSubBtn(boolean isClick) {
        // With local cameras loaded, the stored auth key is reset and the home screen is started
        // with the saved username and password for auto-login; otherwise the app is restarted
        // through Utils.startApp. Either way the model is released and the screen finishes.
        updateHandler = null;
        if(LocalCameraData.listItems!=null&&LocalCameraData.listItems.size()>0) {
            LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";// 退出登录
            Intent intentcamera = new Intent(PushPlayAcitvity.this, IHomeMainActivity.class);// login
            intentcamera.putExtra("login_isauto", 1);
            intentcamera.putExtra("isThirdLogin", 0);

            String userAcc;
            String userPwd;

            userAcc = LoginData.getUserInfoPwdShare(PushPlayAcitvity.this, "username");
            userPwd = LoginData.getUserInfoPwdShare(PushPlayAcitvity.this, "userpwd");
            intentcamera.putExtra("accname", userAcc);
            intentcamera.putExtra("accpwd", userPwd);
            startActivity(intentcamera);
        }else{
            Utils.startApp(this, new Intent());
        }
        model.release();
        this.finish();
        mPushPlayModel = null;
    }

    @Override
    public String getUrgentPhone() {
        // A null model, or any exception thrown by the model, yields an empty string.
        if(mPushPlayModel!=null) {
            try{
                return mPushPlayModel.getUrgentPhone();
            }catch (Exception e){
            }
        }
        return "";
    }

    @Override
    public void callPhone(String phoneNumber){
        // Returns without dialing when reqPermission returns true.
        if(reqPermission(Manifest.permission.CALL_PHONE)){
            return;
        }

        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    @Override
    public void addPhone() {
        Intent intent = new Intent(PushPlayAcitvity.this,EditActivity.class);
        // Request code 1102 is matched in onActivityResult to save the number entered there.
        startActivityForResult(intent,1102);
    }

    @Override
    public void showDownloadVideoButton(boolean isPlayFinish) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Code 1102 saves the urgent phone from the "urgent_phone"
        // extra, and code 1103 switches the model to cloud playback and marks cloud as supported
        // without renewal.
        if(requestCode==1102&&resultCode==-1){
            if(mPushPlayModel!=null){
                mPushPlayModel.saveUrgentPhone(data.getStringExtra("urgent_phone"));
            }
        }else if(requestCode==1103&&resultCode==-1){
            if(mPushPlayModel!=null){
                mPushPlayModel.switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
            }
            mPushPlayView.isSupportYun(true,false);
        }
    }

    @Override
    public void switchVideo(ConstantString.VIDEO_PLAY_TYPE videoplayType) {
        // Ignored once backFinish or clickSubBtn has cleared the static model.
        if (mPushPlayModel != null)
            mPushPlayModel.switchVideo(videoplayType);
    }

    @Override
    public void pause(boolean isPause) {
        if(mPushPlayModel!=null){
            mPushPlayModel.playBackPause(isPause);
        }
    }

    @Override
    public void rePlayVideo() {
        if(mPushPlayModel!=null){
            mPushPlayModel.rePlayVideo();
        }
    }

    @Override
    public void updateProgress(float process) {
        if(mPushPlayModel!=null){
            mPushPlayModel.setplayBackVideoProgress(process);
        }
    }

    @Override
    public void getYunFile() {
        if(mPushPlayModel!=null){
            mPushPlayModel.getYunVideo();
        }
    }

    @Override
    public void goOpenYun() {
        if(mPushPlayModel!=null){
            CloudButtoClickHelper.l().openRechargeCard(this,mPushPlayModel.getUid());
        }
    }

    @Override
    public void tfVideoDownload() {
        if(mPushPlayModel!=null){
            mPushPlayModel.tfVideoDownload();
        }
    }

    @Override
    public void yunVideoDownload() {
        if(mPushPlayModel!=null){
            mPushPlayModel.yunVideoDownload();
        }
    }

    @Override
    public void msgDelete() {
        if(mPushPlayModel!=null){
            mPushPlayModel.msgDelete();
        }
    }

    @Override
    public void tfVideoRecordCallback(float current, int type) {
        mPushPlayView.tfVideoRecordCallback(current,type);
    }

    @Override
    public void tfVideoUpdateCallback(boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPushPlayView.tfVideoUpdateCallback(success);
            }
        });
    }

    @Override
    public void cloudVideoRecordCallback(int current, int total) {
        mPushPlayView.cloudVideoRecordCallback(current,total);
    }

    @Override
    public void cloudVideoUpdateCallback(boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPushPlayView.cloudVideoUpdateCallback(success);
            }
        });
    }

    @Override
    public void msgDeleteSuccess(boolean success) {
        mPushPlayView.msgDeleteSuccess(success);
    }

    /**
     * Public and static, so it is shared by all instances and readable from other classes; nothing
     * in this class changes it.
     */
    public static boolean isRealVideo = true;//是否播放监控视频



    /**
     * Finishes every open PushPlayAcitvity tracked by the application, and does nothing when there
     * is no application instance.
     */
    public static void clearOldActivity() {
        if (BaseApplication.getInstance() != null) {
            for (Activity sscp : BaseApplication.getInstance().getAllActivitys()) {
                if (sscp instanceof PushPlayAcitvity) {
                    sscp.finish();
                }
            }
        }
    }

    /**
     * Nulled in backFinish, clickSubBtn and onDestroy, so getUpdateHandlerIntance returns null
     * except while a screen whose service has connected is alive.
     */
    private static Handler updateHandler = null;//收到门铃通知后	handler
    public static Handler getUpdateHandlerIntance() {
        return updateHandler;
    }
}
