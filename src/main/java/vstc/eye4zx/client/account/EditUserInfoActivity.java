/*
 * Lets a signed-in user change the account password and then forces a fresh login. A tap on the ok
 * area runs four checks in order and stops at the first failure. If all pass, a worker thread
 * sends an "updatepwd" request through WebData and reports the outcome to MsgHandler as code 0, 1
 * or 2. Code 0 leads, after a pause, to exitLogin, which wipes the saved login state and opens
 * LoginByDralenex. getPwd, loaded in initData from LoginData, is both the value the old-password
 * field must match and the old password sent to the server. A rightward fling or the back and
 * cancel controls close the screen.
 */
package vstc.eye4zx.client.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.WebData;

import vstc2.nativecaller.NativeCaller;

public class EditUserInfoActivity extends GlobalActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private RelativeLayout back;
	private RelativeLayout ok;
	private Button btnAdd;
	private Button btnCancel;
	private EditText etOldpwd;
	private EditText etNewpwd;
	private EditText etRepwd;
	private CheckBox cbx_pwd;
	private Context ctxt;
	private String getName;
	private String getPwd;
	private TextView descriptionadd;
	private static final String ConnectionURL = "http://api.example/2.0/services/Service?wsdl";
	private GestureDetector mGustureDetector;
	private MyGestureDetector mydetector;
	/**
	 * Minimum horizontal travel, in pixels, for a fling to count as a swipe back. A fling from
	 * x=50 to x=200 covers 150 and closes the screen; one from 50 to 120 covers 70 and does not.
	 */
	private final int MINLEN = 100; // 滚动的距离

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_user_pwd);
		BaseApplication.getInstance().addActivity(this);
		ctxt = this;
		
		initView();
		initData();
		
		mydetector = new MyGestureDetector();
		mGustureDetector = new GestureDetector(this, mydetector);
		
	}
	
	/**
	 * Requests the slide animation for the transition that is pausing this screen.
	 */
	protected void onPause() {
		overridePendingTransition(R.anim.out_to_right,
				R.anim.in_from_left);
		super.onPause();
	}
	
	/**
	 * Turns a rightward fling into closing the screen. Only the start and end x positions decide
	 * this; the velocities are passed on to super but not checked.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			float x = e1.getX();
			float xend = e2.getX();

			// Both conditions are needed: x < xend keeps leftward flings from closing the screen,
			// and the distance test ignores short flicks.
			if (x < xend && Math.abs(x - xend) > MINLEN) {// 向右滚动
				finish();
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector first and is still dispatched normally. A swipe
		// is therefore seen even when it starts over an EditText or button, and those views keep
		// receiving their events.
		mGustureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	private void initData() {
		Intent editintent = getIntent();
		// getPwd is read once here and not refreshed, so isTruePwd and the request in onClick both
		// use the value saved when the screen opened.
		getName = LoginData.getUserInfoPwdShare(this, "username");
		getPwd =  LoginData.getUserInfoPwdShare(this,"userpwd");
		Log.i("info", "name:" + getName);
	}

	private void initView() {
		cbx_pwd = (CheckBox) findViewById(R.id.cb_show_pwd);
		cbx_pwd.setOnCheckedChangeListener(this);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		ok = (RelativeLayout) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		btnAdd = (Button) findViewById(R.id.edit_user_btnAdd);
		btnCancel = (Button) findViewById(R.id.edit_user_btnCancel);
		etOldpwd = (EditText) findViewById(R.id.et_user_set_oldpwd);
		etNewpwd = (EditText) findViewById(R.id.et_user_set_newpwd);
		etRepwd = (EditText) findViewById(R.id.et_user_set_renewpwd);
		descriptionadd = (TextView) findViewById(R.id.edit_userinfo_shuo);
		etOldpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		etNewpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		etRepwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		btnAdd.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}
	
	/**
	 * Compares the old-password field, untrimmed, against getPwd. Unlike the other checks, a
	 * leading or trailing space makes it fail. A null getPwd also fails, since equals(null) is
	 * false.
	 */
	private boolean isTruePwd(){
		boolean rst = true;
	 if (!(etOldpwd.getText().toString().equals(getPwd))) {
		 Toast.makeText(EditUserInfoActivity.this,getResources().getString(R.string.edit_userinfo_oldpwd_wrong), Toast.LENGTH_LONG).show();
			 rst = false; 
     }
	  return rst;
	}
	
	private boolean checkSame() {
		boolean rst = true;
		// The comparison is trimmed, so "abc123 " and "abc123" count as the same.
		if (!etNewpwd.getText().toString().trim().equals(etRepwd.getText().toString().trim())) {
			 Toast.makeText(EditUserInfoActivity.this,getResources().getString(R.string.wrong_twopwd), Toast.LENGTH_LONG).show();
            rst = false;
        }
		return rst;
	}
	
	private boolean checkPattern() {
		boolean rst = true;
		// Requires at least one ASCII letter or digit and nothing else; "abc_12" is rejected for
		// the underscore.
		String pattern = "^[A-Za-z0-9]+$";
        if (!etNewpwd.getText().toString().trim().matches(pattern)) {
        	Toast.makeText(EditUserInfoActivity.this,getResources().getString(R.string.wrong_pattern), Toast.LENGTH_LONG).show();
            rst = false;
        }
		return rst;
	}
	
	private boolean checkLength() {
		boolean rst = true;
		// Anything of 5 characters or fewer after trimming is rejected, so the shortest accepted
		// password has 6 characters, e.g. "abc123".
		if (etNewpwd.getText().toString().trim().length() <= 5) {
			Toast.makeText(EditUserInfoActivity.this,getResources().getString(R.string.shortpwd), Toast.LENGTH_LONG).show();
			rst = false;
		}
		return rst;
	}	
	
	

	/**
	 * Clears the saved profile fields, account name, login type and password before starting the
	 * login screen. It then calls BaseApplication's exit() and finishes this activity.
	 */
	private void exitLogin() {
		Intent it = new Intent(EditUserInfoActivity.this, LoginByDralenex.class);
		clearLocationUserinfo();
		MySharedPreferenceUtil.putString(ctxt,"accountname",null);
		saveLoginType("");
		clearLoginInfo();
		startActivity(it);
		BaseApplication.getInstance().exit();
		finish();
	}
	private void stopppp() {

		int sizelist = LocalCameraData.listItems.size();

		for (int i = 0; i < sizelist; i++) {
			String strDID = (String) (LocalCameraData.listItems.get(i)
					.get("cameraid"));
			NativeCaller.StopPPPP(strDID);
		}
		LocalCameraData.listItems.clear();
	}
	
	    private void saveLoginType(String saveLoginType)
	    {
	        // commit() writes synchronously, so the empty login type is stored before the method
	        // returns.
	        SharedPreferences shared = getSharedPreferences("login_type", MODE_PRIVATE);
	        shared.edit().putString("login_type", saveLoginType).commit();
	        Log.i("info", "自动登录保存" + saveLoginType);
	    }
	    /**
	     * 清空登录信息
	     */
	    private void clearLoginInfo()
	    {
	        // The sinaInfo and qq_username stores are wiped entirely. In userinfo, only userpwd is
	        // blanked and the other keys are kept.
	        SharedPreferences sharedsina = getSharedPreferences("sinaInfo", MODE_PRIVATE);
	        sharedsina.edit().clear().commit();

	        SharedPreferences sharedqq = getSharedPreferences("qq_username", MODE_PRIVATE);
	        sharedqq.edit().clear().commit();
	        
	        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
			sp.edit().putString("userpwd", "").commit();
	    }
	    public void clearLocationUserinfo()
		{
			MySharedPreferenceUtil.putString(ctxt,"linkname",null);
			MySharedPreferenceUtil.putString(ctxt,"account",null);
			MySharedPreferenceUtil.putString(ctxt,"phonebound",null);
			MySharedPreferenceUtil.putString(ctxt,"mailbound",null);
			MySharedPreferenceUtil.putBoolean(ctxt, "changeuser",false);
			MySharedPreferenceUtil.putBoolean(ctxt, "thridQQ",false);
			MySharedPreferenceUtil.putBoolean(ctxt, "thridSINA",false);
		}
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and can show toasts. The worker in onClick posts only the codes 0, 1 and 2.
	 */
	private Handler MsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//修改密码成功
			case 0:
				Toast.makeText(getApplicationContext(),getResources().getText(R.string.edit_userpwd_success), Toast.LENGTH_LONG).show();
				// The 1.5 s sleep runs on its own thread, so the main thread stays free to show
				// the success toast before exitLogin runs.
				new Thread(new Runnable(){

					@Override
					public void run() {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
						}
						exitLogin();
					}
					
				}).start();
				break;
			//旧密码错误
			case 1:
				Toast.makeText(getApplicationContext(),getResources().getText(R.string.edit_userpwd_wrongpwd), Toast.LENGTH_LONG).show();
				break;
			//修改密码失败
			case 2:
				Toast.makeText(getApplicationContext(),getResources().getText(R.string.edit_userpwd_fail), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		// Read before the switch and captured by the worker thread. Once checkSame has passed, it
		// equals the trimmed new password, so it is the value sent as the new password.
		final String pwd = etRepwd.getText().toString().trim();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.ok:
			// && short-circuits, so only the first failing check shows its toast, and the request
			// goes out only when all four pass.
			if(isTruePwd() && checkSame() && checkPattern() && checkLength()){
				new Thread(){
					@Override
					public void run() {
						// Parameter order: action name, stored old password, new password, then
						// the auth key held in LoginData.
						String params[] = {"updatepwd",getPwd, pwd,LoginData.LOGIN_SUCESS_AUTHKEY_NEW};
						String result = WebData.sendHttpMessge("updatepwd", params);
						if (result != null) {
							try {
								JSONObject obj = new JSONObject(result);
								// optInt gives 0 for an absent key, so a reply without ret and
								// errcode is handled as success. ret 4 with errcode 10 maps to 1.
								// Any other pair, a null reply or unparsable JSON maps to 2.
								int ret = obj.optInt("ret");
								int errcode = obj.optInt("errcode");
								if (ret == 0 && errcode == 0) {
									MsgHandler.sendEmptyMessage(0);
								} else if (ret == 4 && errcode == 10) {
									MsgHandler.sendEmptyMessage(1);
								} else {
									MsgHandler.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								MsgHandler.sendEmptyMessage(2);
							}
						} else {
							MsgHandler.sendEmptyMessage(2);
						}
					}
				}.start();
			}
			break;
			
		case R.id.edit_user_btnCancel:
			finish();
			break;
		default:
			break;
		}

	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// HideReturnsTransformationMethod shows the text as typed; all three fields switch
		// together.
		if(isChecked){
			etOldpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			etNewpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			etRepwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			etOldpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			etNewpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			etRepwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
}
