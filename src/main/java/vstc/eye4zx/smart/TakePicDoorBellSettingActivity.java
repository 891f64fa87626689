/*
 * Runs the settings screen for a D1-protocol doorbell or smoke device that it opens with a
 * device's identity from the launching intent. It binds SmartHomeService and probes the device
 * with check packets. It sends to the broadcast address first, then to a remote host if no reply
 * comes. A reply leads to version and sound-data requests. In parallel, an HTTPS request fetches
 * the push, separation and low-power flags, and rHandler shows them on three toggles. ip, port,
 * isRemote and devMac are shared by every packet built here, and each packet goes out through
 * autoBinder once the service is connected.
 */
package vstc.eye4zx.smart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.util.LanguageUtil;

import elle.home.database.OneDev;
import elle.home.protocol.D1ControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.UnknownHostException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import elle.home.hal.sdk.SmartHomeService;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.activity.alarmnotice.ClientNoticeActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.dialog.CustomProgressDialog;
import vstc.eye4zx.mk.door.PicDoorSoundSettingActivity;
import vstc.eye4zx.mk.door.PicDoorUpdateActivity;
import vstc.eye4zx.mk.widgts.VolSelectView;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.smart.bellshare.TakePicDoorBellShareActivity;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.widgets.DeleteDialog;
import vstc.eye4zx.widgets.common.SwitchOperateDialog;

public class TakePicDoorBellSettingActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {

    private Context mContext;
    private RelativeLayout atd_back_relative;
    private TextView atd_name_tv;
    private TextView title;
    private RelativeLayout atds_name_relative;
    private RelativeLayout atds_share_relative;
    private RelativeLayout atds_update_relative;
    private LinearLayout atds_delete_linear;
    private String deviceName;
    private Byte type;
    private String authkey;
    private String userid;
    private LoginTokenDB loginDB;
    private String uid;
    private DeleteDialog deleteDialog;
    private CustomProgressDialog cProgressDialog;
    private Byte ver;
    /**
     * Long-form device address; it is used instead of mac only when mac is 0 and this string has
     * at least 32 characters.
     */
    private String mac32 = "";
    private long mac;
    private String version;
    private ToggleButton atds_message_tb;
    private ToggleButton atds_split_tb;
    private ToggleButton atds_low_charge_tb;
    private RelativeLayout atds_auto_relative;
    private RelativeLayout d2_sound_type_layout;
    private RelativeLayout d2_vol_layout;

    /**
     * Set in onServiceConnected and cleared on disconnect; every device packet in this class is
     * queued through it.
     */
    public SmartHomeService.AutoBinder autoBinder;

    /**
     * Starts as the broadcast address and is switched to a remote host after repeated unanswered
     * checks; new packets read it when they are built.
     */
    public InetAddress ip;
    public int port;
    private byte[] devMac;
    public boolean isRemote;
    public D1ControlPacket dControlPacket;
    private String from_user;
    /**
     * Read from the intent and only logged.
     */
    private int state;

    /**
     * Message codes handled by rHandler; a bundle message built with obtainMessage has what 0 and
     * falls to its default branch.
     */
    private final int SHOW_TOGGLE_STATE = 1000;
    private final int UPDATE_TOGGLE_STATE = 1001;
    private final int DIALOG_DISMISS = 1002;
    private final int PERMISSION_DENY = 1003;

    private String pushState;
    private String removeState;
    private String lowState;
    /**
     * Set in onClick before the update request; UPDATE_TOGGLE_STATE reads it to decide which
     * toggle to flip when the server answers 200.
     */
    private int toggleFlag = 0;//0=推送开关，1=分离状态开关，2=低电量开关
    private TextView atds_share_relative_hint;
    /**
     * Index into door_bell_type as reported by the device; -1 until getD2SoundData receives a
     * reply.
     */
    private int d2_sound = -1;
    /**
     * One-based device volume; the VolSelectView progress is this value minus one.
     */
    private int d2_vol = 0;
    private VolSelectView d2VolSelectView;
    private TextView d2_d2_sound_type_tv;
    /**
     * Tone names whose positions match the sound ids sent to and read from the device.
     */
    private String[] door_bell_type = new String[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takepic_doorbell_setting);
        mContext = this;
        // initViews must run before initValues, because initValues writes into the views it looks
        // up.
        initViews();
        initValues();
        initListener();
        // The server request starts alongside the service bind from initValues, so the toggles and
        // the device probe fill in independently.
        getD1Info();
    }

    private void initViews() {
        atd_back_relative = (RelativeLayout) findViewById(R.id.atd_back_relative);
        title = (TextView) findViewById(R.id.title);
        atd_name_tv = (TextView) findViewById(R.id.atd_name_tv);
        atds_share_relative_hint = (TextView) findViewById(R.id.atds_share_relative_hint);
        atds_name_relative = (RelativeLayout) findViewById(R.id.atds_name_relative);
        atds_share_relative = (RelativeLayout) findViewById(R.id.atds_share_relative);
        atds_update_relative = (RelativeLayout) findViewById(R.id.atds_update_relative);
        // Shown only once the device answers a version request.
        atds_update_relative.setVisibility(View.GONE);
        atds_auto_relative = (RelativeLayout) findViewById(R.id.atds_auto_relative);
        // Shown only when the device returns at least two bytes of sound data.
        findViewById(R.id.d2_setting_layout).setVisibility(View.GONE);
        atds_delete_linear = (LinearLayout) findViewById(R.id.atds_delete_linear);
        atds_message_tb = (ToggleButton) findViewById(R.id.atds_message_tb);
        atds_split_tb = (ToggleButton) findViewById(R.id.atds_split_tb);
        atds_low_charge_tb = (ToggleButton) findViewById(R.id.atds_low_charge_tb);
        d2_d2_sound_type_tv = (TextView) findViewById(R.id.d2_sound_type_tv);
        d2_sound_type_layout = (RelativeLayout) findViewById(R.id.d2_sound_type);
        d2_vol_layout = (RelativeLayout) findViewById(R.id.d2_sound_vol);
        d2VolSelectView = (VolSelectView) findViewById(R.id.mkvolselect);
        d2VolSelectView.setVolSelectViewCallBack(new VolSelectView.VolSelectViewCallBack() {
            @Override
            public void setVol(int vol) {
                // Converts the zero-based progress to the device volume, e.g. progress 4 becomes
                // volume 5.
                int v = vol + 1;
                // A packet is sent only when the volume actually changes.
                if (d2_vol != v) {
                    d2_vol = v;
                    // A fresh packet is built so it uses the current ip, port and remote flag,
                    // including after a switch to the remote host.
                    D1ControlPacket dControlPacket = new D1ControlPacket(ip, port);
                    dControlPacket.setPacketRemote(isRemote);
                    dControlPacket.setImportance(2);
                    dControlPacket.D1setVol(devMac, D1ControlPacket.intToByteArrayOne(d2_vol), new OnRecvListener() {
                        @Override
                        public void OnRecvData(PacketCheck data) {

                        }
                    });
                    // This relies on the service being connected; the reply is ignored.
                    autoBinder.addPacketToSend(dControlPacket);
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues() {
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        loginDB = new LoginTokenDB(getApplicationContext());
        loginDB.open();
        // The login store is opened only for this read and closed right after it.
        authkey = loginDB.getLastLoginToken("dralenex",
                MySharedPreferenceUtil.getString(mContext, "accountname", ""));
        loginDB.close();
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("name");
        mac = intent.getLongExtra("mac", 0);
        type = intent.getByteExtra("type", (byte) 0);
        state = intent.getIntExtra("state", 0);
        ver = intent.getByteExtra("ver", (byte) 0);
        mac32 = intent.getStringExtra("mac32");

        // Type 0x44 gets the smoke-detector title, and the auto-notice row is hidden for it.
        if (type == 0x44) {
            title.setText(R.string.picsmoke);
            atds_auto_relative.setVisibility(View.GONE);
        } else {
            if (LanguageUtil.isLunarSetting()) {
                if ("OEM".equalsIgnoreCase("genius")) {
                    atds_auto_relative.setVisibility(View.GONE);
                }
            } else {
                // When LanguageUtil.isLunarSetting() is false, the auto-notice row is hidden for
                // every type.
                atds_auto_relative.setVisibility(View.GONE);
            }
        }
        try {
            // The first probes go to the broadcast address on the local port.
            ip = InetAddress.getByName("255.255.255.255");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        isRemote = false;
        port = 5880;
        // Builds the uid as address#type#ver; type is a Byte, so it prints in decimal. For
        // example, mac 123456, type 0x44 and ver 2 give "123456#68#2", and devMac becomes the
        // 8-byte form of 123456.
        if (mac == 0 && mac32 != null && mac32.length() >= 32) {
            uid = mac32 + "#" + type + "#" + ver;
            devMac = DataExchange.dbStringToBytesNoSpace(mac32);
        } else {
            uid = mac + "#" + type + "#" + ver;
            devMac = DataExchange.longToEightByte(mac);
        }

        // The owner's user id is stored in preferences under the uid; it is compared with the
        // logged-in userid below.
        from_user = MySharedPreferenceUtil.getString(mContext, uid, "");
        LogTools.d("TakePicDoorBellSettingActivity", "deviceName:" + deviceName + ",mac:" + mac + ",type:" + type + ",ver:" + ver
                + ",state:" + state + ",from_user:" + from_user);
        atd_name_tv.setText(deviceName);
        deleteDialog = new DeleteDialog(mContext);
        LogTools.d("TakePicDoorBellSettingActivity", "用户userid：" + userid + ",from_user:" + from_user);

        if (!userid.equals(from_user)) {// 非设备主人则隐藏共享选项
            atds_share_relative.setVisibility(View.GONE);
            // 同时隐藏共享选项的hint提示
            atds_share_relative_hint.setVisibility(View.GONE);
        }
        // Stays up until a version reply, a server 200 or 601, or the 5000 ms timeout dismisses
        // it.
        startProgressDialog();

        // No packet can be sent until onServiceConnected delivers the binder.
        bindService(new Intent(this, SmartHomeService.class), connection, Context.BIND_AUTO_CREATE);

        // The order here must match the device's sound ids, because both getD2SoundData and
        // onActivityResult index this array with them.
        door_bell_type[0] = getResources().getString(R.string.door_tone_default_type);
        door_bell_type[1] = getResources().getString(R.string.door_tone_chime_type);
        door_bell_type[2] = getResources().getString(R.string.door_tone_alise_type);
        door_bell_type[3] = getResources().getString(R.string.door_tone_march_type);
        door_bell_type[4] = getResources().getString(R.string.door_tone_canon_type);
        door_bell_type[5] = getResources().getString(R.string.door_tone_polka_type);
        door_bell_type[6] = getResources().getString(R.string.door_tone_adeline_type);

    }

    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The first online check is sent as soon as the binder is available.
            autoBinder = (SmartHomeService.AutoBinder) service;

            dControlPacket = new D1ControlPacket(ip, port);
            dControlPacket.setPacketRemote(isRemote);
            dControlPacket.setImportance(2);
            dControlPacket.D1Check(devMac, mcheckOnline);
            autoBinder.addPacketToSend(dControlPacket);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            autoBinder = null;
        }
    };

    /**
     * Retries the online check on each null reply. checkOnlineTime starts at 0, and 4 checks go to
     * the broadcast address. On the fourth null reply the counter is 3, so the target switches to
     * the remote host, and 4 more checks go there. On the eighth null reply the counter is 7,
     * which is above 6, so retrying stops.
     */
    class checkOnline extends OnRecvListener {

        public void OnRecvData(PacketCheck data) {
            super.OnRecvData(data);

            if (data == null) {
                // 本地多次无响应后切换到远程服务器
                if (checkOnlineTime == 3) {
                    try {
                        // Switches to the remote host on port 30002; isRemote marks later packets
                        // for the remote path and is passed on to the update and sound screens.
                        ip = InetAddress.getByName(OkHttpHelper.localHost("control-reg.doorbell.example"));
                        port = 30002;
                        isRemote = true;

                    } catch (UnknownHostException et) {
                        et.printStackTrace();
                    }
                    // A new packet is needed because ip and port are fixed when a packet is
                    // constructed.
                    dControlPacket = new D1ControlPacket(ip, port);
                    dControlPacket.setPacketRemote(isRemote);
                } else if (checkOnlineTime > 6) {
                    return;
                }
                checkOnlineTime++;
                dControlPacket.D1Check(devMac, mcheckOnline);
                autoBinder.addPacketToSend(dControlPacket);
            } else {
                // Any non-null reply means the device answered, so the firmware version is
                // requested next.
                dControlPacket = new D1ControlPacket(ip, port);
                dControlPacket.setPacketRemote(isRemote);
                dControlPacket.D1Version(devMac, new OnRecvListener() {
                    @Override
                    public void OnRecvData(final PacketCheck data) {
                        if (data == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    atds_update_relative.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // The version bytes are decoded with the platform default charset and
                            // later passed to the update screen.
                            version = new String(data.xdata);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Sound data is requested only after a successful version
                                    // reply.
                                    getD2SoundData();
                                    atds_update_relative.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        // The progress dialog is dismissed whether or not the version arrived.
                        rHandler.sendEmptyMessage(DIALOG_DISMISS);

                    }
                });
                autoBinder.addPacketToSend(dControlPacket);
            }
        }
    }

    /**
     * Counts unanswered checks; onDestroy sets it to 7 so the next null reply stops the retries.
     */
    private int checkOnlineTime = 0;
    private checkOnline mcheckOnline = new checkOnline();

    private void getD1Info() {
        LogTools.d("api", "获取的门铃ver:" + ver);
        startProgressDialog();
        String rParams = ParamsForm.getD1DeviceDatasParams(authkey, userid, uid);
        LogTools.d("api", "获取设备相关信息 -- rParams:" + rParams);
        // Sends the token, userid and uid. A failure is only logged, so the dialog then stays
        // until the version reply or the timeout.
        OkHttpHelper.L().runPost("https://api.doorbell.example/device/D1/show", rParams, new BaseCallback() {

            @Override
            public void onFailure(Request request, Exception error) {
                LogTools.d("api", "获取设备相关信息 -- onFailure");
            }

            @Override
            public void onResponse(int statusCode, String response) {
                LogTools.d("api", "获取设备相关信息 code:" + statusCode + ",json:" + response);
                switch (statusCode) {
                    case HttpURLConnection.HTTP_OK:
                        rHandler.sendEmptyMessage(DIALOG_DISMISS);
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            // getString throws when a key is missing; the JSONException is caught,
                            // and the toggles keep their layout state.
                            pushState = obj.getString("pushState");
                            removeState = obj.getString("removeState");
                            lowState = obj.getString("lowPower");
                            rHandler.sendEmptyMessage(SHOW_TOGGLE_STATE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Status 601 shows a dialog whose button deletes every stored device and signs
                    // out.
                    case 601:
                        rHandler.sendEmptyMessage(DIALOG_DISMISS);
                        new SwitchOperateDialog(mContext).showDialog(1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new OneDev().delFromDatabaseAll(mContext);
                                BridgeService.SignOut(mContext, true);
                            }
                        });
                        break;
                    // Status 550 makes rHandler call uploadToService, which posts this device to
                    // the add endpoint.
                    case 550:
                        rHandler.sendEmptyMessage(PERMISSION_DENY);
                        break;
                    default:
                        // Any other status is passed to rHandler with code and json in a bundle,
                        // which shows the request log.
                        Message msg = rHandler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putInt("code", statusCode);
                        data.putString("json", response);
                        msg.setData(data);
                        msg.sendToTarget();
                        break;
                }

            }
        });
    }

    private void getD2SoundData() {
        // The packet is built and queued on a new thread; the reply updates the views through
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                D1ControlPacket dcPacket = new D1ControlPacket(ip, port);
                dcPacket.setPacketRemote(isRemote);
                dcPacket.setImportance(2);
                dcPacket.D1getdata(devMac, new OnRecvListener() {
                    @Override
                    public void OnRecvData(final PacketCheck data) {
                        // Byte 0 is the volume and byte 1 the sound id; shorter replies are
                        // ignored, and the D2 section stays hidden.
                        if (data != null && data.xdata != null && data.xdata.length >= 2) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    findViewById(R.id.d2_setting_layout).setVisibility(View.VISIBLE);
                                    d2_vol = byteToInt(data.xdata[0]);
                                    d2_sound = byteToInt(data.xdata[1]);
                                    // Out-of-range ids leave the tone label unchanged.
                                    if (d2_sound >= 0 && d2_sound < door_bell_type.length) {
                                        d2_d2_sound_type_tv.setText("" + door_bell_type[d2_sound]);
                                    }
                                }
                            });
                        }
                    }
                });
                autoBinder.addPacketToSend(dcPacket);

            }
        }.start();
    }

    private void uploadToService() {
        String rParams = ParamsForm.getAddDeviceParams(authkey, userid, deviceName, uid, "abcdef", "D1", "");
        LogTools.d("api", "上传到服务器 -- rParams:" + rParams);
        OkHttpHelper.L().runPost("https://api.doorbell.example/device/add", rParams, new BaseCallback() {

            @Override
            public void onFailure(Request request, Exception error) {
                LogTools.d("api", "上传到服务器 -- onFailure");
            }

            @Override
            public void onResponse(int statusCode, String response) {
                LogTools.d("api", "上传到服务器  -- code:" + statusCode + ",json:"
                        + response);
                switch (statusCode) {
                    case HttpURLConnection.HTTP_OK:

                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            // optString yields an empty string when device_mark is absent; the
                            // mark is saved per userid, and other status codes are ignored.
                            String device_mark = obj.optString("device_mark");
                            MySharedPreferenceUtil.saveDeviceMark(TakePicDoorBellSettingActivity.this, userid, device_mark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    default:
                        break;
                }

            }
        });
    }

    private void initListener() {
        atd_back_relative.setOnClickListener(this);
        atds_name_relative.setOnClickListener(this);
        atds_share_relative.setOnClickListener(this);
        atds_delete_linear.setOnClickListener(this);
        atds_update_relative.setOnClickListener(this);
        atds_auto_relative.setOnClickListener(this);
        atds_message_tb.setOnClickListener(this);
        atds_split_tb.setOnClickListener(this);
        atds_low_charge_tb.setOnClickListener(this);
        d2_sound_type_layout.setOnClickListener(this);
        d2_vol_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String mac_str = "";
        // Chooses the same address form as the uid in initValues.
        if (mac == 0 && mac32 != null && mac32.length() >= 32) {
            mac_str = mac32;
        } else {
            mac_str = mac + "";
        }
        switch (v.getId()) {
            case R.id.atd_back_relative:
                finish();
                break;
            case R.id.atds_name_relative:
                intent = new Intent(TakePicDoorBellSettingActivity.this,
                        DevInfoReNameActivity.class);
                intent.putExtra("mac", mac_str);
                intent.putExtra("devname", deviceName);
                intent.putExtra("type", type);
                intent.putExtra("ver", ver);
                LogTools.d("TakePicDoorBellSettingActivity", "mac:" + mac_str + "devname:"
                        + deviceName + "type:" + type + "ver:" + ver);
                // Request 1005 returns the new name in onActivityResult.
                startActivityForResult(intent, 1005);
                break;
            case R.id.atds_share_relative:
                intent = new Intent();
                // For type 0x44 no target class is set, so getComponent stays null and nothing
                // starts.
                if (type != 0x44) {
                    intent.setClass(mContext, TakePicDoorBellShareActivity.class);
                }

                intent.putExtra("takepicName", deviceName);
                intent.putExtra("mac", mac_str);
                intent.putExtra("type", type);
                intent.putExtra("ver", ver);
                if (intent.getComponent() != null) {
                    startActivityForResult(intent, 1009);
                }
                break;
            case R.id.atds_delete_linear:
                deleteDialog.showDialog(deviceName, mac_str, authkey, userid, uid);
                break;
            case R.id.atds_update_relative:
                intent = new Intent(TakePicDoorBellSettingActivity.this,
                        PicDoorUpdateActivity.class);
                // The update screen receives devMac, port and the remote flag, but not ip.
                intent.putExtra("mac", devMac);
                intent.putExtra("isRemote", isRemote);
                intent.putExtra("port", port);
                intent.putExtra("current_version", version);
                startActivityForResult(intent, 1002);
                break;
            case R.id.atds_auto_relative:
                intent = new Intent(TakePicDoorBellSettingActivity.this,
                        ClientNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.atds_message_tb:
                toggleFlag = 0;
                // The click has already flipped the toggle, so it is reset to the stored state
                // while the server is asked for the inverse. With pushState "1", the toggle is set
                // checked and "0" is sent. On 200, UPDATE_TOGGLE_STATE unchecks it and stores "0".
                // A stored "null" counts as on.
                if (pushState != null && (pushState.equals("null") || pushState.equals("1"))) {
                    atds_message_tb.setChecked(true);
                    updateConfigurationInfo("0", removeState, lowState, toggleFlag);
                } else {
                    atds_message_tb.setChecked(false);
                    updateConfigurationInfo("1", removeState, lowState, toggleFlag);
                }
                break;
            case R.id.atds_split_tb:
                toggleFlag = 1;
                // Same pattern as the push toggle, applied to removeState.
                if (removeState != null && (removeState.equals("null") || removeState.equals("1"))) {
                    atds_split_tb.setChecked(true);
                    updateConfigurationInfo(pushState, "0", lowState, toggleFlag);
                } else {
                    atds_split_tb.setChecked(false);
                    updateConfigurationInfo(pushState, "1", lowState, toggleFlag);
                }
                break;
            case R.id.atds_low_charge_tb:
                toggleFlag = 2;
                // Same pattern as the push toggle, applied to lowState.
                if (lowState != null && (lowState.equals("null") || lowState.equals("1"))) {
                    atds_low_charge_tb.setChecked(true);
                    updateConfigurationInfo(pushState, removeState, "0", toggleFlag);
                } else {
                    atds_low_charge_tb.setChecked(false);
                    updateConfigurationInfo(pushState, removeState, "1", toggleFlag);
                }
                break;
            case R.id.d2_sound_type:
                Intent soundIntent = new Intent(TakePicDoorBellSettingActivity.this, PicDoorSoundSettingActivity.class);
                soundIntent.putExtra("mac", devMac);
                soundIntent.putExtra("port", port);
                soundIntent.putExtra("isRemote", isRemote);
                // The tone names and current id are passed along; request 1001 returns the chosen
                // id.
                soundIntent.putExtra("sound_type", door_bell_type);
                soundIntent.putExtra("soundId", d2_sound);
                startActivityForResult(soundIntent, 1001);
                break;
            case R.id.d2_sound_vol://音量设置
                // Converts the one-based volume back to zero-based progress.
                d2VolSelectView.setProgress(d2_vol - 1);
                d2VolSelectView.showSubView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        D1ControlPacket dsPacket = new D1ControlPacket(ip, port);
                        dsPacket.setPacketRemote(isRemote);
                        dsPacket.setImportance(2);
                        // Volume and sound id are saved together, in the same byte order that
                        // getD2SoundData reads.
                        byte[] bytes = new byte[]{(byte) d2_vol, (byte) d2_sound};
                        dsPacket.saveSoundData(devMac, bytes, new OnRecvListener() {
                            @Override
                            public void OnRecvData(PacketCheck data) {

                            }
                        });
                        autoBinder.addPacketToSend(dsPacket);
                        d2VolSelectView.setVisibility(View.GONE);
                    }
                });
                d2VolSelectView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置选项
     *
     * @param PushState   推送状态
     * @param removeState 分离状态
     * @param lowState    低电量状态
     * @param flag        选项标识
     */
    private void updateConfigurationInfo(String PushState, String removeState, String lowState, final int flag) {
        // Null or "null" values default to "1", so all three flags are always sent and a missing
        // value counts as on.
        if (PushState == null || PushState.equals("null")) {
            PushState = "1";
        }
        if (removeState == null || removeState.equals("null")) {
            removeState = "1";
        }
        if (lowState == null || lowState.equals("null")) {
            lowState = "1";
        }
        String rParams = ParamsForm.getUpdateD1DeviceDatasParams(authkey, userid, uid, PushState, removeState, lowState);
        OkHttpHelper.L().runPost("https://api.doorbell.example/device/D1/update", rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception error) {
                LogTools.d("TakePicDoorBellSettingActivity", "更新门铃配置信息 -- onFailure");
            }

            @Override
            public void onResponse(int statusCode, String response) {
                LogTools.d("TakePicDoorBellSettingActivity", " 更新信息 code:" + statusCode + ",json:"
                        + response);
                switch (statusCode) {
                    case HttpURLConnection.HTTP_OK:
                        // Only a 200 flips the toggle selected by toggleFlag; on any other outcome
                        // it keeps the state set in onClick.
                        rHandler.sendEmptyMessage(UPDATE_TOGGLE_STATE);
                        break;
                    case 550:
                        ToastUtils.showToast(mContext, "Permission denied");
                        break;

                    default:
                        // The bundle message has what 0, so rHandler's default branch shows the
                        // request log.
                        Message msg = rHandler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putInt("code", statusCode);
                        data.putString("json", response);
                        msg.setData(data);
                        msg.sendToTarget();
                        break;
                }

            }
        });
    }

    private void startProgressDialog() {
        // An existing dialog is reused; a new one times out after 5000 ms and then calls
        // onTimeOut.
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 5000, this);
        }

        cProgressDialog.show();
    }

    private void stopProgressDialog() {
        if (cProgressDialog != null) {
            if (cProgressDialog.isShowing()) {
                cProgressDialog.dismiss();
                // The reference is cleared only when the dialog was showing, so the next start
                // creates a fresh dialog.
                cProgressDialog = null;
            }
        }
    }

    /**
     * dispatchMessage is overridden, so every message is handled here on the handler's thread
     * without going through handleMessage.
     */
    protected Handler rHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_TOGGLE_STATE:
                    // Assumes getD1Info set all three strings; "null" or "1" show as checked.
                    if (pushState.equals("null") || pushState.equals("1")) {
                        atds_message_tb.setChecked(true);
                    } else {
                        atds_message_tb.setChecked(false);
                    }
                    if (removeState.equals("null") || removeState.equals("1")) {
                        atds_split_tb.setChecked(true);
                    } else {
                        atds_split_tb.setChecked(false);
                    }
                    if (lowState.equals("null") || lowState.equals("1")) {
                        atds_low_charge_tb.setChecked(true);
                    } else {
                        atds_low_charge_tb.setChecked(false);
                    }
                    break;
                case UPDATE_TOGGLE_STATE:
                    // Flips the toggle chosen by toggleFlag and stores the matching "0" or "1", so
                    // later clicks send the inverse of this new state.
                    if (toggleFlag == 0) {
                        if (atds_message_tb.isChecked()) {
                            atds_message_tb.setChecked(false);
                            pushState = "0";
                        } else {
                            atds_message_tb.setChecked(true);
                            pushState = "1";
                        }
                    } else if (toggleFlag == 1) {
                        if (atds_split_tb.isChecked()) {
                            atds_split_tb.setChecked(false);
                            removeState = "0";
                        } else {
                            atds_split_tb.setChecked(true);
                            removeState = "1";
                        }
                    } else if (toggleFlag == 2) {
                        if (atds_low_charge_tb.isChecked()) {
                            atds_low_charge_tb.setChecked(false);
                            lowState = "0";
                        } else {
                            atds_low_charge_tb.setChecked(true);
                            lowState = "1";
                        }
                    }
                    break;
                case DIALOG_DISMISS:
                    stopProgressDialog();
                    break;
                case PERMISSION_DENY:
                    uploadToService();
                    break;
                default:
                    // Handles the bundle messages, whose what is 0, by reading code and json.
                    Bundle data = msg.getData();
                    int code = data.getInt("code");
                    String json = data.getString("json");
                    ToastUtils.showRequestLog(mContext, code, json);
                    break;
            }
        }

        ;
    };

    @Override
    public void onTimeOut(Dialog progressDialog) {
        stopProgressDialog();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        boolean result = (RESULT_OK == resultCode) ? true : false;
        switch (requestCode) {
            case 1002:// 升级中判断是否完成
                // A finished upgrade closes this screen, and so does a successful share result
                // under 1009.
                if (result) {
                    finish();
                }
                break;
            case 1005:
                if (result) {
                    String newNmae = intent.getStringExtra("name");
                    atd_name_tv.setText(newNmae);
                }
                break;
            case 1009:
                if (result) {
                    finish();
                }
                break;
            case 1001:
                if (result) {//门铃声音设置
                    // Defaults to tone 0 when no id is returned; the label is updated before any
                    // save.
                    d2_sound = intent.getIntExtra("soundId", 0);
                    d2_d2_sound_type_tv.setText("" + door_bell_type[d2_sound]);
                    // Sends the current volume with the new sound id only when the sound screen
                    // reports saveFinish.
                    if (intent.getBooleanExtra("saveFinish", false)) {
                        D1ControlPacket dsPacket = new D1ControlPacket(ip, port);
                        dsPacket.setPacketRemote(isRemote);
                        dsPacket.setImportance(2);
                        byte[] bytes = new byte[]{(byte) d2_vol, (byte) d2_sound};
                        dsPacket.saveSoundData(devMac, bytes, new OnRecvListener() {
                            @Override
                            public void OnRecvData(PacketCheck data) {

                            }
                        });
                        autoBinder.addPacketToSend(dsPacket);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A value above 6 makes the next null check reply return without resending.
        checkOnlineTime = 7;
        unbindService(connection);
    }

    /**
     * Reads a byte as unsigned; both branches equal b & 0xff. For example, (byte) 0x90 is -112 and
     * becomes 144, while 5 stays 5.
     */
    public int byteToInt(byte b) {
        int r = 0;
        if ((b & 0x80) == 0x80) {
            r = (int) b & 0xff;
        } else {
            r = (int) b;
        }
        return r;
    }
}
