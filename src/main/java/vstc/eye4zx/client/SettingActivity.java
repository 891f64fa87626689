/*
 * Displays and edits the settings of one camera, identified by the DID passed in the launching
 * Intent together with its name, password, type and connection status. getDataFromOther reads
 * those extras and the stored push flags from DatabaseUtil, then asks the camera through
 * NativeCaller for its sensor preset and doorbell status. The replies arrive in
 * CallPresetBackMessages and CallBackSensorStatus and reach the views through presetHandler and
 * doorbellHandler. findView fills the fields and wires the listeners; the push switch saves
 * locally, reports to WebData on a worker thread and is kept or undone in pushHandler. Leaving
 * through back, swipe or OK compares the edits with the opening values and broadcasts any change.
 */
package vstc.eye4zx.client;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.List;

import vstc.eye4zx.data.LoginData;
import object.p2pipcam.dialog.ExitLoginDialog;
import object.p2pipcam.dialog.MainSettingDialog1;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.SystemVer;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.net.WebData;

import vstc2.nativecaller.NativeCaller;

/**
 * Acts as its own click listener for the rows and buttons wired in findView. It receives preset
 * and sensor-status replies once getDataFromOther registers it with BridgeService.
 */
public class SettingActivity extends GlobalActivity implements View.OnClickListener,
        BridgeService.CameraPresetInterface, BridgeService.CameraSensorStatusInterface

{

    private static final String LOG_TAG = "SettingActivity";
    private ImageView back;
    private Button delete;
    private Button sharedCamera;
    private EditText etName; // 修改名字
    private EditText etDid;
    private EditText etPwd;
    private TextView tvCameraName;
    private ToggleButton tbPushSwitch; // 推送開關
    private LinearLayout sensorLayout;
    private RelativeLayout layout_setting_wifi,
            layout_setting_user,
            layout_setting_alerm,
            layout_setting_time,
            layout_setting_ringtone,
            layout_setting_sdcard, layout_setting_other;

    private RelativeLayout layout_door_push;

    private ToggleButton tbDoorPushSwitch;

    private ImageView ivDoorPush;
    private RelativeLayout layout_push_other;

    private final int WIFI = 0, USER = 1, ALERM = 2, DATETIME = 3;

    private final int ALERM_RING = 5;
    private final int UPDATE = 6;
    private final int SDCard = 4;
    private List<String> elistItems; // 事件描述的集合
    private TextView tvSet;

    // 传感器控件
    private LinearLayout linearLayout1;
    private RelativeLayout sensor_sensorset_layout, sensor_alarm_layout,
            sensor_while_layout, sensor_setset_layout, sensor_alarm_ring;

    private TextView tv_set_set; // 设防状态

    private TextView tv_back;

    private MainSettingDialog1 dialog3;

    private String cameraName;
    private String strDID; // 摄像机的did
    private String user;
    private String pwd;
    private String accpwd;
    /**
     * Push state as "1" or "0". push2 follows the push switch and is written to the database on
     * each toggle. savepush2 keeps the value read at opening so that checkCamerPush can tell
     * whether the user changed it.
     */
    private String push2;
    private String savepush2;// 保存的推送
    /**
     * Read from the database. When it is "0", findView hides the whole push row and attaches no
     * listener to either push switch.
     */
    private String push1;// 关闭推送
    /**
     * Door-push state, "1" or "0". findView and pushHandler case 1 read it to decide the door-push
     * switch position, and the door-push listener keeps it current after each change.
     */
    private String doorPush;
    /**
     * Set by pushHandler only while it puts the push switch back after a failed request. The
     * switch listener then stores the restored value and returns without sending another web
     * request.
     */
    private boolean isPushReverting = false;
    private Button btn_ok;
    Context context;
    private String newPwd;

    /**
     * Connection status parsed from the "pppp_status" extra. The sub-screen rows in onClick open
     * only when it equals 2, and the values 8, 9 and 10 make findView flag the password field.
     */
    private int status; // 摄像机状态

    /**
     * Largest vertical drift, in pixels, still accepted for the right swipe that closes the
     * screen.
     */
    private final int MAXLEN = 50;

    /**
     * A second DatabaseUtil beside dbUtil. Both are opened just before and closed just after each
     * use; mDb serves the name check and getPassword.
     */
    private DatabaseUtil mDb;

    private GestureDetector mGustureDetector;
    private MyGestureDetector mydetector;

    public interface UpgradeListUpInterface {
        public void upgradedata();
    }

    /**
     * Static hook set from outside. msgHandler calls it after a camera row is deleted. Because the
     * field is static, it holds whichever listener was set last, across all instances.
     */
    public static UpgradeListUpInterface upgradeListUpInterface;

    public static void setUpgradeListUpInterface(
            UpgradeListUpInterface upgradelistupface) {
        upgradeListUpInterface = upgradelistupface;
    }

    private String deviceType = null;

    private static final String DEL_ACTION = "com.setting.del";
    private boolean isDel = false;
    /**
     * Starts true and becomes false in findView when the status reports a wrong password.
     * sendBroadcast passes it on and adds the "oldpwd" extra only while it is true.
     */
    private boolean isPwdSuessce = true;

    private DatabaseUtil dbUtil = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters. dbUtil and context must exist before getDataFromOther, which reads
        // the database and the shared preferences through them. getDataFromOther must finish
        // before findView uses strDID, pwd, deviceType and the push values.
        dbUtil = new DatabaseUtil(this);
        context = this;
        getDataFromOther();
        mDb = new DatabaseUtil(this);
        // The title feature has to be requested before setContentView, otherwise Android throws an
        // exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.setting);
        MyApplication.getInstance().addActivity(this);

        findView();

        mydetector = new MyGestureDetector();
        mGustureDetector = new GestureDetector(this, mydetector);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector before normal dispatch, so a swipe is seen even
        // when it starts on a child view. The detector's return value is ignored, so the event
        // still reaches the views.
        mGustureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    class MyGestureDetector extends
            android.view.GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            // Half the screen width is the minimum horizontal travel. On a display 1080 pixels
            // wide, MINLEN is 540. A swipe from x=100 to x=700 (600 pixels) with 20 pixels of
            // vertical drift closes the screen; one of 400 pixels does not.
            int MINLEN = getWindowManager().getDefaultDisplay().getWidth() / 2;
            float x1 = e1.getX();
            float x2 = e2.getX();
            float y1 = e1.getY();
            float y2 = e2.getY();
            float xx = 0;
            // The two if/else pairs compute absolute distances, so xx and yy do not depend on the
            // swipe direction. Direction is tested separately through x1 < x2.
            if (x1 - x2 > 0) {
                xx = x1 - x2;
            } else {
                xx = x2 - x1;
            }
            float yy = 0;
            if (y1 - y2 > 0) {
                yy = y1 - y2;
            } else {
                yy = y2 - y1;
            }
            // 向右滑动返回
            if (x1 < x2) {
                // Only a left-to-right fling that is both longer than MINLEN and flatter than
                // MAXLEN counts.
                if (xx > MINLEN && yy < MAXLEN) {
                    // A changed name, password or push setting is broadcast before closing.
                    if ((checkCamerName() || checkCamerPwd() || checkCamerPush())) {
                        sendBroadcast();
                    }
                    // The transition is set right after finish so that the closing uses these
                    // animations.
                    SettingActivity.this.finish();
                    overridePendingTransition(R.anim.out_to_right,
                            R.anim.in_from_left);
                }
            }

            // The parent listener's result is returned whether or not the swipe closed the screen.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    }

    /**
     * Builds and shows the delete confirmation with the delete alert text and OK and cancel
     * buttons. onClick opens it from the delete button.
     */
    private void showDelSureDialog(final String did) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.del_alert);
        builder.setPositiveButton(R.string.str_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        // 取消按钮
        builder.setNegativeButton(R.string.str_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        builder.show();
    }

    /**
     * Asks the user to log in again. On OK the dialog is dismissed first, and then
     * ExitLoginDialog.exitLogin receives this activity. msgHandler opens this dialog on message
     * 333.
     */
    private void exitLogin() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.exitlogin_again));
        builder.setPositiveButton(getResources().getString(R.string.str_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        ExitLoginDialog.exitLogin(context, SettingActivity.this);

                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.str_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * 保存登录方式
     */
    private void saveLoginType(String string) {
        // Saves the given login type under "login_type", clears two other preference files
        // completely and overwrites the stored "userpwd" entry. Each edit uses commit, which
        // writes synchronously before returning.
        SharedPreferences shared = getSharedPreferences(
                "login_type", Context.MODE_PRIVATE);
        shared.edit().putString("login_type", string).commit();

        SharedPreferences sharedsina = getSharedPreferences(
                "sinaInfo", Context.MODE_PRIVATE);
        sharedsina.edit().clear().commit();

        SharedPreferences sharedqq = getSharedPreferences(
                "qq_username", Context.MODE_PRIVATE);
        sharedqq.edit().clear().commit();

        SharedPreferences sp = getSharedPreferences(
                "userinfo", Context.MODE_PRIVATE);
        sp.edit().putString("userpwd", "").commit();

    }

    /**
     * get data from last activity 获取从上个Activity传递的值
     */

    private void getDataFromOther() {

        // Reads the launch extras and the stored push values, then starts the two camera queries.
        // It runs from onCreate before any view exists, so it may only touch fields, the database
        // and preferences.
        Intent data = getIntent();

        strDID = data.getStringExtra("cameraid");
        cameraName = data.getStringExtra("camera_name");
        deviceType = data.getStringExtra("camera_type_link");
        user = data.getStringExtra("accname");
        accpwd = data.getStringExtra("accpwd");
        pwd = data.getStringExtra("camera_pwd");
        String mess = data.getStringExtra("pppp_status");
        // push2 and savepush2 come from the same read, so checkCamerPush reports no change until
        // the switch is toggled.
        dbUtil.open();
        push2 = dbUtil.fetchAllCamerasPush(strDID);
        savepush2 = dbUtil.fetchAllCamerasPush(strDID);
        doorPush = dbUtil.fetchAllCamerasDoorPush(strDID);
        push1 = dbUtil.fetchAllCamerasPush1(strDID);
        dbUtil.close();
        // Integer.parseInt throws NumberFormatException if the "pppp_status" extra is missing or
        // is not a number, which would abort onCreate.
        status = Integer.parseInt(mess);
        // Each callback is registered before its request is sent, so this activity is already the
        // receiver when the reply comes back.
        BridgeService.setCameraPresetInterface(this);
        NativeCaller.TransferMessage(
                strDID,
                "get_sensor_preset.cgi?cmd=1&sensorid=0&loginuse=admin&loginpas=" + pwd
                        + "&user=admin&pwd=" + pwd, 1);
        BridgeService.setCameraSensorStatusInterface(this);
        Log.i("info", "settingactivity 获取传感器状态");
        // The stored firmware version decides whether the camera is asked for its sensor status.
        // When none is stored, getSystemVer returns "0" and the request is skipped, so doorbell
        // keeps its initial value of 0.
        String systemver = getSystemVer(strDID);
        if (!systemver.equals("0")) {
            LogTools.LogWe("did supportSensorCgi***"
                    + SystemVer.supportSensorCgi(strDID, systemver));
            if (SystemVer.supportSensorCgi(strDID, systemver)) {
                NativeCaller
                        .TransferMessage(
                                strDID,
                                "get_sensorstatus.cgi?loginuse=admin&loginpas="
                                + pwd + "&user=admin&pwd=" + pwd, 1);
            }
        }

    }

    /**
     * Returns the firmware version string saved for this DID in the "system_firm" preferences, or
     * "0" when there is no entry.
     */
    private String getSystemVer(String did) {
        SharedPreferences shared = context.getSharedPreferences(
                "system_firm", Context.MODE_PRIVATE);
        String path = shared.getString(did, "0");
        return path;

    }

    /**
     * 綁定ID
     */
    private void findView() {
        // The doorbell switch flips the local doorbell flag, swaps the switch image and sends the
        // new value to the camera at once. doorbellHandler later sets the same flag and image from
        // the camera's own report.
        doorbellStatus = (ImageView) this.findViewById(R.id.door_switch);
        doorbellStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (doorbell == 0) {
                    doorbell = 1;
                    doorbellStatus
                            .setBackgroundResource(R.drawable.list_switch_open);
                    NativeCaller
                            .TransferMessage(
                                    strDID,
                                    "set_sensorstatus.cgi?cmd=4&doorbell=1&loginuse=admin&loginpas="
                                    + pwd + "&user=admin&pwd=" + pwd, 1);
                } else {
                    doorbell = 0;
                    doorbellStatus
                            .setBackgroundResource(R.drawable.list_switch_closed);
                    NativeCaller
                            .TransferMessage(
                                    strDID,
                                    "set_sensorstatus.cgi?cmd=4&doorbell=0&loginuse=admin&loginpas="
                                    + pwd + "&user=admin&pwd=" + pwd, 1);
                }
            }
        });
        sensorLayout = (LinearLayout) findViewById(R.id.senser);
        tv_set_set = (TextView) findViewById(R.id.set_set);

        btn_ok = (Button) findViewById(R.id.edit_ok);
        delete = (Button) findViewById(R.id.btn_delete);
        delete.setOnClickListener(this);
        /* camera id*/
        etDid = (EditText) findViewById(R.id.setting_did);
        etDid.setText(strDID);

        etName = (EditText) findViewById(R.id.setting_name);
        etName.setText(cameraName);
        /* password */
        etPwd = (EditText) findViewById(R.id.setting_pwd);
        etPwd.setText(pwd);
        tvCameraName = (TextView) findViewById(R.id.tv_camera_setting);

        tvSet = (TextView) findViewById(R.id.tvset);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        // Statuses 8, 9 and 10 focus the password field with its text selected, show the
        // wrong-password error and reveal the OK button. They also mark isPwdSuessce false, so the
        // broadcast leaves out the old password.
        if (status == 8 || status == 9 || status == 10) {
            etPwd.requestFocus();
            etPwd.setSelectAllOnFocus(true);
            etPwd.setError(getResources().getString(
                    R.string.camera_setting_wrong_pwd));
            isPwdSuessce = false;
            btn_ok.setVisibility(View.VISIBLE);
        }

        // Type "0" hides the whole sensor block; any other type keeps it.
        if (deviceType.equals("0")) {
            sensorLayout.setVisibility(View.GONE);

        }

        layout_setting_wifi = (RelativeLayout) findViewById(R.id.setting_wifi);
        layout_setting_user = (RelativeLayout) findViewById(R.id.setting_user);
        layout_setting_alerm = (RelativeLayout) findViewById(R.id.setting_alerm);
        layout_setting_time = (RelativeLayout) findViewById(R.id.setting_time);
        layout_setting_sdcard = (RelativeLayout) findViewById(R.id.setting_sdcard);
        layout_setting_ringtone = (RelativeLayout) findViewById(R.id.setting_ringtone);
        layout_setting_other = (RelativeLayout) findViewById(R.id.setting_other);

        layout_push_other = (RelativeLayout) findViewById(R.id.rl_push_switch);

        layout_door_push = (RelativeLayout) findViewById(R.id.rl_door_push_switch);
        
        ivDoorPush = (ImageView) findViewById(R.id.iv_door_push);

        tbDoorPushSwitch = (ToggleButton) findViewById(R.id.door_push_switch);

        tbPushSwitch = (ToggleButton) findViewById(R.id.push_switch);

        // When push1 is "0", the push row is hidden and the other-settings row takes the bottom
        // background. Otherwise the switch starts from push2. When push2 is "1", the door-push row
        // is shown for a doorPush of "1" or "0", and any other value leaves that row as laid out.
        if (push1.equals("0")) {
            layout_push_other.setVisibility(View.GONE);
            layout_setting_other
                    .setBackgroundResource(R.drawable.list_item_setting_buttom);
        } else {
            if (push2.equals("1")) {
                tbPushSwitch.setChecked(true);
                if (doorPush.equals("1")) {
                    tbDoorPushSwitch.setChecked(true);
                    layout_push_other
                            .setBackgroundResource(R.drawable.list_item_setting_center);
                    layout_door_push.setVisibility(View.VISIBLE);
                    ivDoorPush.setVisibility(View.VISIBLE);
                } else if (doorPush.equals("0")) {
                    tbDoorPushSwitch.setChecked(false);
                    layout_push_other
                            .setBackgroundResource(R.drawable.list_item_setting_center);
                    layout_door_push.setVisibility(View.VISIBLE);
                    ivDoorPush.setVisibility(View.VISIBLE);
                }
            } else {
                tbPushSwitch.setChecked(false);
            }
            tbPushSwitch
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                final boolean isChecked) {

                            // The new state goes to push2 and the database before the server is
                            // asked. The switch stays disabled until pushHandler answers, which
                            // blocks a second toggle while the request is in flight.
                            if (isChecked) {
                                push2 = "1";
                            } else {
                                push2 = "0";
                            }
                            tbPushSwitch.setEnabled(false);
                            dbUtil.open();
                            dbUtil.updateCameraPush2(strDID, push2);
                            dbUtil.close();
                            // A toggle caused by pushHandler's undo ends here. The restored value
                            // has already been saved above, so only the switch is re-enabled.
                            if (isPushReverting) {
                                tbPushSwitch.setEnabled(true);
                                return;
                            }
                            // The web request runs on a worker thread. Each outcome is handed to
                            // pushHandler, so the view changes happen on the thread that owns that
                            // handler.
                            Thread pushThread = new Thread() {
                                @Override
                                public void run() {
                                    // The request carries the login key from LoginData and the
                                    // camera's name, password, DID and new push value.
                                    String[] parmsValue = new String[] {
                                            "updateDevs",
                                            LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
                                            cameraName, pwd, strDID, push2
                                    };
                                    String results = WebData.sendHttpMessge(
                                            "updateDevs", parmsValue);

                                    if (results != null && !results.equals("")) {
                                        JSONObject obj;
                                        try {
                                            obj = new JSONObject(results);
                                            int ret = obj.optInt("ret");
                                            int errcode = obj
                                                    .optInt("errcode");
                                            // Success needs both ret and errcode to be 0 and leads
                                            // to message 1, carrying the DID, the password and the
                                            // new state. Every other outcome sends message 4 with
                                            // the new state so that pushHandler can undo it: ret
                                            // 2, any other code, an unparsable reply, or a null or
                                            // empty result.
                                            if (ret == 0 && errcode == 0) {
                                                Message msg = pushHandler
                                                        .obtainMessage();
                                                Bundle bunde = new Bundle();
                                                bunde.putString("did", strDID);
                                                bunde.putString("pwd", pwd);
                                                bunde.putBoolean("isChecked",
                                                        isChecked);
                                                msg.obj = bunde;
                                                msg.what = 1;
                                                msg.sendToTarget();
                                            } else if (ret == 2) {
                                                Message msg = pushHandler
                                                        .obtainMessage();
                                                Bundle bunde = new Bundle();
                                                bunde.putBoolean("isChecked",
                                                        isChecked);
                                                msg.obj = bunde;
                                                msg.what = 4;
                                                msg.sendToTarget();
                                            } else {
                                                Message msg = pushHandler
                                                        .obtainMessage();
                                                Bundle bunde = new Bundle();
                                                bunde.putBoolean("isChecked",
                                                        isChecked);
                                                msg.obj = bunde;
                                                msg.what = 4;
                                                msg.sendToTarget();
                                            }
                                        } catch (JSONException e) {
                                            // A reply that is not valid JSON is handled like a
                                            // refused request.
                                            e.printStackTrace();
                                            Message msg = pushHandler.obtainMessage();
                                            Bundle bunde = new Bundle();
                                            bunde.putBoolean("isChecked", isChecked);
                                            msg.obj = bunde;
                                            msg.what = 4;
                                            msg.sendToTarget();
                                        }
                                    } else {
                                        Message msg = pushHandler.obtainMessage();
                                        Bundle bunde = new Bundle();
                                        bunde.putBoolean("isChecked", isChecked);
                                        msg.obj = bunde;
                                        msg.what = 4;
                                        msg.sendToTarget();
                                    }
                                }
                            };
                            pushThread.start();

                        }
                    });

            tbDoorPushSwitch
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {
                            // This local shadows the doorPush field, so the field is set
                            // explicitly after the change is saved.
                            String doorPush;
                            // The door-push choice is sent to the camera straight away, unlike the
                            // main push switch, which goes to the web service first.
                            if (isChecked) {
                                doorPush = "1";
                                NativeCaller
                                        .TransferMessage(
                                                strDID,
                                                "set_doorbell_push.cgi?value=1&loginuse=admin&loginpas="
                                                + pwd
                                                + "&user=admin&pwd="
                                                + pwd, 1);
                            } else {
                                doorPush = "0";
                                NativeCaller
                                        .TransferMessage(
                                                strDID,
                                                "set_doorbell_push.cgi?value=0&loginuse=admin&loginpas="
                                                + pwd
                                                + "&user=admin&pwd="
                                                + pwd, 1);
                            }
                            // The value is saved to the database after the command is sent.
                            // pushHandler case 1 relies on the field assignment below when it
                            // redraws the door-push row.
                            dbUtil.open();
                            dbUtil.updateCameraDoorPush(strDID, doorPush);
                            dbUtil.close();
                            SettingActivity.this.doorPush = doorPush;
                        }
                    });
        }

        // The alarm and ringtone rows stay visible only for type "0".
        if (!deviceType.equals("0")) {
            layout_setting_alerm.setVisibility(View.GONE);
            layout_setting_ringtone.setVisibility(View.GONE);
        }

        layout_setting_wifi.setOnClickListener(this);
        layout_setting_user.setOnClickListener(this);
        layout_setting_alerm.setOnClickListener(this);
        layout_setting_time.setOnClickListener(this);
        layout_setting_sdcard.setOnClickListener(this);
        layout_setting_ringtone.setOnClickListener(this);
        layout_setting_other.setOnClickListener(this);

        sensor_sensorset_layout = (RelativeLayout) findViewById(R.id.sensro_set);
        sensor_alarm_layout = (RelativeLayout) findViewById(R.id.sensro_alarm);
        // Type "2" hides the sensor-settings row, so the alarm row takes the top background and
        // becomes the first item of the group.
        if (deviceType.equals("2")) {
            sensor_sensorset_layout.setVisibility(View.GONE);
            sensor_alarm_layout
                    .setBackgroundResource(R.drawable.list_item_setting_top);
        }
        sensor_while_layout = (RelativeLayout) findViewById(R.id.sensro_while);
        sensor_setset_layout = (RelativeLayout) findViewById(R.id.sensro_seeset);
        sensor_alarm_ring = (RelativeLayout) findViewById(R.id.sensro_alarm_ring);
        // All sensor rows share onClick, which checks the status before opening anything.
        sensor_setset_layout.setOnClickListener(this);
        sensor_sensorset_layout.setOnClickListener(this);
        sensor_while_layout.setOnClickListener(this);
        sensor_alarm_layout.setOnClickListener(this);
        sensor_alarm_ring.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.back);// 返回
        back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);

        // 共享按钮
        sharedCamera = (Button) findViewById(R.id.btn_sharedcamera);
        // The share button is handled in onClick without any status check.
        sharedCamera.setOnClickListener(this);
    }

    /**
     * Shown by each status-gated row in onClick when status is not 2.
     */
    private void showToastNotOnLine() {

        Toast.makeText(getApplicationContext(),
                getString(R.string.main_setting_prompt), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Opens the preset menu sized to the screen. Choosing an item sends the preset to the camera
     * and posts the same number to presetHandler, so the label changes at once without waiting for
     * the camera's reply.
     */
    private void showSettingContextMenu() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int hight = getWindowManager().getDefaultDisplay().getHeight();
        dialog3 = new MainSettingDialog1(SettingActivity.this, width, hight);
        dialog3.mRoot.setOnClickListener(this);
        dialog3.setOnClickListener(new MainSettingDialog1.OnListener() {

            @Override
            public void onItemClick(int itemposition, int count) {
                Log.i("info", "itemposition" + itemposition);
                // Item positions 1 to 6 map to preset ids 0 to 5. For example, item 3 sends
                // presetid=2 and sets the label to the text for preset 2. Other positions do
                // nothing.
                switch (itemposition) {
                case 1:

                    setPreSetMessage(0);
                    Message msg = new Message();
                    msg.obj = "0";
                    presetHandler.sendMessage(msg);
                    break;

                case 2:

                    setPreSetMessage(1);
                    Message msg1 = new Message();
                    msg1.obj = "1";
                    presetHandler.sendMessage(msg1);
                    break;

                case 3:
                    setPreSetMessage(2);
                    Message msg2 = new Message();
                    msg2.obj = "2";
                    presetHandler.sendMessage(msg2);
                    break;
                case 4:
                    setPreSetMessage(3);
                    Message msg3 = new Message();
                    msg3.obj = "3";
                    presetHandler.sendMessage(msg3);
                    break;
                case 5:
                    setPreSetMessage(4);
                    Message msg4 = new Message();
                    msg4.obj = "4";
                    presetHandler.sendMessage(msg4);
                    break;
                case 6:
                    setPreSetMessage(5);
                    Message msg5 = new Message();
                    msg5.obj = "5";
                    presetHandler.sendMessage(msg5);
                    break;

                }

            }
        });
        dialog3.show();

    }

    /**
     * Sends the chosen preset id for sensor 255 to the camera. Unlike the other commands in this
     * class, it carries only loginuse and loginpas.
     */
    private void setPreSetMessage(int pos) {

        NativeCaller.TransferMessage(strDID, "set_sensor_preset.cgi?sensorid="
                + 255 + "&presetid=" + pos + "&loginuse=admin&loginpas=" + pwd,
                1);

    }

    // 删除摄像机后发送广播并关闭
    public void setBackData() {

        // Tells listeners of DEL_ACTION which DID was removed, then closes the screen. msgHandler
        // calls it after deleting the camera row.
        Intent it = new Intent(DEL_ACTION);
        it.putExtra("DID", strDID);
        sendBroadcast(it);
        finish();

    }

    /**
     * 检测摄像机名字是否修改
     * 
     * @return
     */
    public boolean checkCamerName() {

        // Compares the trimmed name with the name received at opening. On a change, the database
        // row gets the new name together with the password as typed, before any broadcast is sent.
        String camName = etName.getText().toString().trim();
        String camPwd = etPwd.getText().toString();
        if (!camName.equals(cameraName)) {
            mDb.open();
            mDb.updateCameraUser(strDID, camName, camPwd);
            mDb.close();
            return true;
        }
        return false;
    }

    /**
     * 检测摄像机密码是否修改
     * 
     * @return
     */
    public boolean checkCamerPwd() {

        String camName = etName.getText().toString().trim();
        String camPwd = etPwd.getText().toString();

        // The password is compared untrimmed, so added spaces count as a change. Unlike the name
        // check, this check writes nothing.
        if (!pwd.equals(camPwd)) {
            return true;
        }
        return false;
    }

    public boolean checkCamerPush() {
        // True only when the push switch ends in a different state from the one read at opening.
        // Toggling twice counts as no change.
        if (!savepush2.equals(push2)) {
            return true;
        }
        return false;
    }

    // 广播修改后的摄像机信息
    public void sendBroadcast() {

        // Sends the edited name and password, with the unchanged DID as both the new and the old
        // id. setPackage limits delivery to receivers in this app's own package.
        String camName = etName.getText().toString().trim();
        String camPwd = etPwd.getText().toString();
        Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
        intent.setPackage(getPackageName());
        intent.putExtra("camera_name", camName);
        intent.putExtra("cameraid", strDID);
        intent.putExtra("camera_user", user);
        intent.putExtra("camera_pwd", camPwd);
        intent.putExtra("camera_old_id", strDID);
        intent.putExtra("camera_option", 2);
        intent.putExtra("camera_push2", push2);
        intent.putExtra("isPwdSuessce", isPwdSuessce);
        if (isPwdSuessce) {
            intent.putExtra("oldpwd", pwd);
        }
        sendBroadcast(intent);
    }

    /**
     * 返回时，检测是否修改了密码、名字或推送
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A first back press (repeat count 0) runs the same save-and-broadcast as the back
        // buttons. The three checks are joined with ||, so once checkCamerName reports a change
        // the other two are not evaluated. The broadcast still carries all current values.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if ((checkCamerName() || checkCamerPwd() || checkCamerPush())) {
                sendBroadcast();
            }
            SettingActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Scans every row of the password cursor, taking column 0 as the DID and column 1 as the
     * password. If several rows match strDID, the last one read sets newPwd; if none match, newPwd
     * keeps its previous value.
     */
    private void getPassword() {
        mDb.open();
        Cursor cursor = mDb.getPwdCamera();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String did = cursor.getString(0);
                String pwd = cursor.getString(1);
                if (did.equals(strDID)) {
                    newPwd = pwd;
                }
            }
            cursor.close();
        }
        mDb.close();
    }

    @Override
    public void onClick(View v) {

        // Back, the back text and OK all save and broadcast changes and then close. The remaining
        // rows open sub-screens or dialogs.
        int vID = v.getId();
        switch (vID) {

        case R.id.back:
            if ((checkCamerName() || checkCamerPwd() || checkCamerPush())) {
                sendBroadcast();
            }
            finish();
            break;
        case R.id.tv_back:
            if ((checkCamerName() || checkCamerPwd() || checkCamerPush())) {
                sendBroadcast();
            }
            finish();
            break;
        case R.id.btn_delete:
            showDelSureDialog(strDID);
            break;

        case R.id.edit_ok:
            if ((checkCamerName() || checkCamerPwd() || checkCamerPush())) {
                sendBroadcast();
            }

            finish();
            break;

        /** ******************* 传感器 *********** */
        case R.id.sensro_set:
            // Each sensor and camera-setting row opens its screen only while status is 2 and
            // otherwise shows the prompt toast. The extras differ per screen: the sensor list gets
            // "did" and "pwd", while the alarm log gets "cameraid" and "camera_pwd".
            if (status == 2) {
                Intent it = new Intent();
                it.setClass(this, SensorListActivity.class);
                it.putExtra("did", strDID);
                it.putExtra("pwd", pwd);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            } else {
                showToastNotOnLine();
            }
            break;

        case R.id.sensro_alarm:

            if (status == 2) {
                Intent it = new Intent();
                it.setClass(this, SensorAlrmLogActivity.class);
                it.putExtra("cameraid", strDID);
                it.putExtra("camera_pwd", pwd);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            } else {

                showToastNotOnLine();
            }

            break;

        case R.id.sensro_while:
            if (status == 2) {
                Intent it = new Intent();
                it.setClass(this, CameraWhiteListActivity.class);
                it.putExtra("cameraid", strDID);
                it.putExtra("camera_pwd", pwd);
                it.putExtra("accname", user);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            } else {

                showToastNotOnLine();
            }


            break;

        // The preset row opens the menu dialog instead of a new screen.
        case R.id.sensro_seeset:
            if (status == 2) {

                showSettingContextMenu();
            } else {

                showToastNotOnLine();
            }

            break;
        case R.id.sensro_alarm_ring:
            if (status == 2) {
                Intent it = new Intent();
                it.setClass(this, SettingRingtoneActivity.class);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            } else {

                showToastNotOnLine();
            }

            break;

        /** ************* 普通摄像机设置 *************** */

        case R.id.setting_wifi:
            if (status == 2) {

                Intent intentwifi = new Intent();
                intentwifi.setClass(this, SettingWifiActivity.class);
                intentwifi.putExtra("cameraid", strDID);
                intentwifi.putExtra("camera_name", cameraName);
                startActivity(intentwifi);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);

            } else {

                showToastNotOnLine();

            }
            break;

        case R.id.setting_alerm:

            if (status == 2) {

                Intent intentalerm = new Intent();
                intentalerm.setClass(this, SettingAlarmActivity.class);
                intentalerm.putExtra("cameraid", strDID);
                intentalerm.putExtra("camera_name", cameraName);
                startActivity(intentalerm);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);

            } else {

                showToastNotOnLine();

            }
            break;

        case R.id.setting_time:
            if (status == 2) {
                Intent intentdate = new Intent();
                intentdate.setClass(this, SettingDateActivity.class);
                intentdate.putExtra("cameraid", strDID);
                intentdate.putExtra("camera_name", cameraName);
                startActivity(intentdate);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);

            } else {

                showToastNotOnLine();
            }

            break;

        case R.id.setting_sdcard:
            if (status == 2) {
                Intent intentsdcard = new Intent();
                intentsdcard.setClass(this, SettingSDCardActivity.class);
                intentsdcard.putExtra("cameraid", strDID);
                intentsdcard.putExtra("camera_name", cameraName);
                startActivity(intentsdcard);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);

            } else {

                showToastNotOnLine();
            }
            break;

        case R.id.setting_ringtone:
            if (status == 2) {
                Intent it = new Intent();
                it.setClass(this, SettingRingtoneActivity.class);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            } else {

                showToastNotOnLine();
            }
            break;

        case R.id.setting_other:

            if (status == 2) {

				Intent i = new Intent(this, OthersSettingActivity.class);
                i.putExtra("camera_name", cameraName);
                i.putExtra("cameraid", strDID);
                startActivity(i);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);

            } else {

                showToastNotOnLine();

            }

            break;

        // Sharing opens regardless of status and passes the DID, name and password.
        case R.id.btn_sharedcamera:
            Intent sharedit = new Intent(this, SharedCameraMainActivity.class);
            sharedit.putExtra("did", strDID);
            sharedit.putExtra("name", cameraName);
            sharedit.putExtra("pwd", pwd);
            
            startActivity(sharedit);
            break;

        default:
            break;
        }

    }

    /**
     * Handles the outcome of a delete request by code. Code 0 removes the camera row, notifies the
     * list hook and broadcasts the deletion before showing the success toast. Code 2 shows a toast
     * of its own, as do any other codes. Code 333 shows a timeout toast and asks the user to log
     * in again.
     */
    private Handler msgHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // The row is deleted before the hook and setBackData run, so they see the camera
                // already removed from the database.
                dbUtil.open();
                dbUtil.deleteCamera(strDID);
                dbUtil.close();

                if (upgradeListUpInterface != null) {
                    upgradeListUpInterface.upgradedata();
                }
                setBackData();
                isDel = true;
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getText(
                                R.string.setting_deletecamer_success),
                        Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(getApplicationContext(),
                        getResources().getText(R.string.setting_deletecamer_nocamera),
                        Toast.LENGTH_LONG).show();
                break;
            case 333:
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getText(
                                R.string.netoperation_timeout), Toast.LENGTH_LONG).show();
                exitLogin();
                break;
            default:
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getText(
                                R.string.setting_deletecamera_fail),
                        Toast.LENGTH_LONG).show();
                break;
            }
        }
    };

    /**
     * Extracts presetid from the reply and posts it to presetHandler. spitValue returns "-1"
     * rather than null when the tag is missing, so a message is posted for every reply, and
     * presetHandler then leaves the label unchanged.
     */
    @Override
    public void CallPresetBackMessages(String did, String resultPbuf,
            int flag) {

        String[] strarray = resultPbuf.split(";");

        // For a reply such as "var presetid=3;", the value passed on is "3".
        String preset = spitValue(resultPbuf, "presetid");
        if (preset != null) {
            Log.i("info", "-----------preset:" + preset);
            Message msg = new Message();
            msg.obj = preset;
            presetHandler.sendMessage(msg);

        }

    }

    /**
     * Finishes a push-switch change on the main thread. Code 1 keeps the change, 4 undoes it after
     * a refused request, and 333 undoes it after a timeout.
     */
    private Handler pushHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Re-enabling comes first, so the switch is usable again whatever the outcome.
            tbPushSwitch.setEnabled(true);
            switch (msg.what) {
            case 1:
                Bundle bundle = (Bundle) msg.obj;
                boolean isChecked = bundle.getBoolean("isChecked");
                // Turning push on shows the door-push row with its stored state. Turning it off
                // hides that row and gives the push row the bottom background.
                if (isChecked) {
                    // This reads the doorPush field, which the door switch listener keeps current.
                    if (doorPush.equals("1")) {
                        tbDoorPushSwitch.setChecked(true);
                        layout_push_other
                                .setBackgroundResource(R.drawable.list_item_setting_center);
                        layout_door_push.setVisibility(View.VISIBLE);
                        ivDoorPush.setVisibility(View.VISIBLE);
                    } else if (doorPush.equals("0")) {
                        tbDoorPushSwitch.setChecked(false);
                        layout_push_other
                                .setBackgroundResource(R.drawable.list_item_setting_center);
                        layout_door_push.setVisibility(View.VISIBLE);
                        ivDoorPush.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_push_other
                            .setBackgroundResource(R.drawable.list_item_setting_buttom);
                    layout_door_push.setVisibility(View.GONE);
                    ivDoorPush.setVisibility(View.GONE);
                }
                // The camera command is sent only after the web service accepts the change. It
                // uses the DID and password carried in the message rather than the fields.
                NativeCaller.TransferMessage(bundle.getString("did"),
                        "set_update_push_user.cgi?loginuse=admin&loginpas="
                                + bundle.getString("pwd") + "&user=admin"
                                + "&pwd=" + bundle.getString("pwd"), 1);
                break;
            case 4:
                // The message holds the state the user chose, so the switch is set to its
                // opposite.
                Bundle bunde = (Bundle) msg.obj;
                boolean check = bunde.getBoolean("isChecked");
                // This restores the switch to the state it had before the failed request. Calling
                // setChecked fires the OnCheckedChangeListener again, which saves the restored
                // value locally without sending a new request.
                isPushReverting = true;
                tbPushSwitch.setChecked(check != true);
                isPushReverting = false;
                Toast.makeText(SettingActivity.this,
                        getResources().getString(R.string.sensor_edit_falie),
                        Toast.LENGTH_LONG).show();
                break;

            // Sets the switch back like case 4 but without isPushReverting, so the listener
            // handles the change as a new toggle. The timeout toast is followed by the
            // log-in-again dialog.
            case 333:
                Bundle bundle1 = (Bundle) msg.obj;
                boolean isChecked1 = !bundle1.getBoolean("isChecked");
                tbPushSwitch.setChecked(isChecked1);
                Toast.makeText(SettingActivity.this, getResources()
                        .getString(R.string.netoperation_timeout),
                        Toast.LENGTH_LONG).show();
                showExitLoginDialog();
                break;
            }
        }
    };

    /**
     * Splits the reply on ";", trims each token and drops a leading "var ". It then returns the
     * text after the first "=" of the first token that starts with tag. For "var presetid=3;var
     * sensorid=0;" and tag "presetid", it returns "3"; when no token matches, it returns "-1".
     */
    private String spitValue(String name, String tag) {
        String retValue = "-1";
        String[] strs = name.split(";");
        for (int i = 0; i < strs.length; i++) {
            String str1 = strs[i].trim();
            if (str1.startsWith("var ")) {
                str1 = str1.substring(4, str1.length());
            }
            Log.i("info", "str1:" + str1);
            // The match is by prefix, so a tag also matches longer names that begin with it, and
            // the earliest such token wins.
            if (str1.startsWith(tag)) {
                retValue = str1.substring(str1.indexOf("=") + 1);
                return retValue;
            }

        }
        return retValue;
    }

    /**
     * Turns a preset id string into the matching label: 0 shows the no-preset text, and 1 to 5
     * show their own texts. Any other number, such as "-1", leaves the label as it was. A
     * non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    private Handler presetHandler = new Handler() {

        public void handleMessage(Message msg) {

            String preset = (String) msg.obj;
            Log.i("info", "presetHandler:" + preset);

            int intsetid = Integer.valueOf(preset);
            if (intsetid == 0) {

                tv_set_set.setText(getString(R.string.snesor_item_set_noset));

            }

            else if (intsetid == 1) {

                tv_set_set.setText(getString(R.string.snesor_item_set_set1));

            }

            else if (intsetid == 2) {
                tv_set_set.setText(getString(R.string.snesor_item_set_set2));

            } else if (intsetid == 3) {
                tv_set_set.setText(getString(R.string.snesor_item_set_set3));

            } else if (intsetid == 4) {
                tv_set_set.setText(getString(R.string.snesor_item_set_set4));

            }

            else if (intsetid == 5) {

                tv_set_set.setText(getString(R.string.snesor_item_set_set5));
            }

        }
    };

    /**
     * Current doorbell switch state, 0 or 1, shared by the switch click listener and
     * doorbellHandler.
     */
    private int doorbell = 0;
    private Handler doorbellHandler = new Handler() {

        public void handleMessage(Message msg) {

            String codestatus = (String) msg.obj;
            // Only "0" closes the switch. Any other value, including spitValue's "-1" default,
            // shows it open and sets doorbell to 1.
            if (codestatus.equals("0")) {
                doorbell = 0;
                doorbellStatus
                        .setBackgroundResource(R.drawable.list_switch_closed);

            } else {
                doorbell = 1;
                doorbellStatus
                        .setBackgroundResource(R.drawable.list_switch_open);
            }
        }
    };
    private ImageView doorbellStatus;

    /**
     * Handles sensor-status replies for this screen's camera only. It reads the doorbell value and
     * posts it to doorbellHandler to update the switch.
     */
    @Override
    public void CallBackSensorStatus(String did, String resultPbuf,

            int flag) {

        if (did.equals(strDID)) {
            // The tag includes "=", so for a token "doorbell=1" the returned value is "1".
            String codestatus = spitValue(resultPbuf, "doorbell=");
            // 刷新UI
            Message msg = new Message();
            msg.obj = codestatus;
            doorbellHandler.sendMessage(msg);

        }

    }

    /**
     * The same log-in-again confirmation as exitLogin, opened by pushHandler after a timeout.
     */
    private void showExitLoginDialog() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.exitlogin_again));
        builder.setPositiveButton(getResources().getString(R.string.str_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ExitLoginDialog.exitLogin(context, SettingActivity.this);
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.str_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Applies the given visibility to the door-push row unless doorPush is "-1". The int is passed
     * straight to setVisibility.
     */
    public void setVisibilityDoor(String doorPush, int gone) {
        if (!doorPush.equals("-1")) {
            layout_door_push.setVisibility(gone);
        }
    }

}
