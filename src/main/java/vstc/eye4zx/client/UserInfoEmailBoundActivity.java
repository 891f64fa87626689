/*
 * Binds an email address to the logged-in account in two steps: request a verification code for
 * the typed address, then submit that code. Each step runs an HTTP call through
 * WebData.sendHttpMessge on a new thread, reads ret and errcode from the JSON reply, and posts a
 * message code to a Handler created with the activity, which updates the views. The field mail is
 * set when a code is requested and is reused by the bind step. The field times is shared by a
 * countdown thread and the tick handler. On success the address is saved to shared preferences and
 * returned to the caller as the result.
 */
package vstc.eye4zx.client;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.dialog.CustomProgressDialog;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.net.WebData;

public class UserInfoEmailBoundActivity extends GlobalActivity implements
		View.OnClickListener,CustomProgressDialog.OnTimeOutListener {

	private TextView tvTip, tvTimeTip,tvGetCode;
	private Button btnOAuth;
	private EditText etEmail, etCode;
	private ImageView ivClear,back_phonemail2;
	private RelativeLayout rlEdit, rlTryAgin,rlsendCode;
	/**
	 * Seconds left before another code may be requested; a background thread decrements it and
	 * handler case 3 displays it.
	 */
	private int times = 60;
	/**
	 * Becomes true when the countdown reaches 1; from then on a send-code click keeps the earlier
	 * mail instead of rereading the input field.
	 */
	private boolean isTryTo = false;
	private Context context;
	private CustomProgressDialog LoginProgressDialog;
	StringBuffer sb;
	/**
	 * Null until the first code request, so the bind step can tell whether a code was ever
	 * requested.
	 */
	String mail;
	private TextView tv_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usersetting_item_mail_bound);
		context = this;
		tvTip = (TextView) findViewById(R.id.tv_mail_tip);
		btnOAuth = (Button) findViewById(R.id.btn_userset_oauth);
		etEmail = (EditText) findViewById(R.id.et_usersetmail);
		ivClear = (ImageView) findViewById(R.id.iv_usersetmail_clear);
		rlEdit = (RelativeLayout) findViewById(R.id.rl_userset_mail);// 输入邮箱的rl
		tvTimeTip = (TextView) findViewById(R.id.tv_user_oauth_time);
		rlTryAgin = (RelativeLayout) findViewById(R.id.rl_agintime);
		tvGetCode=(TextView) findViewById(R.id.tv_usersetmail_sendcode);
		etCode=(EditText)findViewById(R.id.et_usersetmail_code);
		rlsendCode=(RelativeLayout)findViewById(R.id.relativeLayout7);
		tv_back = (TextView) findViewById(R.id.tv_back);
        back_phonemail2 = (ImageView) findViewById(R.id.back_phonemail2);
        
		tvGetCode.setOnClickListener(this);
		btnOAuth.setOnClickListener(this);
		ivClear.setOnClickListener(this);
		back_phonemail2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_phonemail2:
			finish();
			break;
		case R.id.iv_usersetmail_clear:
			etEmail.setText("");
			break;
		case R.id.tv_usersetmail_sendcode:
			//未进入重试状态时，从输入框读取邮箱
			if (!isTryTo) {
				mail=etEmail.getText().toString();
			} 
			
			// This checks the field's current text, not mail, so an empty field blocks a resend
			// even in retry mode.
			if(!etEmail.getText().toString().equals("")){
				startProgressDialog();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Arguments are the action name, the auth key from LoginData, the address,
						// and the language code from isZh.
						String[] params={"userBingEmail",LoginData.LOGIN_SUCESS_AUTHKEY_NEW,mail,isZh()};
						String result=	WebData.sendHttpMessge("userBingEmail",params);
						// A null result or unparsable JSON posts code 4, which dismisses the
						// progress dialog.
						if(result==null){
							getCodeHandler.sendEmptyMessage(4);
						}
						if(result!=null){
							LogTools.LogWe("获取绑定邮箱验证码返回:"+result);
							try {
								JSONObject obj=new JSONObject(result);
								int ret=obj.optInt("ret");
								int errcode=obj.optInt("errcode");
								
								// Reply mapping: ret 0 with errcode 0 posts 1 (start countdown),
								// ret 3 with errcode 52 posts 3 (already bound), and ret 3 with
								// errcode 61 posts 2 (bad format). Anything else, for example ret
								// 3 with errcode 40, posts 4.
								if(ret==0&&errcode==0){
								getCodeHandler.sendEmptyMessage(1);
								}else if(ret==3&&errcode==52){
									getCodeHandler.sendEmptyMessage(3);
								}else if(ret==3&&errcode==61){
									getCodeHandler.sendEmptyMessage(2);
								}
								else{
									getCodeHandler.sendEmptyMessage(4);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								getCodeHandler.sendEmptyMessage(4);
							}
							
						}
						
					}
				}).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.userset_mail_farst), 1000).show();
			}

			break;
		case R.id.btn_userset_oauth:
			// Both a prior code request and a non-blank code are required. mail is tested first,
			// so its toast wins when both are missing.
			if (etCode.getText().toString().trim().equals("")||mail==null) {
				if(mail==null){
					Toast.makeText(this, getResources().getString(R.string.userset_mail_farst), Toast.LENGTH_LONG).show();
				}else if(etCode.getText().toString().trim().equals("")){
					Toast.makeText(this, getResources().getString(R.string.userset_code_edit), Toast.LENGTH_LONG).show();
				}
			} else{
				startProgressDialog();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The code text is read from the EditText on this worker thread at send
						// time.
						String[] params={"bindemail",LoginData.LOGIN_SUCESS_AUTHKEY_NEW,etCode.getText().toString().trim(),mail};
						String result=WebData.sendHttpMessge("bindemail", params);
						// A null reply, any reply other than ret 0 and errcode 0, or unparsable
						// JSON all go to NetFaileHandler, which reports failure and closes the
						// screen.
						if(result==null){
							NetFaileHandler.sendEmptyMessage(0);
						}
						if(result!=null){
							try {
								JSONObject obj=new JSONObject(result);
								int ret=obj.optInt("ret");
								int errcode=obj.optInt("errcode");
								// The reply's code is sent as a string in msg.obj. Case 2 does not
								// read it.
								int code=obj.optInt("code");
								if(ret==0&&errcode==0){//绑定成功
									Message msg=handler.obtainMessage();
									msg.what=2;
									msg.obj=code+"";
									msg.sendToTarget();
								}else{
									NetFaileHandler.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								NetFaileHandler.sendEmptyMessage(0);
							}
						}
					}
				}).start();
			}

			break;

		}
	}
	/**
	 * Reacts the same way whatever msg.what is: dismisses the dialog, shows the bind-failure toast
	 * and finishes.
	 */
	Handler NetFaileHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			stopProgressDialog();
			Toast.makeText(UserInfoEmailBoundActivity.this, getString(R.string.userset_binding_fail), Toast.LENGTH_LONG).show();
			finish();
		};
	};
	/**
	 * Created during field initialisation, so its messages run on the thread that built the
	 * activity. Case 1 reacts to string result codes, case 2 to a successful bind, and case 3 to
	 * each countdown tick.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 发送验证码返回的
				String result = (String) msg.obj;
				if (result.equals("62")) {
					//设置验证码按钮的状态
					tvGetCode.setEnabled(false);
					tvGetCode.setTextColor(Color
							.parseColor("#8e8e8e"));
					
					times = 60;
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Each pass posts a tick, then decrements and sleeps one second. The
							// tick carries no value, so case 3 shows whatever times holds when it
							// runs.
							while (times != 0) {
								Message msg = handler.obtainMessage();
								msg.what = 3;
								msg.sendToTarget();
								times--;
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
					tvTip.setVisibility(View.VISIBLE);
					rlEdit.setVisibility(View.GONE);
					rlTryAgin.setVisibility(View.VISIBLE);
					sb = new StringBuffer();
					sb.append(getResources().getString(R.string.userset_phonemail_mailsended_1));
					if ((mail.indexOf("@")) == -1) {
						sb.append(mail.substring(0, 1) + "****");
					} else {
						sb.append(mail.substring(0, 1)
								+ "****"
								+ mail.substring(mail.indexOf("@"),
										mail.length()));
					}

					sb.append(getResources().getString(R.string.userset_phonemail_mailsended_2));
					tvTip.setText(sb.toString().trim());
					btnOAuth.setText(R.string.done);
				} else if (result.equals("61")) {// 邮箱格式不对
				
					Toast.makeText(UserInfoEmailBoundActivity.this,
							getResources().getString(R.string.userset_mail_geshi), Toast.LENGTH_LONG)
							.show();
				} else if (result.equals("50")) {
					Toast.makeText(UserInfoEmailBoundActivity.this, getResources().getString(R.string.userset_mail_did),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(UserInfoEmailBoundActivity.this, getResources().getString(R.string.unknow_error)+":"+result,
							Toast.LENGTH_LONG).show();
				}
				break;

			case 2:// 验证码验证成功
				stopProgressDialog();
				Toast.makeText(UserInfoEmailBoundActivity.this,
						getResources().getString(R.string.userset_binding_suecss),Toast.LENGTH_LONG).show();
				// Stored under the key "mailbound" and also returned as the "mail" extra with
				// RESULT_OK.
				MySharedPreferenceUtil.putString(context, "mailbound", mail);
				Intent it=new Intent();
				it.putExtra("mail", mail);
				setResult(RESULT_OK, it);
				finish();
				break;
			case 3:
				tvTimeTip.setText(times + "");
				// When the tick shows 1, the countdown row is hidden, the send-code link is
				// re-enabled in blue, and retry mode starts.
				if (times == 1) {// 重新获得验证码
					isTryTo = true;
					rlTryAgin.setVisibility(View.GONE);
					tvGetCode.setEnabled(true);
					tvGetCode.setTextColor(Color.BLUE);
				}
				break;
			default:
				break;
			}
		};
	};

	Handler getCodeHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Success path for the code request. It makes the same view changes as handler case 1
			// for "62", but first dismisses the progress dialog.
			case 1:
				stopProgressDialog();
				//设置验证码按钮的状态
				tvGetCode.setEnabled(false);
				tvGetCode.setTextColor(Color
						.parseColor("#8e8e8e"));
				
				// Resetting to 60 before starting the thread gives each new request a full
				// countdown.
				times = 60;
				new Thread(new Runnable() {

					@Override
					public void run() {
						while (times != 0) {
							Message msg = handler.obtainMessage();
							msg.what = 3;
							msg.sendToTarget();
							times--;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
				tvTip.setVisibility(View.VISIBLE);
				rlEdit.setVisibility(View.GONE);
				rlTryAgin.setVisibility(View.VISIBLE);
				sb = new StringBuffer();
				sb.append(getResources().getString(R.string.userset_phonemail_mailsended_1));
				// Uses the same first-character-plus-domain masking as above. mail is the value
				// captured on the click.
				if ((mail.indexOf("@")) == -1) {
					sb.append(mail.substring(0, 1) + "****");
				} else {
					sb.append(mail.substring(0, 1)
							+ "****"
							+ mail.substring(mail.indexOf("@"),
									mail.length()));
				}

				sb.append(getResources().getString(R.string.userset_phonemail_mailsended_2));
				tvTip.setText(sb.toString().trim());
				btnOAuth.setText(R.string.done);
				
				
				break;
			case 2:
				stopProgressDialog();
				Toast.makeText(UserInfoEmailBoundActivity.this,
						getResources().getString(R.string.userset_mail_geshi), Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				stopProgressDialog();
				Toast.makeText(UserInfoEmailBoundActivity.this, getResources().getString(R.string.userset_mail_did),
						Toast.LENGTH_LONG).show();
				
				
				break;
			case 4:
				stopProgressDialog();
				Toast.makeText(UserInfoEmailBoundActivity.this,getResources().getString(R.string.unknow_error), Toast.LENGTH_LONG).show();
				
				break;

			default:
				break;
			}
			
			
			
		}
		
		
	};
	
	/**
	 * Maps the UI language to the code the server expects. "zh" is matched with endsWith and the
	 * others with contains; for example, "ko" gives "ko" and "de" falls through to "en".
	 */
	private String isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return "cn";
		else if(language.contains("ru"))
			return "ru";
		else if (language.contains("ko"))
			return "ko";
		else if (language.contains("fr"))
			return "fr";
		else
			return "en";
	}

	/**
	 * Reuses the dialog if one exists, otherwise creates one with this activity as its timeout
	 * listener. Every request path calls this before starting its thread.
	 */
	private void startProgressDialog() {
		if (LoginProgressDialog == null) {
			LoginProgressDialog = CustomProgressDialog.createDialog(context,0L,this);

		}

		LoginProgressDialog.show();
	}

	/**
	 * Clearing the reference after dismiss makes later calls do nothing and forces the next start
	 * to build a new dialog.
	 */
	private void stopProgressDialog() {
		if (LoginProgressDialog != null) {
			LoginProgressDialog.dismiss();
			LoginProgressDialog = null;
		}
	}
	
	/**
	 * A dialog timeout triggers no action here. The dialog stays until a handler calls
	 * stopProgressDialog.
	 */
	@Override
	public void onTimeOut(Dialog mDialog) {

	}

}
