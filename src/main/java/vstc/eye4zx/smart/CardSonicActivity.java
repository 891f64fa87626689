/*
 * Adds cameras from a list of discovered devices, passed in the "listobj" extra, through a bind
 * dialog hosted by this translucent activity. Each dialog callback stores the chosen name,
 * password and list index in fields, then calls commonSet. With the password "888888" setBack adds
 * the camera straight from the list data. Any other password goes to a single background thread,
 * where checkPwd queries the camera over HTTP and records the result in the static backItems list
 * through setPPPPMsgNotifyData. A message then brings control back to the main thread, and
 * setBindUid reads that result with getType. Both add paths save the camera, broadcast it, then
 * open CameraAddSetActivity or drop the entry from the list.
 */
package vstc.eye4zx.smart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import vstc.eye4zx.activity.SWifiSettingActivity;
import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.able.BindCameraCallBack;
import vstc.eye4zx.activity.addcamera.CameraAddSetActivity;
import vstc.eye4zx.activity.wirelessConfiguration.BindCameraDialog;
import vstc.eye4zx.client.R;
import vstc.eye4zx.content.ContentCommon;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.dialog.WrongPwdDialog;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationData;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationDescriptionDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import vstc.eye4zx.mk.dualauthentication.view.DualAuthenticationResultDialog;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.SystemUtil;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class CardSonicActivity extends BaseActivity2 implements AdapterView.OnItemSelectedListener {
    private String TAG = getClass().getName();
    /**
     * Sent as camera_user in every add broadcast; the stored camera record itself is given the
     * literal admin.
     */
    private String camerauser = "admin";
    /**
     * Name typed in the bind dialog; when empty, the add methods replace it with the first free
     * numbered name, and that value stays in the field until the next dialog callback overwrites
     * it.
     */
    private String strName = "";
    /**
     * Starts at 65535 and is replaced by 1 the first time an add broadcast is built, so
     * camera_option is 1 in every broadcast sent here.
     */
    private int Type = 65535;
    /**
     * Comes from the lan_type extra; the value 1 combined with action or flag 1 sends the user to
     * SWifiSettingActivity instead of adding the camera.
     */
    private int mLan;
    private FrameLayout mFrameLayout;


    /**
     * Static result table of password checks, one map per camera id with keys cameraid and
     * camera_type. It is written from the executor thread under a lock on itself and read by
     * getType. It is replaced in onCreate and emptied in finish.
     */
    public static List<Map<String, Object>> backItems;
    /**
     * A single worker thread, so password checks run one at a time in the order sendBindPw submits
     * them.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    private CustomProgressDialog cProgressDialog;

    private Context context;
    /**
     * Cameras shown in the bind dialog, each a map with camera_type, camera_version, cameraid,
     * camera_addr and camera_port (the type and port values must be Integers). Added entries are
     * removed, so the indexes of later entries shift down by one.
     */
    private List<Map<String, Object>> listObj;
    private BindCameraDialog bindCameraDialog;
    private WrongPwdDialog mWrongPwdDialog;
    /**
     * Password from the last bind callback; the value 888888 makes commonSet skip the network
     * check.
     */
    private String clickPwd = "888888";
    String mkpw = "";
    /**
     * Index into listObj of the camera being bound. The dialog callback sets it, and commonSet,
     * the wrong-password listeners and the success branch of msgCallBack read it.
     */
    private int position;
    private int cameraType;
    private static final String TAG1 = "addCamera-CardSonicActivity";
    private DualAuthenticationDescriptionDialog mDualAuthenticationDescriptionDialog;
    private DualAuthenticationResultDialog mDualAuthenticationResultDialog;
    private DualAuthenticationDescriptionNewDialog mDualAuthenticationDescriptionNewDialog;
    /**
     * The value -1 builds the bind dialog with its last argument set to true.
     */
    private int ipc_camera = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.translucent);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.addcaremathumb);
        context = this;
        BaseApplication.getInstance().addActivity(this);
        // Paired with msgUnBindService in onDestroy.
        DualauthenticationManager.getInstance().msgBindService(context);
        // Unchecked cast; the extra must hold a serialized list of maps with the keys listed at
        // listObj.
        listObj = (List<Map<String, Object>>) getIntent().getSerializableExtra("listobj");
        getIntent().getIntExtra("background", 0);
        mLan = getIntent().getIntExtra("lan_type", 0);
        cameraType = getIntent().getIntExtra("camera_type", 0);
        ipc_camera = getIntent().getIntExtra("ipc_camera_type", 0);
        // A fresh list per instance, so check results from an earlier instance of this screen are
        // dropped here.
        backItems = new ArrayList<Map<String, Object>>();

        cProgressDialog = CustomProgressDialog.createDialog(this, 180 * 1000, null);

        if (ipc_camera == -1) {
            bindCameraDialog = new BindCameraDialog(this, cameraType, mLan, true);
        } else {
            bindCameraDialog = new BindCameraDialog(this, cameraType, mLan, false);
        }
        // Callback type 1 binds the camera with action 0, type 3 binds with action 1, and type 2
        // closes the screen with result 100.
        bindCameraDialog.setBindCameraCallback(new BindCameraCallBack() {
            @Override
            public void bindCamera(int position, String name, String pwd, String user, int camera, String strPwd, int type) {
                if (type == 1) {
                    // Fields are set before commonSet because commonSet and the methods it reaches
                    // read the name, password and index from these fields, not from parameters.
                    strName = name;
                    clickPwd = strPwd;
                    CardSonicActivity.this.position = position;
                    // An empty password only shows a toast; the progress dialog is not shown and
                    // nothing is added.
                    if (strPwd.length() == 0) {
                        ToastUtils.showToast(context, getString(com.common.R.string.pwd_no_empty));
                    } else {
                        // Every branch of setBack and setBindUid that handles this bind cancels
                        // the progress dialog again.
                        cProgressDialog.show();
                        if (listObj.get(position).containsKey("camera_dualauthentication_status") && -1 == (int) listObj.get(position).get("camera_dualauthentication_status")) {
                            commonSet(0);
                        } else {
                            commonSet(0);
                        }
                    }

                } else if (type == 2) {
                    goBack(true, 1);
                } else if (type == 3) {
                    strName = name;
                    clickPwd = strPwd;
                    CardSonicActivity.this.position = position;
                    if (strPwd.length() == 0) {
                        ToastUtils.showToast(context, getString(com.common.R.string.pwd_no_empty));
                    } else {
                        cProgressDialog.show();
                        // Action 1 is the value that, with mLan 1, routes to the Wi-Fi settings
                        // screen instead of adding the camera.
                        commonSet(1);
                    }
                }
            }
        });

        bindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                // Back on the bind dialog goes home, not to the previous screen; returning false
                // leaves the key to the dialog's own handling.
                if (arg1 == KeyEvent.KEYCODE_BACK) {
                    goBack(false, 1);
                }
                return false;
            }
        });
        bindCameraDialog.showDialog(listObj);

        // Shown when a camera's type is 8, which both add paths treat as a refused password.
        mWrongPwdDialog = new WrongPwdDialog(this, 0);
        mWrongPwdDialog.setOkListenner(new WrongPwdDialog.ActionListenner() {
            @Override
            public void ok() {
                // Marks the last bound entry with dual-authentication status -1 and redraws the
                // list, so the dialog can show that state for the entry.
                listObj.get(position).put("camera_dualauthentication_status", -1);
                if (bindCameraDialog != null) {
                    bindCameraDialog.refreshDialog(listObj);
                }
            }
        });
        mWrongPwdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Pressing back on the wrong-password dialog has the same effect as confirming it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    listObj.get(position).put("camera_dualauthentication_status", -1);
                    if (bindCameraDialog != null) {
                        bindCameraDialog.refreshDialog(listObj);
                    }
                }
                return false;
            }
        });
    }

    private void goBack(boolean flag, int c_status) {
        if (bindCameraDialog != null) {
            bindCameraDialog.cancelDialog();
        }
        // True sets result 100 and goes through this class's finish, which cleans up backItems;
        // false hands the activity to backHome.
        if (flag) {
            setResult(100);
            finish();
        } else {
            BaseApplication.getInstance().backHome(this);
        }
    }

    protected void onDestroy() {
        // shutdown lets queued checks finish; their messages are then dropped by the isFinishing
        // test in autoBindHandler.
        executorService.shutdown();
        super.onDestroy();

        DualauthenticationUtils.reCheckDualauthenticationP2P(this);
        DualauthenticationManager.getInstance().msgUnBindService(context);
        // The progress dialog is created in onCreate, so this field is not null here.
        if (this.cProgressDialog.isShowing()) {
            this.cProgressDialog.cancel();
        }
        if (mDualAuthenticationDescriptionDialog != null && mDualAuthenticationDescriptionDialog.isShowing()) {
            mDualAuthenticationDescriptionDialog.cancelDialog();
        }
        if (mDualAuthenticationDescriptionNewDialog != null && mDualAuthenticationDescriptionNewDialog.isShowing()) {
            mDualAuthenticationDescriptionNewDialog.cancelDialog();
        }
        if (mDualAuthenticationResultDialog != null && mDualAuthenticationResultDialog.isShowing()) {
            mDualAuthenticationResultDialog.cancelDialog();
        }
        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
            bindCameraDialog.cancelDialog();
        }
    }

    /**
     * Starts one deletePic thread per camera id in backItems, empties the list, clears the image
     * loader's memory and disk caches, and only then finishes.
     */
    public void finish() {
        int cameraSize = backItems.size();
        for (int i = 0; i < cameraSize; i++) {
            String camerId = (String) backItems.get(i).get("cameraid");
            new Thread(new deletePic(camerId)).start();
        }
        if (backItems != null) {
            backItems.clear();
        }
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        super.finish();
    }

    /**
     * Deletes the temp file named by a camera id under ContentCommon.BASE_SDCARD_TEMP; a missing
     * file is skipped.
     */
    class deletePic implements Runnable {

        private String did;

        private deletePic(String did) {
            this.did = did;
        }

        public void run() {
            File scaleFile = new File(ContentCommon.BASE_SDCARD_TEMP
                    + did);
            if (scaleFile.exists()) {
                scaleFile.delete();
            }
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes home through goBack, and the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(false, 1);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Posts to the UI thread, so msgCallBack may call it from any thread. The runnable reads
     * clickPwd and position when it runs, not when it is posted.
     */
    public void commonSet(final int action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (clickPwd.equals("888888")) {
                    setBack(position, action);
                } else {
                    sendBindPw(position, clickPwd, action);
                }
            }
        });
    }

    /**
     * Adds the camera at position from its list data with password 888888, under the activity lock
     * shared with sendBindPw and setDualBack.
     */
    public void setBack(int position, int action) {
        synchronized (this) {
            // At most 64 saved cameras; from the 64th on, the else branch shows a toast and
            // nothing is added.
            if (LocalCameraData.listItems.size() < 64) {
                int mTYpe = (Integer) listObj.get(position).get("camera_type");
                String _mversion = (String) listObj.get(position).get(
                        "camera_version");
                String _did = (String) listObj.get(position).get("cameraid");
                String ipAddr = (String) listObj.get(position).get("camera_addr");
                int port = (Integer) listObj.get(position).get("camera_port");
                LogTools.debug("camera_config", "type=" + mTYpe + ", version=" + _mversion + ", did=" + _did + ", mLan=" + mLan + ", ip=" + ipAddr + ", port=" + port);
                // Type 8 in the list data stops the add and asks for a new password.
                if (mTYpe == 8) {
                    cProgressDialog.cancel();
                    mWrongPwdDialog.show();
                } else {
                    cProgressDialog.cancel();
                    // This route stores nothing and leaves the list unchanged; it passes 888888 to
                    // SWifiSettingActivity with request code 101.
                    if (mLan == 1 && action == 1) {
                        Intent intent = new Intent(this, SWifiSettingActivity.class);
                        intent.putExtra("lan_type", mLan);
                        intent.putExtra("cameraid", _did);
                        intent.putExtra("camera_name", strName);
                        intent.putExtra("camera_pwd", "888888");
                        intent.putExtra("camera_type", cameraType);
                        intent.putExtra("camera_addr", ipAddr);
                        intent.putExtra("camera_port", port);
                        startActivityForResult(intent, 101);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("object.ipcam.client.camerainforeceiver");
                        if (Type == 65535)
                            Type = 1;
                        intent.putExtra("camera_option", Type);

                        // Picks the first free numbered name from 1 to 99. For example, if the
                        // base name with 1 and 2 is taken, the name with 3 is used. If all 99 are
                        // taken, the name stays IPcam. Doorbell versions use the door name and
                        // also set the door-first flag.
                        if (strName == null || strName.length() <= 0) {
                            strName = "IPcam";
                            if (SystemVer.isDoorBellVer(_did, _mversion)) {
                                MySharedPreferenceUtil.saveDoorFirst(context, true);
                                for (int i = 1; i < 100; i++) {
                                    if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.net_doorname) + i)) {
                                        strName = getString(com.common.R.string.net_doorname) + i;
                                        break;
                                    }
                                }
                            } else {
                                for (int i = 1; i < 100; i++) {
                                    if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.net_carema) + i)) {
                                        strName = getString(com.common.R.string.net_carema) + i;
                                        break;
                                    }
                                }
                            }
                        }
                        MySharedPreferenceUtil.saveSystemVer(context, _did, _mversion);
                        intent.putExtra("camera_name", strName);
                        intent.putExtra("cameraid", _did);
                        intent.putExtra("camera_user", camerauser);
                        intent.putExtra("camera_pwd", "888888");
                        // The stored record gets user admin and password 888888, and its status is
                        // set to the type from the list data.
                        LocalCameraData.newAddCamera(strName, _did, "admin", "888888");
                        LocalCameraData.upDateCameraStatus(_did, mTYpe);
                        intent.putExtra("camera_permission", "camera_general");
                        // Default-password adds are broadcast with general permission and
                        // dual-authentication status -1.
                        intent.putExtra("camera_dualauthentication_status", -1);
                        sendBroadcast(intent);
                        // C38SP versions go on to CameraAddSetActivity and close this screen, so
                        // the entry stays in listObj.
                        if (SystemVer.isC38SPVer(_did, _mversion)) {
                            LogTools.debug("camera_config", "is c38s-p--------------");
                            Intent mIntent = new Intent(CardSonicActivity.this, CameraAddSetActivity.class);
                            mIntent.putExtra("cameraid", _did);
                            startActivity(mIntent);
                            finish();
                        } else {
                            // Removing the entry keeps the dialog in step with listObj; when the
                            // list is empty the dialog closes and the app goes home.
                            listObj.remove(position);
                            if (listObj.size() > 0) {
                                bindCameraDialog.refreshDialog(listObj);
                            } else {
                                bindCameraDialog.cancelDialog();
                                goBack(false, 1);
                            }
                        }
                    }
                }

            } else {
                Toast.makeText(getApplicationContext(), getString(com.common.R.string.add_camera_more64), Toast.LENGTH_SHORT)
                        .show();
                cProgressDialog.cancel();
            }
        }

    }

    /**
     * Packs the camera id, password, index and action into a message with what 0. The worker runs
     * checkPwd synchronously and only then sends the message, so backItems already holds this
     * camera's result when setBindUid calls getType.
     */
    private synchronized void sendBindPw(final int position, String pwd, final int action) {

        String _did = (String) listObj.get(position).get("cameraid");
        String ipAddr = (String) listObj.get(position).get("camera_addr");
        int port = (Integer) listObj.get(position).get("camera_port");

        final Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("did", _did);
        bundle.putString("pwd", pwd);
        bundle.putInt("pos", position);
        bundle.putInt("flag", action);
        msg.setData(bundle);
        msg.what = 0;
        final Runnable check = new checkPwd(_did, ipAddr, port, pwd);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                check.run();
                autoBindHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage and
     * setBindUid run on the main thread.
     */
    private Handler autoBindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                if (isFinishing()) { // the user left the screen while the password was checked
                    break;
                }
                String did = msg.getData().getString("did");
                String pwd = msg.getData().getString("pwd");
                int pos = msg.getData().getInt("pos");
                int flag = msg.getData().getInt("flag");
                setBindUid(did, pwd, pos, flag);
                break;

            default:
                break;
            }
        }

    };

    /**
     * Only flag 0 changes anything, and every call in checkPwd passes 0. For example, a first
     * check of a camera with a wrong password appends a map with type 8, and a later check with
     * the right password changes that map to 2 instead of adding a second one.
     */
    public synchronized void setPPPPMsgNotifyData(final String did,
                                                  final String ip, final int port, final int flag, final int type) {
        // type: 0 error, 2 password accepted, 8 authentication failed
        if (flag == 0) {
            synchronized (backItems) {
                boolean updateCameraRet = updateCameraType2(did, type);
                if (!updateCameraRet) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("camera_type", type);
                    map.put("cameraid", did);
                    backItems.add(map);
                }
            }
        }
    }

    /**
     * The caller holds the backItems lock. The first map whose cameraid matches gets the new type;
     * it returns false when no map matches, so the caller appends.
     */
    private boolean updateCameraType2(String did, int type) {
        boolean ret = false;
        int itemsSize = backItems.size();
        for (int i = 0; i < itemsSize; i++) {
            Map<String, Object> map = backItems.get(i);
            String findId = (String) map.get("cameraid");
            if (did.equals(findId)) {
                map.put("camera_type", type);
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns -1 for a camera that has no stored result. setBindUid stops only on 8, so -1 and the
     * error value 0 both go on to the add path.
     */
    public static int getType(String did) {
        int type = -1;
        synchronized (backItems) {
            int itemsSize = backItems.size();
            for (int i = 0; i < itemsSize; i++) {
                Map<String, Object> map = backItems.get(i);
                String findId = (String) map.get("cameraid");
                if (did.equals(findId)) {
                    type = (Integer) map.get("camera_type");
                    break;
                }
            }
        }

        return type;
    }

    /**
     * Checks a password by asking the camera for its parameters over HTTP as user admin.
     */
    class checkPwd implements Runnable {
        private String did;
        private String ip;
        private int port;
        private String pwd;

        public checkPwd(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            HttpClient httpClient = null;
            try {
                LogTools.debug("camera_config", "checkPwd did=" + did + ", ip=" + ip + ", port=" + port);
                // The password is URL-encoded as UTF-8 so it cannot break the query; for example
                // a&b is sent as a%26b.
                HttpGet httpGet = new HttpGet(OkHttpHelper.local("http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd=" + URLEncoder.encode(pwd, "UTF-8")));
                httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 200) {
                    String result = EntityUtils.toString(response.getEntity());

                    // A 200 response whose body contains Auth Failed is stored as type 8; any
                    // other 200 body is stored as 2.
                    if (result.contains("Auth Failed")) {
                        LogTools.debug("camera_config", "checkPwd Auth Failed!!!!!!! did=" + did);
                        setPPPPMsgNotifyData(did, ip, port, 0, 8);
                    } else {
                        LogTools.debug("camera_config", "checkPwd OK!!!!!!! did=" + did);
                        setPPPPMsgNotifyData(did, ip, port, 0, 2);
                    }
                } else {
                    LogTools.debug("camera_config", "checkPwd ERROR!!!!!!! did=" + did);
                    // A status other than 200, or any exception below, is stored as type 0.
                    setPPPPMsgNotifyData(did, ip, port, 0, 0);
                }
            } catch (Exception e) {
                LogTools.debug("camera_config", "checkPwd !!!!!!!!!!! did=" + did + ", e=" + e);
                setPPPPMsgNotifyData(did, ip, port, 0, 0);
            } finally {
                if (httpClient != null) {
                    // Releases the client's connections whether the request succeeded or not.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }

    }

    /**
     * Adds the camera once the delayed password check has stored its result.
     *
     * @param did
     * @param pwd
     * @param position
     * @param flag     1 with mLan 1 opens the Wi-Fi selection
     */
    private void setBindUid(String did, String pwd, int position, int flag) {
        // The 64-camera limit is checked again when the message is handled, because the check ran
        // asynchronously.
        if (LocalCameraData.listItems.size() >= 64) {
            Toast.makeText(getApplicationContext(), getString(com.common.R.string.add_camera_more64), Toast.LENGTH_SHORT)
                    .show();
            cProgressDialog.cancel();
            return;
        }

        // Unlike setBack, the type comes from the check result in backItems and not from the list
        // data, and the user's password is stored and passed on.
        int mTYpe = getType(did);
        String _mversion = (String) listObj.get(position).get(
                "camera_version");
        String ipAddr = (String) listObj.get(position).get("camera_addr");
        int port = (Integer) listObj.get(position).get("camera_port");
        LogTools.debug("camera_config", "type=" + mTYpe + ", version=" + _mversion + ", did=" + did + ", mLan=" + mLan + ", ip=" + ipAddr + ", port=" + port);
        if (mTYpe == 8) {
            cProgressDialog.cancel();
            mWrongPwdDialog.show();
        } else {
            cProgressDialog.cancel();
            // The Wi-Fi route passes the checked password and stores nothing here.
            if (mLan == 1 && flag == 1) {
                Intent intent = new Intent(this, SWifiSettingActivity.class);
                intent.putExtra("lan_type", mLan);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_name", strName);
                intent.putExtra("camera_pwd", pwd);
                intent.putExtra("camera_type", cameraType);
                intent.putExtra("camera_addr", ipAddr);
                intent.putExtra("camera_port", port);
                startActivityForResult(intent, 101);
            } else {
                Intent intent = new Intent();
                intent.setAction("object.ipcam.client.camerainforeceiver");
                if (Type == 65535)
                    Type = 1;
                intent.putExtra("camera_option", Type);
                MySharedPreferenceUtil.saveSystemVer(context, did, _mversion);
                if (strName == null || strName.length() <= 0) {
                    strName = "IPcam";
                    if (SystemVer.isDoorBellVer(did, _mversion)) {
                        MySharedPreferenceUtil.saveDoorFirst(context, true);
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.net_doorname) + i)) {
                                strName = getString(com.common.R.string.net_doorname) + i;
                                break;
                            }
                        }
                    } else {
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.net_carema) + i)) {
                                strName = getString(com.common.R.string.net_carema) + i;
                                break;
                            }
                        }
                    }

                }
                // The record is saved with the password the user typed, and its status is set to
                // the checked type.
                LocalCameraData.newAddCamera(strName, did, "admin", pwd);
                LocalCameraData.upDateCameraStatus(did, mTYpe);

                intent.putExtra("camera_name", strName);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_user", camerauser);
                intent.putExtra("camera_pwd", pwd);
                intent.putExtra("camera_permission", "camera_general");
                intent.putExtra("camera_dualauthentication_status", -1);
                sendBroadcast(intent);

                if (SystemVer.isC38SPVer(did, _mversion)) {
                    LogTools.debug("camera_config", "is c38s-p--------------");
                    Intent mIntent = new Intent(CardSonicActivity.this, CameraAddSetActivity.class);
                    mIntent.putExtra("cameraid", did);
                    startActivity(mIntent);
                    finish();
                } else {
                    // The index is the one packed into the message when the check started.
                    listObj.remove(position);
                    if (listObj.size() > 0) {
                        bindCameraDialog.refreshDialog(listObj);
                    } else {
                        bindCameraDialog.cancelDialog();
                        goBack(false, 1);
                    }
                }
            }
        }
    }

    /**
     * Adds a camera after dual authentication succeeds. It drops any saved device password, stores
     * the given password with status 2, marks the camera's config status as 1 and broadcasts major
     * permission with dual-authentication status 1. The entry stays in listObj, and the
     * description dialog that follows returns home.
     */
    public void setDualBack(int position, String pw) {
        synchronized (this) {
            if (LocalCameraData.listItems.size() < 64) {
                int mTYpe = (Integer) listObj.get(position).get("camera_type");
                String _mversion = (String) listObj.get(position).get(
                        "camera_version");
                String _did;
                _did = (String) listObj.get(position).get("cameraid");
                MySharedPreferenceUtil.saveSystemVer(context, _did, _mversion);
                LogTools.debug("camera_config", "type=" + mTYpe + ", version=" + _mversion + ", did=" + _did);
                Intent intent = new Intent();
                intent.setAction("object.ipcam.client.camerainforeceiver");
                if (Type == 65535)
                    Type = 1;
                intent.putExtra("camera_option", Type);


                if (strName == null || strName.length() <= 0) {
                    strName = "IPcam";
                    if (SystemVer.isDoorBellVer(_did, _mversion)) {
                        MySharedPreferenceUtil.saveDoorFirst(context, true);
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.net_doorname) + i)) {
                                strName = getString(com.common.R.string.net_doorname) + i;
                                break;
                            }
                        }
                    } else {
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData.getCameraSameName(getString(com.common.R.string.net_carema) + i)) {
                                strName = getString(com.common.R.string.net_carema) + i;
                                break;
                            }
                        }
                    }
                }
                MySharedPreferenceUtil.removeDeviceInformation(this, _did, "save_device_pwd_key");
                LocalCameraData.newAddCamera(strName, _did, "admin", pw);
                LocalCameraData.upDateCameraStatus(_did, 2);
                DualauthenticationData.getInstance().putCameraConfigStatus(_did, 1);
                intent.putExtra("camera_name", strName);
                intent.putExtra("cameraid", _did);
                intent.putExtra("camera_user", camerauser);
                intent.putExtra("camera_pwd", pw);
                intent.putExtra("camera_state", 2);
                intent.putExtra("camera_permission", "camera_major");
                intent.putExtra("camera_dualauthentication_status", 1);

                sendBroadcast(intent);

                // The description dialog is shown only while the activity is still alive.
                if (SystemUtil.checkActivityIsSurvive(this)) {
                    mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(this, strName,
                            new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                @Override
                                public void onFinsh(int myActivity) {
                                    BaseApplication.getInstance().backHome(CardSonicActivity.this);
                                }
                            });
                    mDualAuthenticationDescriptionNewDialog.showDialog();
                }

                cProgressDialog.cancel();
            } else {
                Toast.makeText(getApplicationContext(), getString(com.common.R.string.add_camera_more64), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Maps dual-authentication outcomes. A major password error shows a toast. A minor password
     * error looks up the managing user and shows the minor dialog. Success calls setDualBack. No
     * support, offline, invalid and timeout all fall back to commonSet(0).
     */
    class msgCallBack implements DualauthenticationManager.dualauthenticationCallBack {

        @Override
        public void resultCallBack(final DualauthenticationManager.DUALAUTHENTICATION_STATUS status,
                                   final String uid, final String pwd) {
            LogTools.debug("camera_config", "resultCallBack--------------------------status=" + status + " uid=" + uid);
            if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cProgressDialog.cancel();
                        ToastUtils.showCustomToast(context, context.getResources().getString(com.common.R.string.dualauthentication_major_hint_pwd_error), 500);
                    }
                });
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error) {
                // Uses the userid saved in preferences and the password 888888; the minor dialog
                // appears only when the lookup returns a non-empty user id.
                DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(context, "userid", ""), "", uid, "888888", new DualauthenticationUtils.callBackGetManagerUserid() {
                    @Override
                    public void CallbackUserid(String userid) {
                        if (userid.length() > 0) {
                            DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName() {
                                @Override
                                public void CallbackUserName(final String username, final String photo) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cProgressDialog.cancel();
                                            new DualAuthenticationMinorDialog(context, username, photo, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                @Override
                                                public void onFinsh(int myActivity) {
                                                    BaseApplication.getInstance().backHome(CardSonicActivity.this);
                                                }
                                            }).showDialog();
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the list index stored by the last bind callback.
                        setDualBack(position, pwd);
                    }
                });
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {
                commonSet(0);
            }
        }

        @Override
        public void offline(String uid) {
            LogTools.debug("camera_config", "offline--------------------------");
            commonSet(0);
        }

        @Override
        public void invalid(String uid) {
            LogTools.debug("camera_config", "invalid--------------------------");
            commonSet(0);
        }

        @Override
        public void timeOut(String uid) {
            LogTools.debug("camera_config", "timeOut--------------------------");
            commonSet(0);
        }

        @Override
        public void saveTempUidTime(String tempUid, String uid, long time) {

        }
    }

    /**
     * Message 0 shows the dual-authentication description dialog, if the activity is still alive;
     * confirming it returns home.
     */
    @SuppressLint("HandlerLeak")
    public Handler backHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (!SystemUtil.checkActivityIsSurvive(CardSonicActivity.this))
                        return;
                    mDualAuthenticationDescriptionDialog = new DualAuthenticationDescriptionDialog(CardSonicActivity.this,
                            new DualAuthenticationDescriptionDialog.onSelectListennner() {
                                @Override
                                public void onFinsh(int myActivity) {
                                    BaseApplication.getInstance().backHome(CardSonicActivity.this);
                                }
                            });
                    mDualAuthenticationDescriptionDialog.showDialog();
                    break;

                default:
                    break;
            }
        }
    };

}
