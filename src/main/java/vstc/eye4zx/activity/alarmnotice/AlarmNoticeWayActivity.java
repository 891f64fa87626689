/*
 * Shows and edits one user's alarm notification switches (client push, email and phone) for the
 * camera whose id arrives in the launching intent. Each onResume posts a query for the current
 * switch states, and nothing below acts until a reply is parsed and netWorkSucess becomes true.
 * The network callbacks never touch views directly: they send message codes to rHandler, which
 * updates the toggle and status labels and cancels the loading dialog. The client toggle posts an
 * update request only when its new state differs from the last server-confirmed value in appOpen.
 * The email and phone rows open their own settings pages, passing the fetched values as intent
 * extras.
 */
package vstc.eye4zx.activity.alarmnotice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.R;
import com.common.util.LanguageUtil;

import elle.home.database.OneDev;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.UserSettingPhoneStep2;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.eye4zx.mk.widgts.NetCheckTipDialog;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.ForcedLogoutDialog;
import vstc.eye4zx.widgets.common.LoadingDialog;
import vstc.eye4zx.widgets.common.SwitchOperateDialog;

/**
 * 类描述：设置告警通知方式页面
 */

public class AlarmNoticeWayActivity extends GlobalActivity implements
		View.OnClickListener {
	private final static String TAG = "AlarmNoticeWayActivity";

	/** 返回键 */
	private RelativeLayout aanw_back_relative;
	/** 客户端告警通知 */
	private RelativeLayout aanw_client_notice_way;
	/** 告警话机通知 */
	private RelativeLayout aanw_tel_notice_relative;
	/** 客户端通知开关 */
	private ToggleButton aanw_client_tb;
	/** 告警电话通知 */
	private LinearLayout aanw_tel_linear;
	/** 告警邮箱通知 */
	private LinearLayout aanw_email_linear;
	/** 告警话机布局的分割线 */
	private View aanw_line;
	/** 告警话机通知上的说明信息 */
	private TextView aanw_tel_hint_tv;
	/** 告警话机后面显示的型号 */
	private TextView aanw_tel_model_tv;
	/** 邮箱的状态（开or关） */
	private TextView aanw_email_status_tv;
	/**
	 * Status label of the phone notification row, set in rHandler to the open or not-open text and
	 * colour.
	 */
	private TextView aanw_tel_status_tv;

	/** 通知方式的说明 */
	private TextView notice_way_hint;

	private Context mContext;

	/** 用户的ID，验证用 */
	private String userid;
	/** 摄像机的Did */
	private String did;
	/** 客户端AppDB,获取用户登录时的AppToken，用于身份验证 */
	private LoginTokenDB loginDB;
	/**
	 * Read from shared preferences and used only to look up the stored login token below.
	 */
	private String accountName;
	/**
	 * Login token sent with every request in this class, together with userid.
	 */
	private String authkey;
	/** 请求服务器后的通知开关状态 */
	private String app_open;
	/**
	 * After a successful query these hold "" when the key is missing, because optString never
	 * returns null; the equals calls in rHandler rely on this.
	 */
	private String email_open;
	private String tel_open;

	/** 用户绑定的手机 */
	private String bindtel;
	/** 用作告警联动的第一个邮箱 */
	private String Relation_mail1;
	/**
	 * Addresses two to five, filled by the same query as the first address.
	 */
	private String Relation_mail2;
	private String Relation_mail3;
	private String Relation_mail4;
	private String Relation_mail5;
	/** 每个邮箱的状态 */
	private String Relation_mail_type_1;
	/**
	 * Paired by index with Relation_mail2 to Relation_mail5; the value "1" marks that address as
	 * enabled.
	 */
	private String Relation_mail_type_2;
	private String Relation_mail_type_3;
	private String Relation_mail_type_4;
	private String Relation_mail_type_5;

	/** 告警电话 */
	private String Relation_tel;
	/** 第几个电话 */
	private String tel_num;

	/** 显示用户的通知状态 */
	private final int SHOW_USER_PUSH_STATUS = 1000;
	/** 网络请求失败 */
	private final int MODIFY_FAILURE = 1001;
	/** 关闭客户端通知成功 */
	private final int MODIFY_CLOSE_SUCCESS = 1002;
	/** 打开客户端通知成功 */
	private final int MODIFY_OPEN_SUCCESS = 1003;
	/** 打开话机通知成功 */
	private final int MODIFY_TEL_OPEN_SUCCESS = 1005;
	/**
	 * Last client-switch state confirmed by the server, "0" or "1"; the toggle listener compares
	 * against it so that programmatic setChecked calls do not start another request.
	 */
	private String appOpen;
	/**
	 * Shown once in initValues and cancelled by either SHOW_USER_PUSH_STATUS or CANCEL_DIALOG.
	 */
	private LoadingDialog loadingDialog;
	private final int CANCEL_DIALOG = 1006;
	/**
	 * Set true only after a status reply has been parsed; it gates the toggle, both row clicks and
	 * the post-binding phone update.
	 */
	private boolean netWorkSucess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// initViews must run before initValues, which changes the visibility of the views it looks
		// up, and before initListener, which attaches handlers to them.
		super.onCreate(savedInstanceState);
		setContentView(vstc.eye4zx.client.R.layout.activity_alarm_notice_way);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {

		aanw_back_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.aanw_back_relative);
		aanw_client_notice_way = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.aanw_client_notice_way);
		aanw_line = findViewById(vstc.eye4zx.client.R.id.aanw_line);
		aanw_tel_notice_relative = (RelativeLayout) findViewById(vstc.eye4zx.client.R.id.aanw_tel_notice_relative);
		aanw_tel_linear = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.aanw_tel_linear);
		aanw_email_linear = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.aanw_email_linear);
		aanw_tel_hint_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.aanw_tel_hint_tv);
		aanw_tel_model_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.aanw_tel_model_tv);
		aanw_email_status_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.aanw_email_status_tv);
		aanw_tel_status_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.aanw_tel_status_tv);
		notice_way_hint = (TextView) findViewById(vstc.eye4zx.client.R.id.notice_way_hint);
		aanw_client_tb = (ToggleButton) findViewById(vstc.eye4zx.client.R.id.aanw_client_tb);
	}

	private void initValues() {
		LogTools.d("AlarmNoticeWayActivity", "initValues");
		userid = MySharedPreferenceUtil.getString(mContext,
				"userid", "");
		accountName = MySharedPreferenceUtil.getString(mContext,
				"accountname", "");

		// The token database is opened just for this one read and closed straight after.
		loginDB = new LoginTokenDB(mContext);
		loginDB.open();
		authkey = loginDB.getLastLoginToken("dralenex", accountName);
		loginDB.close();

		// The camera id is used only for the firmware-support check below.
		did = getIntent().getStringExtra("did");
		LogTools.d("AlarmNoticeWayActivity", "摄像机的Uid：" + did);

		// The phone row is visible only when LanguageUtil.isLunarSetting() is true and
		// SystemVer.supportAlarm accepts this camera's stored system version; in every other case
		// it and its hint are hidden.
		if (LanguageUtil.isLunarSetting()) {
			if (SystemVer.supportAlarm(did,
					MySharedPreferenceUtil.getSystemVer(mContext, did))) {
				aanw_tel_linear.setVisibility(View.VISIBLE);
			} else {
				aanw_tel_linear.setVisibility(View.GONE);
				aanw_tel_hint_tv.setVisibility(View.GONE);
			}
		} else {
			aanw_tel_linear.setVisibility(View.GONE);
			aanw_tel_hint_tv.setVisibility(View.GONE);
		}

		if ("OEM".equals("GENIUS")) {
			aanw_tel_linear.setVisibility(View.GONE);
			aanw_tel_hint_tv.setVisibility(View.GONE);
		}
		if (LanguageUtil.isLunarSetting()) {
			if ("OEM".equals("GENIUS")) {
				aanw_client_notice_way.setVisibility(View.GONE);
				aanw_line.setVisibility(View.GONE);
			}
		} else {
			aanw_client_notice_way.setVisibility(View.GONE);
			aanw_line.setVisibility(View.GONE);
		}

		// The dialog stays up until the first status reply arrives in rHandler.
		loadingDialog = new LoadingDialog(mContext);
		loadingDialog.showDialog();
	}

	private void initListener() {
		aanw_back_relative.setOnClickListener(this);
		aanw_client_notice_way.setOnClickListener(this);
		aanw_tel_notice_relative.setOnClickListener(this);
		aanw_email_linear.setOnClickListener(this);

		// setChecked calls from rHandler also fire this listener, so it must stay a no-op when the
		// new state already equals appOpen.
		aanw_client_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Until a status reply has been parsed, appOpen is still null, and this check
				// keeps the equals calls below from running on it.
				if (netWorkSucess) {
					try {
						if (isChecked) {
							// If the server sent a value other than "0" or "1", neither branch
							// sends a request and the toggle simply moves.
							if (appOpen.equals("0")) {
								// 客户端通知是关闭的---打开客户端通知
								controlClientNotice("1");
							}
						} else {
							if (appOpen.equals("1")) {
								// 客户端通知是打开---关闭客户端通知
								controlClientNotice("0");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showToast(mContext,
							getString(R.string.net_connetcion_falie));
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// 获取用户通知状态
		getUserInfoStatus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case vstc.eye4zx.client.R.id.aanw_back_relative:
			this.finish();
			break;

		// 客户端告警通知
		case vstc.eye4zx.client.R.id.aanw_client_notice_way:
			Intent clientIntent = new Intent(mContext,
					ClientNoticeActivity.class);
			startActivity(clientIntent);

			break;

		// 告警邮箱通知
		case vstc.eye4zx.client.R.id.aanw_email_linear:
			// When DualauthenticationUtils.netAp reports true, a tip dialog is shown and the email
			// page is not opened, whatever the network state.
			if (DualauthenticationUtils.netAp(this)) {
				new NetCheckTipDialog(this, "", null).showDialog();
				return;
			}
			// email_open is non-null only after a parsed reply; the five addresses and their types
			// travel as extras, so the email page starts from this fetched data.
			if (netWorkSucess && email_open != null) {
				Intent intent = new Intent(mContext,
						EmailNoticeActivity.class);
				intent.putExtra("email_open", email_open);

				intent.putExtra("Relation_mail1", Relation_mail1);
				intent.putExtra("Relation_mail2", Relation_mail2);
				intent.putExtra("Relation_mail3", Relation_mail3);
				intent.putExtra("Relation_mail4", Relation_mail4);
				intent.putExtra("Relation_mail5", Relation_mail5);

				intent.putExtra("Relation_mail_type_1", Relation_mail_type_1);
				intent.putExtra("Relation_mail_type_2", Relation_mail_type_2);
				intent.putExtra("Relation_mail_type_3", Relation_mail_type_3);
				intent.putExtra("Relation_mail_type_4", Relation_mail_type_4);
				intent.putExtra("Relation_mail_type_5", Relation_mail_type_5);
				startActivity(intent);
			} else {
				// 没有网络
				ToastUtils.showToast(mContext,
						getString(R.string.net_connetcion_falie));
			}
			break;

		// 告警电话通知
		case vstc.eye4zx.client.R.id.aanw_tel_notice_relative:
			if (netWorkSucess) {
				// With no bound phone, the user first goes to the binding page; its result is
				// handled in onActivityResult under request code 1000.
				if (StringUtils.isEmpty(bindtel)) {
					// 没有绑定手机，先绑定手机
					// 跳转到绑定手机页面
					Intent bintelintent = new Intent(mContext,
							UserSettingPhoneStep2.class);
					bintelintent.putExtra("type", 1);
					startActivityForResult(bintelintent, 1000);
				} else {
					// tel_open is null only before the first parsed reply, and then the click does
					// nothing.
					if (tel_open != null) {
						Intent telIntent = new Intent(mContext,
								TelNoticeActivity.class);
						telIntent.putExtra("bindtel", bindtel);
						telIntent.putExtra("Relation_tel", Relation_tel);
						telIntent.putExtra("tel_num", tel_num);
						telIntent.putExtra("tel_open", tel_open);

						startActivity(telIntent);
					}

				}
			} else {
				ToastUtils.showToast(mContext,
						getString(R.string.net_connetcion_falie));
			}
			break;
		default:
			break;
		}
	}

	// ****************************************************************************************
	// 网络请求:查询用户的通知设置开关状态
	// ****************************************************************************************
	private void getUserInfoStatus() {
		String url = "https://api.vendor.example/user/push_switch/show";
		// The request carries only the user id and login token; the reply describes every switch
		// for this user.
		String params = ParamsForm.getUserPushStatusParams(userid, authkey);
		OkHttpHelper.L().runPost(url, params, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				// On transport failure the loading dialog is cancelled first, then the failure
				// toast shows and the toggle resets to appOpen.
				netWorkSucess = false;
				rHandler.sendEmptyMessage(CANCEL_DIALOG);
				rHandler.sendEmptyMessage(MODIFY_FAILURE);
			}

			@Override
			public void onResponse(int status, String results) {
				switch (status) {
				case 200:
					try {
						// Every optString below yields "" for a missing key, so a reply like
						// {"app_open":"1"} still succeeds, with all the email and phone fields
						// empty.
						JSONObject object = new JSONObject(results);
						// 客户端通知开关
						app_open = object.optString("app_open");
						// The server value is copied into appOpen as the confirmed baseline for
						// the toggle listener.
						appOpen = app_open;
						// 告警邮件通知开关
						email_open = object.optString("email_open");
						// 通知电话开关
						tel_open = object.optString("tel_open");
						// 绑定手机号
						bindtel = object.optString("bindtel");
						Relation_tel = object.optString("Relation_tel");
						// 第几个电话
						tel_num = object.optString("tel_num");

						// 告警联动邮箱的地址
						Relation_mail1 = object.optString("Relation_mail1");
						Relation_mail2 = object.optString("Relation_mail2");
						Relation_mail3 = object.optString("Relation_mail3");
						Relation_mail4 = object.optString("Relation_mail4");
						Relation_mail5 = object.optString("Relation_mail5");

						// 告警邮箱的状态
						Relation_mail_type_1 = object
								.optString("Relation_mail_type_1");
						Relation_mail_type_2 = object
								.optString("Relation_mail_type_2");
						Relation_mail_type_3 = object
								.optString("Relation_mail_type_3");
						Relation_mail_type_4 = object
								.optString("Relation_mail_type_4");
						Relation_mail_type_5 = object
								.optString("Relation_mail_type_5");
						// The flag is set before the message is sent, so that by the time rHandler
						// re-checks the toggle, its listener sees a completed fetch.
						netWorkSucess = true;
						rHandler.sendEmptyMessage(SHOW_USER_PUSH_STATUS);
					} catch (Exception e) {
						e.printStackTrace();
						rHandler.sendEmptyMessage(CANCEL_DIALOG);
						rHandler.sendEmptyMessage(MODIFY_FAILURE);
					}

					break;
				// Status 601 clears the gate and offers a dialog; confirming it deletes all
				// locally stored devices and signs the user out through BridgeService.
				case 601:// 关闭对话框
					rHandler.sendEmptyMessage(CANCEL_DIALOG);
					netWorkSucess = false;
					SwitchOperateDialog dialog = new SwitchOperateDialog(
							mContext);
					dialog.showDialog(1, new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							new OneDev().delFromDatabaseAll(mContext);
							BridgeService.SignOut(mContext, true);
						}
					});

					break;
				// Status 401 shows a forced-logout dialog with the client name and last time from
				// the body.
				case 401:
					rHandler.sendEmptyMessage(CANCEL_DIALOG);
					// 强制退出界面
					try {
						JSONObject obj = new JSONObject(results);
						// getString throws when a key is absent; the exception is caught, so no
						// dialog appears and netWorkSucess keeps its earlier value.
						String clientName = obj.getString("client_name");
						String lastTime = obj.getString("last_time");
						netWorkSucess = false;
						new ForcedLogoutDialog(mContext).showDialog(lastTime,
								clientName);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				// Any other status is treated like a transport failure.
				default:
					netWorkSucess = false;
					rHandler.sendEmptyMessage(CANCEL_DIALOG);
					rHandler.sendEmptyMessage(MODIFY_FAILURE);
					break;
				}
			}
		});
	}

	// ****************************************************************************************
	// 网络请求：控制客户端的通知开关状态
	// 1.打开客户端通知
	// 0:关闭客户端通知
	// ****************************************************************************************
	private void controlClientNotice(final String state) {
		// The same update endpoint serves both the client and phone switches; the key name passed
		// to modifyPushStateParams selects which switch changes.
		String url = "https://api.vendor.example/user/push_switch/update";
		String params = ParamsForm.modifyPushStateParams(userid, authkey,
				"app_open", state);

		OkHttpHelper.L().runPost(url, params, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				rHandler.sendEmptyMessage(MODIFY_FAILURE);
			}

			@Override
			public void onResponse(int status, String results) {
				switch (status) {
				case 200:
					// state is always "0" or "1" here, because the toggle listener is the only
					// caller.
					if (state.equals("0")) {
						// 关闭成功
						rHandler.sendEmptyMessage(MODIFY_CLOSE_SUCCESS);
					} else {
						// 打开成功
						rHandler.sendEmptyMessage(MODIFY_OPEN_SUCCESS);
					}
					break;

				default:
					rHandler.sendEmptyMessage(MODIFY_FAILURE);
					break;
				}
			}
		});
	}

	/**
	 * Receives the message codes from every network callback and does all UI updates; these run on
	 * the looper thread that created the handler.
	 */
	Handler rHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 页面的显示
			case SHOW_USER_PUSH_STATUS:
				// Reached only after a successful parse, so app_open, tel_open and email_open are
				// non-null here.
				loadingDialog.cancelDialog();
				// 客户端通知开关
				if (app_open.equals("0")) {
					aanw_client_tb.setChecked(false);
				} else if (app_open.equals("1")) {
					aanw_client_tb.setChecked(true);
				}
				// The phone row reads as open only when the switch is "1" and a phone is bound;
				// for example, tel_open "1" with bindtel "" shows not open.
				if (tel_open.equals("1") && !StringUtils.isEmpty(bindtel)) {
					aanw_tel_status_tv.setText(getString(R.string.already_open));
					aanw_tel_status_tv
							.setTextColor(Color.parseColor("#01BCEA"));
				} else {
					aanw_tel_status_tv.setText(getString(R.string.not_open));
					aanw_tel_status_tv.setTextColor(Color.parseColor("#555555"));
				}

				// 邮箱通知开关：任一已启用的联动邮箱即视为开启
				if ((email_open.equals("1")
						&& !StringUtils.isEmpty(Relation_mail1) && Relation_mail_type_1
							.equals("1"))
						|| (email_open.equals("1")
								&& !StringUtils.isEmpty(Relation_mail2) && Relation_mail_type_2
								.equals("1"))
						|| (email_open.equals("1")
								&& !StringUtils.isEmpty(Relation_mail3) && Relation_mail_type_3
								.equals("1"))
						|| (email_open.equals("1")
								&& !StringUtils.isEmpty(Relation_mail4) && Relation_mail_type_4
								.equals("1"))
						|| (email_open.equals("1")
								&& !StringUtils.isEmpty(Relation_mail5) && Relation_mail_type_5
								.equals("1"))) {
					// Email reads as open only when email_open is "1" and at least one of the five
					// slots has a non-empty address whose type is "1"; for example, mail3 set with
					// type "1" and the others empty is enough, while every type set to "0" shows
					// not open.
					aanw_email_status_tv
							.setText(getString(R.string.already_open));
					aanw_email_status_tv.setTextColor(Color
							.parseColor("#01BCEA"));
				} else {
					aanw_email_status_tv.setText(getString(R.string.not_open));
					aanw_email_status_tv
							.setTextColor(Color.parseColor("#555555"));
				}
				break;
			// 网络请求失败
			case MODIFY_FAILURE:
				// MODIFY_FAILURE is also sent when a phone update fails, so it resets the client
				// toggle too; this is a no-op when the toggle already matches appOpen.
				ToastUtils.showToast(mContext,
						getString(R.string.net_connetcion_falie));
				// 开关恢复为服务器已确认的状态
				if ("0".equals(appOpen)) {
					aanw_client_tb.setChecked(false);
				} else if ("1".equals(appOpen)) {
					aanw_client_tb.setChecked(true);
				}
				break;

			// 客户端通知关闭成功
			case MODIFY_CLOSE_SUCCESS:
				// appOpen is updated after setChecked; the listener has already been satisfied,
				// since a changed toggle reached the update request in the first place.
				aanw_client_tb.setChecked(false);
				appOpen = "0";
				break;

			// 客户端通知打开成功
			case MODIFY_OPEN_SUCCESS:
				aanw_client_tb.setChecked(true);
				appOpen = "1";
				break;
			case MODIFY_TEL_OPEN_SUCCESS:
				// The phone state is set locally without re-querying, though the next onResume
				// fetches it again.
				tel_open = "1";
				aanw_tel_status_tv.setText(getString(R.string.already_open));
				aanw_tel_status_tv.setTextColor(Color.parseColor("#01BCEA"));
				break;
			case CANCEL_DIALOG:
				// Fallback close for the loading dialog on failure paths and on the 601 and 401
				// replies.
				loadingDialog.cancelDialog();
				break;
			default:
				break;
			}
		}
	};

	// ****************************************************************************************
	// 往绑定手机页面跳转后返回，进行告警通话通知的开启
	// ****************************************************************************************
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the request code used when starting the phone-binding page.
		if (requestCode == 1000) {
			if (RESULT_OK == resultCode) {
				// 绑定手机返回
				if (netWorkSucess) {
					// A successful binding turns phone notification on straight away, without
					// opening TelNoticeActivity.
					controlTelNotice("1");
				} else {
					ToastUtils.showToast(mContext,
							getString(R.string.net_connetcion_falie));
				}

			}
		}
	}

	// ****************************************************************************************
	// 网络请求，控制通话通知的开关
	// ****************************************************************************************
	private void controlTelNotice(final String state) {
		// Only ever called with "1", so a 200 reply maps to MODIFY_TEL_OPEN_SUCCESS without
		// checking state.
		String url = "https://api.vendor.example/user/push_switch/update";
		String params = ParamsForm.modifyPushStateParams(userid, authkey,
				"tel_open", state);

		OkHttpHelper.L().runPost(url, params, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				rHandler.sendEmptyMessage(MODIFY_FAILURE);
			}

			@Override
			public void onResponse(int status, String results) {
				switch (status) {
				case 200:
					rHandler.sendEmptyMessage(MODIFY_TEL_OPEN_SUCCESS);
					break;

				default:
					rHandler.sendEmptyMessage(MODIFY_FAILURE);
					break;
				}
			}
		});
	}

}
