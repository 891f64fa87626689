/*
 * Activity that sets, removes, or changes a gesture lock pattern, with the mode taken from the int
 * "lock" extra into logType: 1 sets a new pattern, 2 checks the stored one and clears it, and 3
 * checks the stored one and then switches to mode 1. Each finished draw reaches the
 * OnPatternListener registered in init, which branches on logType and on the static scanCount.
 * After a draw's result is shown, with() clears and re-enables the pattern view one second later
 * through the handler. Too many wrong draws, or the forget button, wipe login preferences, open a
 * login screen and exit the application.
 */
package vstc.eye4zx.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import object.p2pipcam.content.Custom;
import vstc.eye4zx.utilss.LockPatternUtils;
import vstc.eye4zx.utilss.LockPatternView;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.client.account.Login;
import vstc.eye4zx.client.account.LoginByDralenex;

public class LockDrawActivity extends Activity implements View.OnClickListener{
	private Context ctxt;
	private String saveState;
	/**
	 * Static and public, so the mode outlives this instance; mode 3 rewrites it to 1 after a
	 * correct draw.
	 */
	public static int logType;
	
	private LinearLayout ll;
	private LockPatternUtils lockUtil;
	private TextView btnTryDraw,tvTip,btnLockForgetpw;
	private RelativeLayout rlback;
	private ImageView ivback;
	private LockPatternView lpvDemo;
	private LockPatternView lpv;
	/**
	 * setFlag becomes true only once a confirmed new pattern is saved; the back paths use it to
	 * leave that pattern in place.
	 */
	private boolean setFlag = false, closeFlag = false,changeFlag=false;
	/**
	 * Verified old pattern kept during a change, so leaving before a new pattern is confirmed can
	 * write it back through lockUtil.
	 */
	private List<LockPatternView.Cell> changeSave = null;
	/**
	 * With the check inputCount >= WRONG_COUNT-1, wrong draws one to four raise inputCount to 4
	 * while the tip shows 4, 3, 2, 1 tries left; the fifth wrong draw finds inputCount at 4 and
	 * logs out.
	 */
	private static final int WRONG_COUNT = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_draw_set);
		MyApplication.getInstance().addActivity(this);
		ctxt=this;
		init();
		// scanCount is static, so it is reset here; otherwise a first draw from an earlier
		// instance would make this one expect a confirming draw.
		scanCount=0;
		inputCount=0;
		// A missing extra yields -1, which shows tip 7 and makes every draw fall to the default
		// branch and do nothing.
		logType=getIntentResult();
		if(1==logType){
			tvTip.setText(getResources().getString(R.string.scan_pw_tip_1));
			btnLockForgetpw.setVisibility(View.GONE);
		}else {
			tvTip.setText(getResources().getString(R.string.scan_pw_tip_7));
			btnLockForgetpw.setVisibility(View.VISIBLE);
		}
	}

	/**初始化*/
	public void init() {
		setFlag = false;
		closeFlag = false;
		changeFlag=false;
		rlback=(RelativeLayout)findViewById(R.id.rlback);
		ivback=(ImageView)findViewById(R.id.ivback);
		btnTryDraw = (TextView) findViewById(R.id.btn_lock_resetdraw);
		tvTip = (TextView) findViewById(R.id.tv_lock_draw);
		lpv = (LockPatternView) findViewById(R.id.lpv_lock);
		btnLockForgetpw=(TextView)findViewById(R.id.btn_lock_forgetpw);
		tvTip.setTextColor(Color.WHITE);
		lpvDemo = (LockPatternView) findViewById(R.id.lpv_lock_demo_top);
		lpvDemo.setEnabled(false);
		lpvDemo.setTactileFeedbackEnabled(false);
		ll = (LinearLayout) findViewById(R.id.ll_lock);
		lockUtil = new LockPatternUtils(this);
		btnTryDraw.setOnClickListener(this);
		btnLockForgetpw.setOnClickListener(this);
		rlback.setOnClickListener(this);ivback.setOnClickListener(this);
		lpv.setOnPatternListener(new LockPatternView.OnPatternListener() {
			@Override
			public void onPatternStart() {
				Log.e("onPatternStart","onPatternStart");
				// 开始画线状态
				lpv.setDrawPath(true);
			}

			@SuppressWarnings({ "unchecked", "unused" })
			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				Log.e("onPatternDetected","onPatternDetected");
				switch (logType) {
				case 1: {
					// 设置手势密码
					String patternStr = LockPatternUtils.patternToString(pattern);
					btnLockForgetpw.setVisibility(View.GONE);
					// scanCount 0 means this is the first draw of a new pattern; 1 means it is the
					// confirming draw.
					if (scanCount == 0) {
						// The comma count plus one gives the dot count, so a string with three
						// commas is four dots and is accepted, while three dots are refused.
						int count = indexOfCount(patternStr) + 1;// 判断输入的密码圆点数
						if (count >= 4) {
							saveState = patternStr;
							
							lpvDemo.setPattern(LockPatternView.DisplayMode.Correct, pattern);
							tvTip.setTextColor(Color.WHITE);
							tvTip.setText(getResources().getString(
									R.string.scan_pw_tip_3));
							ll.setVisibility(View.VISIBLE);
							scanCount++;
							// Disabling the view and calling with() shows the result for one
							// second before the view is cleared for the next draw.
							lpv.setEnabled(false);
							with();
						} else {
							lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
							tvTip.setTextColor(Color.parseColor("#f9578c"));
							tvTip.setText(getResources().getString(
									R.string.scan_pw_tip_2));
							lpv.setEnabled(false);
							with();
						}
					} else {
						// The confirming draw must match the first draw's string exactly; on a
						// mismatch saveState and scanCount stay as they are, so the user can try
						// the confirmation again or press reset.
						if (patternStr.equals(saveState)) {
							tvTip.setText(getResources().getString(
											R.string.scan_pw_tip_4));
							lpv.setEnabled(false);
							tvTip.setTextColor(Color.WHITE);

							//进行密码保存
							if (saveState != null) {
								MySharedPreferenceUtil.putString(LockDrawActivity.this, "lock_pwd", saveState);
							} 
							// Marks the new pattern as saved, so the back key neither clears it
							// nor restores changeSave.
							setFlag=true;
							LockDrawActivity.this.finish();
						} else {
							tvTip.setText(getResources().getString(R.string.scan_pw_tip_8));
							tvTip.setTextColor(Color.parseColor("#f9578c"));
							lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
							lpv.setEnabled(false);
							with();
						}
						
					}
				}
					break;
				case 2: {
					String patternStr = LockPatternUtils
							.patternToString(pattern);
					Log.i("password", "password checked");
					// A match clears lock_pwd, which removes the lock; a wrong draw counts against
					// WRONG_COUNT.
					if (patternStr.equals(lockUtil.getLockPaternString())) {
//						关闭手势密码功能
						MySharedPreferenceUtil.putString(ctxt, "lock_pwd", null);
						finish();
					}else{
						if(inputCount>=WRONG_COUNT-1){
							Intent it;
							// The "vstc" oemid opens Login; any other opens LoginByDralenex.
							if (Custom.oemid.equalsIgnoreCase("vstc")) {
								it = new Intent(LockDrawActivity.this, Login.class);
							} else {
								it = new Intent(LockDrawActivity.this,
										LoginByDralenex.class);
							}
							// Logout order: reset the login type, clear stored login data, open
							// the login screen, drop the lock and the start_home flag, then exit
							// every tracked activity.
							it.putExtra("isLogin", "1");
							saveLoginType("");
							clearLoginInfo();
							startActivity(it);
							MySharedPreferenceUtil.putString(LockDrawActivity.this, "lock_pwd", null);
							MySharedPreferenceUtil.putBoolean(LockDrawActivity.this, "start_home", false);
							MyApplication.getInstance().exit();
						}else{
							inputCount++;
							StringBuffer sb=new StringBuffer();
							sb.append(getResources().getString(R.string.start_lock_inputpw_count)).append(WRONG_COUNT-inputCount).append(getResources().getString(R.string.start_lock_inputpw_count1));
							String msg=sb.toString();
							tvTip.setText(msg);
							tvTip.setTextColor(Color.RED);
							// Here the view stays enabled and with() is not called; the wrong draw
							// stays on screen until the next draw starts.
							lpv.setDrawPath(false);
							lpv.setPatternWrong(LockPatternView.DisplayMode.Wrong);
						}
					}
				}
					break;
				case 3: {
					String patternStr = LockPatternUtils
							.patternToString(pattern);
					if (patternStr.equals(lockUtil.getLockPaternString())) {
						// After the old pattern is verified, it is kept in changeSave, lock_pwd is
						// cleared and logType becomes 1, so the next draw runs the set flow with
						// scanCount unchanged.
						changeSave = pattern;
						tvTip.setTextColor(Color.WHITE);
						MySharedPreferenceUtil.putString(ctxt, "lock_pwd", null);
						logType = 1;
						tvTip.setText(getResources().getString(R.string.scan_pw_tip_1));
						
						lpv.setEnabled(false);
						with();
					} else {
						if(inputCount>=WRONG_COUNT-1){
							Intent it;
							if (Custom.oemid.equalsIgnoreCase("vstc")) {
								it = new Intent(LockDrawActivity.this, Login.class);
							} else {
								it = new Intent(LockDrawActivity.this,
										LoginByDralenex.class);
							}
							it.putExtra("isLogin", "1");
							saveLoginType("");
							clearLoginInfo();
							startActivity(it);
							MySharedPreferenceUtil.putString(LockDrawActivity.this, "lock_pwd", null);
							MySharedPreferenceUtil.putBoolean(LockDrawActivity.this, "start_home", false);
							MyApplication.getInstance().exit();
						}else{
							inputCount++;
							StringBuffer sb=new StringBuffer();
							sb.append(getResources().getString(R.string.start_lock_inputpw_count)).append(WRONG_COUNT-inputCount).append(getResources().getString(R.string.start_lock_inputpw_count1));
							String msg=sb.toString();
							tvTip.setText(msg);
							tvTip.setTextColor(Color.RED);
							lpv.setDrawPath(false);
							lpv.setPatternWrong(LockPatternView.DisplayMode.Wrong);
							lpv.setEnabled(false);
						}
						
						// Runs after both branches of a wrong draw, so the view is cleared and
						// re-enabled one second later.
						with();

					}
				}
					break;
				default:
					break;
				}
			}

			@Override
		public void onPatternCleared() {
				Log.e("onPatternCleared","onPatternCleared");
			}

			public void onPatternCellAdded(List<LockPatternView.Cell> pattern){
				Log.e("onPatternCellAdded","onPatternCellAdded");
			};

		});
	}

	/**
	 * 获取Intent中数据
	 * */
	public int getIntentResult() {
		Intent it = getIntent();
		int b = -1;
		b = it.getIntExtra("lock", b);
		return b;
	}

	private Set<String> tags = new LinkedHashSet<String>();
	private int inputCount=0;
	/**
	 * Shared across instances and read in mode 1 only; the reset button and onCreate set it back
	 * to 0.
	 */
	private static int scanCount = 0;
	// 统计字符串中逗号的个数（圆点数减一）
	public int indexOfCount(String str) {
		int count = 0;
		char[] ss = str.toCharArray();
		for (int i = 0; i < ss.length; i++) {
			if (",".equals(String.valueOf(ss[i]))) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rlback:
		case R.id.ivback:
			// During a change the verified old pattern is written back, as on the back key.
			if (!setFlag && changeSave != null) {
				lockUtil.saveLockPattern(changeSave);
			}
			LockDrawActivity.this.finish();
			break;
		case R.id.btn_lock_resetdraw:
			lpv.clearPattern();
			lpvDemo.clearPattern();
			saveState = null;
			// Reset clears both views, the pending first draw and the stored pattern, and sets
			// scanCount to 0, so the next draw counts as a first draw.
			MySharedPreferenceUtil.putString(ctxt, "lock_pwd", null);
			scanCount=0;
			lpv.setEnabled(true);
			tvTip.setText(getResources().getString(R.string.scan_pw_tip_1));
			break;
		case R.id.btn_lock_forgetpw:
			// Forgetting the pattern logs out in the same order as reaching the wrong-draw limit.
			Intent it;
			if(Custom.oemid.equalsIgnoreCase("vstc")){
				it=new Intent(LockDrawActivity.this,Login.class);
			}else{
				 it=new Intent(LockDrawActivity.this,LoginByDralenex.class);
			}
			it.putExtra("isLogin", "1");
			saveLoginType("");
			clearLoginInfo();
			startActivity(it);
			MySharedPreferenceUtil.putString(LockDrawActivity.this, "lock_pwd", null);
			MySharedPreferenceUtil.putBoolean(LockDrawActivity.this, "start_home", false);
			MyApplication.getInstance().exit();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch (logType) {
			case 1:
				// In mode 1, leaving before the confirming draw matches drops any half-set
				// pattern; during a change the verified old pattern is written back.
				if (!setFlag) {
					MySharedPreferenceUtil.putString(ctxt, "lock_pwd", null);
					if (changeSave != null) {
						lockUtil.saveLockPattern(changeSave);
					}
					LockDrawActivity.this.finish();
				}
				break;
			case 2:
				finish();
				break;
			case 3:
				// In mode 3 this finishes only when changeSave is set.
				if (changeSave != null) {
					lockUtil.saveLockPattern(changeSave);
					finish();
				}
				break;

			default:
				break;
			}

			break;
		}
		// Every key, including back, is still passed on to the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Created as a field while the activity is constructed, so message 1 is handled on the thread
	 * that built the activity; it clears the pattern and accepts input again.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				lpv.clearPattern();
				lpv.setEnabled(true);
				break;
			}
		return false;
		}
	});
	/**
	 * A background thread sleeps for one second and then posts message 1; an interrupt only prints
	 * the trace, and the message is still sent.
	 */
	public void with(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
		
		
	}
	/**
	 * Empties the sinaInfo and qq_username preference files and blanks the stored userpwd in
	 * userinfo; commit writes each change before the next step.
	 */
	private void clearLoginInfo(){
		
		SharedPreferences sharedsina = this.getSharedPreferences("sinaInfo", 0);
		sharedsina.edit().clear().commit();
		
		SharedPreferences sharedqq = this.getSharedPreferences("qq_username", 0);
		sharedqq.edit().clear().commit();
		
		SharedPreferences sp=this.getSharedPreferences("userinfo", MODE_PRIVATE);
		sp.edit().putString("userpwd", "").commit();
		
	}
	/**
	 * Stores the given login type under login_type; the logout paths pass an empty string to reset
	 * it.
	 */
	private void saveLoginType(String type) {
		SharedPreferences shared = this.getSharedPreferences("login_type", 0);
		shared.edit().putString("login_type", type).commit();
		Log.i("info", "自动登录保存"+type);
	}
}
