/*
 * Guides the user through the Wi-Fi step of adding a camera. It plays a voice prompt in the user's
 * language, and when the user continues it reads the phone's SSID and BSSID, derives a short MAC
 * suffix that separates the connected access point from others in the scan, and passes these with
 * a password to the next screen. The password comes from the local database if one was saved for
 * this SSID; otherwise the nested PwdDialog asks for it, checks its length and stores it. getWifi
 * must run before getDate and the dialog, because both read the wifiName, currentBssid and sendMac
 * fields it sets.
 */
package vstc.eye4zx.cameradd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import object.p2pipcam.content.Custom;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LanguageUtil;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.bean.LinkCameraMediaplay;

public class AddCameraWiFiConfigureTipTwoActivity extends GlobalActivity implements View.OnClickListener {

    private Button btnButtom;
    private RelativeLayout rlBack;
    private TextView tvTop;
    private Context context;
    private PwdDialog pwdDialog;
    private ImageView showimage;
    private String wifiName;
    /**
     * Set by getWifi from WifiInfo, or from a scan result with the same SSID when WifiInfo gives
     * none or one of the two placeholder values; if it is still null, the activity finishes.
     */
    private String currentBssid;
    /**
     * Hex bytes taken from the end of currentBssid by getWifi. It keeps its previous value
     * (initially null) when the scan never narrows to one entry, and a null value stops the dialog
     * from saving the password.
     */
    private String sendMac = null;
    private DatabaseUtil mDatabaseUtil;
    /**
     * Saved password that getDate found for wifiName; it only means something after getDate
     * returned true.
     */
    private String pwd;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LinkCameraMediaplay.getInstance().stopPlayerMedia();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_camera_main_activity_wifi_tip2);
        mDatabaseUtil = new DatabaseUtil(AddCameraWiFiConfigureTipTwoActivity.this);
        context = AddCameraWiFiConfigureTipTwoActivity.this;
        findView();
        // The checks run in order and the first match picks the clip, with English as the
        // fallback.
        if (LanguageUtil.isLunarSetting()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(AddCameraWiFiConfigureTipTwoActivity.this, R.raw.conect_sour);
        } else if (LanguageUtil.isRueeLanguage()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(AddCameraWiFiConfigureTipTwoActivity.this, R.raw.conect_sour_ru);

        } else if (LanguageUtil.isKRLanguage()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(AddCameraWiFiConfigureTipTwoActivity.this, R.raw.conect_sour_kr);
        } else {
            LinkCameraMediaplay.getInstance().startPlayerMedia(AddCameraWiFiConfigureTipTwoActivity.this, R.raw.conect_sour_en);
        }
    }

    private void findView() {
        btnButtom = (Button) findViewById(R.id.btn_add_camera_main_tip2_buttom);
        rlBack = (RelativeLayout) findViewById(R.id.back);
        tvTop = (TextView) findViewById(R.id.add_camera_wifi_tip2);
        btnButtom.setOnClickListener(this);
        // Created once and reused. Its onCreate runs only on the first show; the SSID label is
        // refreshed in onStart on every show.
        pwdDialog = new PwdDialog(context, R.style.MyDialog);
        pwdDialog.setCanceledOnTouchOutside(false);
        rlBack.setOnClickListener(this);

        // highlight the last 12 characters of the tip in Chinese
        if (isZh()) {
            SpannableStringBuilder style = new SpannableStringBuilder(
                    getResources().getString(R.string.add_camera_wifi_tip2));
            // The span runs from length minus 12 to the end, so a 40-character tip colours
            // characters 28 to 39; other locales keep the layout's plain text.
            style.setSpan(
                    new ForegroundColorSpan(Color.YELLOW),
                    getResources().getString(R.string.add_camera_wifi_tip2)
                            .toString().length() - 12,
                    getResources().getString(R.string.add_camera_wifi_tip2)
                            .toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTop.setText(style);
        }
        showimage = (ImageView) findViewById(R.id.showimage);

        // The illustration depends on the OEM id, compared ignoring case.
        if (Custom.oemid.equalsIgnoreCase("vstc")) {
            showimage.setImageDrawable(getResources().getDrawable(R.drawable.camera_connect_source));
        } else {
            showimage.setImageDrawable(getResources().getDrawable(R.drawable.camera_connect_source1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_add_camera_main_tip2_buttom:

                // Without a Wi-Fi connection there is no SSID to configure, so the prompt is
                // stopped and the user is sent to the TipFour screen.
                if (!isWifiConnected(context)) {
                    LinkCameraMediaplay.getInstance().stopPlayerMedia();
                    Intent intentno = new Intent(context, AddCameraWiFiConfigureTipFourActivity.class);
                    startActivity(intentno);
                } else {
                    getWifi();
                    // getWifi has already shown a toast and called finish when no BSSID could be
                    // found, so nothing more is done here.
                    if (currentBssid == null) {
                        break;
                    }
                    // 取APP已保存的wifi密码
                    if (getDate()) {
                        // A saved password skips the dialog, and the same four extras are sent as
                        // from the dialog's OK button.
                        LinkCameraMediaplay.getInstance().stopPlayerMedia();
                        Intent intent = new Intent(context, AddCameraWiFiConfigureTipTreeActivity.class);
                        intent.putExtra("wifiName", wifiName);
                        intent.putExtra("currentBssid", currentBssid);
                        intent.putExtra("sendMac", sendMac);
                        intent.putExtra("pwd", pwd);
                        startActivity(intent);
                    } else {
                        // The dialog is reused across clicks, and the isShowing check keeps a
                        // second tap from showing it again.
                        if (pwdDialog != null) {
                            if (!pwdDialog.isShowing()) {
                                pwdDialog.show();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean isZh() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // 本地化判断，如果为中文
        System.out.println(language + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
        // Only the language code is checked, so any zh locale counts regardless of region; the
        // println only writes to the console.
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    //获取WiFi 名称 mac地址
    private void getWifi() {
        WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        wifiName = wifiInfo.getSSID().toString();
        // WifiInfo wraps a text SSID in double quotes, so "Home" with quotes becomes Home; the
        // length test leaves a two-character value alone.
        if (wifiName.length() > 2 && wifiName.charAt(0) == '"'
                && wifiName.charAt(wifiName.length() - 1) == '"')
            wifiName = wifiName.substring(1, wifiName.length() - 1);
        List<ScanResult> wifiList = wifiMan.getScanResults();
        // mList starts as every scanned BSSID, including the connected one if it was scanned, and
        // the narrowing loop below removes entries from it.
        ArrayList<String> mList = new ArrayList<String>();
        mList.clear();
        for (int i = 0; i < wifiList.size(); i++) {
            mList.add(wifiList.get(i).BSSID.toString());
        }
        currentBssid = wifiInfo.getBSSID();
        // When WifiInfo gives no usable BSSID, the first scan result with the same SSID supplies
        // one; if several access points share the name, the earliest in the list wins.
        if (currentBssid == null) {
            for (int i = 0; i < wifiList.size(); i++) {
                if (wifiList.get(i).SSID.toString().equals(wifiName)) {
                    currentBssid = wifiList.get(i).BSSID.toString();
                    break;
                }
            }
        } else {
            if (currentBssid.equals("00:00:00:00:00:00")
                    || currentBssid.equals("")) {
                for (int i = 0; i < wifiList.size(); i++) {
                    if (wifiList.get(i).SSID.toString().equals(wifiName)) {
                        currentBssid = wifiList.get(i).BSSID.toString();
                        break;
                    }
                }
            }

        }
        if (currentBssid == null) {
            Toast.makeText(context, getString(R.string.mac_no), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        // Each BSSID is split into colon-separated hex bytes; indexing array[m] assumes every
        // scanned BSSID has at least as many parts as the current one.
        String tomacaddress[] = currentBssid.split(":");
        int currentLen = currentBssid.split(":").length;
        // narrow the scanned BSSIDs byte by byte from the end until the current one is unique
        for (int m = currentLen - 1; m > -1; m--) {
            for (int j = mList.size() - 1; j > -1; j--) {
                // 当前手机连接的设备
                if (currentBssid.equals(mList.get(j))) {
                } else {
                    LogTools.LogWe("mList.get(j)" + mList.get(j));
                    String[] array = mList.get(j).split(":");

                    // Only byte m is compared, but earlier passes already removed entries that
                    // differ at later positions, so the entries left share the whole tail from m
                    // onwards.
                    if (tomacaddress[m].equals(array[m])) {
                    } else {
                        mList.remove(j);
                    }
                }
            }
            // Once no other scanned BSSID shares the tail, sendMac takes those bytes. For example,
            // with current aa:bb:cc:dd:ee:ff and another entry 11:22:33:44:55:ff, both end in ff
            // at m=5 so two remain; at m=4 55 differs from ee and is removed, leaving one, so
            // sendMac is "eeff". A split found at m=3 or earlier gives bytes 5, 4 and 3 in that
            // order, such as "ffeedd".
            if (mList.size() == 1 || mList.size() == 0) {
                // An empty scan list also stops here on the first pass and gives only the last
                // byte.
                if (m == 5) {
                    sendMac = tomacaddress[m].toString();
                    break;
                } else if (m == 4) {
                    sendMac = tomacaddress[m].toString()
                            + tomacaddress[m + 1].toString();
                    break;
                } else {
                    sendMac = tomacaddress[5].toString()
                            + tomacaddress[4].toString()
                            + tomacaddress[3].toString();
                    break;
                }
            }

        }
    }

    /**
     * 判断wifi网络是否连接
     */
    public static boolean isWifiConnected(Context context) {
        // Reports only whether the Wi-Fi network is connected, using the per-type NetworkInfo;
        // mobile data is not considered.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo.isConnected();
    }

    /**
     * Non-static inner dialog that asks for the Wi-Fi password when none is saved, reading and
     * writing the activity's wifiName, currentBssid, sendMac and mDatabaseUtil fields directly.
     */
    public class PwdDialog extends Dialog {

        private Context mContext;
        private EditText pwdText;
        private Button cancel_Button;
        private Button ok_Buttoon;
        private TextView name_view;

        public PwdDialog(Context context, int theme) {
            super(context, theme);
            mContext = context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.sonic_wifilist);
            name_view = (TextView) findViewById(R.id.sonic_wifiname);
            name_view.setText(wifiName);
            pwdText = (EditText) findViewById(R.id.editWifiPwd);
            pwdText.setFocusable(true);
            pwdText.setFocusableInTouchMode(true);
            pwdText.requestFocus();
            // HideReturnsTransformationMethod shows the password as plain text rather than masked.
            pwdText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            // After one second the soft keyboard is toggled so the focused field can take input,
            // and the timer cancels itself after its single run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    timer.cancel();
                }
            }, 1000);
            cancel_Button = (Button) findViewById(R.id.pwd_button_cance);
            cancel_Button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ok_Buttoon = (Button) findViewById(R.id.pwd_button);
            ok_Buttoon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pdString = pwdText.getText().toString();
                    int length = pwdText.getText().toString().trim().length();
                    // Length limits apply to the trimmed text: 8 to 64 characters inclusive. The
                    // value is passed on and saved as entered.
                    if (pwdText.getText().toString().trim().length() > 64) {
                        // A password that is too long shows a short toast and one that is too
                        // short shows a long toast; in both cases the dialog stays open.
                        Toast.makeText(context, getString(R.string.sonic_pwd_toolongsixf), Toast.LENGTH_SHORT).show();
                    } else if (pwdText.getText().toString().trim().length() < 8) {
                        Toast.makeText(context, getString(R.string.apmode_reset_wifipw), Toast.LENGTH_LONG).show();
                    } else {
                        // The next screen starts before the password is saved, and saving is
                        // skipped when getWifi derived no sendMac.
                        LinkCameraMediaplay.getInstance().stopPlayerMedia();
                        Intent intent = new Intent(context, AddCameraWiFiConfigureTipTreeActivity.class);
                        intent.putExtra("wifiName", wifiName);
                        intent.putExtra("currentBssid", currentBssid);
                        intent.putExtra("sendMac", sendMac);
                        intent.putExtra("pwd", pdString);
                        startActivity(intent);
                        if (sendMac != null) {
                            mDatabaseUtil.open();
                            // Only name and password are filled in; the third slot stays null.
                            String[] data = new String[3];
                            data[0] = wifiName;
                            data[1] = pdString;
                            mDatabaseUtil.insertData(data);
                            mDatabaseUtil.close();
                        }
                        // The dialog is dismissed rather than recreated, so it can be shown again
                        // if the user returns to this screen.
                        if (pwdDialog != null) {
                            pwdDialog.dismiss();
                        }
                    }
                }
            });
        }

        @Override
        protected void onStart() {
            super.onStart();
            name_view.setText(wifiName);
        }
    }

    /**
     * Looks up a saved password for wifiName by scanning every stored row. The loop does not stop
     * at a match, so with duplicate names the last row wins. It sets pwd and returns true when any
     * row matches, and it opens and closes the database around the scan.
     */
    private boolean getDate() {
        mDatabaseUtil.open();
        boolean isFound = false;
        Cursor mCursor = mDatabaseUtil.fetchAllData();
        if (mCursor != null && mCursor.getCount() > 0) {
            while (mCursor.moveToNext()) {
                String[] data = new String[3];
                data[0] = mCursor.getString(mCursor.getColumnIndex("name"));
                data[1] = mCursor.getString(mCursor.getColumnIndex("pwd"));
                LogTools.LogWe("data[0]" + data[0] + "*" + (wifiName));
                if (data[0].equals(wifiName)) {
                    pwd = data[1];
                    isFound = true;
                }
            }
        }
        mCursor.close();
        mDatabaseUtil.close();
        return isFound;
    }
}
