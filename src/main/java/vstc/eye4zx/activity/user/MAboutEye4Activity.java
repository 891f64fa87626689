/*
 * Shows the app version and a website link, checks a remote JSON feed for a newer build, and
 * downloads and installs it. When Custom.isAppAutoUpdata is set, onCreate starts
 * checkUpdateFormJson on a worker thread. That method stores downloadurl, apkHash and ver in
 * fields and posts message 4 or 5 to getHandler, which updates the views on the UI thread. Tapping
 * updatebutton, or choosing update in the dialog of message 1, builds progressDialog and calls
 * downLoad, whose worker thread writes update.apk to external storage and reports progress through
 * downhandler. Once the file's MD5 matches apkHash, down and then update hand the file to the
 * system installer.
 */
package vstc.eye4zx.activity.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.util.LanguageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.content.Custom;
import vstc.eye4zx.mk.utils.CameraForceUpdateTools;
import vstc.eye4zx.utils.EncryptionUtils;
import vstc.eye4zx.net.WebData;
import vstc.eye4zx.utils.AppUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.MySharedPreferenceUtil;
import vstc.eye4zx.utils.StringUtils;
import vstc.eye4zx.utilss.UploadUtil2;
import vstc.eye4zx.net.okhttp.OkHttpHelper;

public class MAboutEye4Activity extends GlobalActivity implements
		OnClickListener {
	private static final String LOG_TAG = "AboutActivity";
	/**
	 * File name under the external storage root; downLoad writes it and update reads the same
	 * path, so both must use this constant.
	 */
	private static final String UPDATE_SAVENAME = "update.apk";
	private static final String uriString_ch = "http://www.site-cn.example";
	private static final String uriString_en = "http://www.site-global.example/";
	private static final String uriString_ru = "http://www.site-ru.example/";

	private static final String uriUpdate = Custom.apkupdate;

	private TextView tv_web = null;
	private Button button_update = null;
	private Context mContext;
	private TextView tv_version = null;
	private ProgressDialog vserprogressdialog = null;
	/**
	 * Latest version string from the feed, shown in the message of getHandler case 1.
	 */
	private String ver = null;
	/**
	 * Set by checkUpdateFormJson on its worker thread and read when a download is started.
	 */
	private String downloadurl = null;
	/**
	 * Compared case-insensitively with the MD5 of the downloaded file; any mismatch stops the
	 * install.
	 */
	private String apkHash = null;// 安装包的MD5
	private TextView updatebutton = null;
	private TextView know = null;// 知道了
	private RelativeLayout update_rl = null;
	private RelativeLayout detail_ll2 = null;
	private TextView detail_info = null;
	private LinearLayout l1, l3, l4;

	private Context context = null;
	/**
	 * Whether detail_ll2 is currently expanded; flipped on each tap of show_updateinfo.
	 */
	private boolean isHideInfo = false;
	private ImageButton show_updateinfo = null;
	private int clickTime = 0;// 点击次数
	/**
	 * Time of the last counted tap on i1. It starts at 0, so the first tap always falls outside
	 * the 1000 ms window.
	 */
	private long firstime = 0;// 第一次点击的时间

	/**
	 * Run of quick taps on i1; reset to 0 on a slow tap or when the upload starts.
	 */
	private int click_num =0;

	/**
	 * Created during construction on the main thread, so its messages are handled on the UI thread
	 * even when checkUpdateFormJson sends them from a worker thread.
	 */
	private Handler getHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				vserprogressdialog.dismiss();
				AlertDialog.Builder dialog1 = new AlertDialog.Builder(
						MAboutEye4Activity.this);
				dialog1.setTitle(getResources().getText(R.string.update_result));
				dialog1.setMessage(getResources().getText(R.string.updateversion));// 已经是最新版了
				dialog1.setPositiveButton(
						getResources().getText(R.string.str_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();

				break;
			case 1:
				vserprogressdialog.dismiss();

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						MAboutEye4Activity.this);
				dialog.setTitle(getResources()
						.getText(R.string.update_result));
				// The two branches differ only in the spaces placed around the version numbers;
				// both show the installed version and ver.
				dialog.setMessage(LanguageUtil.isLunarSetting()?(getResources().getText(R.string.updates)
						+ AppUtils.getVersionName(mContext) + ","
						+ getText(R.string.updatess) + ver):(getResources().getText(R.string.updates)
						+" "+AppUtils.getVersionName(mContext) + ","
						+ getText(R.string.updatess)+" " + ver));

				dialog.setPositiveButton(
						getResources().getText(
								R.string.str_update),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Downloads only when external storage is mounted; otherwise the
								// tap does nothing.
								if (isSDCardValid()) {
									try {
										// Built here because downLoad shows progressDialog at once
										// and needs it to be non-null.
										progressDialog = new ProgressDialog(
												MAboutEye4Activity.this);
										progressDialog
												.setTitle(getResources()
														.getText(
																R.string.downloading));
										progressDialog
												.setMessage(getResources()
														.getText(
																R.string.downwait));
										progressDialog
												.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										downLoad(downloadurl);

									} catch (Exception es) {
										es.printStackTrace();
									}
								}
							}
						});
				dialog.setNegativeButton(
						getResources().getText(
								R.string.str_noupdate), null);
				dialog.create().show();
				break;
			case 3:
				if (vserprogressdialog.isShowing()) {
					vserprogressdialog.dismiss();
				}
				break;
			case 4:// 可以升级到某个版本了
				// A newer version exists, so the plain button is hidden and update_rl with the
				// change notes is shown.
				button_update.setVisibility(View.GONE);
				update_rl.setVisibility(View.VISIBLE);
				String tipsMes = msg.getData().getString("tip");
				// The feed text may carry backslash-r and backslash-n as two literal characters
				// each; they become real line breaks, so a\nb written that way shows on two lines.
				String replace = tipsMes.replace("\\r", "\r").replace("\\n",
						"\n");
				detail_info.setText(replace);
				break;
			case 5:// 当前已经是最新版本了
				if (Custom.isAppAutoUpdata) {
					button_update.setVisibility(View.GONE);
				} else {
					button_update.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Log.d(LOG_TAG, "AboutActivity onCreate");
		mContext = this;
		setContentView(vstc.eye4zx.client.R.layout.about);
		context = this;

		vserprogressdialog = new ProgressDialog(this);
		vserprogressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		vserprogressdialog.setMessage(getString(R.string.searching_tip));

		l1 = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.l1);
		l3 = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.l3);
		l4 = (LinearLayout) findViewById(vstc.eye4zx.client.R.id.l4);

		if ("OEM".equalsIgnoreCase("vstc")) {
			l1.setVisibility(View.VISIBLE);
			l3.setVisibility(View.VISIBLE);
			l4.setVisibility(View.VISIBLE);
		} else {
			l1.setVisibility(View.GONE);
			l3.setVisibility(View.GONE);
			l4.setVisibility(View.GONE);
		}

		button_update = (Button) findViewById(vstc.eye4zx.client.R.id.button_update);
		button_update.setOnClickListener(this);

		tv_web = (TextView) findViewById(vstc.eye4zx.client.R.id.tv_web);
		// The shown address follows the device language: Chinese first, then Russian, otherwise
		// the global one; the tv_web case in onClick picks the same address when tapped.
		if (LanguageUtil.isZh(mContext)) {
			tv_web.setText(uriString_ch);
		} else {
			if(LanguageUtil.isRueeLanguage()){
				tv_web.setText(uriString_ru);
			}else{
				tv_web.setText(uriString_en);
			}
		}
		tv_web.setOnClickListener(this);
		RelativeLayout tv_back = (RelativeLayout)findViewById(com.pay.library.R.id.back);
		tv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MAboutEye4Activity.this.finish();
        		MAboutEye4Activity.this.overridePendingTransition(vstc.eye4zx.client.R.anim.out_to_right, vstc.eye4zx.client.R.anim.in_from_left);
			}
		});

		// Finds and Sets Text View
		tv_version = (TextView) findViewById(vstc.eye4zx.client.R.id.version);
		tv_version.setText(AppUtils.getVersionName(mContext));
		update_rl = ((RelativeLayout) findViewById(vstc.eye4zx.client.R.id.update_rl));
		detail_ll2 = ((RelativeLayout) findViewById(vstc.eye4zx.client.R.id.detail_ll2));
		detail_info = ((TextView) findViewById(vstc.eye4zx.client.R.id.detail_info));

		updatebutton = (TextView) findViewById(vstc.eye4zx.client.R.id.updatebutton);
		updatebutton.setOnClickListener(this);

		know = (TextView) findViewById(vstc.eye4zx.client.R.id.know);
		know.setOnClickListener(this);

		// 隐藏与显示
		show_updateinfo = (ImageButton) findViewById(vstc.eye4zx.client.R.id.show_updateinfo);
		show_updateinfo.setBackgroundResource(vstc.eye4zx.client.R.drawable.show_updateinfo);
		show_updateinfo.setOnClickListener(this);

		// 检查版本升级信息
		if (Custom.isAppAutoUpdata) {
			// The check does network work, so it runs on its own thread and reports back only
			// through getHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					checkUpdateFormJson();
				}
			}).start();
		}

        findViewById(vstc.eye4zx.client.R.id.i1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts taps that land within 1000 ms of the previous one. Traced from rest: the
				// first tap only sets firstime; taps two to four raise click_num to 1, 2 and 3;
				// reaching 3 resets it to 0 and starts the upload.
				if(click_num<4) {
					long time = System.currentTimeMillis();
					Log.d("eyecloud", "time" + (time - firstime));
					if (time - firstime < 1000) {
						firstime = System.currentTimeMillis();
						click_num++;
						if (click_num >= 3) {
							click_num = 0;
							new Thread(new Runnable() {
								@Override
								public void run() {
									// The path is the external storage root plus
									// Custom.EyeLoginfo; the upload is attempted whether or not
									// the file exists, and only the debug text differs.
									String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Custom.EyeLoginfo;
									String uid = MySharedPreferenceUtil.getString(mContext,"userid","");
									File saveFile = new File(path);
									if (saveFile.exists()) {
										LogTools.debug("eyecloud", "file  is  exites"+uid);
									} else {
										LogTools.debug("eyecloud", "file is not  ex"+uid);
									}
									String aurl = "https://console-app-log.site.example/upload";
									try {
										// Runs on this worker thread; an IOException is only
										// printed, so the user sees no sign of the result.
										UploadUtil2.getInstance().upload(aurl, saveFile,uid);
										LogTools.debug("eyecloud", "post finish");
									} catch (IOException e) {
										e.printStackTrace();
									}
								}

							}).start();
						}
					} else {
						// A slow tap starts a new series instead of counting toward the upload.
						firstime = time;
						click_num = 0;
					}
				}
			}
		});
	}

	/**
	 * Handles taps for each view registered with this activity as its listener; the two back ids
	 * only finish the activity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case vstc.eye4zx.client.R.id.show_updateinfo:
			if (isHideInfo) {
				isHideInfo = false;
				detail_ll2.setVisibility(View.GONE);
				show_updateinfo
						.setBackgroundResource(vstc.eye4zx.client.R.drawable.show_updateinfo);
			} else {
				isHideInfo = true;
				detail_ll2.setVisibility(View.VISIBLE);
				show_updateinfo
						.setBackgroundResource(vstc.eye4zx.client.R.drawable.hide_updateinfo);
			}
			break;

		case vstc.eye4zx.client.R.id.tv_web:
			try {
				// Opens the same language-dependent address shown in tv_web; any exception, such
				// as no app able to view it, is swallowed.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				String uri;
				if (LanguageUtil.isZh(mContext)) {
					uri = uriString_ch;
				} else {
					if(LanguageUtil.isRueeLanguage()){
						uri = uriString_ru;
					}else{
						uri = uriString_en;
					}
				}
				intent.setData(Uri.parse(uri));
				startActivity(intent);
			} catch (Exception e) {

			}
			break;
		case vstc.eye4zx.client.R.id.updatebutton:
			// Same download path as the update button in the dialog of getHandler case 1.
			if (isSDCardValid()) {
				try {
					// 进度条初始化
					progressDialog = new ProgressDialog(
							MAboutEye4Activity.this);
					progressDialog.setTitle(getResources().getText(
							R.string.downloading));
					progressDialog.setMessage(getResources().getText(
							R.string.downwait));
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					downLoad(downloadurl);

				} catch (Exception es) {
					es.printStackTrace();
				}
			}
			break;
		case com.pay.library.R.id.back:
		case com.pay.library.R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/** 查看是否更新 */
	private void checkUpdateFormJson() {
		// Fetches the feed at Custom.apkupdate, parses it, and tells the UI whether an update is
		// offered; it blocks, so it must run off the UI thread.
		String result = null;
		String downurl = null;
		String hash = null;
		String date = null;
		String type = null;
		String version = null;
		String ms = null;
		String ms_en =null;
		String urlString = uriUpdate;
		result = WebData.update(urlString);
		Log.d("api", "版本升级 -- result:" + result);
		// A null result ends the check without any message, so the update views stay as laid out.
		if (result == null) {
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(result);
			version = jsonObj.optString("version");// 最新版本号
			date = jsonObj.optString("date");
			type = jsonObj.optString("type");
			downurl = jsonObj.optString("Download");
			hash = jsonObj.optString("hash");
			ms = jsonObj.optString("ms_cn");
			// Only the Chinese notes pass through StringUtils.decodeUnicode; ms_en is used as
			// received.
			ms = StringUtils.decodeUnicode(ms);// 将unicode码转换为字符串
			ms_en = jsonObj.optString("ms_en");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Written even when parsing failed, in which case both fields become null.
		this.downloadurl = downurl;
		this.apkHash = hash;
		// 当服务器没有更新数据，那么下载链接是空的，所以终止
		if (downurl == null) {
			return;
		}
		ver = version;
		// judgeAppVersionUpdate compares the feed version with the installed one. When it reports
		// an update, message 4 carries under key tip the notes chosen by
		// LanguageUtil.isLunarSetting; otherwise message 5 is sent.
		if (CameraForceUpdateTools.judgeAppVersionUpdate(version,AppUtils.getVersionName(mContext))) {
			Message msg0 = new Message();
			msg0.what = 4;
			Bundle data = new Bundle();
			if(LanguageUtil.isLunarSetting()) {
				data.putString("tip", ms);
			}else{
				data.putString("tip", ms_en);
			}
			msg0.setData(data);
			getHandler.sendMessage(msg0);
		} else {
			// 当前已经是最新版本
			Message m = new Message();
			m.what = 5;
			getHandler.sendMessage(m);
		}
	}

	/**
	 * The what codes for downhandler; they share numbers with getHandler's codes, but the two
	 * handlers are separate.
	 */
	private static final int DOWNLOAD_SUCCESS = 2;
	private static final int DOWNLOAD_FAILED = 3;
	private static final int SHOW_MAX_SIZE = 0;
	private static final int SHOW_CURRENT_SIZE = 1;
	/**
	 * Content length cast to int; written on the download thread and read by downhandler for the
	 * dialog maximum and the percentage.
	 */
	private int fileLength;
	private ProgressDialog progressDialog = null;

	/** 检测SDCard是否可用 */
	private boolean isSDCardValid() {
		// True only when the external storage state is MEDIA_MOUNTED, which means mounted with
		// read and write access.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Sends a bare what code to downhandler, so the download thread can drive the dialog on the UI
	 * thread.
	 */
	private void send(int what) {
		Message message = new Message();
		message.what = what;
		downhandler.sendMessage(message);
	}

	/**
	 * Percentage downloaded, 0 to 100, computed on the download thread and shown by
	 * SHOW_CURRENT_SIZE.
	 */
	private int downlaodLength = 0;
	Handler downhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case SHOW_MAX_SIZE:// 设置进度条大小
					// Integer division gives whole MiB; for example, 4,000,000 bytes gives 3.
					progressDialog.setMax(fileLength / 1024 / 1024);
					break;
				case SHOW_CURRENT_SIZE:// 在进度条上显示大小
					progressDialog.setMessage(""
							+ getResources().getText(R.string.alreadydown)
							+ downlaodLength + "%");
					// Called on every progress step; the dialog was already shown by downLoad.
					progressDialog.show();
					break;
				case DOWNLOAD_SUCCESS:
					progressDialog.dismiss();
					Log.d("info", "下载完成");
					break;
				case DOWNLOAD_FAILED:
					progressDialog.dismiss();
					Log.d("info", "下载失败");
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Needs progressDialog built by the caller. It shows the dialog, then on a new thread fetches
	 * the URL through OkHttpHelper.local and streams the body to update.apk in 1 MiB chunks. It
	 * checks the MD5 and either installs the file or sends DOWNLOAD_FAILED.
	 */
	private void downLoad(final String url) {
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(OkHttpHelper.local(url));
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					// getContentLength is negative when the size is unknown; fileLength is then
					// not positive and the percentage below stays 0.
					fileLength = (int) entity.getContentLength();
					is = entity.getContent();
					// A missing body counts as a failed download.
					if (is == null) {
						send(DOWNLOAD_FAILED);
						return;
					}
					File file = new File(Environment
							.getExternalStorageDirectory().getPath(),
							UPDATE_SAVENAME);
					// Overwrites any earlier update.apk.
					fileOutputStream = new FileOutputStream(file);
					int read;
					byte[] buf = new byte[1024 * 1024];
					long temp = 0;
					downlaodLength = 0;
					send(SHOW_MAX_SIZE);
					while ((read = is.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, read);
						temp = temp + read;
						// Example: with fileLength 4,000,000, after 1,048,576 bytes the value is
						// 100*1048576/4000000 = 26. temp is a long, so 100*temp does not overflow
						// on large files.
						downlaodLength = fileLength > 0 ? (int) (100 * temp / fileLength) : 0;
						send(SHOW_CURRENT_SIZE);
						if (length <= 0) {

						} else if (length == 0) {

						}
					}
					fileOutputStream.flush();
					fileOutputStream.close();
					// The stream is closed before hashing so all bytes are on disk; if the hash
					// differs from apkHash, nothing is installed.
					if (!EncryptionUtils.fileMD5(file).equalsIgnoreCase(apkHash)) {// 与更新信息的MD5不符，不安装
						send(DOWNLOAD_FAILED);
						return;
					}
					// down moves to the UI thread; after this return, finally still closes the
					// streams and shuts down the client.
					down();
					return;

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					send(DOWNLOAD_FAILED);
				} catch (IOException e) {
					e.printStackTrace();
					send(DOWNLOAD_FAILED);
				} finally {
					// Covers exit paths that skip the close above, such as an exception during the
					// copy.
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Releases the connections of the client that was created for this one
					// download.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	// 执行下载后的操作
	void down() {
		// Posted to downhandler so the dialog, the toast and the installer start run on the UI
		// thread, not on the download thread.
		downhandler.post(new Runnable() {
			public void run() {
				progressDialog.cancel();
				Toast.makeText(MAboutEye4Activity.this,
						getResources().getText(R.string.downloadinstall),
						Toast.LENGTH_LONG).show();
				update();
			}
		});
	}

	// 打开APK程序代码
	void update(){
		Log.d("MAboutEye4Activity", "------------下载完之后安装");
		File file = new File(Environment
				.getExternalStorageDirectory().getPath(),
				UPDATE_SAVENAME);

		// Only an existing, non-empty file is handed to the installer.
		if (file.exists()&&file.length()>0) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// From API 24, a file URI passed to another app throws FileUriExposedException, so a
			// FileProvider content URI with a read grant is used; the authority must match a
			// provider declared in the manifest.
			if (Build.VERSION.SDK_INT >= 24) { // android7.0
				//provider authorities
				Uri apkUri = FileProvider.getUriForFile(MAboutEye4Activity.this,
						"vstc.eye4zx.client.fileProvider", file);
				//Granting Temporary Permissions to a URI
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			} else {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
			}
			startActivity(intent);
		}
	}
}
