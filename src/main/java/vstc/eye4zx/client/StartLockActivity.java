/*
 * Shows a pattern-lock screen that checks the drawn pattern against the "lock_pwd" preference
 * before letting the user continue. Intent extras read in getData decide whether a correct pattern
 * opens FragmentMainActivity with the login details or just closes the lock. Wrong patterns are
 * counted, and the fifth wrong one signs the user out through BridgeService. The avatar is loaded
 * from a cached PNG, or fetched over HTTP after parsing the user-info XML, and handed to
 * userInfoHandler with message 5 so the image view is set on that handler's thread.
 */
package vstc.eye4zx.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.CircularImage;
import vstc.eye4zx.net.okhttp.OkHttpHelper;
import vstc.eye4zx.utilss.LockPatternUtils;
import vstc.eye4zx.utilss.LockPatternView;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.UserInfo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import vstc.eye4zx.fragment.FragmentMainActivity;
import vstc.eye4zx.net.WebData;

public class StartLockActivity extends Activity implements View.OnClickListener {

	/**
	 * Allowed wrong attempts; the remaining-count text shows this minus inputCount.
	 */
	private static final int WRONG_COUNT = 5; // 最大输错次数
	private LockPatternView lpv;
	private LockPatternUtils lockUtil;
	private TextView tvStartLockTip;
	/**
	 * Wrong attempts so far in this screen; onCreate resets it to 0.
	 */
	private int inputCount = 0;
	private Context ctxt;
	/**
	 * True when opened with "isMain"; a correct pattern then continues into the main screen rather
	 * than only closing the lock.
	 */
	private boolean isMain;
	private String accname;	//账号
	private String accpwd;	//密码
	private String OpenId;
	private int isThirdLogin;
	private int isAutoStart;
	private String startUID;
	private TextView tvForgetPw;
	private CircularImage ivTouxiang;
	private int isAutoLogin;
	private Set<String> tags = new LinkedHashSet<>();

	/**
	 * Filled by GetUserInfoRunnable on a background thread and read by userInfoHandler once
	 * message 1 arrives.
	 */
	private UserInfo userInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no stored pattern there is nothing to check, so the screen is closed; finish only
		// schedules that, and the setup below still runs in this call.
		if(MySharedPreferenceUtil.getString(this, "lock_pwd", null) == null) {
			this.finish();
		}
		setContentView(R.layout.start_lock);
		inputCount = 0;
		ctxt = this;
		// init runs before getData so that ivTouxiang is already bound when getData posts a cached
		// avatar with message 5.
		init();
		getData();
		lockUtil = new LockPatternUtils(this);
	}


	private void init() {
		
		ivTouxiang = (CircularImage) findViewById(R.id.iv_startlock_touxiang);
		
		int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		int h = screenWidth / 3;
		tvStartLockTip = (TextView) findViewById(R.id.tv_start_lock);
		tvForgetPw = (TextView) findViewById(R.id.tv_start_lock_forgetpw);
		lpv = (LockPatternView) findViewById(R.id.lpv_start_lock);
		tvForgetPw.setOnClickListener(this);
		lpv.setOnPatternListener(new LockPatternView.OnPatternListener() {
			@Override
			public void onPatternStart() {
				lpv.setDrawPath(true);
			}

			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				// Compares the stored pattern string with the drawn pattern converted by
				// LockPatternUtils.patternToString; a null stored value would throw here.
				if (MySharedPreferenceUtil.getString(ctxt, "lock_pwd", null).equals(LockPatternUtils.patternToString(pattern))) { // 正确
					if (isMain) {
						Intent intent = new Intent(ctxt, FragmentMainActivity.class);
						// Account name and password are forwarded only for a non-third-party login
						// (isThirdLogin 0), matching the condition getData used to read them.
						if(isThirdLogin == 0){
							intent.putExtra("name", accname);
							intent.putExtra("pwd", accpwd);
						}
						intent.putExtra("isThirdLogin", isThirdLogin);
						intent.putExtra("OpenId", OpenId);
						intent.putExtra("isAutoStart", isAutoStart);
						intent.putExtra("startUID", startUID);
						Log.i("info", "OpenId"+OpenId+"---isThirdLogin=="+isThirdLogin+"开始登陆。。。。。。。。。。。。。。。。。");
						startActivity(intent);
						finish();
					} else {
						// Without isMain, a correct pattern sets "start_home" to false and closes
						// the lock.
						MySharedPreferenceUtil.putBoolean(ctxt, "start_home", false);
						finish();
					}

				} else {
					// The check comes before the increment, so five wrong tries are allowed: the
					// tries leave 4, 3, 2 and 1, and on the fifth inputCount is already 4, so the
					// user is signed out.
					if(inputCount >= 4) {
						BridgeService.SignOut(ctxt);
						return;
					}
					
					inputCount++;
					StringBuffer sb =new StringBuffer();
					sb.append(getResources().getString(R.string.start_lock_inputpw_count));
					sb.append((WRONG_COUNT - inputCount));
					sb.append(getResources().getString(R.string.start_lock_inputpw_count1));
					String s = sb.toString();
					tvStartLockTip.setText(s);
					tvStartLockTip.setTextColor(Color.RED);
					lpv.setDrawPath(false);
					lpv.setPatternWrong(LockPatternView.DisplayMode.Wrong);
					// Keeps the wrong pattern shown for about a second; with then clears it and
					// re-enables the view.
					with();
					
				}
				
			}

			@Override
			public void onPatternCleared() {

			}

			@Override
			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

			}
		});

	}

	private void getData() {
		Intent it = this.getIntent();
		isMain = it.getBooleanExtra("isMain", false);

		// Login extras are read only when isMain; otherwise those fields keep their defaults.
		if (isMain) {
			// -1 marks a missing extra, so neither third-party nor account login is assumed.
			isThirdLogin = it.getIntExtra("isThirdLogin", -1);
			OpenId = it.getStringExtra("OpenId");
			isAutoStart = it.getIntExtra("isAutoStart", -1);
			startUID = it.getStringExtra("startUID");
			isAutoLogin = it.getIntExtra("login_isauto", -1);
			if(isThirdLogin == 0){
				accname = it.getStringExtra("name");
				accpwd = it.getStringExtra("pwd");
			}
			Log.i("info", "Mian--- accname" + accname + "----isThirdLogin" + isThirdLogin + "whetherupdate_localdata:");
		}

		if (MySharedPreferenceUtil.getString(this, "accountname", null) != null) {

			// The avatar cache is the install path plus the account name plus ".png", the same
			// name write uses in userInfoHandler.
			File file1 = new File(LoginData.insatllPath(this) + MySharedPreferenceUtil.getString(this, "accountname", null) + ".png");
			if (file1.exists()) {
				Bitmap bit = BitmapFactory.decodeFile(LoginData.insatllPath(this) + MySharedPreferenceUtil.getString(this, "accountname", null) + ".png");
				Message msg = userInfoHandler.obtainMessage();
				msg.obj = bit;
				// Message 5 carries a Bitmap to userInfoHandler, which puts it in ivTouxiang.
				msg.what = 5;
				msg.sendToTarget();
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Sends the user to the home screen instead of calling super, so Back cannot finish this
		// activity and skip the lock.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start_lock_forgetpw:
			// The "forgot pattern" link signs out, the same result as using up all tries.
			BridgeService.SignOut(ctxt);
			break;
		}
	}

	private void clearLoginInfo() {
    	// Clears the saved Sina and QQ login data and writes an empty "userpwd" into "userinfo",
    	// so the stored password is blanked.
    	SharedPreferences sharedsina=this.getSharedPreferences("sinaInfo", Context.MODE_PRIVATE);
		sharedsina.edit().clear().commit();
		

		SharedPreferences sharedqq = this.getSharedPreferences("qq_username",Context.MODE_PRIVATE);
		sharedqq.edit().clear().commit();
		SharedPreferences sp=getSharedPreferences("userinfo", Context.MODE_PRIVATE);//存入空的密码
		sp.edit().putString("userpwd", "").commit();
		
	}
	
	private void saveLoginType(String type){
		// Stores the login type under "login_type" in its own preference file, committed
		// synchronously.
		SharedPreferences shared=this.getSharedPreferences("login_type", Context.MODE_PRIVATE);
		shared.edit().putString("login_type",type).commit();
		
		Log.i("info", "自动登录保存"+type);
	}
	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, and the view can be changed from its callback.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1, sent by with after the delay, clears the wrong pattern and accepts
				// input again.
				lpv.clearPattern();
				lpv.setEnabled(true);
				
				break;

			default:
				break;
			}
			return false;
		}
	});
	/**
	 * Sleeps on a new thread rather than the UI thread, so the screen stays responsive during the
	 * one-second pause.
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
	 * Requests "getUserinfo" with the saved auth key, parses the XML reply into userInfo, then
	 * posts message 1 to userInfoHandler.
	 */
	class GetUserInfoRunnable implements Runnable {
		@Override
		public void run() {
			String params[] = { "getUserinfo", LoginData.LOGIN_SUCESS_AUTHKEY_NEW };
			String xmldata = WebData.sendHttpMessge("getUserinfo", params);
			if (xmldata != null) {
				Log.i("UserSettingActivity", xmldata);
				InputStream insputstream = new ByteArrayInputStream(xmldata.getBytes());

				try {
					XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
					XmlPullParser xmlPullParser = pullFactory.newPullParser();
					xmlPullParser.setInput(insputstream, "UTF-8");
					int event = xmlPullParser.getEventType();
					while (event != XmlPullParser.END_DOCUMENT) {

						switch (event) {
						case XmlPullParser.START_TAG:
							if (xmlPullParser.getName().equals("ds")) {
								// Each "ds" start tag begins a new UserInfo; the field tags after
								// it fill the latest one.
								userInfo = new UserInfo();
							} else if (xmlPullParser.getName().equals("name")) {
								userInfo.setAccountName(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equals("realname")) {
								userInfo.setName(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equals("tel")) {
								userInfo.setPhone(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equals("email")) {
								userInfo.setEmail(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equals("addr")) {
								userInfo.setAddress(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equals("loginnum")) {
								// "loginnum" must be a plain integer or Integer.parseInt throws
								// NumberFormatException.
								userInfo.setLoginCount(Integer.parseInt(xmlPullParser.nextText()));
							} else if (xmlPullParser.getName().equals("lasttime")) {
								userInfo.setLastLoginTime(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equals("imagehead")) {
								userInfo.setIamgeId(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equals("createip")) {
								userInfo.setIP(xmlPullParser.nextText());
							} else if (xmlPullParser.getName().equals("ispwdtry")) {
								userInfo.setPermitAlterUerName(xmlPullParser.nextText());
							}

							break;
						case XmlPullParser.END_TAG:
							if (xmlPullParser.getName().equals("ds")) {
							}
							break;
						default:
							break;
						}

						event = xmlPullParser.next();
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Message 1 is sent whenever the reply was non-null, even after a parse exception,
				// so the handler may get a partly filled or null userInfo.
				Message msg = userInfoHandler.obtainMessage();
				msg.obj = userInfo;
				msg.what = 1;
				msg.sendToTarget();
			}
		}
	}
	
	/**
	 * Message 1 chooses where the avatar comes from; message 5 shows a decoded Bitmap.
	 */
	private Handler userInfoHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				if (userInfo != null) {
					final File file = new File(LoginData.insatllPath(StartLockActivity.this) + userInfo.getAccountName() + ".png");
					// The cached file is used when present; otherwise the image is downloaded, but
					// only with a network connection and an image id other than "0".
					if (!file.exists()) {

						if (isNetworkAvailable()) {
							if (!userInfo.getIamgeId().equals("0")) {
								Thread t = new Thread(new Runnable() {

									@Override
									public void run() {
										// OkHttpHelper.local builds the image URL from the id; the
										// download runs on its own thread because network calls
										// are not allowed on the main thread.
										HttpGet httpRequest = new HttpGet(OkHttpHelper.local(userInfo.getIamgeId()));
										HttpClient httpclient = new DefaultHttpClient();
										try {
											HttpResponse httpResponse = httpclient.execute(httpRequest);
											if (httpResponse.getStatusLine().getStatusCode() == 200) {
												HttpEntity httpEntity = httpResponse.getEntity();
												InputStream is = httpEntity.getContent();
												System.out.println(is.available());
												System.out.println("Get, Yes!");
												final Bitmap bitmap2 = BitmapFactory.decodeStream(is);
												// The image is cached under the account name before
												// being shown, so later visits read it from disk in
												// getData.
												write(bitmap2, LoginData.insatllPath(StartLockActivity.this), userInfo.getAccountName() + ".png");
												final Message msg = userInfoHandler.obtainMessage();
												msg.obj = bitmap2;
												msg.what = 5;
												msg.sendToTarget();
												is.close();
											}
										}catch (ClientProtocolException e) {
											e.printStackTrace();
										}catch (IOException e) {
											e.printStackTrace();
										}
									}
								});
								t.start();
							}
						} else {
							ToastMake(R.string.login_time_timeout);
						}
					} else {
						final Bitmap bit = BitmapFactory.decodeFile(LoginData.insatllPath(StartLockActivity.this) + userInfo.getAccountName() + ".png");
						final Message message = userInfoHandler.obtainMessage();
						message.obj = bit;
						message.what = 5;
						message.sendToTarget();
					}
				} else {
					// A null userInfo means the request or parse failed, so the timeout message is
					// shown.
					ToastMake(R.string.login_time_timeout);
				}
				break;
			case 5:
				Bitmap bit = (Bitmap) msg.obj;
				ivTouxiang.setImageBitmap(bit);
				break;
			}

		};
	};
	

	/** 获取网络状态 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectManager == null) {
			return false;
		} else {
			// Returns true as soon as any network reports CONNECTED; an empty or null list gives
			// false.
			NetworkInfo[] info = connectManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
			return false;
		}
	}

	/** 本地存储图片 */
	public boolean write(Bitmap bm, String path, String name) {// bm是Bitmap，路径名，名
		boolean b = true;
		File myCaptureFile = null;
		File file = new File(path);
		if (!file.exists()) {
			// mkdir creates only the last folder of path, so the parent must already exist.
			file.mkdir();
		}
		File dirfile = new File(path + name);

		FileOutputStream baos = null;
		ByteArrayOutputStream out = null;
		try {
			if (!dirfile.exists()) {
				dirfile.createNewFile();
			}
			myCaptureFile = dirfile;
			out = new ByteArrayOutputStream();
			baos = new FileOutputStream(myCaptureFile);
			// Compresses to PNG in memory at quality 100 (PNG ignores the quality value), then
			// writes the bytes to the file in one call.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			byte[] buffer = out.toByteArray();
			baos.write(buffer);
			baos.flush();
		} catch (Exception e) {
			// Any failure while creating or writing the file makes the method return false rather
			// than throw.
			b = false;
		} finally {
			try {
				out.close();
				baos.close();
			} catch (Exception e) {
				b = false;
			}
		}
		return b;

	}


	public void ToastMake(int r) {

		// Resolves the string resource id r and shows it as a long toast.
		Toast.makeText(this, getResources().getString(r), Toast.LENGTH_LONG).show();

	}

}
