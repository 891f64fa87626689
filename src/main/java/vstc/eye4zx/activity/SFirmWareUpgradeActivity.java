/*
 * Shows a camera's current firmware versions, asks a firmware web service whether a newer system
 * image exists, and starts the upgrade on the camera. onCreate shows a spinner, reads the camera
 * id and binds BridgeService. Once bound, the activity asks the service for the camera's system
 * data; CallBack_CameraStatusParams stores the versions and posts to hander, which fills the
 * views, starts the getFirmwareData worker thread and flags the 48.50.64 special firmware. The
 * worker stores the server host, path and version, and posts the version to sysVerhander, which
 * shows or hides the update button. Clicks go to updateHandler: case 1 passes the server path to
 * NativeCaller, while case 3 downloads the image to the phone and posts it to the camera's LAN
 * CGI, with the outcome reported through cases 4 to 6.
 */
package vstc.eye4zx.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.mob.mobapm.instrumentation.MobInstrumented;
import com.mob.mobapm.proxy.URLConnectionInstrumentation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.data.LANCamera;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.widgts.NetCheckTipDialog;
import vstc.eye4zx.mk.widgts.TipDialog;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.StatusUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * Expects the launching Intent to carry the camera id under "cameraid". When an upgrade is handed
 * off through case 1 or case 2 of updateHandler, the activity sets result code 1012 and finishes.
 */
@MobInstrumented


/**
 * 固件升级
 */
public class SFirmWareUpgradeActivity extends GlobalActivity implements
		View.OnClickListener {

   

    private TextView tvsysver;

    private Context context;

    private TextView tvappver;

    private Button checkUpdate;
    private Button button_update;

    private static final String guid = "{YOUR_SERVICE_GUID}";
    private static final String serviceNameSpace = "http://127.0.0.1/";
    public static final String ConnectionURL = "http://api.firmware.example/2.0/services/Checkfirmware?wsdl";
    /**
     * Country code of the default locale, such as "CN" or "US". It is sent as the third value of
     * the firmware query.
     */
    private String language;
    /**
     * Used twice by getFirmwareData: as the request name passed to WebData.sendHttpMessge and as
     * the first query value.
     */
    private static final String getUpdateInfo = "firmware";
    /**
     * Stays "noinfo" until the camera callback arrives. It is sent to the server and compared with
     * the server version to decide whether an update is offered. checkSpecialFirmware returns
     * false for this default because it is shorter than 11 characters.
     */
    private String LocalSysver = "noinfo";
    private String LocalAppver;
    /**
     * Filled from the camera callback. An empty or null value is replaced by "OEM".
     */
    private String oemID;
    /**
     * Camera id taken from the Intent. Status callbacks for any other camera id are ignored.
     */
    private String did;
    private RelativeLayout back,app_layout,sys_layout;
    private RelativeLayout service_sysver, service_app;
    private TextView tv_service_sysver, tv_service_app;
    /**
     * Set to true by hander once camera data arrives. While it is still false, the timeout
     * runnable dismisses the spinner so the screen is not blocked.
     */
    private boolean isGetSysData = false;
    /**
     * Opened and closed around each single insert in the upgrade dialogs.
     */
    private LoginTokenDB loginDB;
    private ProgressDialog progressDialog = null;
    /**
     * Delay in milliseconds before the timeout runnable runs.
     */
    private final int TIMEOUT = 5000;
    /**
     * Message code that hander treats as "camera version data received".
     */
    private final int GetDatasuccess = 1;
    /**
     * Null until onServiceConnected runs. Every upgrade path checks it and skips the service and
     * native steps when it is still null.
     */
    private BridgeService bridgeService;
    private boolean sys_isnew = false;
    private boolean app_isnew = false;

    /**
     * Chooses the upgrade route. When false, case 1 hands the server path to the native layer;
     * when true, case 3 downloads the image and posts it to the camera.
     */
    private boolean isSpecialFirm = false;
    /**
     * Directory on external storage where the downloaded image is kept until it has been posted to
     * the camera.
     */
    private String firmPath = Environment.getExternalStorageDirectory()
            + "/EyeCloud/firmware";
    /**
     * Set by sysVerhander to the server's version name, which also becomes the file name of the
     * downloaded image under firmPath.
     */
    private String newSystemFrimware = "UnKnown";
    /**
     * The binder is usable only inside onServiceConnected, so the request for camera data is made
     * there rather than in onCreate.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            bridgeService = binder.getBridgeService();
            // Asks the service for the camera's system data, passing this activity, did and the
            // value 13. The camera status reply is handled by CallBack_CameraStatusParams.
            bridgeService.getCameraSystemData(SFirmWareUpgradeActivity.this,
                    did, 13);
        }
    };

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.eye4zx.client.R.layout.activity_firmware_upgrade_cameraset);
        StatusUtils.getIns().setColor( this, StatusUtils.Theme.Yellow);
		this.context = this;
		BaseApplication.getInstance().addActivity(this);
		// Only the country part of the locale is used, not the language part.
		language = Locale.getDefault().getCountry();
		loginDB = new LoginTokenDB(this);
		// The spinner is shown before the views are built. It is dismissed either by getFirmware
		// or by the timeout runnable, whichever runs first.
		showDiglog();
		initView();
		// Must run before bindService, because onServiceConnected reads did.
		getData();
        // If no camera data arrives within TIMEOUT (5000 ms), the runnable hides the spinner.
        hander.postDelayed(runnable, TIMEOUT);
        Intent intent = new Intent(this, BridgeService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running. The binding is
        // released in onDestroy.
        bindService(intent, conn, BIND_AUTO_CREATE);

	}
		
	@SuppressWarnings("deprecation")
	private void initView() {
		// Both the server-version row and its text view are wired to this listener, and onClick
		// gives the two the same checks.
		back = (RelativeLayout) findViewById(com.pay.library.R.id.back);
		back.setOnClickListener(this);
        //系统版本布局对象
        sys_layout = (RelativeLayout) findViewById(com.pay.library.R.id.linearLayout1);
        sys_layout.setOnClickListener(this);

        //当前系统版本
		tvsysver = (TextView) findViewById(com.pay.library.R.id.sysver);

        //服务端系统信息布局对象
        service_sysver = (RelativeLayout) findViewById(com.pay.library.R.id.service_sysver);
        service_sysver.setOnClickListener(this);
        tv_service_sysver = (TextView) findViewById(com.pay.library.R.id.service_sysver_text);
        tv_service_sysver.setOnClickListener(this);

        //服务端app信息布局对象
        service_app = (RelativeLayout) findViewById(com.pay.library.R.id.service_app);
        service_app.setOnClickListener(this);
        tv_service_app = (TextView) findViewById(com.pay.library.R.id.service_appver_text);
        tv_service_app.setOnClickListener(this);


        //app固件查询布局对象
		app_layout = (RelativeLayout) findViewById(com.pay.library.R.id.linearLayout2);
		app_layout.setOnClickListener(this);
        //当前app版本号
		tvappver = (TextView) findViewById(com.pay.library.R.id.appver);



		//查询更新按钮
		checkUpdate = (Button) findViewById(com.pay.library.R.id.btn_checkupdate);
        checkUpdate.setOnClickListener(this);
        button_update=(Button)findViewById(com.pay.library.R.id.btn_update);
		button_update.setOnClickListener(this);
        // Shown or hidden together with button_update by sysVerhander.
        iv_update = (ImageView)findViewById(com.pay.library.R.id.iv_update);


	}
	

	private void showDiglog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.others_status));
		progressDialog.show();
	}

    private void getData() {
		Intent intent = getIntent();
		// Read once here; every later request and callback filter depends on this value.
		did = intent.getStringExtra("cameraid");
        LogTools.debug("set","did="+did);
	}


	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Dismisses the spinner only when camera data never arrived. On success, getFirmware
			// has already dismissed it.
			if (!isGetSysData) {
				isGetSysData = false;
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

			}
		}
	};

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(conn);
    }

    /**
     * Created on the main thread, so its messages run on the UI thread even when they are posted
     * from a service callback.
     */
    private Handler hander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetDatasuccess:
				isGetSysData = true;
				tvsysver.setText(LocalSysver);
                tvappver.setText(LocalAppver);

                // The server query is started only now, because it sends LocalSysver, which is
                // known only after the callback.
                getFirmware();
                if (checkSpecialFirmware(LocalSysver)) {
                    isSpecialFirm = true;
                }
                break;

			default:
				break;
			}
		}

	};


    @Override
    protected void onPause() {
        // Sets the exit animation each time the activity pauses.
        overridePendingTransition(vstc.eye4zx.client.R.anim.out_to_right, vstc.eye4zx.client.R.anim.in_from_left);
        super.onPause();
    }


	public void CallBack_CameraStatusParams(String cameraId, String sys_ver, String app_ver, String oem_id) {
        LogTools.debug("set","cgi：callback did="+cameraId+", sysver="+sys_ver+", appver="+app_ver+", oemid="+oem_id);
		// Drops status data that belongs to another camera. The comparison ignores case.
		if(!did.equalsIgnoreCase(cameraId)) return;
		this.LocalAppver = app_ver;
		this.LocalSysver = sys_ver;
		this.oemID = oem_id;
		// An empty OEM id is normalised to "OEM" so that later code always sees a value.
		if(this.oemID == null || this.oemID.equals("")){
			this.oemID = "OEM";
		}
		// The UI work and the server query run in hander, not in this callback.
		hander.sendEmptyMessage(GetDatasuccess);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.pay.library.R.id.back:
			finish();
			break;
		case com.pay.library.R.id.tv_back:
			finish();
			break;
		// Unlike the server-version rows, this button skips the null, empty and same-version
		// checks. It is visible only when sysVerhander found a different server version.
		case com.pay.library.R.id.btn_update://系统版本更新
            if (!isSpecialFirm) {
                updateHandler.sendEmptyMessage(1);
            } else {
                updateHandler.sendEmptyMessage(3);
            }
            break;
            case com.pay.library.R.id.service_sysver:
                // When netAp reports true, a network tip dialog is shown and no upgrade is
                // attempted.
                if (DualauthenticationUtils.netAp(SFirmWareUpgradeActivity.this)) {
                    new NetCheckTipDialog(SFirmWareUpgradeActivity.this, "", null).showDialog();
                    return;
                }
                LogTools.debug("set","click：service_sysver download_server="+download_server+", filePath_sys="+filePath_sys+", serverVer="+serverVer+", LocalSysver="+LocalSysver);
                // The server fields stay null until getFirmwareData receives a complete reply, so
                // clicking before then, or after a failed query, only shows the failure toast.
                if (download_server == null || filePath_sys == null || serverVer == null) {
                    Toast.makeText(SFirmWareUpgradeActivity.this, getResources().getString(R.string.updatefirmware_faile), Toast.LENGTH_LONG).show();
                    return;
                }
                if (download_server.length()==0 || filePath_sys.length() ==0) {
                    Toast.makeText(SFirmWareUpgradeActivity.this, getResources().getString(R.string.updatefirmware_faile), Toast.LENGTH_LONG).show();
                    return;
                } else if (LocalSysver.equals(serverVer)) {
                    Toast.makeText(SFirmWareUpgradeActivity.this, getResources().getString(R.string.updatefirmware_same_faile), Toast.LENGTH_LONG).show();
                    if (bridgeService != null) {
                        bridgeService.stopUpdateWire();
                    }
                    return;
                } else if (!isSpecialFirm) {
                    updateHandler.sendEmptyMessage(1);
                } else {
                    updateHandler.sendEmptyMessage(3);
                }

                break;
            // Runs the same checks as the service_sysver row; only the order of the toast and
            // stopUpdateWire differs.
            case com.pay.library.R.id.service_sysver_text:
                if (DualauthenticationUtils.netAp(SFirmWareUpgradeActivity.this)) {
                    new NetCheckTipDialog(SFirmWareUpgradeActivity.this, "", null).showDialog();
                    return;
                }
                LogTools.debug("set","click：service_sysver_text download_server="+download_server+", filePath_sys="+filePath_sys+", serverVer="+serverVer+", LocalSysver="+LocalSysver);
                if (download_server == null || filePath_sys == null || serverVer == null) {
                    Toast.makeText(SFirmWareUpgradeActivity.this, getResources().getString(R.string.updatefirmware_faile), Toast.LENGTH_LONG).show();
                    return;
                }
                if (download_server.length()==0 || filePath_sys.length() ==0) {
                    Toast.makeText(SFirmWareUpgradeActivity.this, getResources().getString(R.string.updatefirmware_faile), Toast.LENGTH_LONG).show();
                    return;
                } else if (LocalSysver.equals(serverVer)) {
                    if (bridgeService != null) {
                        bridgeService.stopUpdateWire();
                    }
                    Toast.makeText(SFirmWareUpgradeActivity.this, getResources().getString(R.string.updatefirmware_same_faile), Toast.LENGTH_LONG).show();
                    return;
                } else if (!isSpecialFirm) {
                    updateHandler.sendEmptyMessage(1);
                }else {
                    updateHandler.sendEmptyMessage(3);
                }

                break;
            default:
			break;
		}
	}




	private void getFirmware() {

		// The spinner is closed as soon as the camera versions are known, before the server
		// answers.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();

		}
        LogTools.debug("set","getFiremware：web get");
		// The HTTP query runs on its own thread. Results come back through sysVerhander and the
		// shared server fields.
		new Thread(new getFirmwareData()).start();


	}

    class getFirmwareData implements Runnable {
        @Override
        public void run() {

            String[] values = {getUpdateInfo, LocalSysver, language};
            String result = WebData.sendHttpMessge(getUpdateInfo, values);

            LogTools.debug("set","getFiremware：params=" + values.toString() + ", result=" + result);
            String sysver, filepath, download_server;


            // A null or empty reply leaves serverVer, download_server and filePath_sys null, so
            // the click handlers report failure.
            if (result != null && !result.equals("")) {
                try {
                    JSONObject obj = new JSONObject(result);
                    filepath = obj.optString("download_file");
                    sysver = obj.optString("name");
                    download_server = obj.optString("download_server");
                    // A reply counts only when name, download_file and download_server are all
                    // non-blank. Otherwise none of the fields is updated.
                    if (sysver.trim().length() != 0) {
                        if (filepath.trim().length() != 0) {
                            if (download_server.trim().length() != 0) {// 下载服务器
                                Message m = new Message();
                                m.obj = sysver;
                                // These fields are written on this worker thread and read later by
                                // click handlers and the download thread.
                                serverVer = sysver;
                                sysVerhander.sendMessage(m);
                                SFirmWareUpgradeActivity.this.download_server = download_server;
                                filePath_sys = filepath;
                                LogTools.debug("set","getFiremware：serverVer=" + serverVer + ", filePath_sys=" + filePath_sys + ", download_server=" + SFirmWareUpgradeActivity.this.download_server);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the server fields keep their previous
                    // values.
                    e.printStackTrace();
                }
            }

        }
    }



    //检测版本是否为 48.50.64.x（x 小于 49）的特殊固件
    private boolean checkSpecialFirmware(String sysversion) {
        // Strings shorter than 11 characters are rejected before splitting.
        if (sysversion.length() < 11) {
            return false;
        }

        String[] strs = sysversion.split("\\.");
        if (strs.length < 3) {
            return false;
        }
        if (strs[0].equals("48") && strs[1].equals("50") && strs[2].equals("64")) {
            if (Integer.parseInt(strs[3]) < 49) {
                LogTools.LogWe("----------------");
                return true;
            }
        }
        return false;
    }



    /**
     * Ignores every message it receives.
     */
    private Handler serverHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
        }
    };

   /**
    * The next three fields stay null until the server reply is accepted by getFirmwareData.
    */
   private String serverVer = null;
    private String download_server = null;
    private String filePath_sys = null;
    private String fillPath_app = null;
    /**
     * Receives the server version as msg.obj from getFirmwareData.
     */
    private Handler sysVerhander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String sysver = (String) msg.obj;
            Log.e("info", "sys:" + sysver);
            tv_service_sysver.setText(sysver);
            // Stored so that downFirmwareThread can use it as the file name of the download.
            newSystemFrimware = sysver;
            // Compared with case ignored: a matching version hides the update button and its icon,
            // and any other version shows them.
            if (sysver.equalsIgnoreCase(LocalSysver)) {
                button_update.setVisibility(View.GONE);
                iv_update.setVisibility(View.GONE);
            }else {
                button_update.setVisibility(View.VISIBLE);
                iv_update.setVisibility(View.VISIBLE);
            }
        };
    };
    /**
     * Shows msg.obj as the server app version.
     */
    private Handler appVerhander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String appver = (String) msg.obj;
            Log.e("info", "app:" + appver);
            tv_service_app.setText(appver);
        };
    };

    /**
     * Message codes: 1 and 2 confirm a native upgrade, 3 confirms the download-and-post route, 4
     * reports success and deletes the file, 5 reports failure, 6 reports that the camera is not in
     * the LAN list.
     */
    private Handler updateHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // TipDialog confirmation for the system image. Cancel does nothing and leaves the
                // activity open.
                case 1:
                    Log.i("info", "did:" + did + "download_server:" + download_server + "filePath_sys:" + filePath_sys);
                    final TipDialog tipDialog = new TipDialog(context);
                    tipDialog.showDialog(context.getResources().getString(R.string.others_alertdialog_title), context.getResources().getString(R.string.str_noupdate), context.getResources().getString(R.string.str_update));
                    tipDialog.setTipDialogCallBack(new TipDialog.TipDialogCallBack() {
                        @Override
                        public void submit() {
                            if (bridgeService != null) {
                                LogTools.e("UpdateThread", "1---bridgeService.isUpdateWireLock=" + BridgeService.isUpdateWireLock);
                                // BridgeService.isUpdateWireLock prevents a second upgrade from
                                // starting while one is in progress. startUpdateWire is called
                                // first, before the native call.
                                if (!BridgeService.isUpdateWireLock) {
                                    bridgeService.startUpdateWire();
                                    sys_isnew = false;
                                    loginDB.open();
                                    // Records did in the login database with the value 0 before
                                    // the upgrade is sent.
                                    loginDB.insertNoInspectDid(did, 0);
                                    loginDB.close();
                                    // Passes the server host and file path to the native layer;
                                    // the last argument is 0 here and 1 in case 2.
                                    NativeCaller.UpgradeFirmware(did,
                                            download_server, filePath_sys, 0);
                                }
                            }
                            // The waiting toast, result code 1012 and finish happen even when the
                            // lock is held or the service is not bound.
                            Toast.makeText(getApplicationContext(),
                                    getApplicationContext().getResources()
                                            .getText(R.string.firmware_upgrade_waiting), Toast.LENGTH_LONG)
                                    .show();
                            setResult(1012);
                            finish();

                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    break;
                case 2:
                    // Same flow as case 1 through a non-cancelable AlertDialog, but it passes
                    // fillPath_app with 1 and does not write to the database.
                    new AlertDialog.Builder(SFirmWareUpgradeActivity.this)
                            .setTitle(R.string.others_alertdialog_title)
                            .setCancelable(false)
                            .setNegativeButton(
                                    R.string.str_noupdate,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                        }
                                    })
                            .setPositiveButton(
                                    R.string.str_update,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            if (bridgeService != null) {
                                                LogTools.e("UpdateThread", "2---bridgeService.isUpdateWireLock=" + BridgeService.isUpdateWireLock);
                                                if (!BridgeService.isUpdateWireLock) {
                                                    bridgeService.startUpdateWire();
                                                    app_isnew = false;
                                                    NativeCaller.UpgradeFirmware(
                                                            did,
                                                            download_server,
                                                            fillPath_app, 1);
                                                }
                                            }
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    getApplicationContext()
                                                            .getResources()
                                                            .getText(
                                                                    R.string.others_updateing_ui),
                                                    Toast.LENGTH_LONG).show();
                                            setResult(1012);
                                            finish();
                                        }
                                    }).show();
                    break;
                case 3:
                    // Confirmation for the download-and-post route. Unlike cases 1 and 2, it does
                    // not finish the activity, because the outcome arrives later as code 4, 5 or
                    // 6.
                    new AlertDialog.Builder(SFirmWareUpgradeActivity.this)
                            .setTitle(R.string.others_alertdialog_title)
                            .setCancelable(false)
                            .setNegativeButton(
                                    R.string.str_noupdate,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                        }
                                    })
                            .setPositiveButton(
                                    R.string.str_update,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            if (bridgeService != null) {
                                                LogTools.e("UpdateThread", "3---bridgeService.isUpdateWireLock=" + BridgeService.isUpdateWireLock);
                                                if (!BridgeService.isUpdateWireLock) {
                                                    bridgeService.startUpdateWire();
                                                    sys_isnew = false;
                                                    loginDB.open();
                                                    loginDB.insertNoInspectDid(did, 0);
                                                    loginDB.close();

                                                    // Download and upload block on network and file I/O,
                                                    // so they run on a new thread rather than on the UI
                                                    // thread.
                                                    new Thread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            downFirmwareThread();
                                                        }
                                                    }).start();
                                                }
                                            }

                                        }
                                    }).show();
                    break;
                case 4://更新后删除下载的升级文件
                    Toast.makeText(getApplicationContext(),
                            getApplicationContext().getResources()
                                    .getText(R.string.firmware_upgrade_waiting), Toast.LENGTH_LONG)
                            .show();
                    // msg.obj must be the full path of the uploaded file, which post sends.
                    String fiename = (String) msg.obj;
                    File file = new File(fiename);
                    if (file.exists()) {

                        file.delete();
                    }
                    break;
                // Sent when the download, the file read or the POST fails.
                case 5:
                    Toast.makeText(getApplicationContext(),
                            getApplicationContext().getResources()
                                    .getText(R.string.camera_upgrade_firmware_fail), Toast.LENGTH_LONG)
                            .show();
                    break;
                // Sent when getCameraURL finds no LAN entry for did.
                case 6:
                    Toast.makeText(getApplicationContext(),
                            getApplicationContext().getResources()
                                    .getText(R.string.camera_upgrade_firmware_notalan), Toast.LENGTH_LONG)
                            .show();
                    break;
            }
        }
    };

    /**
     * Runs on the thread started by case 3. It downloads the image, finds the camera's LAN
     * address, then posts the file.
     */
    private void downFirmwareThread() {
        if (download_server == null || filePath_sys == null) {
            return;
        }
        final String durl = "http://" + download_server + filePath_sys;
        LogTools.LogWe("downurl:" + durl + ",name:" + newSystemFrimware);
        // The file is saved as firmPath/newSystemFrimware, the same path that post reads next.
        if (downFile(durl, newSystemFrimware)) {
            String camera_url = getCameraURL();
            if (camera_url == null) {
                updateHandler.sendEmptyMessage(6);
                return;
            }
            try {
                post(firmPath + "/" + newSystemFrimware, camera_url);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            updateHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Builds the camera's upgrade CGI URL from the first LANCamera.localCameraIp entry whose
     * "cameraid" equals did.
     */
    private String getCameraURL() {
        String url1 = "";
        String camera_pwd = LocalCameraData.getCameraPwd(did);
        for (Map<String, Object> m : LANCamera.localCameraIp) {
            if (did.equals((String) m.get("cameraid"))) {
                String ip = (String) m.get("camera_addr");
                // The map stores the port as an Integer, and the cast relies on that.
                int port = (Integer) m.get("camera_port");
                url1 = "http://" + ip + ":" + port
                        + "/upgrade_firmware.cgi?loginuse=admin&loginpas="+camera_pwd+"&user=admin&pwd="
                        + camera_pwd;
                return url1;
            }
        }
        // Null means the camera was not found on the LAN, and the caller then sends code 6.
        return null;
    }

    public boolean post(String fileName, String RequestURL)
            throws FileNotFoundException {

        byte[] datas = null;
        try {
            // FileNotFoundException is a subclass of IOException, so a missing file is caught here
            // and leaves datas null.
            datas = toByteArray(fileName);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if (datas == null) {
            updateHandler.sendEmptyMessage(5);
            return false;
        }
        ByteArrayEntity requestEntity = new ByteArrayEntity(datas);

        // The raw file bytes form the whole request body, sent under this content type.
        requestEntity.setContentType("multipart/form-data");

        // The camera URL is passed through OkHttpHelper.local before the request is built.
        HttpPost post = new HttpPost(OkHttpHelper.local(RequestURL));
        post.setEntity(requestEntity);
        DefaultHttpClient client = new DefaultHttpClient();

        try {
            // 返回状态为200时，通知删除已上传的升级文件
            if (client.execute(post).getStatusLine().getStatusCode() == 200) {
                Message m = new Message();
                m.what = 4;
                m.obj = fileName;
                updateHandler.sendMessage(m);
            }

        } catch (Exception e) {
            updateHandler.sendEmptyMessage(5);
            return false;
        } finally {
            // The client's connection manager is shut down on every path.
            client.getConnectionManager().shutdown();
        }
        // Returns false on every path; callers must rely on the updateHandler messages instead of
        // the return value.
        return false;
    }

    public byte[] toByteArray(String filename) throws IOException {
        byte[] buffer = null;
        File f = new File(filename);

        if (!f.exists()) {
            throw new FileNotFoundException(filename);
        }
        // The length is cast to int and used only to presize the output buffer.
        int size = (int) f.length();
        Log.e("info", "len:" + size);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(size);
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(f));
            int buf_size = 1024;
            byte[] bus = new byte[buf_size];
            int read = 0;

            // Copies in 1024-byte chunks until read returns -1.
            while (-1 != (read = in.read(bus, 0, buf_size))) {
                bos.write(bus, 0, read);
            }
            buffer = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Logs the error and rethrows it, so the caller sees a failure instead of a partial
            // array.
            throw e;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bos.close();
        }
        return buffer;
    }

    /**
     * Returns true only when the whole stream was written to firmPath/filename.
     */
    public boolean downFile(String url, String filename) {
        if (url == null || filename == null) {
            return false;
        }
        File fl = new File(firmPath + "/" + filename);
        // Removes any older copy so the new download starts from an empty file.
        if (fl.exists()) {
            fl.delete();
        }
        File rootFirm = new File(firmPath);
        if (!rootFirm.exists()) {
            // mkdir creates only the last directory level.
            rootFirm.mkdir();
        }
        InputStream inputStream = null;
        OutputStream out = null;
        try {
            File file = new File(firmPath + "/" + filename);
            file.createNewFile(); // 创建文件
            // May return null; the read below then throws, and the catch block turns that into a
            // false result.
            inputStream = getInputStreamFromURL(url); // 下载文件
            out = new FileOutputStream(file);// 将文件通过输入输出流写入文件
            byte[] data = new byte[1024 * 4];
            int len = 0;
            // Stops at the first read that returns no bytes or -1.
            while ((len = inputStream.read(data)) > 0) {
                out.write(data, 0, len);
            }
            out.flush();
            out.close();
            LogTools.LogWe("下载完---------");
            if (inputStream != null) {
                inputStream.close();
            }

        } catch (Exception e) {
            // On any failure, both streams are closed and the partial file is deleted before false
            // is returned.
            closeQuietly(out);
            closeQuietly(inputStream);
            if (fl.exists()) {
                fl.delete();
            }
            return false;

        }
        return true;
    }

    /**
     * Does nothing for null and only logs close errors, so cleanup never throws.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public InputStream getInputStreamFromURL(String url) {
        HttpURLConnection urlConn;
        InputStream inputStream = null;
        try {
            URL mURL = new URL(url);
            // The connection is opened through the Mob instrumentation wrapper.
            urlConn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(mURL.openConnection());
            inputStream = urlConn.getInputStream();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null on a malformed URL or an I/O error.
        return inputStream;
    }


    private int checkversion() {
		String[] versions = LocalSysver.split("\\.");
		String k = null;
		for (int i = 0; i < versions.length; i++) {
			System.out.println(versions[i]);
			k = versions[3];
		}
		return Integer.parseInt(k);
	}
	

	private int getIsH264() {
		String[] versions = LocalSysver.split("\\.");
		String k = null, t = null;
		for (int i = 0; i < versions.length; i++) {
			System.out.println(versions[i]);
			k = versions[2];
			t = versions[1];
		}
		if(Integer.parseInt(t)>=3){
			return 2;
		}else{
			int type = Integer.parseInt(k);
			if (type == 64) {
				return 1;
			} else if (type == 0) {
				return 0;
			}
			return -1;
		}
	}

    /**
     * Update icon shown beside button_update.
     */
    private ImageView iv_update;
    /**
     * Shows the "system version is new" toast for any message it receives.
     */
    private Handler infoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.others_sysverisnew), Toast.LENGTH_LONG)
                    .show();
        }

    };
}
