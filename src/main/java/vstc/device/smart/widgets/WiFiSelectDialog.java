/*
 * Shows a full-screen dialog anchored to the bottom that lists nearby 2.4 GHz Wi-Fi networks and
 * copies the tapped network's name into a caller's SSID field. The constructor builds the window,
 * then scans once through WifiAdmin to fill wifiLists. showDialog supplies the two EditText
 * targets and binds the list adapter. The item listener writes into those targets and closes the
 * dialog, so showDialog has to run before any row is tapped.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import vstc.device.smart.R;
import vstc.device.smart.bean.SmartWifiVoBean;
import vstc.device.smart.utils.wifi.WifiAdmin;

public class WiFiSelectDialog extends Dialog implements View.OnClickListener{

    private static final String TAG = "WiFiSelectDialog";

    public WiFiSelectDialog(Context context) {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before initViews runs, because findViewById only finds views once
        // the content view exists.
        setContentView(R.layout.smart_dialog_wifi_select);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 1.0f;
        window.setWindowAnimations(R.style.Animation_WifiselectAnim);
        mContext = context;
        initViews();
        // The scan happens here, once, so the list shows the networks found when the dialog was
        // built, not when it is shown.
        initValues();
        initListener();
    }

    private void initViews() {
        dws_listview = findViewById(R.id.dws_listview);
    }

    private void initValues() {
        wifiLists = new ArrayList<>();
        initWiFiLists();

    }

    private ArrayList<SmartWifiVoBean> wifiLists;
    private ListView dws_listview;
    private Context mContext;

    private void initWiFiLists() {
        WifiAdmin wa = new WifiAdmin(mContext);
        List<ScanResult> scanResults = wa.getWifiList();
        int searchNum = scanResults.size();
        for (int j = 0; j < searchNum; j++) {
            // only 2.4 GHz networks are listed
            String freqstr = scanResults.get(j).frequency + "";
            // frequency is in MHz, so 2437 becomes "2437" and is kept, while 5180 becomes "5180"
            // and is skipped.
            if (freqstr.startsWith("2")) {
                SmartWifiVoBean mysr = new SmartWifiVoBean();
                mysr.setSSID(scanResults.get(j).SSID);
                wifiLists.add(mysr);
            }
        }
        // When no 2.4 GHz network was found, the list stays empty and a toast reports it.
        if (wifiLists.size() <= 0) {
            ToastUtils.showToast(mContext, R.string.smart_no_connect_wifi, 3000);
        }
    }

    private WifiConnAdapter wcAdapter;
    private void initListener() {
        dws_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position indexes wifiLists directly, which lines up because showDialog builds the
            // adapter on that same list.
            asw_wifi_account_et.setText(wifiLists.get(position).SSID);
            // The cursor goes after the last character of the name, and the password field is
            // cleared since it belonged to whatever network was entered before.
            asw_wifi_account_et.setSelection(wifiLists.get(position).SSID.length());
            asw_wifi_account_pwd.setText("");

            cancelDialog();


            }
        });

    }

    /**
     * Guarding on isShowing makes the call do nothing when the dialog is already closed.
     */
    public void cancelDialog() {
        if (isShowing()) {
            this.cancel();
        }
    }
    private EditText asw_wifi_account_et, asw_wifi_account_pwd;
    public void showDialog(EditText et_ssid, EditText et_pwd) {
        this.show();
        asw_wifi_account_et = et_ssid;
        asw_wifi_account_pwd = et_pwd;

        wcAdapter = new WifiConnAdapter(mContext,wifiLists);
        dws_listview.setAdapter(wcAdapter);

    }

    @Override
    public void onClick(View view) {
        view.getId();

    }


}
