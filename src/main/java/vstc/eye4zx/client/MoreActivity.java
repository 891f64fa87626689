/*
 * Shows a settings menu whose rows open other screens, toggle a stored list/grid preference, and
 * log the user out after confirmation, and it can also check for and install an app update. Click
 * events go through the single onClick switch, while the list switch and the logout dialog write
 * directly to SharedPreferences files. The update path runs in order: checkUpdate shows a spinner,
 * getUpdate fetches an XML manifest on a worker thread and posts a result code to getHandler, and
 * choosing update there calls downLoad. downLoad streams the package to external storage while
 * posting progress codes to downhandler, then down and update hand the saved file to the system
 * installer.
 */
package vstc.eye4zx.client;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import object.p2pipcam.customComponent.AlwaysMarqueeTextView;
import object.p2pipcam.utils.HomeWatcher;
import object.p2pipcam.utils.MessageReceiver;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.activity.SettingActivity;
import vstc.eye4zx.activity.user.CGesturePwdActivity;
import vstc.eye4zx.activity.user.MAboutEye4Activity;
import vstc.eye4zx.client.account.Login;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class MoreActivity extends ActivityGroup implements OnClickListener{
	/**
	 * Address of the XML update manifest; getUpdate passes it through OkHttpHelper.local before
	 * connecting.
	 */
	private static final String uriUpdate = "http://download.vendor.example/Updates/7000/app.xml";
	private AlwaysMarqueeTextView tv_set_pw;
	private static final String UPDATE_SAVENAME = "update.apk";
	/**
	 * Filled by the update-check thread from the manifest and read later on the main thread by
	 * getHandler case 1, so they are only meaningful after a code 1 message.
	 */
	private String ver=null,downloadurl=null;
	private ProgressDialog progressDialog = null;
	private String listtype;
	private Button btn_CancleLogin;
	private ImageView list_switch;//List and Grid switch
	private static final String uriString = "http://www.vendor.example/";
	private static final String LISTORGIRD = "listorgrid";
	private boolean isListOrGrid = true;
	private RelativeLayout tv_cameraSet,camera_about,camera_flow;
	private RelativeLayout camera_start_pwd; 
	
	private String accname;
	private String accpwd;
	private RelativeLayout tv_Accout;
	private ProgressDialog vserprogressdialog = null;
	
	/**
	 * Insertion-ordered set of strings.
	 */
	private Set<String> tags = new LinkedHashSet<String>();
	/**
	 * check the latest version
	 */
	private Handler getHandler=new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				vserprogressdialog.dismiss();
				AlertDialog.Builder dialog = new AlertDialog.Builder(MoreActivity.this);
				dialog.setTitle(getResources().getText(R.string.update_result));
				dialog.setMessage(getResources().getText(R.string.updateversion));
				dialog.setPositiveButton(getResources().getText(R.string.str_ok),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
				break;
			case 1:
				vserprogressdialog.dismiss();
				AlertDialog.Builder adb=new AlertDialog.Builder(MoreActivity.this);
				adb.setTitle(getResources().getText(R.string.update_result));
				// Message text combines the installed version from getVersionName with the remote
				// version stored in ver.
				adb.setMessage(getResources().getText(R.string.updates) + getVersionName()+","+getText(R.string.updatess)+ver);
				adb.setPositiveButton(getResources().getText(R.string.str_update),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						// The download is only started when external storage is mounted, because
						// downLoad and update both use a file in that directory.
						if(isSDCardValid()){
							try {
								progressDialog = new ProgressDialog(MoreActivity.this);
								progressDialog.setTitle(getResources().getText(R.string.downloading));
								progressDialog.setMessage(getResources().getText(R.string.downwait));
								progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								downLoad(downloadurl);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				adb.setNegativeButton(getResources().getText(R.string.str_noupdate), null);
				adb.create().show();
				break;
			case 2:
				vserprogressdialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Receives download progress codes from the worker thread through send: 0 sets the dialog
	 * maximum, 1 refreshes the percentage text and shows the dialog, 2 dismisses it after an
	 * error, 3 only logs.
	 */
	Handler downhandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					// Integer division converts the byte length to whole megabytes, for example
					// 5,242,880 bytes gives 5; a length of -1 for an unknown size gives 0.
					progressDialog.setMax(fileLength / 1024 / 1024);
					break;
				case 1:
					progressDialog.setMessage("" + getResources().getText(R.string.alreadydown) + downlaodLength + "%");
					progressDialog.show();
					break;
				case 2:
					progressDialog.dismiss();
					break;
				case 3: Log.d("info","\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5931\u951f\u65a4\u62f7");
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Percentage written by the download thread and read in downhandler case 1; it stays 0 when
	 * the server gives no content length.
	 */
	private int downlaodLength=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("info","moreActivity on create()");
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		
		BaseApplication.getInstance().addActivity(this);
		
		// Must run before findview, which reads listtype to pick the switch icon and would fail on
		// a null value.
		listtype = getListType();
		getData();
		findview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the stored start_home flag is true and a lock password is stored, the lock screen
		// is launched each time this screen returns to the foreground.
		if (MySharedPreferenceUtil.getBoolean(this, "start_home", false)&&MySharedPreferenceUtil.getString(MoreActivity.this, "lock_pwd", null)!=null) {
			HomeWatcher.startLockActivity(MoreActivity.this);
		}
		// The label reflects whether a lock password exists, so it is refreshed on every resume
		// after the user may have set one in the gesture screen.
		if(MySharedPreferenceUtil.getString(MoreActivity.this, "lock_pwd", null)==null){
			tv_set_pw.setText(getString(R.string.camera_main_start_pwd_notset));
			tv_set_pw.setTextColor(Color.BLACK);
		}else{
			tv_set_pw.setText(getString(R.string.camera_main_start_pwd_has_set));
			tv_set_pw.setTextColor(Color.BLACK);
		}
		Log.i("info", "onResume");
		listtype = getListType();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("info", "MoreActivity-onPause");
		SharedPreferences share = getSharedPreferences(LISTORGIRD, MODE_PRIVATE);
		Editor editor = share.edit();
		editor.putBoolean("islistorgrid", isListOrGrid);
		editor.commit();
		getListType();
	}

	// get name and password
	private void getData(){
		// Credentials come from the launching intent and may be null; they are forwarded unchanged
		// to the account and settings screens.
		Intent intent = getIntent();
		accname = intent.getStringExtra("accname");
		accpwd = intent.getStringExtra("accpwd");
		Log.i("info", "---name:"+accname);
	}
	// find view
	private void findview() {
		
		camera_flow =  (RelativeLayout) findViewById(R.id.camera_flow);
		tv_cameraSet = (RelativeLayout) findViewById(R.id.camera_set);
		camera_about = (RelativeLayout) findViewById(R.id.camera_about);
		tv_Accout = (RelativeLayout) findViewById(R.id.camera_account);
		
		camera_start_pwd = (RelativeLayout) findViewById(R.id.camera_start_pwd);
		tv_set_pw = (AlwaysMarqueeTextView) findViewById(R.id.start_pwd_is_set);
		
		btn_CancleLogin = (Button) findViewById(R.id.btn_exitLogin);
		list_switch = (ImageView) findViewById(R.id.list_switch);
		// "small" shows the closed icon; any other stored value, including the default "big",
		// shows the open icon.
		if(listtype.equals("small")){
			list_switch.setBackgroundResource(R.drawable.list_switch_closed);
		}else{
			list_switch.setBackgroundResource(R.drawable.list_switch_open);
		}
		
		list_switch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reads the stored value on each click rather than the cached listtype field, so
				// the toggle follows whatever was last saved.
				if(getListType().equals("small")){
					list_switch.setBackgroundResource(R.drawable.list_switch_open);
					setListType("big");
				}else{
					list_switch.setBackgroundResource(R.drawable.list_switch_closed);
					setListType("small");
				}
			}
		});
		
		camera_flow.setOnClickListener(this);
		tv_cameraSet.setOnClickListener(this);
		camera_about.setOnClickListener(this);
		camera_start_pwd.setOnClickListener(this);
		tv_Accout.setOnClickListener(this);
		btn_CancleLogin.setOnClickListener(this);
		
		// Created once here and reused by checkUpdate and getHandler; checkUpdate relies on
		// findview having run first.
		vserprogressdialog = new ProgressDialog(MoreActivity.this);
		vserprogressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        vserprogressdialog.setMessage(getString(R.string.searching_tip));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("info", "more back");
		// Back is reported as not handled and super is not called, so this activity does not run
		// default back handling itself; other keys go to the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("info", "moreActiviyt back");
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.camera_flow:
				Intent flowintent = new Intent(MoreActivity.this,CameraFlowCount.class);
				startActivity(flowintent);
				break;			
			case R.id.camera_about: 
				Intent its = new Intent(MoreActivity.this,MAboutEye4Activity.class);
				startActivity(its);
				break;
			case R.id.camera_account:
				Intent it = new Intent(MoreActivity.this,UserSettingActivity.class);
				it.putExtra("accuser", accname);
				it.putExtra("accpwd", accpwd);
				startActivity(it);
				break;
			case R.id.camera_set:
				Intent settingIntent = new Intent(MoreActivity.this, SettingActivity.class);
				settingIntent.putExtra("accname", accname);
				settingIntent.putExtra("accpwd", accpwd);
				startActivity(settingIntent);
				break;
			case R.id.camera_start_pwd:
				Intent lockintent=new Intent(MoreActivity.this,CGesturePwdActivity.class);
				startActivity(lockintent);
				break;
			case R.id.btn_exitLogin:
				showSureDialog();
				break;
			default:
				break;
		}
	}	
	private void showLogoutPopupwindow() {
		
	}

	// exit user login
	private void showSureDialog() {
		// On confirmation the login type is blanked, stored third-party and password data are
		// cleared, then the login screen is opened with isLogin "1" and this screen finishes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.eye4);
		builder.setMessage(R.string.exit_login_info);
		builder.setPositiveButton(R.string.str_ok,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								Intent li = new Intent(MoreActivity.this,Login.class);
								li.putExtra("isLogin", "1");
								saveLoginType("");
								clearLoginInfo();
								startActivity(li);
								finish();
							}

						});
		builder.setNegativeButton(R.string.str_cancel, null);
		builder.show();
	}

	/**
	 * Reads key "type" from the "listtype" preferences file, defaulting to "big" when nothing has
	 * been saved.
	 */
	private String getListType() {
		String type;
		SharedPreferences sp = getSharedPreferences("listtype", MODE_PRIVATE);
		type = sp.getString("type", "big");
		return type;
	}

	private void setListType(String type) {
		SharedPreferences sp = getSharedPreferences("listtype", MODE_PRIVATE);
		// commit writes synchronously, so a following getListType sees the new value.
		sp.edit().putString("type", type).commit();
	}

	// cancel user info
	private void clearLoginInfo() {
		// Wipes the sinaInfo and qq_username preference files completely but keeps the userinfo
		// file, only setting its stored password to an empty string.
		SharedPreferences sharedsina = getSharedPreferences("sinaInfo",MODE_PRIVATE);
		sharedsina.edit().clear().commit();
		SharedPreferences sharedqq = getSharedPreferences("qq_username",
				MODE_PRIVATE);
		sharedqq.edit().clear().commit();
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		sp.edit().putString("userpwd", "").commit();
	}

	// save login type
	private void saveLoginType(String type) {
		SharedPreferences shared = getSharedPreferences("login_type",
				MODE_PRIVATE);
		shared.edit().putString("login_type", type).commit();
		Log.i("info", "\u81ea\u52a8\u767b\u5f55\u4fdd\u5b58"+type);
	}

	/**
	 * open the website
	 */
	private void goWeb() {
		Intent intents = new Intent();
		intents.setAction("android.intent.action.VIEW");
		Uri uri = Uri.parse(uriString);
		intents.setData(uri);
		startActivity(intents);
	}

	/**
	 * check update
	 */
	private void checkUpdate() {
		vserprogressdialog.show();
		getUpdate();
	}

	private void getUpdate() {
		new Thread() {
			public void run() {
				try {
					Log.i("info", "getUpdate()");
					// Network work runs on a new thread because a blocking HTTP call is not
					// allowed on the main thread; results return only through getHandler messages.
					URL url = new URL(OkHttpHelper.local(uriUpdate));
					HttpURLConnection http = (HttpURLConnection) url
							.openConnection();
					http.setRequestMethod("GET");
					// Connection attempt gives up after 6 seconds, which surfaces as an
					// IOException and result code 2.
					http.setConnectTimeout(6 * 1000);
					int requestCode = http.getResponseCode();
					if (requestCode == 200) {
						InputStream is = http.getInputStream();
						DocumentBuilderFactory factory = DocumentBuilderFactory
								.newInstance();
						// Entity references in the manifest are left unexpanded during parsing.
						factory.setExpandEntityReferences(false);
						try {
							DocumentBuilder builder = factory
									.newDocumentBuilder();
							Document document = builder.parse(is);
							// Expects an Eye4 element containing ver and downloadurl child
							// elements, each read as the text of its first child node.
							Element root = (Element) document.getElementsByTagName("Eye4").item(0);
							ver = root.getElementsByTagName("ver").item(0).getFirstChild().getNodeValue();
							downloadurl = root.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue();
							// Code 0 when the remote version is not newer than the installed one,
							// otherwise code 1 to offer the update.
							if (!MessageReceiver.isNewerVersion(ver, getVersionName())) {
								Message msg = new Message();
								msg.what = 0;
								getHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 1;
								getHandler.sendMessage(msg);
							}
						} catch (SAXException e) {
							e.printStackTrace();
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
						} finally {
							is.close();
						}
					} else {
						getHandler.sendEmptyMessage(2);
					}
					http.disconnect();

				} catch (MalformedURLException e) {
					e.printStackTrace();
					getHandler.sendEmptyMessage(2);
				} catch (IOException e) {
					e.printStackTrace();
					getHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * get the version of app
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		// Stays null if the package manager cannot find this app's own package.
		String version = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Called from the download thread to post a progress code; the message is processed on the
	 * thread that owns downhandler.
	 */
	private void send(int what) {
		Message msg = new Message();
		msg.what = what;
		downhandler.sendMessage(msg);
	}

	/**
	 * download completed
	 */
	void down() {
		// Posted through downhandler so the dialog, toast and installer launch happen on the
		// handler's thread instead of the download thread.
		downhandler.post(new Runnable() {
			public void run() {
				progressDialog.cancel();
				Toast.makeText(MoreActivity.this, getResources().getText(R.string.downloadinstall), Toast.LENGTH_LONG).show();
				update();
			}
		});
	}

	/**
	 * install
	 */
	void update() {
		Log.i("info", "\u951f\u65a4\u62f7\u59cb\u951f\u65a4\u62f7\u88c5!");
		// Same external-storage path that downLoad writes, so the installer opens the file just
		// saved.
		File file=new File(Environment.getExternalStorageDirectory().getPath(),UPDATE_SAVENAME);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type makes the system route the file to the package installer.
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * download the latest version
	 * 
	 * @param url
	 */
	private int fileLength;
	private void downLoad(final String url) {
		progressDialog.show();
		new Thread() {
			public void run() {
				HttpClient http = new DefaultHttpClient();
				HttpGet get = new HttpGet(OkHttpHelper.local(url));
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					response = http.execute(get);
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					fileLength = (int) entity.getContentLength();
					is = entity.getContent();
					// Proceeds if either a positive length is known or a content stream exists;
					// otherwise code 3 is posted and nothing is written.
					if (fileLength > 0 || is != null) {
						File file = new File(Environment.getExternalStorageDirectory().getPath(),UPDATE_SAVENAME);
						fos = new FileOutputStream(file);
						// Reads in chunks of up to 1 MiB, posting a progress update after every
						// chunk.
						byte[] buf = new byte[1024*1024];
						downlaodLength = 0;
						send(0);
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fos.write(buf, 0, ch);
							count += ch;
							if (fileLength > 0) {
								// Percentage of bytes received, for example 2,500,000 of 5,000,000
								// bytes gives 250,000,000 / 5,000,000 = 50.
								downlaodLength = (count * 100 / fileLength);
							}
							send(1);
						}
						fos.flush();
						if (fos != null) {
							fos.close();
						}
						// Reached only after the whole stream is written and the file closed, so
						// the installer never sees a partial write from this run.
						down();
					}else{
						send(3);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					// Network or file errors dismiss the progress dialog through code 2; no
					// install is attempted.
					send(2);
				} catch (IOException e) {
					e.printStackTrace();
					send(2);
				} finally {
					// Closes both streams on every exit path, including after an exception part
					// way through the copy.
					try {
						if (fos != null) {
							fos.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}
	private boolean isSDCardValid() {
		// True only when external storage is in the mounted, read-write state.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("new", "moreActivity on destroy");
	}
	private boolean isEs() {  
		Locale locale = getResources().getConfiguration().locale;  
		String language = locale.getLanguage();  
		// Any language code ending in "en" returns false; every other language returns true.
		if (language.endsWith("en"))
			return false;
		else
			return true;
	}
}
