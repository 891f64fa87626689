/*
 * Shows two pager pages of history: a grid of cameras from LocalCameraData that opens live play
 * for one in a connected state, and a grid of local pictures and recordings read from the
 * database. onCreate fills the static HistoryDate.items by querying pictures and then videos for
 * each camera id, dropping rows whose file is gone, and sorts them by date, newest first. onResume
 * binds that list to the local grid's adapter, and every handler indexes it by grid position. For
 * each recording without a .tmp companion, a worker thread decodes a thumbnail into the static
 * arrayList and posts to the handler, which refreshes the grid. A long press confirms and then
 * deletes the row, the file and the list entry.
 */
package vstc.eye4zx.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import object.p2pipcam.adapter.HistoryLocalAdapter;
import object.p2pipcam.adapter.HistorySDAdapter;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.HistoryDateItem;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.activity.ITFPlayActivity;
import vstc.eye4zx.client.PlayFourMyActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.history.HistoryDate;
import vstc.eye4zx.history.HistoryLocalPictureActivity;
import vstc.eye4zx.history.HistoryLocalVideoActivity;
import vstc.eye4zx.history.MyVideoView;

import vstc2.nativecaller.NativeCaller;

/**
 * Suppresses lint's check that a fragment has a public no-argument constructor, since the only
 * constructor here takes a Context.
 */
@SuppressLint("ValidFragment")
public class HistoryFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Context given to the constructor, used for every intent, toast, adapter, dialog and
	 * DatabaseUtil in this class.
	 */
	private Context con;

	private ViewPager viewPager; // viewpager
	private GridView sdGridView; // 卡类型历史记录列表
	private GridView localGridView; // 本地类型历史记录列表
	private RelativeLayout play;
	private HistorySDAdapter SDlistAdapter;
	private HistoryLocalAdapter localAdapter;

	/**
	 * Static thumbnail store shared by all instances; addBitmap appends to it from worker threads,
	 * and clearAll empties it.
	 */
	public static ArrayList<Map<String, Object>> arrayList = new ArrayList<Map<String, Object>>();
	/**
	 * The pager's pages in fixed order: index 0 is the camera grid and index 1 is the local grid.
	 * MyViewPagerAdapter, MyOnClickListener and MyOnPageChangeListener all rely on this order.
	 */
	private List<View> views;
	private View sd_view;
	private View local_view;

	private ImageButton muScreen;
	private RadioButton sd_RadioButton;
	private RadioButton local_RadioButton;

	private DatabaseUtil mDbUtil;

	private ImageButton btnAdd;

	/**
	 * Chooses the picture query in initPicData: 0 for normal pictures, 1 for sensor pictures.
	 * Nothing in this class changes it from 0.
	 */
	private int isSensor = 0;

	/**
	 * The helper is only created here; initVideoData and initPicData each open and close it around
	 * their own query.
	 */
	public HistoryFragment(Context context) {
		LogTools.LogWe("HistoryFragment");
		con = context;
		// 读取数据库
		mDbUtil = new DatabaseUtil(con);

	}

	/**
	 * Handler() binds to the Looper of the thread that builds the fragment. Messages sent by
	 * initBmp's worker threads therefore refresh the local grid on that thread, and the message
	 * code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (localAdapter != null)
				localAdapter.notifyDataSetChanged();

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogTools.LogWe("onCreateView");
		View view = inflater.inflate(R.layout.history_main, null);
		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		views = new ArrayList<View>();

		// Both pages are inflated without a parent, because MyViewPagerAdapter attaches them when
		// the pager asks for them.
		sd_view = inflater.inflate(R.layout.history_viewpager_sd, null);
		local_view = inflater.inflate(R.layout.history_viewpager_local, null);

		sdGridView = (GridView) sd_view.findViewById(R.id.history_gridview_sd);
		// The camera grid gets its adapter once here, while the local grid is bound in onResume,
		// after onCreate has filled HistoryDate.items.
		SDlistAdapter = new HistorySDAdapter(con);
		sdGridView.setAdapter(SDlistAdapter);
		sdGridView.setOnItemClickListener(this);

		localGridView = (GridView) local_view
				.findViewById(R.id.history_gridview_local);
		views.add(sd_view);
		views.add(local_view);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		muScreen = (ImageButton) view.findViewById(R.id.history_muscreen);
		muScreen.setOnClickListener(this);

		btnAdd = (ImageButton) view.findViewById(R.id.history_AddDevice);
		btnAdd.setOnClickListener(this);
		play = (RelativeLayout) view.findViewById(R.id.btn_play);
		play.setOnClickListener(this);
		// Sd_Ecloud RadioButton
		sd_RadioButton = (RadioButton) view.findViewById(R.id.radio_sd);
		// Each radio button only moves the pager to its fixed page index; the highlight change
		// comes from MyOnPageChangeListener.
		sd_RadioButton.setOnClickListener(new MyOnClickListener(0));
		local_RadioButton = (RadioButton) view
				.findViewById(R.id.radio_local);
		local_RadioButton.setOnClickListener(new MyOnClickListener(1));

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogTools.LogWe("onCreate");
		// Rebuilds the shared list each time the fragment is created, and sorts it before onResume
		// binds it, so grid positions match list indices.
		HistoryDate.items = initData();
		LogTools.e("HistoryDate.items" + HistoryDate.items.size());
		sort(HistoryDate.items); // 图片按时间降序排序
	}

	@Override
	public void onStart() {
		super.onStart();
		LogTools.LogWe("start");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogTools.LogWe("onPause");

	}

	@Override
	public void onResume() {
		super.onResume();
		LogTools.LogWe("onResume");

		// Builds a new adapter over HistoryDate.items on every resume. This relies on onCreateView
		// having already set localGridView.
		if (localAdapter != null)
			localAdapter = null;
		localAdapter = new HistoryLocalAdapter(con, HistoryDate.items);
		localGridView.setAdapter(localAdapter);
		localGridView.setOnItemClickListener(this);
		localGridView.setOnItemLongClickListener(this);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Both grids share this listener, and the parent id decides which list pos indexes:
		// HistoryDate.items for the local grid, LocalCameraData.listItems for the camera grid.
		switch (parent.getId()) {
		case R.id.history_gridview_local:
			String path = HistoryDate.items.get(pos).paths;
			// 本地图片和视频列表
			if (HistoryDate.items.get(pos).type == 1) {
				// 显示图片 imageView
				ArrayList<HistoryDateItem> pictures = new ArrayList<HistoryDateItem>();
				// The picture viewer gets only type 1 items, so pos in the mixed list is mapped to
				// an index by matching the path. For example, [video, picA, picB] with pos 2 gives
				// pictures [picA, picB] and position 1; if a path repeats, the last match wins.
				int position = 0;
				for (int i = 0; i < HistoryDate.items.size(); i++) {
					if (HistoryDate.items.get(i).type == 1)
						pictures.add(HistoryDate.items.get(i));
				}
				for (int i = 0; i < pictures.size(); i++) {
					if (pictures.get(i).paths.equals(path))
						position = i;
				}
				Intent intent = new Intent(con,
						HistoryLocalPictureActivity.class);
				intent.putExtra("list", pictures);
				intent.putExtra("position", position);
				startActivityForResult(intent, 1);
			} else if (HistoryDate.items.get(pos).type == 2) {
				// 显示视频
				if (HistoryDate.items.get(pos).paths.endsWith("mp4")) {
					// mp4 files open in MyVideoView and other type 2 files in
					// HistoryLocalVideoActivity, both with the same extras; position is the index
					// in the full mixed list.
					Intent intent = new Intent(con, MyVideoView.class);
					intent.putExtra("did", HistoryDate.items.get(pos).did);
					intent.putExtra("filepath", HistoryDate.items.get(pos).paths);
					intent.putExtra("position", pos);
					intent.putExtra("videotime",
							HistoryDate.items.get(pos).videotimes);
					startActivityForResult(intent, 2);
				} else {
					Intent intent = new Intent(con,
							HistoryLocalVideoActivity.class);
					intent.putExtra("did", HistoryDate.items.get(pos).did);
					intent.putExtra("filepath", HistoryDate.items.get(pos).paths);
					intent.putExtra("position", pos);
					intent.putExtra("videotime",
							HistoryDate.items.get(pos).videotimes);
					startActivityForResult(intent, 2);
				}

			}
			break;
		case R.id.history_gridview_sd:
			Map<String, Object> mapItem = LocalCameraData.listItems.get(pos);
			String cameName = (String) mapItem.get("camera_name");
			String did = (String) mapItem.get("cameraid");
			// Status 2 opens live play; 8 shows the wrong-password message; 0 or 1 shows the
			// connecting message; 6, 7 and any other value show the not-online message.
			int status = LocalCameraData.getCameraStatus(did);
			// 在线的摄像机
			if (status == 2) {
				Intent intentVid = new Intent(con, ITFPlayActivity.class);
				intentVid.putExtra("name", cameName);
				intentVid.putExtra("did", did);
				startActivity(intentVid);
			} else if (status == 6 || status == 7) {
				Toast.makeText(con, getText(R.string.camera_list_notonline),
						Toast.LENGTH_SHORT).show();
			} else if (status == 8) {
				Toast.makeText(con, getText(R.string.pppp_status_wrongpwd),
						Toast.LENGTH_SHORT).show();
			} else if (status == 0 || status == 1) {
				Toast.makeText(con,
						getText(R.string.pppp_status_connecting),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(con, getText(R.string.camera_list_notonline),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play:
			// Replaces the content frame and adds the transaction to the back stack under the
			// class name, so Back returns to this fragment.
			CamerMainFragment mCamerMainFragment = new CamerMainFragment();
			getActivity().getSupportFragmentManager().beginTransaction()
					.addToBackStack(mCamerMainFragment.getClass().getName())
					.replace(R.id.content_frame, mCamerMainFragment).commit();

			break;
		case R.id.history_AddDevice:
			LogTools.LogWe("history_AddDevice");
			FragmentMainActivity.showHomeView();
			break;
		case R.id.history_muscreen: // 摄像机多屏显示界面
			LogTools.LogWe("history_muscreen");
			// The multi-screen view is refused only for an empty camera list; if listItems is
			// null, bMoreScreen stays true and the activity starts anyway.
			boolean bMoreScreen = true;
			if (LocalCameraData.listItems != null
					&& LocalCameraData.listItems.size() == 0) {
				bMoreScreen = false;
			}
			if (!bMoreScreen) {
				Toast.makeText(con,
						getText(R.string.main_camera_fristadd),
						Toast.LENGTH_LONG).show();

			} else {
				Intent intent = new Intent(con, PlayFourMyActivity.class);
				intent.putExtra("enteractivity", "maintofour");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * For each camera, its pictures are added before its videos; the result is ordered only after
	 * sort runs. With no cameras it returns an empty list.
	 */
	public ArrayList<HistoryDateItem> initData() {
		// 读取数据库数据
		ArrayList<HistoryDateItem> items = new ArrayList<>();
		String strDID = "";
		for (int j = 0; j < LocalCameraData.listItems.size(); j++) {
			strDID = (String) LocalCameraData.listItems.get(j).get("cameraid");
			items.addAll(initPicData(strDID));
			items.addAll(initVideoData(strDID));
		}
		return items;
	}

	private ArrayList<HistoryDateItem> initVideoData(String strDID) {
		ArrayList<HistoryDateItem> items = new ArrayList<>();
		mDbUtil.open();
		LogTools.e("strDID *initVideoData*" + strDID);
		Cursor cursor = mDbUtil.queryAllVideo(strDID);
		while (cursor.moveToNext()) {

			LogTools.e("strDID2***" + cursor.getColumnIndex("filepath"));
			String filePath = cursor.getString(cursor.getColumnIndex("filepath"));
			LogTools.e("filePath" + filePath);
			// A row whose file no longer exists is deleted from the video table and skipped, so
			// the grid lists only files that are on disk.
			try {
				File tmpsubFile = new File(filePath);
				if (tmpsubFile == null || !tmpsubFile.exists()) {
					// 删除数据库记录
					mDbUtil.deleteVideoOrPicture(strDID, filePath,"video");
					continue;
				}
			} catch (Exception e) {

			}

			// The date is the first 10 characters of the name after the last '/', so names must be
			// at least 10 characters long. sort compares these strings, so ordering depends on
			// names starting with a fixed-width date.
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
			String date = fileName.substring(0, 10);
			HistoryDateItem item = new HistoryDateItem();
			item.did = strDID;
			item.data = date;
			item.paths = filePath;
			// The type comes from the extension, not from the table, so a .jpg row in the video
			// table is still shown and opened as a picture.
			if (item.paths.endsWith("jpg")) {
				item.type = 1;
			} else {
				item.type = 2;
			}
			// The full file name is kept as videotimes and later passed to the players as the
			// "videotime" extra.
			item.videotimes = fileName;
			LogTools.e("videoitem.add" + item.paths);
			items.add(item);
			// 判断是否有临时文件
			File subFile = null;
			// A recording still being written has a .tmp companion: for mp4 the extension is
			// swapped (rec.mp4 to rec.tmp), and for other files .tmp is appended (rec to rec.tmp).
			if (item.paths.endsWith("mp4")) {
				subFile = new File(Uri.parse(filePath).getPath()
						.replace(".mp4", ".tmp"));
			} else {
				subFile = new File(Uri.parse(filePath).getPath() + ".tmp");
			}
			// When a .tmp exists the grid is only refreshed and no thumbnail is decoded; otherwise
			// one initBmp thread starts for this recording.
			if (subFile.exists()) { // 更新界面，内容没读完
				LogTools.e("his update mp4 tmp");
				handler.sendEmptyMessage(1);
			} else {
				initBmp(filePath);
			}
		}
		cursor.close();
		mDbUtil.close();
		return items;
	}

	private ArrayList<HistoryDateItem> initPicData(String strDID) {
		ArrayList<HistoryDateItem> items = new ArrayList<>();
		mDbUtil.open();
		Cursor cursor = null;
		if (isSensor == 0) { // 判断是哪个查询 (isSensor为0时为图片，为1时为感应图片)
			cursor = mDbUtil.queryAllPicture(strDID);
		} else if (isSensor == 1) {
			cursor = mDbUtil.queryAllSensorPicture(strDID);
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String filePath = cursor.getString(cursor
						.getColumnIndex("filepath"));
				try {
					// A missing file is always skipped, but only normal picture rows are deleted;
					// sensor picture rows stay in the database.
					File tmpsubFile = new File(filePath); // 当数据库记录存在，而实际文件被删除时，删除数据库记录
					if (tmpsubFile == null || !tmpsubFile.exists()) {
						if (isSensor == 0) {
							mDbUtil.deleteVideoOrPicture(strDID, filePath,"picture");
						}
						continue;
					}
				} catch (Exception e) {

				}
				String fileName = filePath.substring(filePath
						.lastIndexOf("/") + 1);
				String date = fileName.substring(0, 10);

				HistoryDateItem item = new HistoryDateItem();
				item.did = strDID;
				item.data = date;
				item.paths = filePath;
				if (item.paths.endsWith("jpg")) {
					item.type = 1;
				} else {
					item.type = 2;
				}
				item.videotimes = fileName;
				items.add(item);
			}
			cursor.close();
			mDbUtil.close();
			return items;
		}
		return null;
	}

	/**
	 * Starts one thread per call. The header is read from the start of the file, and each read is
	 * assumed to fill its whole buffer.
	 */
	private void initBmp(final String paths) {
		new Thread() {

			@Override
			public void run() {
				String paths2 = paths;
				String path = paths2;
				// Uri.parse(...).getPath() takes only the path part, so the same code handles a
				// file: URI string or a bare path.
				File file = new File(Uri.parse(path).getPath());
				FileInputStream fStream = null;
				try {
					fStream = new FileInputStream(file);
					// Layout read here, with each word little-endian through byteToInt: a 4-byte
					// tag, then for tag 1 length, frame flag and timestamp words followed by one
					// encoded frame, and for tag 2 length and time words followed by the image
					// bytes. Any other tag adds nothing.
					byte[] b = new byte[4];
					fStream.read(b);
					int fType = byteToInt(b);
					Log.d("tag", "fType:" + fType);
					switch (fType) {
					// 视频文件头
					case 1:
						// 获取第一帧
						Log.d("tag", "h264");
						byte[] buf = new byte[4];
						byte[] bTye = new byte[4];
						byte[] btime = new byte[4];
						fStream.read(buf);
						fStream.read(bTye);
						fStream.read(btime);

						int iLen = byteToInt(buf);
						int bIFrame = byteToInt(bTye);
						Log.d("tag", "bIFrame:" + bIFrame);
						int nStmap = byteToInt(btime);
						byte[] videodata = new byte[iLen];
						fStream.read(videodata);

						// Sized for a 1280×720 YUV 4:2:0 frame at 1.5 bytes per pixel, which is
						// 1,382,400 bytes. The decoder writes the real width and height into
						// mOutBuf_W_H.
						byte[] mOutBuf_Yuv = new byte[1280 * 720 * 3 / 2]; // yuv数据
						int[] mOutBuf_W_H = new int[2];

						int r = NativeCaller.DecodeH264Frame(videodata,
								1 /*H264*/, mOutBuf_Yuv, iLen, mOutBuf_W_H);
						// Only a positive result from the native decoder is treated as a decoded
						// frame; otherwise the thread just logs.
						if (r > 0) {
							Log.d("tag", "h264\ufffd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd");
							int width = mOutBuf_W_H[0];
							int height = mOutBuf_W_H[1];
							Log.d("tag", "width:" + width + " height:"
									+ height);

							// RGB565 takes 2 bytes per pixel, so a 640×480 frame needs 614,400
							// bytes, matching what copyPixelsFromBuffer reads for the bitmap.
							byte[] rgbbyte = new byte[width * height * 2]; // rgb565需要的数据
							NativeCaller.YUV4202RGB565(mOutBuf_Yuv, rgbbyte,
									width, height);

							ByteBuffer buff = ByteBuffer.wrap(rgbbyte);
							Bitmap bmp = Bitmap.createBitmap(width, height,
									Bitmap.Config.RGB_565);
							bmp.copyPixelsFromBuffer(buff);
							Matrix matrix = new Matrix();
							// Both axes are scaled independently to exactly 140×120, ignoring
							// aspect ratio; for example, 1280×720 gives factors of about 0.109 and
							// 0.167.
							float scale_w = (float) 140 / bmp.getWidth();
							float scale_h = (float) 120 / bmp.getHeight();
							matrix.postScale(scale_w, scale_h);
							bmp = Bitmap.createBitmap(bmp, 0, 0,
									bmp.getWidth(), bmp.getHeight(), matrix,
									true);
							// Type 0 marks a thumbnail decoded from the file itself, while type 1
							// marks the placeholder stored below.
							addBitmap(bmp, path, 0);
							handler.sendEmptyMessage(1);
						} else {
							Log.d("tag", "h264\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
						}
						break;
					// 图片
					case 2:
						byte[] bPicLen = new byte[4];
						byte[] time = new byte[4];
						fStream.read(bPicLen);
						fStream.read(time);
						int nTime = byteToInt(time);
						int iPicLen = byteToInt(bPicLen);
						byte[] pic = new byte[iPicLen];
						fStream.read(pic);
						Bitmap bmSnap = BitmapFactory.decodeByteArray(pic, 0,
								pic.length);
						if (bmSnap != null) {
							Matrix matrix = new Matrix();
							float scale_w = (float) 140 / bmSnap.getWidth();
							float scale_h = (float) 120 / bmSnap.getHeight();
							matrix.postScale(scale_w, scale_h);
							bmSnap = Bitmap.createBitmap(bmSnap, 0, 0,
									bmSnap.getWidth(), bmSnap.getHeight(),
									matrix, true);
							addBitmap(bmSnap, path, 0);
							handler.sendEmptyMessage(1);
						} else {
							// If the image bytes do not decode, the bad_video drawable is scaled
							// to the same 140×120 size and stored with type 1.
							Bitmap bmSnap1 = BitmapFactory.decodeResource(
									getResources(), R.drawable.bad_video);
							Matrix matrix = new Matrix();
							float scale_w = (float) 140 / bmSnap1.getWidth();
							float scale_h = (float) 120 / bmSnap1.getHeight();
							matrix.postScale(scale_w, scale_h);
							bmSnap1 = Bitmap.createBitmap(bmSnap1, 0, 0,
									bmSnap1.getWidth(), bmSnap1.getHeight(),
									matrix, true);
							addBitmap(bmSnap1, path, 1);
							handler.sendEmptyMessage(1);
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					// A short file, a bad length or a decode failure only logs here; no thumbnail
					// is added and no refresh is posted.
					Log.d("tag", "LocalViewGrid  initBmp\ufffd\ucce3:" + e.getMessage());
				} finally {
					try {
						if (fStream != null)
							fStream.close();

					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}.start();
	}

	/**
	 * 图片按时间降序排序
	 */
	public void sort(ArrayList<HistoryDateItem> items) {
		// Bubble sort that swaps neighbours when the left date string is smaller, so larger dates
		// move to the front. It makes n passes over n-1 pairs, O(n²), and equal dates keep their
		// relative order.
		for (int i = 0; i < items.size(); i++) {
			for (int j = 0; j < items.size() - 1; j++) {
				HistoryDateItem left = items.get(j);
				HistoryDateItem right = items.get(j + 1);
				int res = left.data.compareTo(right.data);
				if (res < 0) {
					HistoryDateItem temp = items.get(j);
					items.set(j, items.get(j + 1));
					items.set(j + 1, temp);
				}
			}
		}
	}

	/**
	 * Splits an int into 4 bytes, lowest byte first.
	 */
	public static byte[] intToByte(int src) {
		// Little-endian split, e.g. 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}; the right shift
		// carries the sign in for negative values.
		byte[] dst = new byte[4];
		int temp = src;
		for (int i = 0; i < dst.length; i++) {
			dst[i] = new Integer(temp & 0xff).byteValue();
			// 将最低位保存在最低位
			temp = temp >> 8;// 向右移8位
		}
		return dst;
	}

	/**
	 * Reads an int from the first 4 bytes, lowest byte first.
	 */
	public static int byteToInt(byte[] b) {
		int l;
		// Inverse of intToByte and needs at least 4 bytes. Masking with 0xff undoes Java's sign
		// extension, so {0xFF, 0, 0, 0} gives 255 rather than -1.
		int t0 = b[0];
		int t1 = b[1];
		int t2 = b[2];
		int t3 = b[3];
		t0 &= 0xff;
		t1 &= 0xff;
		t2 &= 0xff;
		t3 &= 0xff;
		t3 <<= 24;
		t2 <<= 16;
		t1 <<= 8;
		l = t0 | t1 | t2 | t3;
		return l;
	}

	public void addBitmap(Bitmap bitmap, String path, int type) {
		// Keys are bmp, path, status (always 0 here) and type, where 0 means a decoded thumbnail
		// and 1 the placeholder.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bmp", bitmap);
		map.put("path", path);
		map.put("status", 0);
		map.put("type", type);
		// Locks on the list because several initBmp threads may append at the same time.
		synchronized (arrayList) {
			arrayList.add(map);
		}
	}

	public void clearAll() {
		arrayList.clear();
	}

	/**
	 * ViewPager适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// Pages are reused from the list rather than rebuilt; each view is its own key object,
			// which isViewFromObject matches by identity.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The highlighted tab follows the selected page. On the local page, a non-null but
			// empty HistoryDate.items also shows a no-pictures toast.
			if (arg0 == 0) {
				sd_RadioButton.setBackgroundResource(R.drawable.history_sd_press);
				local_RadioButton.setBackgroundResource(R.drawable.history_ecloud_normel);
			} else if (arg0 == 1) {
				sd_RadioButton.setBackgroundResource(R.drawable.history_sd_normel);
				local_RadioButton.setBackgroundResource(R.drawable.history_ecloud_press);
				if (HistoryDate.items != null && HistoryDate.items.size() == 0)
					Toast.makeText(con,
							getString(R.string.no_pic_video),
							Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Registered only on the local grid. Returning true consumes the press, so onItemClick
		// does not fire for it as well.
		int type = HistoryDate.items.get(position).type;
		if (type == 1) {
			showDeletDialog(1, position);
		} else {
			showDeletDialog(2, position);
		}
		return true;
	}

	/**
	 * type picks the table name, "picture" for 1 and "video" otherwise. position is read from
	 * HistoryDate.items again only when OK is pressed.
	 */
	private void showDeletDialog(final int type, final int position) {
		Log.i("info", "type======" + type);
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setMessage(R.string.del_alert);
		builder.setPositiveButton(R.string.str_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Uses its own DatabaseUtil instead of mDbUtil, opened and closed inside
						// this click.
						DatabaseUtil dbUtil = new DatabaseUtil(con);
						dbUtil.open();

						String filePath = HistoryDate.items.get(position).paths;
						LogTools.LogWe("filePath" + filePath);
						// The file and the list entry are removed only when the database delete
						// returns true; the result of File.delete is not checked.
						if (type == 1) {
							if (dbUtil.deleteVideoOrPicture(HistoryDate.items
									.get(position).did, filePath, "picture")) {
								File deletFile = new File(filePath);
								if (deletFile != null) {
									deletFile.delete();
								}
								HistoryDate.items.remove(HistoryDate.items
										.get(position));
							}
						} else {
							if (dbUtil.deleteVideoOrPicture(HistoryDate.items
									.get(position).did, filePath, "video")) {
								File deletFile = new File(filePath);
								if (deletFile != null) {
									deletFile.delete();
								}
								HistoryDate.items.remove(HistoryDate.items
										.get(position));
							}
						}
						dbUtil.close();
						// Redraws the grid after the list entry is removed, since the adapter
						// shares HistoryDate.items.
						if (localAdapter != null)
							localAdapter.notifyDataSetChanged();
					}
				});
		// Cancel does nothing beyond the dialog closing itself, so nothing is deleted.
		builder.setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();

	}

}
