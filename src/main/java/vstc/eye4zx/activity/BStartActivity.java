/*
 * Splash screen that initialises the native P2P layer, picks the display locale, starts
 * BridgeService and then routes the user onward. skip() decides the route from the saved login
 * type and posts message 1 or 2 to mHandler, which opens either the login screen or the home
 * screen with auto-login and then finishes this activity. Push-notification extras from the
 * launching intent are copied to the next screen only when they pass the same filter in both
 * routes. The web page, the skip button, the advert countdown task and the permission callbacks
 * all end by calling skip() again.
 */
package vstc.eye4zx.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.InitP2PServer;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.mk.devicesetting.WebActivity;
import vstc.eye4zx.permissions.BasePermissionActivity;
import vstc.eye4zx.permissions.utils.PermissionTool;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

import vstc2.nativecaller.NativeCaller;

public class BStartActivity extends BasePermissionActivity implements View.OnClickListener {
    private final static String TAG = "BStartActivity";
    private String name, pwd;
    private TextView advertTimerText;
    /**
     * Static flags shared with other classes; set to true in onCreate.
     */
    public static boolean startApp = false;
    public static boolean haveAdvert = false;
    private Timer advertTimer;
    private TimerTask advertTimerTask;
    /**
     * Total countdown in milliseconds that AdvertTask measures countTime against.
     */
    private int advertisement_time_sum = 5 * 1000;//5秒
    private final int ADVERTISEMENT_TIME_PERIOD = 1000;
    /**
     * 线程监听用的Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = null;
                    // The condition compares two string literals and is always true, so intent is
                    // always the BLoginByDralenex screen.
                    if (!"OEM".equalsIgnoreCase("vstc")) {
                        intent = new Intent(BStartActivity.this, BLoginByDralenex.class);
                    }
                    if (getIntent().getBooleanExtra("openMsg", false)) {
                        intent.putExtra("openMsg", true);
                    }
                    int pushType = getIntent().getIntExtra("pushType", 0);
                    int pushStatus = getIntent().getIntExtra("pushStatus", 0);
                    String customJson = getIntent().getStringExtra("customContent");
                    // Push data is forwarded only for types 1, 2, 3, 7 or 8 with status 2 and a
                    // non-null customContent; for example pushType 5 or pushStatus 1 drops all
                    // three extras.
                    if ((pushType == 8 || pushType == 7 || pushType == 1 || pushType == 2 || pushType == 3) &&
                            (pushStatus == 2 && customJson != null)) {
                        intent.putExtra("pushType", pushType);
                        intent.putExtra("pushStatus", pushStatus);
                        intent.putExtra("customContent", customJson);
                    }
                    intent.putExtra("isLogin", "2");
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    // The device key is derived from the stored userid and the password and saved
                    // before navigation, because startLoginByDralenex finishes this activity.
                    String devicePwdKey = NativeCaller.GetDevEncryptKey(MySharedPreferenceUtil.getString(BStartActivity.this, "userid", ""), pwd);
                    MySharedPreferenceUtil.putString(BStartActivity.this, "save_device_pwd_key", devicePwdKey);
                    LogTools.debug("common", "EncryptKey：GetDevEncryptKey done");
                    startLoginByDralenex(name, pwd);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the "dralenex" login type auto-logs in (message 2); every other type goes to the login
     * screen (message 1).
     */
    private void skip() {
        // name and pwd are stored in fields because the handler reads them later, when message 2
        // is processed.
        if (LoginData.getLoginType(this).equals("dralenex")) {
            name = LoginData.getUserInfoPwdShare(this, "username");
            pwd = LoginData.getUserInfoPwdShare(this, "userpwd");
            final Message msg = mHandler.obtainMessage();
            msg.what = 2;
            msg.sendToTarget();
        } else {
            final Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.sendToTarget();
        }
        // Runs before the posted message is handled, so "start_home" is already stored when the
        // next screen opens.
        if (MySharedPreferenceUtil.getString(this, "lock_pwd", null) != null) {
            MySharedPreferenceUtil.putBoolean(this, "start_home", true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        startApp = true;
        Custom.Appversion = AppUtils.getVersionName(this);
        // Native initialisation and the locale change happen before the P2P server and
        // BridgeService are started.
        startin();
        InitP2PServer.startin(0);
        startService(new Intent(this, BridgeService.class));
        // Leads straight to skip(), so routing starts as soon as onCreate finishes.
        setStartImge();
    }

    private void setStartImge() {
        skip();
    }

    @Override
    public void onClick(View v) {
        // Clicking the advert opens its link and stops the countdown, so the timer cannot call
        // skip() while the web page is showing; with an empty link the click is ignored and the
        // countdown keeps running.
        if (v.getId() == R.id.advertisement_img) {//广告页点击图片事件
            String url = MySharedPreferenceUtil.getMqttPushInformation(BStartActivity.this, "mqtt_push_start_link");
            //后台没有链接的话，不做任何事情
            if (url.equals("")) {
                return;
            }
            advertTimer.cancel();//取消定时器
            advertTimerTask.cancel();//取消任务
            advertTimerText.setVisibility(View.GONE);//将计时器隐藏
            Intent toWebIntent = new Intent(this, WebActivity.class);
            toWebIntent.putExtra("web_link_string", url);
            // Request code 1002 is matched in onActivityResult, which calls skip() when the web
            // page returns.
            startActivityForResult(toWebIntent, 1002);
        } else if (v.getId() == R.id.advert_time) {//广告计时器点击事件
            advertTimer.cancel();//取消定时器
            advertTimerTask.cancel();//取消任务
            advertTimerText.setVisibility(View.GONE);//将计时器隐藏
            skip();
        }
    }

    private void startin() {
        NativeCaller.PPPPInitialOther(ContentCommon.initString);
        // English is forced only when isRueeLanguage() is true and the Custom.firstUID flag is
        // stored as true; in every other case the device default locale is applied.
        if (LanguageUtil.isRueeLanguage()) {
            if (MySharedPreferenceUtil.getBoolean(BStartActivity.this, Custom.firstUID, false)) {
                Configuration config = getResources().getConfiguration();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                config.locale = Locale.ENGLISH;
                getResources().updateConfiguration(config, dm);
            } else {
                Configuration config = getResources().getConfiguration();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                config.locale = Locale.getDefault();
                getResources().updateConfiguration(config, dm);
            }
        } else {
            Configuration config = getResources().getConfiguration();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            config.locale = Locale.getDefault();
            getResources().updateConfiguration(config, dm);
        }
    }

    /**
     * 跳转到主界面并自动登录
     */
    private void startLoginByDralenex(String name, String pwd) {
        // Auto-login path: the home screen receives the stored account name and password along
        // with login_isauto=1 and isThirdLogin=0.
        Intent intent = new Intent(this, IHomeMainActivity.class);
        if (getIntent().getBooleanExtra("openMsg", false)) {
            intent.putExtra("openMsg", true);
        }
        int pushType = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus", 0);
        String customJson = getIntent().getStringExtra("customContent");
        if ((pushType == 8 || pushType == 7 || pushType == 1 || pushType == 2 || pushType == 3) &&
                (pushStatus == 2 && customJson != null)) {
            intent.putExtra("pushType", pushType);
            intent.putExtra("pushStatus", pushStatus);
            intent.putExtra("customContent", customJson);
        }
        intent.putExtra("isThirdLogin", 0);
        intent.putExtra("login_isauto", 1);

        intent.putExtra("accname", name);// [此处登录账号名称]
        intent.putExtra("accpwd", pwd);// [此处登录账号密码]
        startActivity(intent);
        // Passing 0 for both animations disables the transition, as onPause does too.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            skip();
        }
        if (requestCode == 4578) {
            // The first test compares two literals and is always false, so the else branch always
            // runs.
            if ("OEM".equals("GENIUS") && PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(this)) {
                // 如果是这个版本，那么继续执行
            } else {
                // A result of 1 from checkPermissionMix closes the app; any other value continues
                // to skip() through custom().
                if (checkPermissionMix("custom_exstorage_mix") == 1) {
                    finish();
                } else {
                    custom();
                }
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    private void custom() {
        skip();
    }

    @Override
    public void reqSuccess() {
        custom();
    }

    @Override
    public void reqFail() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the splash, yet the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    int displayType = 1;

    /**
     * Runs once per ADVERTISEMENT_TIME_PERIOD and updates the skip label on the UI thread. Since
     * countTime starts at 1000 and the total is 5000, the label shows 3, 2 and 1 on the first
     * three ticks, and the fourth tick reaches 5000, calls skip() and cancels the task and timer.
     */
    class AdvertTask extends TimerTask {
        @Override
        public void run() {
            countTime += ADVERTISEMENT_TIME_PERIOD;
            if (countTime >= advertisement_time_sum) {
                skip();
                advertTimerTask.cancel();//取消任务
                advertTimer.cancel();//取消定时器
            } else {
                // Integer division gives whole seconds left, for example (5000 - 3000) / 1000 = 2.
                final int time = (advertisement_time_sum - countTime) / 1000;
                final String timerText = String.format(getResources().getString(com.common.R.string.start_advert_skip_time), "" + time);
                runOnUiThread(new Runnable()//主要是显示区域更改UI的属性
                {
                    @Override
                    public void run() {
                        advertTimerText.setText(timerText);
                    }
                });
            }
        }
    }

    /**
     * Begins at one period, so the first tick already counts as two seconds elapsed.
     */
    private int countTime = 1000;//计时器

}
