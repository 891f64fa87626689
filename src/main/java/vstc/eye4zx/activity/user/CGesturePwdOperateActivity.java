/*
 * Screen for drawing an unlock gesture, driven by the int intent extra "lock": 1 records a new
 * gesture, 2 checks the stored gesture and erases it on a match, and 3 checks it and then switches
 * to recording a new one. The pattern listener on the large LockPatternView does all the checking,
 * comparing the drawn pattern string with LockPatternUtils' stored string and writing results
 * under the "lock_pwd" preference key. The mode, the first-draw string and the attempt counters
 * live in fields that the listener, the click handler and the back key all read, so a verified
 * change can be undone on back. After a rejected draw, with() waits one second on a worker thread,
 * then the handler clears and re-enables the view. Five wrong checks, or the forget button, wipe
 * login data and open the login screen.
 */
package vstc.eye4zx.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.activity.BLoginByDralenex;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utilss.LockPatternUtils;
import vstc.eye4zx.utilss.LockPatternView;

public class CGesturePwdOperateActivity extends BaseActivity2 implements
		View.OnClickListener {

	/**
	 * Number of wrong gesture checks allowed in modes 2 and 3; the fifth wrong draw triggers the
	 * logout path.
	 */
	private static final int WRONG_COUNT = 5;
	private LockPatternView lpv;
	private LockPatternView lpvDemo;
	private LinearLayout ll;
	private TextView btnTryDraw;
	private TextView tvTip;
	private TextView btnLockForgetpw;
	private Context ctxt;

	/**
	 * Current mode, public static so it is shared; it is set from the intent in onCreate and
	 * changed from 3 to 1 after a verified change.
	 */
	public static int logType;
	/**
	 * Pattern string from the first accepted draw in mode 1, compared against the second draw.
	 */
	private String saveState;
	/**
	 * Set when both draws match and the gesture is stored, so the back key no longer erases
	 * lock_pwd.
	 */
	private boolean setFlag = false;
	private boolean closeFlag = false;
	private boolean changeFlag = false;
	/**
	 * Old pattern verified in mode 3, kept so the back key can save it again if no new gesture is
	 * confirmed.
	 */
	private List<LockPatternView.Cell> changeSave = null;

	private LockPatternUtils lockUtil;
	// 保存状态
	private static int scanCount = 0;
	private Set<String> tags = new LinkedHashSet<String>();
	/**
	 * Wrong attempts so far in modes 2 and 3; reset in onCreate together with the static
	 * scanCount, which counts accepted first draws in mode 1.
	 */
	private int inputCount = 0;
	private  RelativeLayout rlback;
	private  ImageView ivback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_draw_set);
		BaseApplication.getInstance().addActivity(this);
		ctxt = CGesturePwdOperateActivity.this;
		init();
		// 初始化参数
		scanCount = 0;
		inputCount = 0;

		// A missing extra gives -1, which matches no case, so drawing then does nothing; only mode
		// 1 hides the forget button.
		logType = getIntentResult();
		if (1 == logType) {
			tvTip.setText(getResources().getString(com.common.R.string.scan_pw_tip_1));
			btnLockForgetpw.setVisibility(View.GONE);
		} else {
			tvTip.setText(getResources().getString(com.common.R.string.scan_pw_tip_7));
			btnLockForgetpw.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Binds views, makes the top preview non-interactive and silent, and installs the click and
	 * pattern listeners; onCreate needs it to run before tvTip is used.
	 */
	public void init() {
		setFlag = false;
		closeFlag = false;
		changeFlag = false;
		rlback=(RelativeLayout)findViewById(R.id.rlback);
		ivback=(ImageView)findViewById(R.id.ivback);
		btnTryDraw = (TextView) findViewById(R.id.btn_lock_resetdraw);
		tvTip = (TextView) findViewById(R.id.tv_lock_draw);
		lpv = (LockPatternView) findViewById(R.id.lpv_lock);
		btnLockForgetpw = (TextView) findViewById(R.id.btn_lock_forgetpw);
		lpvDemo = (LockPatternView) findViewById(R.id.lpv_lock_demo_top);
		lpvDemo.setEnabled(false);
		lpvDemo.setTactileFeedbackEnabled(false);
		ll = (LinearLayout) findViewById(R.id.ll_lock);
		lockUtil = new LockPatternUtils(CGesturePwdOperateActivity.this);

		btnTryDraw.setOnClickListener(this);
		btnLockForgetpw.setOnClickListener(this);
		rlback.setOnClickListener(this);
		ivback.setOnClickListener(this);
		
		lpv.setOnPatternListener(new LockPatternView.OnPatternListener() {

			@Override
			public void onPatternStart() {
				// Turns path drawing back on, since a wrong check in mode 2 or 3 switches it off.
				lpv.setDrawPath(true);
			}

			@Override
			public void onPatternCleared() {
				Log.e("onPatternCleared", "onPatternCleared");
			}

			@Override
			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
				
			}

			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				Log.e("onPatternDetected", "onPatternDetected");

				switch (logType) {
				case 1:// 设置新手势密码
					String patternPwd2 = LockPatternUtils.patternToString(pattern);
					btnLockForgetpw.setVisibility(View.GONE);
					if (scanCount == 0) {// 第1次设置
						// Takes the comma count plus one as the number of cells, so a string with
						// 2 commas counts as 3 cells and is rejected, while 3 commas pass.
						if (indexOfCount(patternPwd2)+1 < 4) {// 至少连接4个点
							lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
							tvTip.setText(getResources().getString(com.common.R.string.scan_pw_tip_2));
							lpv.setEnabled(false);
							with();
						} else {// 正式开始设置第一次密码
							// Keeps the first draw, shows it in the preview and reveals the retry
							// row, then moves on to the confirm step.
							saveState = patternPwd2;
							lpvDemo.setPattern(LockPatternView.DisplayMode.Correct, pattern);
							tvTip.setText(getResources().getString(com.common.R.string.scan_pw_tip_3));
							ll.setVisibility(View.VISIBLE);
							scanCount++;
							lpv.setEnabled(false);
							with();
						}
					} else {// 第2次设置
						if (patternPwd2.equals(saveState)) {// 两次手势一样，则保存
							tvTip.setText(getResources().getString(com.common.R.string.scan_pw_tip_4));
							lpv.setEnabled(false);
							
							if (saveState != null) {
								MySharedPreferenceUtil.putString(CGesturePwdOperateActivity.this,
										"lock_pwd", saveState);
							}
							setFlag = true;
							finish();
						} else {
							tvTip.setText(getResources().getString(com.common.R.string.scan_pw_tip_8));
							lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
							lpv.setEnabled(false);
							// A mismatch keeps saveState, so the user retries the confirm draw
							// against the same first draw.
							with();
						}
					}
					break;
				case 2:// 验证手势密码后清除手势密码
					String patternPwd = LockPatternUtils.patternToString(pattern);
					// A match with the stored gesture erases it, turning the gesture lock off.
					if (patternPwd.equals(lockUtil.getLockPaternString())) {
						MySharedPreferenceUtil.putString(ctxt,
								"lock_pwd", null);
						finish();
					} else {

						// inputCount holds earlier failures: the first miss raises it to 1 and
						// shows 5 - 1 = 4 left; when it already holds 4, this fifth miss logs out
						// instead.
						if (inputCount >= (WRONG_COUNT - 1)) {
							// 输错次数用完，清除登录信息并跳转到登录页面
							Intent intent = null;
							if ("OEM".equalsIgnoreCase("vstc")){
								intent = new Intent(
										CGesturePwdOperateActivity.this, BLoginByDralenex.class);
							}else{
									intent = new Intent(
											CGesturePwdOperateActivity.this, BLoginByDralenex.class);
								}
							// Login type and login data are cleared before the login screen
							// starts, then the gesture and the start_home flag are reset and the
							// application's exit is called.
							intent.putExtra("isLogin", "1");
							saveLoginType("");
							clearLoginInfo();
							startActivity(intent);
							MySharedPreferenceUtil.putString(
									CGesturePwdOperateActivity.this,
									"lock_pwd", null);
							MySharedPreferenceUtil.putBoolean(
									CGesturePwdOperateActivity.this,
									"start_home", false);
							BaseApplication.getInstance().exit();
							
						} else {
							inputCount++;
							StringBuffer tip = new StringBuffer();
							tip.append(
									getResources().getString(
											com.common.R.string.start_lock_inputpw_count))
									.append(WRONG_COUNT - inputCount)
									.append(getResources()
											.getString(
													com.common.R.string.start_lock_inputpw_count1));
							tvTip.setText(tip.toString());
							// Stops path drawing and marks the pattern wrong; the view stays
							// enabled, and onPatternStart turns drawing back on for the next try.
							lpv.setDrawPath(false);
							lpv.setPatternWrong(LockPatternView.DisplayMode.Wrong);
						}
					}
					break;
				case 3:// 验证原手势密码后重新设置
					String patternPwd3 = LockPatternUtils
							.patternToString(pattern);
					if (patternPwd3.equals(lockUtil.getLockPaternString())) {
						// 验证成功，切换到设置新手势密码
						changeSave = pattern;
						MySharedPreferenceUtil.putString(
								CGesturePwdOperateActivity.this,
								"lock_pwd", null);
						logType=1;
						tvTip.setText(getResources().getString(
								com.common.R.string.scan_pw_tip_1));
						lpv.setEnabled(false);
						with();
					} else {
						// 输错次数用完，清除登录信息并跳转到登录页面

						if (inputCount >= (WRONG_COUNT - 1)) {
							Intent intent = null;
							if ("OEM".equalsIgnoreCase("vstc")){
								intent = new Intent(
										CGesturePwdOperateActivity.this, BLoginByDralenex.class);
							}else{
									intent = new Intent(
											CGesturePwdOperateActivity.this, BLoginByDralenex.class);
								}
							saveLoginType("");
							clearLoginInfo();
							intent.putExtra("isLogin", "1");
							startActivity(intent);
							MySharedPreferenceUtil.putString(
									CGesturePwdOperateActivity.this,
									"lock_pwd", null);
							MySharedPreferenceUtil.putBoolean(
									CGesturePwdOperateActivity.this,
									"start_home", false);
							
							BaseApplication.getInstance().exit();
						} else {
							inputCount++;
							StringBuffer tip = new StringBuffer();
							tip.append(
									getResources().getString(
											com.common.R.string.start_lock_inputpw_count))
									.append(WRONG_COUNT - inputCount)
									.append(getResources()
											.getString(
													com.common.R.string.start_lock_inputpw_count1));
							tvTip.setText(tip.toString());
							lpv.setDrawPath(false);
							lpv.setPatternWrong(LockPatternView.DisplayMode.Wrong);
							lpv.setEnabled(false);
						}
						// Runs after both the wrong-attempt branch and the logout branch,
						// re-enabling the view after one second.
						with();
					}
					break;

				default:
					break;
				}
			}
		});
	

	}

	/**
	 * Mode taken from the "lock" extra, or -1 when it is absent.
	 */
	public int getIntentResult() {
		return getIntent().getIntExtra("lock", -1);
	}

	/**
	 * 统计手势字符串中逗号的个数
	 */
	public int indexOfCount(String patternPwd) {
		int count = 0;
		char[] chars = patternPwd.toCharArray();// 转成字符数组
		// An empty string gives 0; each comma character adds one.
		for (int i = 0; i < chars.length; i++) {
			if (",".equals(String.valueOf(chars[i]))) {// 将字符逗号转换为字符串再判断
				count++;
			}
		}
		return count;
	}

	@Override
	public void onClick(View v) {
		// The forget button runs the same logout sequence as the fifth wrong try; retry clears the
		// first draw and the stored gesture and returns to the first step of mode 1.
		switch (v.getId()) {
		case R.id.btn_lock_forgetpw:
			Intent intent = null;
			if ("OEM".equalsIgnoreCase("vstc")){
				intent = new Intent(CGesturePwdOperateActivity.this,BLoginByDralenex.class);
			}else{
				intent = new Intent(CGesturePwdOperateActivity.this,BLoginByDralenex.class);
			}
			intent.putExtra("isLogin", "1");
			saveLoginType("");
			clearLoginInfo();
			startActivity(intent);
			MySharedPreferenceUtil.putString(
					CGesturePwdOperateActivity.this,
					"lock_pwd", null);
			MySharedPreferenceUtil.putBoolean(
					CGesturePwdOperateActivity.this,
					"start_home", false);
			BaseApplication.getInstance().exit();
			break;
		case R.id.btn_lock_resetdraw:
			lpv.clearPattern();
			lpvDemo.clearPattern();
			saveState = null;
			MySharedPreferenceUtil.putString(CGesturePwdOperateActivity.this,
					"lock_pwd", null);
			scanCount = 0;
			lpv.setEnabled(true);
			tvTip.setText(getResources().getString(com.common.R.string.scan_pw_tip_1));
			break;
		case R.id.ivback:
			finish();
			break;
		case R.id.rlback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Each mode runs its own cleanup, and the event then always goes on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (logType) {
			case 1:
				// Leaving before both draws match erases lock_pwd, unless an old gesture was
				// verified in the change flow, which is then restored.
				if (!setFlag) {
					if (changeSave != null) {
						lockUtil.saveLockPattern(changeSave);
					} else {
						MySharedPreferenceUtil.putString(
								CGesturePwdOperateActivity.this,
								"lock_pwd", null);
					}
					finish();
				}
				break;
			case 2:
				finish();
				break;
			case 3:
				// Restores the verified pattern if one was kept; otherwise nothing is saved before
				// the base class handles the key.
				if (changeSave != null) {
					lockUtil
							.saveLockPattern(changeSave);
					finish();
				}
				break;

			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sleeps one second off the main thread, then sends message 1 so the handler clears the big
	 * view and lets it accept input again.
	 */
	public void with() {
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
	 * Built with the activity, so messages run on the thread that created it; returning false lets
	 * the Handler's own handleMessage run as well.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				lpv.clearPattern();
				lpv.setEnabled(true);
				
			}
			return false;
		}
	});
	
	private void clearLoginInfo() {
		// 删除新浪微博登录信息
		SharedPreferences sharedPre = getSharedPreferences("sinaInfo",
				Context.MODE_PRIVATE);
		// commit writes synchronously, so this data is gone before the login screen starts.
		sharedPre.edit().clear().commit();

		// 删除qq登录信息
		sharedPre = getSharedPreferences("qq_username",
				Context.MODE_PRIVATE);
		sharedPre.edit().clear().commit();

		sharedPre = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// Only the saved password is blanked; the other userinfo entries stay.
		sharedPre.edit().putString("userpwd", "").commit();
	}
	
	/**
	 * Called with an empty string on every logout path.
	 */
	private void saveLoginType(String type) {

		SharedPreferences sharedPre = getSharedPreferences("login_type",
				Context.MODE_PRIVATE);
		sharedPre.edit().putString("login_type", type).commit();
		Log.i("info", "自动登录保存" + type);
	}
}
