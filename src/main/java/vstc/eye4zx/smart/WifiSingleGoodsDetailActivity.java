/*
 * Shows the details of one smart device, passed in as the "dev" extra, and lets the user rename,
 * reconfigure, reset, share or delete it. onCreate builds a list of the current user's stored
 * type-49 devices. It then fills the header according to dev.type and queues DEVICE_INFO_GET on
 * rHandler, which asks SmartDeviceManager for the device version and retries until it answers.
 * Reset packets go out through the AutoService binder bound in onCreate, and a reply on
 * recvListener removes the device and closes the screen. Delete posts to a server, and a success
 * code leads DELETE_SUCCESS to clear the local rows and the per-device database before returning
 * RESULT_OK.
 */
package vstc.eye4zx.smart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.example.smartlife.dao.SceneDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.HelperBenond;
import elle.home.database.OneDev;
import elle.home.partactivity.ConfigWifiActivity;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import elle.home.app.AutoService;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.InfraBrandListActivity;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.smart.bellshare.TakePicDoorBellShareActivity;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.widgets.recordsliderview.utils.JSONUtils;

public class WifiSingleGoodsDetailActivity extends GlobalActivity {

	public final  String TAG =WifiSingleGoodsDetailActivity.class.getSimpleName() ;
	/**
	 * Picks packZigbeeReset over packReset in sendResetPackage.
	 */
	private boolean isZigbeeDev;
	private ListView mInfraListView;
	/**
	 * Rows for infraAdapter, each a map with keys "type", "devname" and "mac" holding the boxed
	 * OneDev fields; the adapter casts them back to Byte, String and Long, so the stored types
	 * must keep matching.
	 */
	private ArrayList<HashMap<String, Object>>gridDevItems= new ArrayList<HashMap<String, Object>>(); 

	/**
	 * Keeps autoBinder in step with the AutoService binding, so it is null before
	 * onServiceConnected and after a disconnect.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder = (AutoService.AutoBinder)service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			autoBinder = null;
		}
	};

	private AutoService.AutoBinder autoBinder;
	private LoginTokenDB loginDB;
	private String userid;
	private String smartType;
	private String authkey;
	private String devname;

	private Context mContext;

	private OneDev dev;
	private ImageView addlogo;
	private ImageButton backbtn;
	private TextView info1, info2, info3, info4;
	Dialog dialog;

	private DevLocationInfo locatInfo;
	private List<OneDev> oneDevs;
	private String userName;
	private String	 password;

	private TextView title_name_info;

	private TextView title_name_mac;

	/**
	 * Decimal text of dev.mac, set in initViews, for example 255 becomes "255"; it is the key for
	 * the local rows (getDataName, delDev, delInfraDev), the rename extra and the delete request.
	 */
	private String mac;

	private TextView title_type_info;

	private TextView resetTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.eye4zx.client.R.layout.activity_wifi_singlegoods_detail);
		mContext = this;

		addlogo = (ImageView) findViewById(com.pay.library.R.id.itemlogo);
		backbtn = (ImageButton) findViewById(com.pay.library.R.id.title_btn_left);
		resetTextView = (TextView) findViewById(com.pay.library.R.id.text_reset);
		TextView btn_del= (TextView) findViewById(com.pay.library.R.id.textView1);
		mInfraListView= (ListView) findViewById(com.pay.library.R.id.list_infra);
		// addData must run before initViews, because the type-48 branch there reads
		// gridDevItems.size() to decide on the divider line.
		addData();

		mInfraListView.setAdapter(new infraAdapter());

		// Works on raw touch events: it vibrates on press and finishes on release or cancel;
		// returning true consumes every event, so no click is ever raised on this button.
		backbtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					PublicDefine.vibratorNormal(mContext);
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					finish();
				}

				return true;
			}
		});

		initViews();
		loginDB = new LoginTokenDB(this.getApplicationContext());

		// Binding completes asynchronously, so autoBinder stays null until the connection callback
		// runs; onDestroy unbinds.
		bindService(new Intent(this, AutoService.class), connection, Context.BIND_AUTO_CREATE);

		btn_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDelClick(v);
			}
		});

	}

	/**
	 * Requires a non-null "dev" extra, since dev.mac is read at once.
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		Intent intent = getIntent();
		dev = (OneDev) intent.getSerializableExtra("dev");
		// Key for SmartDeviceManager, the mac in upper-case hex, for example 43981 gives "ABCD".
		String did= Long.toHexString(dev.mac).toUpperCase();
		String devname1 = intent.getStringExtra("devname");
		devname = devname1;

		title_name_info = (TextView) findViewById(com.pay.library.R.id.title_name_info);
		title_name_info.setText(dev.devname);

		title_name_mac= (TextView) findViewById(com.pay.library.R.id.title_name_mac);
		mac=""+dev.mac;

		// Queued rather than handled inline, so the device lookup runs on a later pass of the
		// handler's loop, after onCreate returns.
		Message msg=new Message();
		Bundle bundle=new Bundle();
		bundle.putString("did",did);
		msg.setData(bundle);
		msg.what=DEVICE_INFO_GET;
		rHandler.sendMessage(msg);
		title_type_info= (TextView) findViewById(com.pay.library.R.id.title_type_info);

		ImageView line= (ImageView) findViewById(com.pay.library.R.id.line);
		// Types 16, 32, 48, 49 and 80 show the mac formatted from eight bytes and hide sharing;
		// -112 and -96 clear the mac text, hide config and reset, and show sharing; any other type
		// keeps the layout defaults. DEVICE_UPDATE_MAC may later overwrite title_name_mac for any
		// type.
		switch (dev.type) {
		case 16:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_plug);
			addlogo.setBackgroundResource(vstc.eye4zx.client.R.drawable.smartlife_main_plug);
			findViewById(com.pay.library.R.id.btn_share).setVisibility(View.GONE);
			break;
		case 49:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_infraair);
			addlogo.setBackgroundResource(vstc.eye4zx.client.R.drawable.smartlife_main_infra);
			findViewById(com.pay.library.R.id.btn_share).setVisibility(View.GONE);
			View btn_config=findViewById(com.pay.library.R.id.btn_config);
			View btn_reset=findViewById(com.pay.library.R.id.btn_reset);
			View img3=findViewById(com.pay.library.R.id.img3);
			View img2=findViewById(com.pay.library.R.id.img2);
			btn_config.setVisibility(View.GONE);
			btn_reset.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			resetTextView.setText(R.string.smartlife_infra_hint7);
			break;
		case 80:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_curtain);
			addlogo.setBackgroundResource(vstc.eye4zx.client.R.drawable.smartlife_main_curtain);
			findViewById(com.pay.library.R.id.btn_share).setVisibility(View.GONE);
			break;
		case 48:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_infra);
			addlogo.setBackgroundResource(vstc.eye4zx.client.R.drawable.smartlife_main_infra);
			findViewById(com.pay.library.R.id.btn_share).setVisibility(View.GONE);
			View infraHint= findViewById(com.pay.library.R.id.infra_hint);
			// The divider is shown only when addData kept at least one type-49 device for this
			// user.
			if(gridDevItems.size() != 0) {
				line.setVisibility(View.VISIBLE);
			}
			infraHint.setVisibility(View.VISIBLE);
			resetTextView.setText(R.string.smartlife_infra_hint7);
			break;
		case 32:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_light);
			addlogo.setBackgroundResource(vstc.eye4zx.client.R.drawable.smartlife_main_light);
			findViewById(com.pay.library.R.id.btn_share).setVisibility(View.GONE);
			break;
		case -112:
			title_name_mac.setText("");
			title_type_info.setText(R.string.title_type_info_plug);
			addlogo.setBackgroundResource(vstc.eye4zx.client.R.drawable.smartlife_main_plug);
			findViewById(com.pay.library.R.id.btn_config).setVisibility(View.GONE);
			findViewById(com.pay.library.R.id.btn_reset).setVisibility(View.GONE);
			findViewById(com.pay.library.R.id.btn_share).setVisibility(View.VISIBLE);

			break;

		case -96:
			title_name_mac.setText("");
			title_type_info.setText(R.string.title_type_info_light);
			addlogo.setBackgroundResource(vstc.eye4zx.client.R.drawable.smartlife_main_light);
			findViewById(com.pay.library.R.id.btn_config).setVisibility(View.GONE);
			findViewById(com.pay.library.R.id.btn_reset).setVisibility(View.GONE);
			findViewById(com.pay.library.R.id.btn_share).setVisibility(View.VISIBLE);
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(connection);
		// Drops any queued DEVICE_INFO_GET retry so the polling stops with the screen.
		rHandler.removeMessages(DEVICE_INFO_GET);
	}

	/**
	 * Falls through in order: the stored "username"; if null, the "qq_name" preference with
	 * default "qq"; if that equals "qq", "sina_name" with default "sina"; if that equals "sina",
	 * "test". With nothing stored the result is "test".
	 */
	public void setUserPwd(){
		userName = LoginData.getUserInfoPwdShare(WifiSingleGoodsDetailActivity.this, "username");
		password = LoginData.getUserInfoPwdShare(WifiSingleGoodsDetailActivity.this, "userpwd");

		if(userName==null){
			userName = MySharedPreferenceUtil.getString(WifiSingleGoodsDetailActivity.this, "qq_name", "qq");
		}

		if(userName.equals("qq")){
			userName = MySharedPreferenceUtil.getString(WifiSingleGoodsDetailActivity.this, "sina_name", "sina");
		}

		if(userName.equals("sina")){

			userName = "test";
		}
	}

	/**
	 * Loads every stored device, keeps only type 49, then copies into gridDevItems those whose
	 * camera user name equals userName. If userName is null the loop returns at once and the list
	 * stays empty.
	 */
	public void addData() {
		locatInfo = new DevLocationInfo(this);
		oneDevs = locatInfo.getAllDev(this);
		for (Iterator<OneDev> iterator = oneDevs.iterator(); iterator.hasNext(); ) {
			OneDev oneDev =  iterator.next();
			if(oneDev.type != 49) {
				// Removal goes through the iterator so the list can shrink while it is being
				// walked without a ConcurrentModificationException.
				iterator.remove();
			}
		}
		setUserPwd();
		gridDevItems.clear();
		for(int i=0;i<oneDevs.size();i++){
			if(userName==null)
				return ;
			if((oneDevs.get(i).getCameraUserName()).equals(userName)){
				System.out.println("--------------");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("type", oneDevs.get(i).type);
				map.put("devname", oneDevs.get(i).devname);
				map.put("mac", oneDevs.get(i).mac);
				gridDevItems.add(map);
			}
		}
	}

	public void onConfigClick(View v) {
		Intent intent = new Intent(mContext, ConfigWifiActivity.class);
		// dev is passed whole as a Serializable extra.
		intent.putExtra("dev", dev);
		mContext.startActivity(intent);
	}

	/**
	 * Type 48 sends the user to the brand list with the device fields and closes this screen;
	 * every other type asks for confirmation, then broadcasts a reset packet and closes.
	 */
	public void onResetClick(View v) {

		if(dev.type == 48) {
			Intent intent = new Intent(this, InfraBrandListActivity.class);
			intent.putExtra("type", dev.type);
			intent.putExtra("mac", dev.mac);
			intent.putExtra("connect", dev.getConnectStatus());
			intent.putExtra("devname", dev.devname);
			startActivity(intent);
			finish();
		} else {
			LinearLayout l = showDevDialog(R.string.defaultset);
			((TextView) l.findViewById(com.pay.library.R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HelperBenond db = new HelperBenond(WifiSingleGoodsDetailActivity.this);

					sendResetPackage();
					finish();
				}
			});
		}


	}
	/**
	 * The confirm handler closes the dialog before the network call; the outcome arrives later as
	 * DELETE_SUCCESS or DELETE_FAILURE on rHandler.
	 */
	public void onDelClick(View v) {
		LinearLayout l = showDevDialog(R.string.del_alert);
		((TextView) l.findViewById(com.pay.library.R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				deleteFromService();
			}
		});
	}
	public void onShareClick(View v) {
		Intent intent = new Intent(mContext,
				TakePicDoorBellShareActivity.class);

		// Only mac, type and devname are copied into a fresh OneDev, so the share screen receives
		// no other fields.
		OneDev dev = new OneDev();
		dev.mac = this.dev.mac;
		dev.type = this.dev.type;
		dev.devname = this.dev.devname;
		intent.putExtra("dev", dev);

		startActivityForResult(intent, 1009);
	}

	/**
	 * Builds a reset packet addressed to the local broadcast address. Precondition: AutoService
	 * must already be bound, because autoBinder is used without a check. The reply comes back to
	 * recvListener.
	 */
	private void sendResetPackage() {
		BasicPacket pk;
		try {
			// A literal IPv4 string is parsed without a name lookup.
			pk = new BasicPacket(InetAddress.getByName("255.255.255.255"), 5880);
			pk.setImportance(2);
			pk.setPacketRemote(false);
			pk.setListener(recvListener);
			if (isZigbeeDev) {
				pk.packZigbeeReset(dev);
			} else {
				pk.packReset(dev);
			}
			autoBinder.addPacketToSend(pk);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Picks the auth key, maps dev.type to the server model code and posts a delete. Types -96 and
	 * -112 use the v2 form keyed by getDeviceID; the rest send deviceInfo.
	 */
	private void deleteFromService(){
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		// "-1" means no key from this session, so the last token saved for the account name is
		// read from LoginTokenDB instead.
		if ("-1".equals(authkey)) {
			loginDB.open();
			authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext, "accountname", ""));
			loginDB.close();
		}

		if (dev.type == 32) {
			smartType = "B1";

		} else if (dev.type == 16) {
			smartType = "S1";
		} else if (dev.type == 80) {

			smartType = "C1";

		} else if(dev.type == -96) {
			smartType = "WL01";
		} else if (dev.type == -112) {
			smartType = "WS01";
		}
		LogTools.d("api", "删除单品 -- smartType:"+smartType);
		// Joins mac, type and version with '#', for example mac "255", type 16 and ver 3 give
		// "255#16#3".
		String deviceInfo = mac+"#"+dev.type+"#"+ dev.ver;

		String rParams = ParamsForm.getdeleteDeviceParams(authkey,userid,smartType,deviceInfo);
		String deleteDevicePath ="https://api.vendor.example/device/delete";
		if(dev.type == -96 || dev.type == -112) {
			rParams=ParamsForm.getdeleteV2DeviceParams(authkey,userid,dev.getDeviceID());
			deleteDevicePath="https://api.vendor.example/device/v2/delete";
		}

		LogTools.d("api", "V2删除单品 -- path:"+deleteDevicePath);
		// Results are forwarded to rHandler, so the toast and the database cleanup run on the
		// handler's thread instead of in the callback.
		OkHttpHelper.L().runPost(deleteDevicePath, rParams, new BaseCallback() {
			@Override
			public void onFailure(Request arg0, Exception exception) {
				LogTools.d("api", "V2删除单品 -- onFailure");
				rHandler.sendEmptyMessage(DELETE_FAILURE);
			}
			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api", " V2删除单品 ： code:"+code+",json:"+json);
				// 200 saves the returned device_mark and, for v2 types, drops the device from
				// SmartDeviceManager; 404 and 550 are also treated as deleted, so local cleanup
				// still runs; any other code shows the failure toast. A bad 200 body is only
				// logged and still counts as success.
				switch (code) {
				case 200:
					try {
						JSONObject object = new JSONObject(json);
						String device_mark = object.optString("device_mark");
						MySharedPreferenceUtil.saveDeviceMark(mContext, userid, device_mark);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(dev.type == -96 || dev.type == -112) {
						SmartDeviceManager.getInstance().removeSmartDevice(dev.getDeviceID());
					}

					rHandler.sendEmptyMessage(DELETE_SUCCESS);
					break;
				case 404:
					rHandler.sendEmptyMessage(DELETE_SUCCESS);
					break;
				case 550:
					rHandler.sendEmptyMessage(DELETE_SUCCESS);
					break;
				default:
					rHandler.sendEmptyMessage(DELETE_FAILURE);
					break;
				}
			}

		});
	}
	/**
	 * Message codes for rHandler; each must stay distinct.
	 */
	private final int DELETE_FAILURE = 100;
	private final int DELETE_SUCCESS = 101;
	private final int DEVICE_INFO_GET = 102;
	private final int DEVICE_UPDATE_MAC = 103;
	/**
	 * Overrides dispatchMessage instead of handleMessage, so every message is routed here and
	 * Runnables posted to this handler are not run.
	 */
	protected Handler rHandler=new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case DEVICE_INFO_GET:
				final String utf8_did=msg.getData().getString("did");
				// Devices unknown to SmartDeviceManager get no request and no retry, so the header
				// keeps the text set in initViews.
				SmartDevice smartDevice = SmartDeviceManager.getInstance().getSmartDevice(utf8_did);
				if (smartDevice != null) {
					smartDevice.requestDeviceInfo(new SmartDevice.Callback<byte[]>() {
						@Override
						public void callback(boolean success, byte[] data) {
							if (success) {
								// Success cancels any retry still queued for this device.
								rHandler.removeMessages(DEVICE_INFO_GET);
								if (data != null) {
									try {
										// Skips the first byte and decodes the rest as UTF-8 JSON,
										// for example a 10-byte reply yields the 9 bytes from
										// index 1. Any decode or parse failure is ignored and no
										// update is sent.
										String json = new String(data, 1, data.length - 1, "UTF-8");
										String version = JSONUtils.getString(json, "version");
										Message msgssid = new Message();
										Bundle bundle = new Bundle();
										bundle.putString("version", version);
										msgssid.setData(bundle);
										msgssid.what = DEVICE_UPDATE_MAC;
										rHandler.sendMessage(msgssid);
									} catch (Exception e) {

									}

								}
							} else {
								// Ask again until the device answers
								Message msgssid = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("did", utf8_did);
								msgssid.setData(bundle);
								msgssid.what = DEVICE_INFO_GET;
								// On failure the same did is asked again every 2000 ms, with no
								// limit on attempts while the screen lives; onDestroy drops the retry.
								rHandler.sendMessageDelayed(msgssid, 2000);
							}
						}
					});
				}
				break;
			case DEVICE_UPDATE_MAC:
				String version = msg.getData().getString("version");
				// The version replaces the mac text shown in the header.
				title_name_mac.setText(version);
				break;
			case DELETE_FAILURE:
				ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
				break;
			// Type 48 also removes its infra rows. The device row is deleted by mac plus name,
			// preferring dev.devname over the intent's devname, and the per-device database named
			// after that same name is dropped before RESULT_OK is returned.
			case DELETE_SUCCESS:
				HelperBenond db = new HelperBenond(WifiSingleGoodsDetailActivity.this);
				SceneDao db1 = new SceneDao(WifiSingleGoodsDetailActivity.this);
				db1.getAll(WifiSingleGoodsDetailActivity.this);
				if(dev.type == 48) {
					db.delInfraDev(mac);
				}
				if(dev.devname!=null){
					db.delDev(mac,dev.devname);
				}else{
					db.delDev(mac,devname);
	            }

		                if (dev.devname != null) {
		                    DbUtils db2 = DbUtils.create(WifiSingleGoodsDetailActivity.this, dev.devname);
		                    try {
		                        db2.dropDb();
		                    } catch (DbException e) {
		                        e.printStackTrace();
		                    }

		                }
		                else if(devname!=null){
		                    DbUtils db2 = DbUtils.create(WifiSingleGoodsDetailActivity.this, devname);
		                    try {
		                        db2.dropDb();
		                    } catch (DbException e) {
		                        e.printStackTrace();
		                    }
		                }

				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();

		// Runs after onCreate has set mac, and picks up a name saved by the rename screen so the
		// header shows it on return.
		HelperBenond db = new HelperBenond(this);
		String query = db.getDataName(mac+"");
		LogTools.d(TAG, "新名称："+query+",mac:"+mac);
	          if (!StringUtils.isEmpty(query)) {
	              title_name_info.setText(query);
	          }
	}


	/**
	 * A non-null reply deletes the device from the database and closes the screen, both posted to
	 * the UI thread through backbtn; a null reply changes nothing.
	 */
	OnRecvListener recvListener = new OnRecvListener() {
		@Override
		public void OnRecvData(PacketCheck dat) {

			if (dat != null) {
				backbtn.post(new Runnable() {
					@Override
					public void run() {
						dev.delFromDatabaseWithName(mContext);
						finish();
					}
				});
			} else {
				backbtn.post(new Runnable() {
					@Override
					public void run() {
					}
				});

			}

		}
	};
	public void onReNameClick(View view){
		Intent i=new Intent(this,DevInfoReNameActivity.class);
		i.putExtra("mac", mac);
		TextView name_info= (TextView) findViewById(com.pay.library.R.id.title_name_info);
		// Sends the name currently shown, which may already be the renamed one set in onResume.
		String newName = name_info.getText().toString();
		i.putExtra("devname", newName);
		i.putExtra("type", dev.type);
		i.putExtra("ver", dev.ver);
		startActivity(i);
	}


	/**
	 * Not cancelable. It closes only through the cancel button, the caller's OK handler or
	 * onPause. The caller wires up btn_ok on the returned layout.
	 */
	public LinearLayout showDevDialog(int r) {
		// Each call builds a new dialog and keeps only the latest in the dialog field, which the
		// OK handlers and onPause dismiss.
		LinearLayout l = (LinearLayout) LayoutInflater.from(this).inflate(vstc.eye4zx.client.R.layout.dialog_del, null);
		dialog = new Dialog(this, vstc.eye4zx.client.R.style.loading_dialog);
		dialog.setCancelable(false);
		dialog.setContentView(l, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.show();
		((TextView) l.findViewById(com.pay.library.R.id.hint)).setText(r);
		((TextView) l.findViewById(com.pay.library.R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return l;
	}
	@Override
	public void onPause(){
		super.onPause();
		// Dismisses only the most recently built dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Lists the rows in gridDevItems; getView inflates a new row on every call instead of reusing
	 * convertView.
	 */
	class infraAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gridDevItems.size();
		}

		@Override
		public HashMap<String, Object> getItem(int position) {
			return gridDevItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(vstc.eye4zx.client.R.layout.infra_devlist_item, parent, false);
			TextView tv = (TextView)convertView.findViewById(com.pay.library.R.id.infra_text);
			Drawable drawable = mContext.getResources().getDrawable(vstc.eye4zx.client.R.drawable.devmanger_list_infraair);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv.setCompoundDrawables(drawable, null, null, null);
			RelativeLayout infraListLayout = (RelativeLayout)convertView.findViewById(com.pay.library.R.id.infra_list_layout);


			tv.setText((String) gridDevItems.get(position).get("devname"));

			// Reopens this activity for the tapped device by overwriting type, name and mac on the
			// shared dev object, then finishing this one. Its other fields, such as ver, keep the
			// current device's values.
			infraListLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WifiSingleGoodsDetailActivity.this,WifiSingleGoodsDetailActivity.class);
					dev.type = (Byte)gridDevItems.get(position).get("type");
					dev.devname = (String)gridDevItems.get(position).get("devname");
					dev.mac = (Long)gridDevItems.get(position).get("mac");
					intent.putExtra("dev", dev);
					startActivity(intent);
					finish();
				}
			});
			return convertView;
		}

	}
}
