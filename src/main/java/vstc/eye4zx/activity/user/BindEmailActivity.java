/*
 * Lets the user enter an email address, checks that it is non-empty and well formed, then posts a
 * bind request using the stored user id and last login token. The HTTP status decides what comes
 * next: 200, 403 and any other status are sent as messages to rHandler, while 401 and 601 open a
 * dialog straight from the callback. On success a tip dialog appears, and its OK button stores the
 * sent address as the RESULT_OK data and closes the screen. The "type" extra picks first bind (1)
 * or change (2); in change mode, entering the address that is already bound sends nothing.
 */
package vstc.eye4zx.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.common.util.LanguageUtil;

import elle.home.database.OneDev;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.able.MyTextWatcher;
import vstc.eye4zx.db.LoginTokenDB;
import vstc.eye4zx.net.okhttp.BaseCallback;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.net.okhttp.ParamsForm;
import vstc.eye4zx.permissions.utils.TipDialog;
import vstc.eye4zx.service.BridgeService;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.widgets.ForcedLogoutDialog;
import vstc.eye4zx.widgets.common.SwitchOperateDialog;

/**
 *  绑定邮箱
 */
public class BindEmailActivity extends GlobalActivity implements
		View.OnClickListener {
	private static final String TAG = "BindEmailActivity";
	// 画面布局
	private ImageView abe_back_iv;// 返回按钮
	private TextView abe_title_tv;// 抬头文字
	private Button abe_send_btn;// 发送按钮
	private EditText abe_email_et;// 邮箱输入

	private TextView bind_mail_hint;
	private Context mContext;
	
	/**
	 * Read from the intent with a default of 1; for any value other than 1 or 2, clicking send
	 * validates the input and then does nothing.
	 */
	private int type ;
	/**
	 * Overwritten on each valid-looking send click, so setBackData returns the address that was
	 * sent most recently.
	 */
	private String bindEmail;
	/**
	 * Assigned only when type is 2; in bind mode it stays null.
	 */
	private String emailBind;
	
	// 网络信息
	private String userid;// 用户id
	private String authkey;// 登录令牌
	private LoginTokenDB loginDB;// 登录令牌本地库
	
	//强制下线与切换操作对话框
	private ForcedLogoutDialog mForcedLogoutDialog;
	private SwitchOperateDialog mSwitchOperateDialog;
	private TipDialog tipDialog;

	// 发送MSG成功或者失败
	private final int BIND_EMAIL_FAILURE = 1000;
	private final int BIND_EMAIL_SUCCESS = 1001;
	private final int EMAIL_ALREADY_BIND = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.eye4zx.client.R.layout.activity_bind_email);
		
		mContext = this;

		StatusUtils.getIns().setColor(this,StatusUtils.Theme.White);
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		abe_back_iv = (ImageView) findViewById(vstc.eye4zx.client.R.id.abe_back_iv);
		abe_title_tv = (TextView) findViewById(vstc.eye4zx.client.R.id.abe_title_tv);
		abe_send_btn = (Button) findViewById(vstc.eye4zx.client.R.id.abe_send_btn);
		abe_email_et = (EditText) findViewById(vstc.eye4zx.client.R.id.abe_email_et);
		bind_mail_hint = (TextView) findViewById(vstc.eye4zx.client.R.id.bind_mail_hint);
	}

	private void initValues() {
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		loginDB = new LoginTokenDB(getApplicationContext());
		// The database is opened only for as long as it takes to read the token for the saved
		// account name, then closed again.
		loginDB.open();
		String accountname = MySharedPreferenceUtil.getString(mContext, "accountname", "");
		authkey = loginDB.getLastLoginToken("dralenex", accountname);
		loginDB.close();

		Intent intent = getIntent();
		type = intent.getIntExtra("type", 1);
		// 1：绑定邮箱，2：更换绑定邮箱
		if(type==1){
			abe_title_tv.setText(getString(R.string.email_bind));
		}else if(type==2){
			abe_title_tv.setText(getString(R.string.change_email_bind));
			//绑定邮箱
			emailBind = intent.getStringExtra("emailBind");
		}

		// Outside Japanese, tv_emails is set to 16sp; in Japanese it keeps the size from the
		// layout.
		if (!LanguageUtil.isJaLanguage()){
			TextView tv_emails = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_emails);
			tv_emails.setTextSize(16);
		}
	}


	private void initListener() {
		abe_back_iv.setOnClickListener(this);
		abe_send_btn.setOnClickListener(this);
		abe_email_et.addTextChangedListener(new MyTextWatcher(){

			@Override
			public void afterTextChanged(Editable editable) {
				// A field holding only spaces still enables the button, but onClick trims the
				// input and shows the empty-email toast instead of sending.
				if(editable.length()>0){
					abe_send_btn.setEnabled(true);
					abe_send_btn.setBackgroundResource(vstc.eye4zx.client.R.drawable.z_bg_btn_blue);
				}else{
					abe_send_btn.setEnabled(false);
					abe_send_btn.setBackgroundResource(vstc.eye4zx.client.R.drawable.z_bg_btn_gray);
				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case vstc.eye4zx.client.R.id.abe_back_iv:
				finish();
				break;
			case vstc.eye4zx.client.R.id.abe_send_btn:
				bindEmail = abe_email_et.getText().toString().trim();
				if(StringUtils.isEmpty(bindEmail)){
					ToastUtils.showToast(mContext, R.string.emailempty);
				}else if(!StringUtils.emailFormat(bindEmail)){
					ToastUtils.showToast(mContext, R.string.userset_mail_geshi);
				}else{
					if(type==1){
						bindEmail(bindEmail);
					}else if(type==2){
						// Re-entering the currently bound address shows the same toast as a 403
						// reply and makes no request.
						if(StringUtils.isEquals(bindEmail, emailBind)){
							ToastUtils.showToast(mContext, R.string.userset_boundother_account);
						}else{
							bindEmail(bindEmail);
						}
					}
				}

				break;
			default:
				break;
		}
	}


	// 发送绑定邮箱请求
	private void bindEmail(final String email) {
		// The current language code is sent with the request, together with the user id, token and
		// address.
		String params = ParamsForm.getBindEmailParams(userid, authkey, email, LanguageUtil.getCurrent());
		LogTools.d("api:","绑定邮箱 -- userid:"+userid+",email:"+email);
		OkHttpHelper.L().runPost("https://api.camera-cloud.example/binding/email", params, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api:","绑定邮箱 -- onFailure");
				rHandler.sendEmptyMessage(BIND_EMAIL_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api:","绑定邮箱 -- code:"+code+",json:"+json);
				// 200 means success, 403 means the email is already bound, 401 means the account
				// is logged in elsewhere, and 601 means a switch operation is needed; every other
				// code counts as a failure.
				if(code == 200){	// 200
					rHandler.sendEmptyMessage(BIND_EMAIL_SUCCESS);
				}else if(code == 403){// 403 已绑定邮箱
					rHandler.sendEmptyMessage(EMAIL_ALREADY_BIND);
				}else if(code == 401){//401//账号在其它地方登录
					try {
						// client_name and last_time come from the 401 body; if parsing fails, only
						// the stack trace is printed and no dialog appears.
						JSONObject jsonObj = new JSONObject(json);
						final String client_name=jsonObj.getString("client_name");
						final String last_time=jsonObj.getString("last_time");

						mForcedLogoutDialog = new ForcedLogoutDialog(mContext);
						mForcedLogoutDialog.showDialog(last_time,client_name);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(code == 601){//切换操作
					mSwitchOperateDialog = new SwitchOperateDialog(mContext);
					mSwitchOperateDialog.showDialog(1, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Confirming the switch dialog deletes every locally stored device and
							// then signs the user out.
							OneDev mOneDev = new OneDev();
							mOneDev.delFromDatabaseAll(mContext);
							BridgeService.SignOut(mContext,true);
						}
					});
				}else{
					rHandler.sendEmptyMessage(BIND_EMAIL_FAILURE);
				}
			}
		});
	}


	// 处理发送结果（成功时显示提示框）
	protected Handler rHandler = new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case BIND_EMAIL_FAILURE:
					ToastUtils.showToast(mContext, getString(R.string.send_error));
					break;
				case BIND_EMAIL_SUCCESS:
					ToastUtils.showToast(mContext, R.string.send_suc);
					tipDialog = new TipDialog(mContext);
					tipDialog.setText(getResources().getString(R.string.action_by_emails));
					// The result is set only through the OK button; if the dialog goes away any
					// other way, the screen finishes without a result.
					tipDialog.setOkListenner(new TipDialog.OkListenner() {
						@Override
						public void ok() {
							setBackData();
							finish();
						}
					});
					tipDialog.show();
					break;
				case EMAIL_ALREADY_BIND:
					ToastUtils.showToast(mContext, R.string.userset_boundother_account);
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Any dialog that is still showing is dismissed so that it does not outlive the activity's
		// window.
		super.onDestroy();
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
		if (mForcedLogoutDialog!=null && mForcedLogoutDialog.isShowing()){
			mForcedLogoutDialog.dismiss();
		}
		if (mSwitchOperateDialog !=null && mSwitchOperateDialog.isShowing()){
			mSwitchOperateDialog.dismiss();
		}
	}

	/**
	 * RESULT_OK carries the address under "bindEmail", the key that BindAccountChangeActivity
	 * reads for request 1001.
	 */
	private void setBackData(){
		Intent intent = new Intent();
		intent.putExtra("bindEmail", bindEmail);
		setResult(RESULT_OK, intent);
	}
}
