/*
 * Shows the locally saved history snapshots it receives from the launching Intent in a swipeable
 * gallery, and lets the user delete one or all of them or share the current one. The `list` and
 * `position` extras seed both the gallery and the `position` field. `onItemSelected` keeps that
 * field, the time caption and the counter in step, and the delete and share paths all read the
 * field. Deleting removes the database row through `DatabaseUtil` first, then the file and the
 * `HistoryDate` entry, and rebuilds the adapter from the shortened list. The back controls and the
 * delete paths that finish all hand the list back with result code 1.
 */
package vstc.eye4zx.history;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

import vstc.eye4zx.widgets.MyGallery;
import object.p2pipcam.dialog.GetShareToQQParamsDialog;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.HistoryDateItem;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.UtilByWeiXin;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.client.R;

public class HistoryLocalPictureActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
		View.OnClickListener {
	private String TAG = "HistoryLocalPictureActivity";
	private TextView mTv_TakeTime;
	private TextView mTv_TakeDate;
	private TextView mTv_Sum;
	private MyGallery mGallery;
	private HistoryLocPicGalleryAdapter mAdapter;
	/**
	 * Index into `arrayList` of the picture on screen. It starts from the Intent extra, is then
	 * set by `onItemSelected`, and is read by the delete button and every share path.
	 */
	private int position;
	private Tencent mTencent;
	private ImageView btnBack;
	private Button btnDelete;
	/**
	 * Set from the default display on each `onCreate` and exposed statically, so the last created
	 * instance wins.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * The caller's list of pictures. Deletes shrink it in place, the result Intent sends it back,
	 * and `onDestroy` clears it and drops the reference.
	 */
	private ArrayList<HistoryDateItem> arrayList;
	private ProgressDialog dialog;
	private ImageButton btnShared;
	private DatabaseUtil mDbUtil;
	private Message message;
	private String desc;
	/**
	 * `DELETE` and `DELETEALL` serve both as context-menu item ids and as the `type` passed to
	 * `showDeletDialog`, so their values must stay distinct.
	 */
	private final int DELETE = 0;
	private final int DELETEALL = 1;
	private String strDID;
	float beforeLenght = 0.0F;
	float afterLenght = 0.0F;
	boolean isScale = false;
	float currentScale = 1.0F;
	
	private PopupWindow pop;
	private LinearLayout shared_by_sina;
	private LinearLayout shared_by_qq;
	private LinearLayout shared_by_qqzone;
	private LinearLayout shared_by_weixin;
	private LinearLayout shared_by_weixinquan;
	private LinearLayout shared_by_qqweibo;
	private TextView tv_back;
	public static final String expires_in2 = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	/**
	 * QQ credentials loaded by `getQQInfo`. Any of them may be null when nothing was saved.
	 */
	private String qqAccessToken;
	private String qqOpenId;
	private String qqexpires_in;

	private String sinatoken;
	private String sinaexpires_in;
	private String sinauid;
	private String sinaname;

	/***************************** 微信 *********************************/
	private static final String weixinAppkey = "YOUR_WEIXIN_APP_ID";
	private IWXAPI weixinApi;
	/**
	 * Side length in pixels of the square WeChat thumbnail. The source image is squeezed to
	 * 150x150 whatever its aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;

	/***************************** QQ *********************************/
	private static final String qqAppkey = "YOUR_QQ_APP_ID";

	/**
	 * Static, so it outlives the activity. Each successful Weibo authorization replaces it.
	 */
	public static Oauth2AccessToken accToken;
	private SsoHandler Mssohandler;
	private AuthInfo mAuthInfo;

	/**
	 * `getDataFromOther` must run before the adapter is built, because the adapter and the initial
	 * selection read `arrayList` and `position`. `setContentView` must come before `findView` for
	 * the lookups to succeed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDataFromOther();
		setContentView(R.layout.historylocalpicture);
		LogTools.LogWe("his - pic---");
		MyApplication.getInstance().addActivity(this);
		screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		mDbUtil = new DatabaseUtil(this);
		findView();
		mAdapter = new HistoryLocPicGalleryAdapter(this, arrayList);
		mGallery.setVerticalFadingEdgeEnabled(false);
		mGallery.setHorizontalFadingEdgeEnabled(false);
		mGallery.setAdapter(mAdapter);
		mGallery.setOnItemSelectedListener(this);
		mGallery.setOnCreateContextMenuListener(this);
		mGallery.setSelection(position);

		desc = getResources().getString(R.string.sum_pic);
		desc = " ";
		// The counter is 1-based. With `position` 2 in a list of 5, it reads " 3/5" because `desc`
		// is a single space.
		mTv_Sum.setText(desc + (position + 1) + "/" + arrayList.size());
	}

	/**
	 * Both entries reuse `DELETE` and `DELETEALL` as item ids, and `onContextItemSelected`
	 * dispatches on those ids.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.list_option);
		menu.add(0, DELETE, 0, R.string.delete_local_picture);
		menu.add(0, DELETEALL, 0, R.string.delete_local_all_picture);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo;
		int pos = 0;

		// If the menu info is missing or not adapter info, the exception is swallowed and `pos`
		// stays 0, so the dialog targets the first picture.
		try {
			menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			pos = menuInfo.position;

		} catch (Exception e) {
		}

		switch (item.getItemId()) {
		case DELETE:
			showDeletDialog(DELETE, pos);
			break;

		case DELETEALL:
			showDeletDialog(DELETEALL, pos);
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Requires a non-empty `list` extra with `position` in range, because `strDID` is read from
	 * that element. A missing `position` extra defaults to 0.
	 */
	private void getDataFromOther() {
		Intent intent = this.getIntent();
		if (intent != null) {
			position = intent.getIntExtra("position", 0);
			Log.d("tag", "position" + position);
			arrayList = (ArrayList<HistoryDateItem>) intent.getSerializableExtra("list");
			strDID = arrayList.get(position).did;
		}
	}

	/**
	 * 查找布局
	 */
	private void findView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		btnShared = (ImageButton) findViewById(R.id.btn_shared);
		mGallery = (MyGallery) findViewById(R.id.history_localpic_gallery);
		mTv_TakeTime = (TextView) findViewById(R.id.takepic_time);
		mTv_TakeDate = (TextView) findViewById(R.id.takepic_date);
		mTv_Sum = (TextView) findViewById(R.id.picdesc);
		btnBack = (ImageView) findViewById(R.id.back);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		btnBack.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnShared.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// One handler serves both the activity's buttons and the rows of the share popup. `back`
		// and `tv_back` behave identically.
		switch (v.getId()) {
		case R.id.back:
			mAdapter.notifyDataSetChanged();
			Intent data = new Intent();
			data.putExtra("list", arrayList);
			LogTools.LogWe("arrayList" + arrayList.size());
			setResult(1, data);
			finish();
			break;
		case R.id.tv_back:
			mAdapter.notifyDataSetChanged();
			Intent datas = new Intent();
			datas.putExtra("list", arrayList);
			LogTools.LogWe("arrayList" + arrayList.size());
			setResult(1, datas);
			finish();
			break;

		case R.id.btn_delete:
			showDeletDialog(DELETE, position);
			break;
		case R.id.btn_shared:
			sharedPic();
			break;
		case R.id.shared_by_sina:
			Log.i("info", "shared_by_sina");
			dialog = ProgressDialog.show(this, "分享中", "请稍等...");
			sharedToSina();
			break;
		case R.id.shared_by_qq:
			// A fresh `Tencent` instance is made on each click. The saved credentials must be
			// loaded before `OnClickSharedToQQ` reads them.
			mTencent = Tencent.createInstance(qqAppkey, this);
			getQQInfo();
			OnClickSharedToQQ();
			break;
		case R.id.shared_by_qqzone:
			sharedPic();
			break;
		case R.id.shared_by_weixin:
			sharedToWeiXin(true);
			break;
		case R.id.shared_by_weixinquan:
			sharedToWeiXin(false);
			break;
		case R.id.shared_by_qqweibo:
			mTencent = Tencent.createInstance(qqAppkey, this);
			getQQInfo();
			break;
		default:
			break;
		}

	}

	/**
	 * `isTimeline` true sends scene 0 and false sends scene 1. The method returns early with a
	 * toast when the WeChat client is not installed.
	 */
	private void sharedToWeiXin(boolean isTimeline) {
		weixinApi = WXAPIFactory.createWXAPI(this.getApplicationContext(), weixinAppkey, true);
		weixinApi.registerApp(weixinAppkey);
		Log.i("info", "isWXAppInstalled" + weixinApi.isWXAppInstalled());
		if (!weixinApi.isWXAppInstalled()) {
			Toast.makeText(this.getApplicationContext(), "设备上没有发现微信客户端，分享失败", Toast.LENGTH_LONG).show();
			return;
		}

		// 图片
		String path = arrayList.get(position).paths;
		File file = new File(path);
		if (!file.exists()) {
			Log.i("info", "fill 不存在");
		}
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(path);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		Bitmap bmp = BitmapFactory.decodeFile(path);
		// The full image is decoded, scaled to a square thumbnail, and the full bitmap is recycled
		// at once. The thumbnail is then turned into bytes, with the flag asking the helper to
		// recycle it too.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		bmp.recycle();
		msg.thumbData = UtilByWeiXin.bmpToByteArray(thumbBmp, true);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Tags the request as `img` followed by the current millisecond count, so each send
		// carries a distinct transaction id.
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = isTimeline ? 0 : 1;

		// 调用api接口发送数据到微信
		weixinApi.sendReq(req);
	}

	/**
	 * A null `type` yields only the millisecond count. Otherwise the type is prefixed, e.g. "img"
	 * plus the millis.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 获取保存QQ的信息
	 */
	public void getQQInfo() {
		// Reads the private preference file `qq_username`. A missing key yields null.
		SharedPreferences sp = getSharedPreferences("qq_username", 0);
		qqAccessToken = sp.getString("qqToken", null);
		qqOpenId = sp.getString("qqopenid", null);
		qqexpires_in = sp.getString("expires_in", null);
	}

	/**
	 * 分享到QQ
	 */
	private void OnClickSharedToQQ() {
		// Credentials are applied only when all three values were found. If the session is still
		// invalid, a dialog collects share parameters for the current file; otherwise the existing
		// session is logged out.
		if (qqOpenId != null && qqAccessToken != null && qqexpires_in != null) {
			mTencent.setOpenId(qqOpenId);// 设置openID
			mTencent.setAccessToken(qqAccessToken, qqexpires_in + "");
		}
		if (!mTencent.isSessionValid()) {
			String filePath = arrayList.get(position).paths;
			new GetShareToQQParamsDialog(this, filePath, new GetShareToQQParamsDialog.ShareToQQParamsListener() {

				@Override
				public void onComplete(Bundle params) {
					// The collected bundle is only stored in `shareParams`. The worker thread then
					// just posts an empty message to `shareHandler`.
					shareParams = params;
					Thread thread = new Thread(shareThread);
					thread.start();

				}
			}).show();

		} else {
			mTencent.logout(this.getApplicationContext());
		}

	}

	/**
	 * 回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every activity result to the QQ instance that the QQ share rows create.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取新浪微博中的用户信息
	 */
	public void getSinaInfo() {
		Log.i("info", "getSinaInfo");
		// Reads the Weibo token and expiry saved in the private `sinaInfo` preferences. A missing
		// key yields null.
		SharedPreferences sp = getSharedPreferences("sinaInfo", 0);
		sinatoken = sp.getString("token", null);
		sinaexpires_in = sp.getString("expires_in", null);
		Log.i("info", "sinatoken" + sinatoken + "==sinaexpires_in==" + sinaexpires_in);
	}

	/**
	 * 分享到新浪
	 */
	public void sharedToSina() {
		// Starts Weibo SSO authorization with `mAuthInfo`. The outcome arrives asynchronously in
		// `AuthDialogListener`.
		Mssohandler = new SsoHandler(this, mAuthInfo);
		Mssohandler.authorize(new AuthDialogListener());

	}

	/**
	 * On success it copies the token, expiry and uid from the returned bundle and builds the
	 * static `accToken`. Cancellation and errors are ignored.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			sinatoken = values.getString("access_token");
			sinaexpires_in = values.getString("expires_in");
			sinauid = values.getString("uid");
			HistoryLocalPictureActivity.accToken = new Oauth2AccessToken(sinatoken, sinaexpires_in);
			Log.i("info", "sinatoken" + sinatoken + "---" + sinaexpires_in);
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}

	}

	/**
	 * Pulls `name` out of a JSON response into `sinaname`. Malformed JSON, or a missing key, only
	 * prints a stack trace.
	 */
	RequestListener requestListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				sinaname = jsonObj.getString("name");
				System.out.println("--screen_name" + sinaname);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	};

	public void showSharedPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.shared_img_popupwindow, null);
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A `PopupWindow` needs a background drawable for outside touches to dismiss it; without
		// one, `setOutsideTouchable` has no visible effect.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);// 设置pop 可以获取焦点
		pop.setOutsideTouchable(true);
		pop.showAtLocation(view, Gravity.CENTER, 0, 0);
		// Each share row is wired after the popup is shown. All of them route back into `onClick`
		// by view id.
		shared_by_sina = (LinearLayout) view.findViewById(R.id.shared_by_sina);
		shared_by_sina.setOnClickListener(this);
		shared_by_qq = (LinearLayout) view.findViewById(R.id.shared_by_qq);
		shared_by_qq.setOnClickListener(this);
		shared_by_qqzone = (LinearLayout) view.findViewById(R.id.shared_by_qqzone);
		shared_by_qqzone.setOnClickListener(this);
		shared_by_weixin = (LinearLayout) view.findViewById(R.id.shared_by_weixin);
		shared_by_weixin.setOnClickListener(this);
		shared_by_weixinquan = (LinearLayout) view.findViewById(R.id.shared_by_weixinquan);
		shared_by_weixinquan.setOnClickListener(this);
		shared_by_qqweibo = (LinearLayout) view.findViewById(R.id.shared_by_qqweibo);
		shared_by_qqweibo.setOnClickListener(this);
	}

	public void sharedPic() {
		String filePath = arrayList.get(position).paths;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		Uri uri = Uri.fromFile(new File(filePath));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shared_local_picture));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shared_local_picture_title));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(intent, getString(R.string.shared_local_picture_mian)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the result before the default back handling runs, so the caller still receives the
		// possibly shortened list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mAdapter.notifyDataSetChanged();
			Intent data = new Intent();
			Log.i("info", "back\u02b1arrayList-----size" + arrayList.size() + "......."
					+ arrayList.toString());
			data.putExtra("list", arrayList);
			setResult(1, data);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 由图片文件名取出拍摄日期和时间
	private String getContent(String filePath) {
		String s = filePath.substring(filePath.lastIndexOf("/") + 1);
		String result = s.substring(11, 16).replace("_", ":");
		return s.substring(0, 10) + " " + result;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The parameter shadows the field, so this assignment is what makes later deletes and
		// shares act on the selected picture.
		this.position = position;
		String path = arrayList.get(position).paths;
		String content = getContent(path);
		mTv_TakeTime.setText(content);
		mTv_Sum.setText(desc + (position + 1) + "/" + arrayList.size());

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * The `position` parameter shadows the field. The button passes the current selection, while
	 * the context menu passes the long-pressed index.
	 */
	private void showDeletDialog(final int type, final int position) {
		Log.i("info", "type======" + type);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(R.string.del_alert);

		dialog.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String filePath;
				File file;
				int tempposition = position;
				// The database is opened before the switch, and each branch closes it on its own
				// exit path.
				mDbUtil.open();
				switch (type) {
				case DELETE:
					filePath = arrayList.get(position).paths;
					// delete db file
					if (mDbUtil.deleteVideoOrPicture(arrayList.get(position).did, filePath, "picture")) {

						file = new File(filePath);
						if (file != null) {
							file.delete(); // 删除本地文件
							HistoryDate.removeDate(filePath);
							// Deleting the only remaining picture hides the caption, empties the
							// list, returns it to the caller and finishes. It closes the database
							// itself because the return skips the later close.
							if (1 == arrayList.size()) {
								mTv_TakeTime.setVisibility(View.INVISIBLE);
								mTv_Sum.setText(desc + "0");
								arrayList.remove(arrayList.get(position));
								mAdapter = new HistoryLocPicGalleryAdapter(
										HistoryLocalPictureActivity.this, arrayList);
								mAdapter.notifyDataSetChanged();

								Intent datas = new Intent();
								datas.putExtra("list", arrayList);
								setResult(1, datas);
								mDbUtil.close();
								finish();
								return;
							}

							// The deleted item is the last one, so the selection moves back one.
							// For example, deleting index 4 of 5 shows " 4/4" and selects index 3.
							if (position == arrayList.size() - 1) {
								String path = arrayList.get(position).paths;
								LogTools.LogWe("888==" + path + " pos" + position);
								String content = getContent(path);
								mTv_TakeTime.setText(content);
								arrayList.remove(arrayList.get(position));
								mTv_Sum.setText(desc + tempposition + "/" + arrayList.size());
								mAdapter = new HistoryLocPicGalleryAdapter(
										HistoryLocalPictureActivity.this, arrayList);
								mGallery.setAdapter(mAdapter);
								mGallery.setSelection(position - 1);
								mAdapter.notifyDataSetChanged();
							} else {
								// Another picture slides into this index, so the caption uses the
								// next item's name and the selection index stays the same. For
								// example, deleting index 1 of 5 shows " 2/4".
								String path = arrayList.get((position + 1)).paths;
								String content = getContent(path);
								mTv_TakeTime.setText(content);
								tempposition = tempposition + 1;
								arrayList.remove(arrayList.get(position));
								LogTools.LogWe("9999==" + position);
								mTv_Sum.setText(desc + tempposition + "/" + arrayList.size());
								mAdapter = new HistoryLocPicGalleryAdapter(
										HistoryLocalPictureActivity.this, arrayList);
								mGallery.setAdapter(mAdapter);
								mGallery.setSelection(position);
								mAdapter.notifyDataSetChanged();
							}
						}
					}
					mDbUtil.close();
					break;

				case DELETEALL:
					// Each item's row is deleted from the database, and its file and date entry
					// only if that succeeded; failures are just logged. The list is cleared
					// regardless, returned to the caller, and the activity finishes.
					for (int i = 0; i < arrayList.size(); i++) {
						String Path = arrayList.get(i).paths;
						Log.d(TAG, "filePath:" + Path);
						if (mDbUtil.deleteVideoOrPicture(arrayList.get(i).did, Path, "picture")) {
							Log.d(TAG, "delete all: position:" + i);
							file = new File(Path);
							if (file != null) {
								file.delete();
								HistoryDate.removeDate(Path);
							}

						} else {
							Log.d(TAG, "delete fail:" + i);
						}
					}
					arrayList.clear();
					mDbUtil.close();
					Intent datas = new Intent();
					datas.putExtra("list", arrayList);
					setResult(1, datas);
					finish();
					break;
				default:
					break;
				}
			}
		});
		dialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		dialog.show();
	}

	/**
	 * The share parameters from the QQ dialog, kept for the worker thread. The thread itself does
	 * not read them.
	 */
	Bundle shareParams = null;
	/**
	 * Runs on a background thread but only posts a message. `shareHandler` is created while the
	 * activity is built on the main thread, so the message is handled there.
	 */
	Runnable shareThread = new Runnable() {
		@Override
		public void run() {
			Log.v(TAG, "Begin Thread");
			Message msg = shareHandler.obtainMessage();
			shareHandler.sendMessage(msg);
		}

	};

	Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An obtained message that was never filled in carries `arg1` equal to 0.
			Log.v("info", "handleMessage:" + msg.arg1);
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing guards against `onDestroy` running after the list was never delivered or was
		// already dropped, and nulls the reference afterwards.
		if (arrayList != null) {
			arrayList.clear();
			arrayList = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mAdapter = null;
		mAdapter = new HistoryLocPicGalleryAdapter(this, arrayList);
		mGallery.setVerticalFadingEdgeEnabled(false);
		mGallery.setHorizontalFadingEdgeEnabled(false);
		mGallery.setAdapter(mAdapter);
		mGallery.setOnItemSelectedListener(this);
		mGallery.setOnCreateContextMenuListener(this);
		mGallery.setSelection(position);
	}

	/**
	 * 显示分享结果
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// `what` equal to 1 shows the success toast. Any other value shows the failure toast
			// and appends `msg.obj`, which must then be non-null.
			if (msg.what == 1) {
				Toast.makeText(HistoryLocalPictureActivity.this, "分享成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(HistoryLocalPictureActivity.this, "分享失败：" + msg.obj.toString(),
						Toast.LENGTH_LONG).show();
			}

		}
	};

	/**
	 * A single listener held statically. Each call to `setDeletePicInterface` replaces the
	 * previous one.
	 */
	private static DeletePicInterface deletePicInterface;

	public interface DeletePicInterface {
		void delPic(String s, boolean b);
	}

	public static void setDeletePicInterface(DeletePicInterface dpi) {
		HistoryLocalPictureActivity.deletePicInterface = dpi;
	}
}
