/*
 * Binds either a phone number or an email to the account, chosen by the "type" intent extra. For
 * "phone", it shows the SMS SDK RegisterPage; when verification completes, a worker thread sends
 * "bindtel" with the verified number and posts the outcome to handler. The handler either returns
 * the number to the caller or shows a failure toast. Any other type starts
 * UserInfoEmailBoundActivity for request 101, and onActivityResult passes the returned "mail"
 * extra up to the caller. Both back controls finish with result code 100.
 */
package vstc.eye4zx.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import java.util.HashMap;

import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.net.WebData;

public class UsetinfoPhoneTip1 extends GlobalActivity implements View.OnClickListener{

	private Button btnBound;
	private ImageView ivBack;
	private ImageView ivTipImage;
	private TextView ivTip;
	private TextView ivTitle;
	private Context context;
	private RegisterPage registerPage; 
	private RelativeLayout back_layout;
	/**
	 * Holds "phone" or "mail" from the intent. It decides both the labels set in getDataFrom and
	 * the branch taken in onClick.
	 */
	private String type;
	private UserInfo userinfo=null;
	private ProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userset_phone_tip1);
		context=this;
		btnBound=(Button) findViewById(R.id.btn_userinfo_boundphonenumber);
		ivBack=(ImageView) findViewById(R.id.back_phonebound);
		ivTipImage =(ImageView) findViewById(R.id.imageView2);
		ivTitle=(TextView) findViewById(R.id.tv_userphonebound_item);
		ivTip=(TextView) findViewById(R.id.ttv_user_oauth_time);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		btnBound.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		
		progressDialog = new ProgressDialog(context);
		getDataFrom();
		// Created once per activity; each tap on the bind button replaces its callback before
		// showing it.
		registerPage = new RegisterPage();
	}
	
	private void getDataFrom() {
		Intent intent = getIntent();
		userinfo = (UserInfo) intent.getSerializableExtra("userinfo");
		type = intent.getStringExtra("type");
		// The layout starts with the phone texts, and only "mail" swaps the button, title, tip and
		// image to the email versions.
		if (type.equals("mail")) {
			btnBound.setText(getResources().getString(R.string.userset_bound_mail));
			ivTitle.setText(getResources().getString(R.string.userset_mail_bound));
			ivTip.setText(getResources().getString(R.string.userset_tip_mail));
			ivTipImage.setImageResource(R.drawable.userinfo_mail_mode);
		}
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			// Result code 100 tells the caller the screen was left without binding anything.
			setResult(100);
			finish();
			break;
		case R.id.back_phonebound:
			setResult(100);
			finish();
			break;
		case R.id.btn_userinfo_boundphonenumber:
			if (type.equals("phone")) {
				try {		
					registerPage.setRegisterCallback(new EventHandler() {		
						@Override
						public void afterEvent(int event, int result, Object data) {
							// Only a completed verification goes on; its data map supplies the
							// "phone" value that is sent to the server.
							if (result == SMSSDK.RESULT_COMPLETE) {
								@SuppressWarnings("unchecked")
								HashMap<String,Object> phoneMap = (HashMap<String, Object>) data;
								String country = (String) phoneMap.get("country");
								final String phone = (String) phoneMap.get("phone");
								new Thread(new Runnable() {
									public void run() {
										
									// The code slot holds a fixed literal; the only user input
									// sent is the number returned by the SMS page.
									String[] params = {"bindtel",LoginData.LOGIN_SUCESS_AUTHKEY_NEW,"whatever",phone};
									String result = WebData.sendHttpMessge("bindtel", params);
									if (result!=null) {
										LogTools.LogWe("绑定手机返回:"+result);
										try {
											JSONObject obj = new JSONObject(result);
											int ret = obj.optInt("ret");
											int errcode = obj.optInt("errcode");
											// Only errcode decides the outcome. 0 saves the number
											// under "phonebound" and posts 1; 50 posts 3, the
											// bound-to-another-account toast. Any other value, a
											// parse error or a null reply posts 2.
											if (errcode==0) {
												MySharedPreferenceUtil.putString(context, "phonebound", phone);
												Message msg = handler.obtainMessage();
												msg.obj = phone;
												msg.what =1;
												msg.sendToTarget();
											}else if (errcode==50) {
												handler.sendEmptyMessage(3);
											}else {
												handler.sendEmptyMessage(2);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											handler.sendEmptyMessage(2);
										}
									} else {
										handler.sendEmptyMessage(2);
									}
									}
								}).start();
							}
						}
					});
					registerPage.show(context);
				} catch (Exception e) {
				}
			}else {
				Intent intent = new Intent(this, UserInfoEmailBoundActivity.class);
				startActivityForResult(intent, 101);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from request 101 is handled. The "mail" extra is passed up
		// unchanged and this screen also closes, so the caller gets the address directly.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case 101:
				String emailNumber = data.getStringExtra("mail");
				Intent it =new Intent();
				it.putExtra("mail", emailNumber);
				setResult(RESULT_OK, it);
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Runs on the UI thread. Case 1 finishes with the number under "phone"; cases 2 and 3 only
	 * toast and leave the screen open for another attempt.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String phoneNumber ="";
			switch (msg.what) {
			case 1:
						phoneNumber = (String) msg.obj;
						ToastMake(R.string.userset_binding_suecss);
						Intent it =new Intent();
						it.putExtra("phone", phoneNumber);
						setResult(RESULT_OK, it);
						finish();
				break;
			case 2:	
				ToastMake(R.string.userset_binding_fail);
				break;
			case 3:
				ToastMake(R.string.userset_boundother_account);
				break;
			default:
					break;
			}
		};
		};
		
		/**
		 * Long toast for a string resource id, shown on the activity context stored in onCreate.
		 */
		public void ToastMake(int ids){
			Toast.makeText(context,getResources().getString(ids), Toast.LENGTH_LONG).show();
		}
}
