/*
 * Entry screen that decides where the app starts and then closes itself with no transition
 * animation. It reads the first-launch flag from the "first_pref" preferences and opens
 * BGuideActivity or BStartActivity. When it goes to BStartActivity it forwards a message-open flag
 * and selected push data from its own intent. It also marks startApp and records the app version
 * in Custom.Appversion.
 */
package vstc.eye4zx.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.common.util.LanguageUtil;

import vstc.eye4zx.client.R;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.push.configuration.ConfigurationPara;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**
 * 闪屏界面 > 进入引导页或启动界面。
 */
public class BSplashActivity extends Activity {
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    public ConfigurationPara mConfigurationPara;
    boolean isFirstIn = false ;
    /**
     * Static, so once this screen has been created it stays true for the rest of the process; set
     * at the start of onCreate.
     */
    public static boolean startApp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startApp = true;
        if(LanguageUtil.isLunarSetting() && "OEM".equals("VSTC"))
        {
            LogTools.LogWe("中文或者中文繁体。加载云测");
        }
        setContentView(R.layout.activity_start);
        // The version name is stored before init, which finishes this activity straight away.
        Custom.Appversion=AppUtils.getVersionName(BSplashActivity.this);
        init();
    }

    private void init() {
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // A missing key (a fresh install) reads as true, so the guide appears until its last page
        // stores false, and only when LanguageUtil.isLunarSetting() holds. Every other case goes
        // straight home.
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        if(LanguageUtil.isLunarSetting())
        {
            if (!isFirstIn) {
                goHome();
            } else {
                goGuide();
            }
        }else{
            goHome();
        }

    }

    private void goHome() {
        // The login key is reset to "-1" before BStartActivity starts.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW="-1";
        MySharedPreferenceUtil.putBoolean(this, "isFirstIn", false);

        Intent intent= new Intent(this, BStartActivity.class);
        // The flag is forwarded only when true; a missing extra reads as false.
        if(getIntent().getBooleanExtra("openMsg",false)){
            intent.putExtra("openMsg",true);
        }
        int pushType = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus", 0);
        String customContent = getIntent().getStringExtra("customContent");
        // Push data is forwarded only for types 1, 2, 3, 7 or 8 with status 2 and non-empty
        // content; e.g. type 3, status 2 and content present passes, while type 4 or status 1
        // sends none of the three extras. A missing type or status reads as 0 and never passes.
        if (((pushType == 8) || (pushType == 7) || (pushType == 1) || (pushType == 2) || (pushType == 3))
                && pushStatus == 2 && customContent != null && !customContent.isEmpty()) {
            intent.putExtra("pushType", pushType);
            intent.putExtra("pushStatus", pushStatus);
            intent.putExtra("customContent", customContent);
        }
        startActivity(intent);

        // Zero for both animations turns off the screen switch transition; onPause repeats the
        // same call.
        overridePendingTransition(0, 0);
        finish();
    }

    private void goGuide() {
        MySharedPreferenceUtil.putBoolean(BSplashActivity.this, "isFirstIn", true);
        Intent intent=new Intent(this, BGuideActivity.class);
        startActivity(intent);
        finish();
    }

    private static final int REQUEST_PERMISSION = 0;


    /**
     * 6.0 动态权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED)  {
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }
}
