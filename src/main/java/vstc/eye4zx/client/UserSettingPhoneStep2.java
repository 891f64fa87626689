/*
 * Binds a phone number to the logged-in account in two steps. Tapping the send-code text opens
 * OAuthPhoneDialog; on confirmation it sends an "sms" request on a worker thread and posts the
 * reply's random value to handler as what=1. Handler case 1 stores a value above 1000 in getCode
 * and starts a countdown thread that posts what=3 each second to update the send label. The
 * confirm button then checks the typed code against getCode and sends a "bindtel" request, whose
 * success (what=2) returns the number to the caller. Failures go to NetFaileHandler, which toasts
 * and closes the screen.
 */
package vstc.eye4zx.client;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import vstc.eye4zx.data.LoginData;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.net.WebData;

public class UserSettingPhoneStep2 extends GlobalActivity implements View.OnClickListener{

	private EditText etCode;
	private EditText etPhone;
	private ImageView ivClera;
	private TextView tvDone;
	private TextView tvGetCode;
	private Button btnOAuth;
	private ImageView back;
	private RelativeLayout back_layout;
	private Context ctxt = this;
	
	/**
	 * Holds the value from the last accepted sms reply. It stays null until handler case 1 sees a
	 * value above 1000, so the confirm button only shows the userset_code_farst toast until a code
	 * has been requested.
	 */
	private String getCode = null;
	/**
	 * Set from the phone field when the dialog is confirmed. It is sent with the bindtel request
	 * and returned to the caller as "bindPhone".
	 */
	private String phoneNumber = null;
	
	
	/**
	 * Seconds left before another code can be requested. The countdown thread decrements it, and
	 * handler case 3 reads it on the UI thread.
	 */
	private int time = 60;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usersetting_item_phone_bound2);
		init();
		getDataForm();
	}
	
	private void getDataForm() {
		getIntent();
		
	}

	private void init() {
		back= (ImageView) findViewById(R.id.back_phonebound2);
		ivClera=	(ImageView) findViewById(R.id.iv_usersetphone_clear);
		tvDone= (TextView)findViewById(R.id.tv_userphonebound2_done);
		 tvGetCode =(TextView)	findViewById(R.id.tv_usersetphone_sendcode);
		 etPhone = (EditText)findViewById(R.id.et_usersetphone);
		 etCode = (EditText) findViewById(R.id.et_usersetphone_code);
		 btnOAuth = (Button) findViewById(R.id.btn_userset_oauth);
		 back_layout = (RelativeLayout)findViewById(R.id.back_layout);
		 // Both the back layout and the back image reach onClick, and each of them finishes the
		 // activity.
		 back_layout.setOnClickListener(this);
		 btnOAuth.setOnClickListener(this);
		ivClera.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		back.setOnClickListener(this);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.btn_userset_oauth:
			// Both outer guards fall back to the same toast: no code requested yet, an empty
			// entry, a value of 1000 or less, or no phone number.
			if (getCode!=null) {
			if(!etCode.getText().toString().equals("")&&Integer.parseInt(etCode.getText().toString())>1000&&phoneNumber!=null){
				int sentCode = Integer.parseInt(getCode);					
				int ios = Integer.parseInt(etCode.getText().toString().trim());
				// the entered code must lie within 10 of the code that was sent
				if (ios-10<sentCode&&sentCode<ios+10) {
					if (isNetworkAvailable()) {
						// The HTTP call runs off the UI thread. Its outcome comes back as handler
						// messages, so views are only touched on the main thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The parameter order is: action, auth key from LoginData, the
								// typed code, then the number chosen in the dialog.
								String[] params = {"bindtel",LoginData.LOGIN_SUCESS_AUTHKEY_NEW,etCode.getText().toString().trim(),phoneNumber};
								String result = WebData.sendHttpMessge("bindtel", params);
								// A null reply or a JSONException posts nothing, so the screen
								// stays open with no feedback.
								if (result!=null) {
									try {
										JSONObject obj = new JSONObject(result);
										int ret = obj.optInt("ret");
										int errcode = obj.optInt("errcode");
										// optInt returns 0 for a missing key, so a reply without
										// ret and errcode also counts as success here.
										if (ret==0&&errcode==0) {
											
											
											Message msg = handler.obtainMessage();
											msg.what =2;
											msg.sendToTarget();
										}else {
											
											// A server-side refusal gets the same
											// connection-failure toast and closes the screen, just
											// like a missing network.
											NetFaileHandler.sendEmptyMessage(0);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							
							}
						}).start();
					}else {
						NetFaileHandler.sendEmptyMessage(0);
					}
					
				}else {
					ToastMake(R.string.userset_code_error);
				}
			}else {
				ToastMake(R.string.userset_code_farst);
			}
			}else {
				ToastMake(R.string.userset_code_farst);
			}
			
			
			break;
		case R.id.back_phonebound2:
			finish();
			break;
		case R.id.iv_usersetphone_clear:
			// Only the text field is cleared; phoneNumber and getCode keep their earlier values.
			etPhone.setText("");
			break;
		case R.id.tv_usersetphone_sendcode:
			// The dialog echoes the typed number so it can be confirmed before an SMS request is
			// sent.
			OAuthPhoneDialog dialog = new OAuthPhoneDialog(UserSettingPhoneStep2.this, R.style.MyDialog);
			dialog.show();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Every message, whatever its what value, toasts the connection failure and finishes the
	 * activity.
	 */
	Handler NetFaileHandler = new Handler(){
        public void handleMessage(Message msg) {
        	Toast.makeText(UserSettingPhoneStep2.this,getString(R.string.net_connection_faile) ,Toast.LENGTH_LONG).show();
			finish();
        };
	};
	
/**
 * Main-thread handler for worker results: what=1 carries the sms reply value, what=2 means binding
 * succeeded, and what=3 is a countdown tick.
 */
private Handler handler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String getcode1 = (String) msg.obj;
				// For example, "4821" is taken as the sent code and starts the countdown. "35"
				// maps to the phone-format toast, "33" to userset_message_not, and any other value
				// of 1000 or less to a generic toast.
				if(Integer.parseInt(getcode1)>1000){
					// Resetting time to 60 before starting the thread restarts the countdown.
					// Disabling and greying the send text prevents a second request while it runs.
					time=60;
					getCode = getcode1;
					tvGetCode.setEnabled(false);
					tvGetCode.setTextColor(Color.parseColor("#8e8e8e"));
					new Thread(new Runnable() {

						@Override
						public void run() {
							// A tick message carries no value. Case 3 reads the shared time field
							// whenever it runs, and it restores the send label once it reads 0.
							while (time!=0) {
								Message msg = handler.obtainMessage();
								msg.what = 3;
								msg.sendToTarget();
								time--;
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							
							
						}
					}).start();
						
				}else {
					if (getcode1.equals("35")) {
						ToastMake(R.string.userset_phone_format);
					}else if (getcode1.equals("33")) {
						ToastMake(R.string.userset_message_not);
					}else {
						ToastMake(R.string.userset_why);
					}
					
				}
				
				
				break;
			case 2:
				ToastMake(R.string.userset_binding_suecss);
				// The caller receives the bound number under "bindPhone" together with RESULT_OK.
				setResult(RESULT_OK, new Intent().putExtra("bindPhone", phoneNumber));
				finish();
				break;
			case 3:
				// The label is the resource prefix followed by the remaining seconds, for example
				// the prefix plus "42".
				tvGetCode.setText(getResources().getString(R.string.userset_try_send_phone)+time);
				if (time==0) {
					tvGetCode.setEnabled(true);
					tvGetCode.setTextColor(Color.BLUE);
					tvGetCode.setText(getResources().getString(R.string.userset_getcode));
				}
				break;
			default:
				break;	
			}
		};
	};
	
	
	
	  /**
	   * Returns true as soon as any reported network is CONNECTED. It returns false when the
	   * connectivity service is absent, the array is null, or no network is connected.
	   */
	  public boolean isNetworkAvailable() {
	   	 Context context = getApplicationContext();
	   	 ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	   	 if (connectManager == null) {
	   		 return false;
	   	 } else {
	   		 	NetworkInfo[] netInfo = connectManager.getAllNetworkInfo();	 
	   		 	if (netInfo != null) {
	   		 		for (int i = 0; i < netInfo.length; i++) {
	   		 			if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
	   		 				return true;
	   		 			}  
	   		 		}
	   		 	}
	        }
	        return false;
	    }
	  
	  /**
	   * Shows a long toast for a string resource id; both the activity and its dialog use it.
	   */
	  public void ToastMake(int ids){
			Toast.makeText(UserSettingPhoneStep2.this,getResources().getString(ids), Toast.LENGTH_LONG).show();
		} 
	  //手机
	  public class OAuthPhoneDialog extends Dialog implements android.view.View.OnClickListener{
		  /**
		   * Inner dialog class, so it can read etPhone and set phoneNumber on the enclosing
		   * activity; the theme goes straight to Dialog.
		   */
		  public OAuthPhoneDialog(Context context, int theme) {
			  super(context, theme);
		  }

		private TextView tvUserPhonenumber;
		private TextView tvOK;
		private TextView tvCancel;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.oauth_user_dialog_phone);
		  tvUserPhonenumber =(TextView) findViewById(R.id.tv_oatuh_dialog_phone);
		  tvUserPhonenumber.setText(etPhone.getText().toString());
		  tvOK =(TextView) findViewById(R.id.tv_userdialog_ok);
		  tvCancel =(TextView) findViewById(R.id.tv_userdialog_cancel);
		  tvOK.setOnClickListener(this);
		  tvCancel.setOnClickListener(this);
		  
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_userdialog_ok:
				this.dismiss();
				
				// Only an empty field or a single space is rejected; any other text is used as the
				// number.
				if (etPhone.getText().toString().equals("")||etPhone.getText().toString().equals(" ")) {
					ToastMake(R.string.userset_phone_farst);
				}else {
					phoneNumber = etPhone.getText().toString();
					if (isNetworkAvailable()&&phoneNumber!=null) {
						new Thread(new Runnable() {	
							@Override
							public void run() {
								// The parameters are the action "sms", the number, and a fixed
								// braced identifier string.
								String[] params = {"sms",phoneNumber,"{7EB5F3DA-AE4B-4663-857B-EEC91E507C95}"};
								String result = WebData.sendHttpMessge("sms", params);
								if (result!=null) {
									try {
										JSONObject obj = new JSONObject(result);
										int ret = obj.optInt("ret");
										int errcode = obj.optInt("errcode");
										String code = obj.optString("random");
										// Any non-empty random value is forwarded as what=1
										// whatever ret and errcode were; handler case 1 decides by
										// its size whether it is a code or an error indicator.
										if (!code.equals("")&&code.length()!=0) {
											if (ret==0&&errcode==0) {
												Message msg = handler.obtainMessage();
												msg.what =1;
												msg.obj = code;
												msg.sendToTarget();
											}else if (ret==4) {
												Message msg = handler.obtainMessage();
												msg.what =1;
												msg.obj = code;
												msg.sendToTarget();
											}else {
												Message msg = handler.obtainMessage();
												msg.what =1;
												msg.obj = code;
												msg.sendToTarget();
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}).start();
						
					}
				}
				
				break;
			case R.id.tv_userdialog_cancel:
				this.dismiss();
				break;
			default:
				
				break;
			}
		} 
	  }
	  
}
