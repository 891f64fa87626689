/*
 * Final screen of account removal. It reads the isPass extra and shows either the blocked panel or
 * the removal-done panel. On the done path a Handler schedules exit five seconds later, and the
 * exit button, the back button and system Back also reach exit; on the blocked path, back only
 * finishes the screen. exit blanks one saved key, then queues work that wipes the local device
 * database, the low-power device cache and two preference files, resets two flags and signs out of
 * the bridge service, push and messaging helpers. onDestroy drops the pending message.
 */
package vstc.eye4zx.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import elle.home.database.OneDev;

import vstc.eye4zx.base.BaseActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.push.console.PushConsoleManager;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.utils.VstCamMsgHelper;

/**
 * 账号删除结果
 */
public class RemoveAccountResultActicity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.ll_cannot_remove)
    LinearLayout llCannotRemove;
    @BindView(R.id.btn_exit_done)
    Button btnExitDone;
    @BindView(R.id.rl_remove_pass)
    RelativeLayout rlRemovePass;
    private boolean isPass = false;
    /**
     * Message 1 is the only one handled; initData posts it and onDestroy removes it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    exit();
                    break;
            }
        }
    };


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_remove_account_result);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // A missing extra reads as false, so an intent without it shows the blocked panel.
        isPass = getIntent().getBooleanExtra("isPass", false);
        if (!isPass) {//不通过
            llCannotRemove.setVisibility(View.VISIBLE);
            rlRemovePass.setVisibility(View.GONE);
        } else {
            llCannotRemove.setVisibility(View.GONE);
            rlRemovePass.setVisibility(View.VISIBLE);
            // After 5000 ms the message calls exit on the main thread, unless onDestroy removes it
            // first.
            handler.sendEmptyMessageDelayed(1,5000);
        }
    }

    @Override
    public void setListenner() {

    }

    @OnClick({R.id.btn_back, R.id.btn_exit_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (isPass) { //通过验证就退出
                    exit();
                } else {//不通过就直接返回
                    finish();
                }
                break;
            case R.id.btn_exit_done:
                exit();
                break;
        }
    }

    private void exit(){
        // This write happens on the calling thread before the clearing work is queued.
        MySharedPreferenceUtil.putString(RemoveAccountResultActicity.this, "save_device_pwd_key", "");
        //多线程执行清除操作
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                //清除本地数据
                OneDev oneDev = new OneDev();
                // exit can be reached several times (timer, exit button, back button, system
                // Back), and each call queues its own pass of this work.
                oneDev.delFromDatabaseAll(RemoveAccountResultActicity.this);//清除新记录数据库
                LocalCameraData.LowerPowerDevices.clear();//清除低功耗缓存数据
                SharedPreferences.Editor editor = getSharedPreferences("userdata", 0).edit();//清除所有缓存
                editor.clear();//清除所有
                // commit returns only once the cleared file is written, so the sign-out calls
                // below run after the user data is empty.
                editor.commit();//立即提交
                SharedPreferences.Editor editor1 = getSharedPreferences("meaagsebacksave", 0).edit();
                editor1.clear();
                editor1.commit();
                //重置标记位
                MySharedPreferenceUtil.putBoolean(RemoveAccountResultActicity.this, Custom.firstUID, false);
                MySharedPreferenceUtil.putBoolean(RemoveAccountResultActicity.this, "guide_preset_show", false);
                BridgeService.SignOut(RemoveAccountResultActicity.this, true, true);
                PushConsoleManager.getInstance().exitPush();
                VstCamMsgHelper.l().logout(RemoveAccountResultActicity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the screen first; on the done path exit still runs
        // afterwards, while on the blocked path Back only closes it.
        super.onBackPressed();
        if (isPass) {//通过就退出
            exit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing message 1 stops the delayed exit if the screen closes within the five seconds.
        handler.removeMessages(1);
    }
}
