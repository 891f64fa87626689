/*
 * Shows a camera's locally saved pictures one at a time in a swipeable gallery. The launching
 * intent supplies the device id, the date, the camera name, a start index and a list of maps that
 * each hold a picture "path". The selected index in position is shared by the counter, the
 * taken-time label, every share action and the delete dialog. A delete removes the database record
 * first and the file only after that succeeds. Leaving by the back controls, by deleting all, or
 * by deleting the only picture returns result code 1 with the list under "list". Taps toggle the
 * top and bottom bars, which are hidden 1.5 seconds after opening.
 */
package vstc.eye4zx.client;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import object.p2pipcam.adapter.ShowLocPicGalleryAdapter;
import vstc.eye4zx.widgets.MyGallery;
import object.p2pipcam.dialog.GetShareToQQParamsDialog;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.UtilByWeiXin;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseActivity;
import vstc.eye4zx.catcherror.MyApplication;

/**
 * MyGalleryEvent delivers the gallery's raw touch events to myTouch, which tells taps from swipes.
 */
public class ShowLocalPictureActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener,
		MyGallery.MyGalleryEvent {
	private String TAG = "ShowLocalPictureActivity";
	private Button btnDelete;
	private ShowLocPicGalleryAdapter mAdapter;
	private TextView mTv_TakeTime, mTv_TakeDate, mTv_Sum, tvTitle, tv_back;
	private String strDID, strDate, strCameraName, desc;
	/**
	 * Index of the picture on screen. It starts from the intent, is updated by onItemSelected and
	 * by single deletes, and is read by every share and delete action.
	 */
	private int position;
	/**
	 * DELETE and DELETEALL serve both as context menu item ids and as the type passed to
	 * showDeletDialog. The delete button passes a literal 0, which equals DELETE.
	 */
	private final int DELETE = 0;
	private final int DELETEALL = 1;
	/**
	 * The same list object is changed in place by deletes and handed back to the caller in the
	 * result intent.
	 */
	private ArrayList<Map<String, Object>> arrayList;
	private MyGallery mGallery;
	private DatabaseUtil mDbUtil;
	private ImageButton btnShared;
	private TextView tvNoPics;

	/**
	 * x1 and y1 hold the touch-down point; x2 and y2 hold the latest move point. myTouch compares
	 * them on release.
	 */
	private float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
	/**
	 * Tracks whether the top and bottom bars are visible. Set false by the timed hide in mHandler
	 * and flipped by each tap.
	 */
	private boolean isShowing = false;
	float beforeLenght = 0.0f;
	float afterLenght = 0.0f;
	boolean isScale = false;
	float currentScale = 1.f;

	private static DeletePicInterface deletePicInterface;

	/**
	 * Static, so other classes can read the display size recorded by the latest onCreate.
	 */
	public static int screenHeight;
	public static int screenWidth;

	private ImageView btnBack;
	private RelativeLayout topLayout, bottomLayout;

	/**
	 * Callback kept in a static field, so one registered instance is shared by every instance of
	 * this activity.
	 */
	public interface DeletePicInterface {
		public void delPic(String fileName, boolean isReadFile);
	}

	public static void setDeletePicInterface(DeletePicInterface dpi) {
		deletePicInterface = dpi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the adapter is built, because it fills arrayList and position.
		getDataFromOther();
		setContentView(R.layout.showlocalpicture);
		LogTools.LogWe("pic---");
		MyApplication.getInstance().addActivity(this);

		screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();

		mDbUtil = new DatabaseUtil(this);

		findView();

		mAdapter = new ShowLocPicGalleryAdapter(this, arrayList);
		mGallery.setVerticalFadingEdgeEnabled(false);
		mGallery.setHorizontalFadingEdgeEnabled(false);
		mGallery.setAdapter(mAdapter);
		mGallery.setOnItemSelectedListener(this);
		mGallery.setOnCreateContextMenuListener(this);
		mGallery.setMyTouch(this);
		mGallery.setSelection(position);
		tvTitle.setText(strCameraName);
		mTv_TakeDate.setText(strDate);
		desc = getResources().getString(R.string.sum_pic);
		// The counter is one-based. For example, position 2 in a list of 5 shows desc followed by
		// "3/5".
		mTv_Sum.setText(desc + (position + 1) + "/" + arrayList.size());

		// Message 1 makes mHandler hide both bars 1500 ms after the activity opens.
		mHandler.sendEmptyMessageDelayed(1, 1500);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.list_option);
		menu.add(0, DELETE, 0, R.string.delete_local_picture);
		menu.add(0, DELETEALL, 0, R.string.delete_local_all_picture);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// This local shadows the field. It stays 0 when the menu info is missing or is not an
		// AdapterContextMenuInfo, so the delete then targets the first picture.
		int position = 0;
		try {
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			position = menuInfo.position;
		} catch (Exception e) {

		}
		switch (item.getItemId()) {
		case DELETE:
			showDeletDialog(DELETE, position);

			break;

		case DELETEALL:
			showDeletDialog(DELETEALL, position);
			break;

		default:
			break;
		}
		// Both menu items still fall through to the superclass, whose return value is passed on.
		return super.onContextItemSelected(item);
	}

	private void getDataFromOther() {
		Intent intent = getIntent();
		if (intent != null) {
			Log.d("tag", "intent!=null");
			strDID = intent.getStringExtra("did");
			strDate = intent.getStringExtra("date");
			strCameraName = intent.getStringExtra("camera_name");
			// Defaults to the first picture when the intent carries no "position".
			position = intent.getIntExtra("position", 0);
			arrayList = (ArrayList<Map<String, Object>>) intent
					.getSerializableExtra("list");
		} else {
			Log.d("tag", "intent==null");
		}
	}

	private void findView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		btnShared = (ImageButton) this.findViewById(R.id.btn_shared);
		mGallery = (MyGallery) findViewById(R.id.showlocalpic_gallery);
		mTv_TakeTime = (TextView) findViewById(R.id.takepic_time);
		mTv_TakeDate = (TextView) findViewById(R.id.takepic_date);
		mTv_Sum = (TextView) findViewById(R.id.picdesc);
		btnBack = (ImageView) findViewById(R.id.back);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		tvTitle = (TextView) findViewById(R.id.takepic_title);
		topLayout = (RelativeLayout) findViewById(R.id.top);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
		tvNoPics = (TextView) findViewById(R.id.localpic_tv_nopic);
		btnBack.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnShared.setOnClickListener(this);
	}

	private IWXAPI weixinApi;
	private static final int THUMB_SIZE = 150;
	private static final String weixinAppkey = "YOUR_WEIXIN_APP_ID";
	private static final String qqAppkey = "YOUR_QQ_APP_ID";
	private SsoHandler Mssohandler;

	private PopupWindow pop;
	private LinearLayout shared_by_sina, shared_by_qq, shared_by_qqzone,
			shared_by_weixin, shared_by_weixinquan, shared_by_qqweibo;

	private ProgressDialog dialog;
	private Message message;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			// Both back controls refresh the adapter, return the possibly shortened list with
			// result code 1, and close.
			mAdapter.notifyDataSetChanged();
			Intent data = new Intent();
			data.putExtra("list", arrayList);
			LogTools.LogWe("arrayList" + arrayList.size());
			setResult(1, data);
			finish();
		}
			break;
		case R.id.tv_back: {
			mAdapter.notifyDataSetChanged();
			Intent data = new Intent();
			data.putExtra("list", arrayList);
			LogTools.LogWe("arrayList" + arrayList.size());
			setResult(1, data);
			finish();
		}
			break;
		case R.id.btn_delete:
			// Asks to delete the picture now shown. 0 selects the single-delete branch.
			showDeletDialog(0, position);
			break;
		case R.id.btn_shared:
			// 点击了分享按钮，执行分享的操作
			sharedPic();
			break;

		case R.id.shared_by_sina:
			Log.i("info", "shared_by_sina");
			// The progress dialog stays up until one of the upload callbacks in AuthDialogListener
			// dismisses it.
			dialog = ProgressDialog.show(this, "分享中", "请稍等...");
			sharedToSina();
			break;
		case R.id.shared_by_qq:
			// A new QQ SDK instance is created on each tap, and getQQInfo reloads the saved
			// credentials before the share attempt.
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
			// This option only creates the instance and loads the credentials; nothing is shared
			// from here.
			mTencent = Tencent.createInstance(qqAppkey, this);
			getQQInfo();
			break;
		}
	}

	private void sharedToWeiXin(boolean isTimeline) {
		weixinApi = WXAPIFactory.createWXAPI(getApplicationContext(),
				weixinAppkey, true);
		weixinApi.registerApp(weixinAppkey);
		Log.i("info", "isWXAppInstalled" + weixinApi.isWXAppInstalled());
		if (!weixinApi.isWXAppInstalled()) {
			// 微信没有安装的时候，需要提示用户没有安装微信
			Toast.makeText(getApplicationContext(),
					"设备上没有发现微信客户端，分享失败", Toast.LENGTH_LONG).show();
		} else {
			// Shares the picture at the current position, read at the moment of the tap.
			String path = (String) arrayList.get(position).get("path");
			File file = new File(path);
			// A missing file is only logged here; the decode below then stops the share.
			if (!file.exists()) {
				Log.i("info", "fill 不存在");
			}
			// 初始化一个WXImageObject对象
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(path);
			// 用WXImageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			// 分享缩略图
			Bitmap bmp = BitmapFactory.decodeFile(path);
			// The thumbnail is forced to exactly 150x150 whatever the picture's aspect ratio.
			// decodeFile returns null for a missing or undecodable file, and nothing is shared
			// then.
			if (bmp == null) {
				return;
			}
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = UtilByWeiXin.bmpToByteArray(thumbBmp, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			// The shared_by_weixin option passes true and so sends with WXSceneSession;
			// shared_by_weixinquan passes false and sends with WXSceneTimeline.
			req.scene = isTimeline ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			// 调用api接口，发送数据到微信
			weixinApi.sendReq(req);
		}

	}

	/**
	 * Tags a request with a unique id. With type "img" at millis 12345 it returns "img12345"; a
	 * null type yields just the millis.
	 */
	private String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private String qqAccessToken, qqOpenId, qqexpires_in;

	/**
	 * Each value is null when it has not been stored under the "qq_username" preferences.
	 */
	public void getQQInfo() {
		SharedPreferences sp = getSharedPreferences("qq_username", Context.MODE_PRIVATE);
		qqAccessToken = sp.getString("qqToken", null);
		qqOpenId = sp.getString("qqopenid", null);
		qqexpires_in = sp.getString("expires_in", null);

	}

	private void OnClickSharedToQQ() {
		// Stored credentials are applied only when all three values are present.
		if ((qqOpenId != null) && (qqAccessToken != null)
				&& (qqexpires_in != null)) {
			mTencent.setOpenId(qqOpenId);
			mTencent.setAccessToken(qqAccessToken, qqexpires_in + "");
		}
		// With no valid session, the parameter dialog collects the share details. With a valid
		// session, the method only logs out, and nothing is shared.
		if (!mTencent.isSessionValid()) {
			String filePath = (String) arrayList.get(position).get("path");
			new GetShareToQQParamsDialog(this, filePath,
					new GetShareToQQParamsDialog.ShareToQQParamsListener() {

						@Override
						public void onComplete(Bundle params) {
							shareParams = params;

							// The worker thread only posts an empty message to shareHandler.
							Thread thread = new Thread(shareThread);
							thread.start();
						}

					}).show();
		} else {
			mTencent.logout(getApplicationContext());
		}
	}

	private Tencent mTencent;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every activity result to the QQ SDK instance created by the QQ share options.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	public static Oauth2AccessToken accToken;

	/**
	 * Receives the Weibo authorization result. On success it uploads the current picture, and the
	 * upload outcome reaches the user through handler.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			sinatoken = values.getString("access_token");
			sinaexpires_in = values.getString("expires_in");
			sinauid = values.getString("uid");
			// accToken is static, so the latest token stays visible to every instance.
			accToken = new Oauth2AccessToken(sinatoken, sinaexpires_in);
			Log.i("info", "sinaexpires_in---" + sinaexpires_in);
			// 请求成功后调用分享的方法
			StatusesAPI api = new StatusesAPI(accToken);
			String filePath = (String) arrayList.get(position).get("path");
			// pop is the window created by showSharedPopupWindow.
			pop.dismiss();
			// Each of the three callbacks dismisses the progress dialog and posts its outcome to
			// handler, which shows a toast from the thread that created handler.
			api.upload("#eye4智能云#", filePath, "0", "0",
					new RequestListener() {

						@Override
						public void onIOException(IOException exception) {
							dialog.dismiss();
							// what 0 marks a failure with the exception as obj; what 1 marks
							// success with the response text as obj.
							message = new Message();
							message.what = 0;
							message.obj = exception;
							handler.sendMessage(message);
							Log.i("info", "...");
						}

						@Override
						public void onError(WeiboException exception) {
							dialog.dismiss();
							message = new Message();
							message.what = 0;
							message.obj = exception;
							handler.sendMessage(message);
							Log.i("info", "onError" + exception);
						}

						@Override
						public void onComplete(String response) {
							dialog.dismiss();
							message = new Message();
							message.what = 1;
							message.obj = response;
							handler.sendMessage(message);
							Log.i("info", "onError" + response);
						}
					});

		}

		@Override
		public void onError(WeiboDialogError e) {

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {

		}
	}

	private String sinaname, sinatoken, sinaexpires_in, sinauid;
	private Weibo weibo;

	/**
	 * Reads a previously stored Weibo token and expiry into the fields that AuthDialogListener
	 * also writes.
	 */
	public void getSinaInfo() {
		Log.i("info", "getSinaInfo");
		SharedPreferences sp = getSharedPreferences("sinaInfo", 0);
		sinatoken = sp.getString("token", null);
		sinaexpires_in = sp.getString("expires_in", null);
		Log.i("info", "==sinaexpires_in==" + sinaexpires_in);
	}

	public void sharedToSina() {
		// Authorization runs through the SSO handler built around the weibo field; its result
		// arrives in AuthDialogListener.
		Mssohandler = new SsoHandler(this, weibo);

		Mssohandler.authorize(new AuthDialogListener());
	}

	/**
	 * On success this listener reads the "name" field of the JSON response into sinaname; a
	 * malformed response is only printed.
	 */
	RequestListener requestListener = new RequestListener() {

		@Override
		public void onIOException(IOException exception) {

		}

		@Override
		public void onError(WeiboException exception) {

		}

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
	};

	/**
	 * 弹出分享的方式
	 */
	public void showSharedPopupWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.shared_img_popupwindow, null);
		// The popup wraps its content and is centred on screen. Each option inside routes its
		// click to this activity's onClick.
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, together with the focusable and outside-touchable
		// settings, a touch outside closes the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.showAtLocation(view, Gravity.CENTER, 0, 0);

		shared_by_sina = (LinearLayout) view.findViewById(R.id.shared_by_sina);
		shared_by_sina.setOnClickListener(this);

		shared_by_qq = (LinearLayout) view.findViewById(R.id.shared_by_qq);
		shared_by_qq.setOnClickListener(this);

		shared_by_qqzone = (LinearLayout) view
				.findViewById(R.id.shared_by_qqzone);
		shared_by_qqzone.setOnClickListener(this);

		shared_by_weixin = (LinearLayout) view
				.findViewById(R.id.shared_by_weixin);
		shared_by_weixin.setOnClickListener(this);

		shared_by_weixinquan = (LinearLayout) view
				.findViewById(R.id.shared_by_weixinquan);
		shared_by_weixinquan.setOnClickListener(this);

		shared_by_qqweibo = (LinearLayout) view
				.findViewById(R.id.shared_by_qqweibo);
		shared_by_qqweibo.setOnClickListener(this);

	}

	/**
	 * 分享图片
	 */
	public void sharedPic() {
		// Offers the current picture to any app that accepts an image share, through the system
		// chooser, with a subject and body text taken from resources.
		String filePath = (String) arrayList.get(position).get("path");
		Intent intent = new Intent(Intent.ACTION_SEND);
		// 设置图片格式
		intent.setType("image/*");
		Uri uri = Uri.fromFile(new File(filePath));
		// 设置邮件标题
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getString(R.string.shared_local_picture));
		intent.putExtra(android.content.Intent.EXTRA_TEXT,
				getString(R.string.shared_local_picture_title));
		// Adds FLAG_ACTIVITY_NEW_TASK to the share intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置得到的图片路径
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(intent,
				getString(R.string.shared_local_picture_mian)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets the result before the superclass handles the back key, so the caller still gets
			// the list when the activity closes.
			mAdapter.notifyDataSetChanged();
			Intent data = new Intent();
			Log.i("info", "back?arrayList-----size" + arrayList.size() + "......."
					+ arrayList.toString());
			data.putExtra("list", arrayList);
			setResult(1, data);
		}

		// Every key, back included, is passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 根据图片路径获取图片内容
	 */
	private String getContent(String filePath) {
		// The time is characters 11 to 15 of the file name with underscores turned into colons.
		// For example, "abcdefghijk12_34x.jpg" gives "12:34". A name shorter than 16 characters
		// throws StringIndexOutOfBoundsException.
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		String ymd = fileName.substring(11, 16).replace("_", ":");
		return getResources().getString(R.string.takepicture_time) + ymd;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Keeps the field in step with the gallery, so later shares and deletes act on the picture
		// now shown.
		this.position = position;
		String path = (String) arrayList.get(position).get("path");
		String content = getContent(path);
		mTv_TakeTime.setText(content);
		mTv_Sum.setText(desc + (position + 1) + "/" + arrayList.size());

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Asks for confirmation; only the OK button opens the database and runs the chosen deletion.
	 * The position passed in is fixed when the dialog is built.
	 */
	private void showDeletDialog(final int type, final int position) {
		Log.i("info", "type======" + type);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(R.string.del_alert);
		dialog.setPositiveButton(R.string.str_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						String content;
						int tempposition = position;
						mDbUtil.open();
						switch (type) {
						case DELETE:
							Log.d("tag", "arrayList.size:" + arrayList.size());
							LogTools.LogWe("111111===" + arrayList.size());
							Map<String, Object> map = arrayList.get(position);
							String filePath = (String) map.get("path");
							Log.i("info", "111111===" + filePath);
							LogTools.LogWe("111111===" + filePath);
							// The file is removed from storage only when the database reports that
							// the record was deleted.
							boolean isDelete = mDbUtil.deleteVideoOrPicture(
									strDID, filePath, "picture");
							if (isDelete) {
								File file = new File(filePath);
								if (file != null) {
									file.delete();
									// Deleting the only picture empties the list, returns it with
									// result code 1, and closes the viewer.
									if (1 == arrayList.size()) {
										mTv_TakeTime.setVisibility(View.INVISIBLE);
										mTv_Sum.setText(desc + "0");
										map.clear();

										arrayList.remove(arrayList
												.get(position));
										LogTools.LogWe("777===" + position
												+ "////" + mAdapter.getCount());
										mAdapter = new ShowLocPicGalleryAdapter(
												ShowLocalPictureActivity.this,
												arrayList);
										mAdapter.notifyDataSetChanged();
										Intent datas = new Intent();
										datas.putExtra("list", arrayList);
										LogTools.LogWe("arrayList"
												+ arrayList.size());
										setResult(1, datas);
										finish();
									} else {
										// Deleting the last of several moves back one. With 3
										// pictures at position 2, the label takes index 1's time,
										// the counter reads "2/2", and the gallery selects index
										// 1.
										if (position == arrayList.size() - 1) {
											String path = (String) arrayList
													.get(position - 1).get(
															"path");
											LogTools.LogWe("888==" + path);
											content = getContent(path);
											mTv_TakeTime.setText(content);
											map.clear();

											arrayList.remove(arrayList
													.get(position));
											mTv_Sum.setText(desc + tempposition
													+ "/" + arrayList.size());
											mAdapter = new ShowLocPicGalleryAdapter(
													ShowLocalPictureActivity.this,
													arrayList);
											mGallery.setAdapter(mAdapter);
											ShowLocalPictureActivity.this.position = position - 1;
											mGallery.setSelection(position - 1);
											mAdapter.notifyDataSetChanged();
										} else {
											String path = (String) arrayList
													.get(position + 1)
													.get("path");
											content = getContent(path);
											mTv_TakeTime.setText(content);
											tempposition++;
											map.clear();

											arrayList.remove(arrayList
													.get(position));
											LogTools.LogWe("9999==" + position);
											mTv_Sum.setText(desc + tempposition
													+ "/" + arrayList.size());
											mAdapter = new ShowLocPicGalleryAdapter(
													ShowLocalPictureActivity.this,
													arrayList);
											mGallery.setAdapter(mAdapter);
											mGallery.setSelection(position);
											mAdapter.notifyDataSetChanged();

										}
									}
								}
							}
							// Runs whether or not the database delete succeeded, so the database
							// opened in the click handler is always closed here.
							mDbUtil.close();

							break;

						case DELETEALL:

							// A failed database delete keeps that file on storage, but its map is
							// still cleared and the list is emptied after the loop.
							for (int i = 0; i < arrayList.size(); i++) {
								Map<String, Object> mapp = arrayList.get(i);
								String Path = (String) mapp.get("path");
								Log.d(TAG, "filePath:" + Path);
								boolean tempresult = mDbUtil
										.deleteVideoOrPicture(strDID, Path,
												"picture");
								if (tempresult) {
									Log.d(TAG, "delete all: position:" + i);
									File file = new File(Path);
									if (file != null) {
										file.delete();
									}
								} else {
									Log.d(TAG, "delete fail:" + i);
								}
								mapp.clear();
							}
							arrayList.clear();
							mDbUtil.close();
							Intent datas = new Intent();
							datas.putExtra("list", arrayList);
							LogTools.LogWe("arrayList" + arrayList.size());
							setResult(1, datas);
							finish();
							break;
						}

					}
				});
		dialog.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the picture list once the activity is destroyed.
		if (arrayList != null) {
			arrayList.clear();
			arrayList = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the adapter and rewires the gallery as onCreate does, then reselects the
		// current position.
		mAdapter = null;
		mAdapter = new ShowLocPicGalleryAdapter(this, arrayList);
		mGallery.setVerticalFadingEdgeEnabled(false);
		mGallery.setHorizontalFadingEdgeEnabled(false);
		mGallery.setAdapter(mAdapter);
		mGallery.setOnItemSelectedListener(this);
		mGallery.setOnCreateContextMenuListener(this);
		mGallery.setMyTouch(this);
		mGallery.setSelection(position);

	}

	@Override
	public void myTouch(MotionEvent event) {
		Log.d("tgg", "ShowLoc myTouch ");
		// Masking keeps only the action bits, so the pointer index is ignored.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Log.d("tgg", "ShowLoc down ");
			x1 = event.getX();
			y1 = event.getY();
			// Starting x2 and y2 at the down point makes a tap with no move events count as zero
			// distance.
			x2 = x1;
			y2 = y1;
			break;
		// Movement under 25 pixels on both axes counts as a tap. For example, down at (100,100)
		// and last move at (110,120) toggles the bars; a last move at (140,100) is treated as a
		// swipe.
		case MotionEvent.ACTION_UP:
			Log.d("tgg", "ShowLoc up ");
			// a short tap toggles the top and bottom bars
			if ((Math.abs(x1 - x2) < 25) && (Math.abs(y1 - y2) < 25)) {
				if (isShowing) {
					isShowing = false;
					topLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
				} else {
					isShowing = true;
					topLayout.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.VISIBLE);
				}

			} else {
				Log.d("tgg", "ShowLoc up fling ");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("tgg", "ShowLoc move ");
			x2 = event.getX();
			y2 = event.getY();
			break;

		}
	}

	private int isSensor = -1;
	/**
	 * Handles only the delayed message 1 sent from onCreate, which hides both bars.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				isShowing = false;
				topLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	Bundle shareParams = null;
	/**
	 * Started when the QQ parameter dialog completes; it posts one message to shareHandler.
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
			// Only logs; arg1 of a message obtained without arguments is 0.
			Log.v("info", "handleMessage:" + msg.arg1);
		}

	};

	/**
	 * Shows a success toast for what 1; any other value shows a failure toast with the exception
	 * text from obj.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(ShowLocalPictureActivity.this, "分享成功",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ShowLocalPictureActivity.this,
						"分享失败：" + msg.obj.toString(), Toast.LENGTH_LONG).show();
			}

		}

	};
}
