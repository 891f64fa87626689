/*
 * Edits one scene: its name, its picture and the device actions it runs. onCreate reads the scene
 * name and the pop flag from the intent, fills a ten-page picture pager (page 0 for a custom
 * photo, pages 1 to 9 for presets) and shows the scene's actions in a swipe-to-delete list whose
 * header also previews the first three. loadData rebuilds that list from SceneDao rows matched to
 * known devices by MAC; a scene without a name record has its rows read under the name "demo".
 * Leaving with a non-empty name saves through insertData, which writes the name record and renames
 * the rows, while the delete button removes both after confirmation. A custom picture comes from
 * the camera or gallery, goes through a crop activity and saveBitmap, and onActivityResult then
 * rebuilds the pager.
 */
package vstc.eye4zx.client;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bean.Itembean;
import com.example.bean.SceneBean;
import com.example.bean.SceneNameBean;
import com.example.smartlife.dao.SceneDao;
import com.example.smartlife.dao.SceneNameDao;
import com.example.smartlife.util.SceneName;
import com.example.smartlife.util.SharedPreference;
import com.example.smartlife.util.Time;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.dralenex.adapter.ActionSceneAdapter;
import com.dralenex.adapter.MyFragmentPagerAdapter;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.CircularImage;
import object.p2pipcam.utils.MySharedPreferenceUtil;

public class ActionSceneActivity extends GlobalSimpleFragmentActivity {
	private CircularImage ivTouxiang;
	private ArrayList<Itembean> itembeans = new ArrayList<Itembean>();
	private static final String TAG = "ActionSceneActivity";
	private SwipeMenuListView mListview;
	private ActionSceneAdapter mAdapter;
	/**
	 * Set to the running instance at the start of onCreate; the camera and photo path code reads
	 * the account name through it.
	 */
	public static ActionSceneActivity activity;
	private EditText editSceneName;
	private String sceneName;
	/**
	 * Passed to loadData and stored in new name records; no code here assigns it, so it stays ""
	 * and the dev != null test in loadData passes.
	 */
	private static String dev = "";
	private List<OneDev> OneDevs;
	private SceneDao dao;
	private SceneNameDao daoName;
	private Dialog dialog;
	/**
	 * True when the intent gave no scene name (null or empty); then the screen builds a new scene
	 * and page changes rename it.
	 */
	private boolean nameIsNull;
	/**
	 * Name record for the intent's scene, read once in onCreate; its picAddress decides between a
	 * preset page and a stored photo.
	 */
	private SceneNameBean nameBean;
	/**
	 * Pager pictures: slot 0 is the custom photo, a camera icon until one is chosen, and slots 1
	 * to 9 are the presets from SceneName.getBitmap.
	 */
	private Bitmap[] img = new Bitmap[10];
	private View editname;
	private ViewPager viewPager;
	private MyFragmentPagerAdapter pagerAdapter;
	/**
	 * Current pager page; insertData stores it as the picture index when it is not 0, and 0 means
	 * the photo path in picAddress is used instead.
	 */
	private int position = 1;
	private ImageView p0, p1, p2, p3, p4, p5, p6, p7, p8, p9;
	private TextView num1, num2, num3;
	private ImageView img1, img2, img3;
	private Bitmap pSelect;
	private Bitmap pNormal;
	private SharedPreference share;
	private int start;
	/**
	 * When true, loadData clears the header slots but reads no rows and keeps itembeans as they
	 * are; the ADD_SCENE result clears it.
	 */
	private boolean isPop;
	private TextView actionName;
	private ImageView actionLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_scene);

		share = new SharedPreference(activity, "scene");
		mListview = (SwipeMenuListView) findViewById(R.id.list_action_scene);
		View header = getLayoutInflater().inflate(R.layout.listview_head, null);
		View bottom = getLayoutInflater().inflate(R.layout.listview_bottom,
				null);

		final TextView hintname = (TextView) header
				.findViewById(R.id.hint_name);
		actionLine = (ImageView) header.findViewById(R.id.action_scene_line);
		actionName = (TextView) header.findViewById(R.id.edit_action);
		num1 = (TextView) header.findViewById(R.id.hint_num1_text);
		num2 = (TextView) header.findViewById(R.id.hint_num2_text);
		num3 = (TextView) header.findViewById(R.id.hint_num3_text);
		img1 = (ImageView) header.findViewById(R.id.hint_num1_img);
		img2 = (ImageView) header.findViewById(R.id.hint_num2_img);
		img3 = (ImageView) header.findViewById(R.id.hint_num3_img);
		// Must run before any pSelect call, since it binds p0 to p9 and decodes the two indicator
		// bitmaps.
		findPonit(header);
		editSceneName = (EditText) header.findViewById(R.id.smartlife_scenename);
		viewPager = (ViewPager) header.findViewById(R.id.smartlife_scenepic);
		// Header and footer are added before setAdapter further down; older Android versions
		// reject addHeaderView after an adapter is set.
		mListview.addHeaderView(header);
		mListview.addFooterView(bottom);
		daoName = new SceneNameDao(this);
		dao = new SceneDao(this);
		pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				this);
		OneDevs = DevLocationInfo.getAllDev(this);
		final View imgbtnAdd = bottom.findViewById(R.id.smartlife_addscene);
		final View btnDel = findViewById(R.id.smartlife_delscene);
		final View btnReturn = findViewById(R.id.home);
		Intent intent = getIntent();
		sceneName = intent.getStringExtra("scenename");
		isPop = intent.getBooleanExtra("pop", false);
		if (sceneName == null || (sceneName != null && sceneName.length() == 0))
			nameIsNull = true;
		else
			nameBean = daoName.getScene(sceneName);

		// Runs before the branches below because it fills img and, for a new scene, writes the
		// first preset name into the edit box.
		setImgData();
		pagerAdapter.setData(img);
		viewPager.setAdapter(pagerAdapter);
		// 如果存在场景就获取场景名称和图片的位置，默认从第一张图片开始显示
		if (!nameIsNull && nameBean.picAddress.length() <= 2) {
			editSceneName.setText(sceneName);
			position = Integer.parseInt(nameBean.picAddress);
			System.out.println(position);
			picAddress = nameBean.picAddress;

			viewPager.setCurrentItem(position);
			pSelect(position);
		} else if (!nameIsNull) {
			System.out.println("pic" + picAddress);
			// The stored photo is decoded at reduced size into slot 0 and the pager opens on that
			// slot.
			img[0] = getImage(nameBean.picAddress);
			picAddress = nameBean.picAddress;
			position = 0;
			viewPager.setCurrentItem(position);
			editSceneName.setText(sceneName);
		}
		// 否则创建新的场景并设置默认图片
		else {
			viewPager.setCurrentItem(1);
			p1.setImageBitmap(pSelect);
			SceneName names = new SceneName();
			SceneName.scenePicBean bean = names.getBitmap(this, 1);
			sceneName = bean.name;
			// Appends "1" until no name record has the name, so a taken "X" becomes "X1", then
			// "X11".
			while (daoName.getScene(sceneName) != null) {
				sceneName = sceneName + 1;
			}

		}

		// For a new scene no name record exists, so loadData switches sceneName to "demo" and
		// lists the rows stored under that name.
		loadData(dev);
		editSceneName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				hintname.setText(editSceneName.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Built here but shown only from onPageScrolled when the pager rests on page 0.
		touXiangDialog = new TouXiangDialog(this, R.style.ResultErrDialog);
		touXiangDialog.setCanceledOnTouchOutside(false);
		// The edit box was filled before the watcher was attached, so the header label is set once
		// by hand.
		hintname.setText(editSceneName.getText().toString());
		mAdapter = new ActionSceneAdapter(this);

		// The title and line over the action list show only when there is at least one action;
		// onRestart repeats this check.
		if (itembeans.size() == 0) {
			actionLine.setVisibility(View.GONE);
			actionName.setVisibility(View.GONE);
		} else {
			actionLine.setVisibility(View.VISIBLE);
			actionName.setVisibility(View.VISIBLE);
		}
		mAdapter.setData(itembeans);

		mListview.setAdapter(mAdapter);
		btnReturn.setOnClickListener(new onClick());
		btnDel.setOnClickListener(new onClick());
		imgbtnAdd.setOnClickListener(new onClick());
		mListview.setOnItemClickListener(new OnItemClick());
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int selected) {
				SceneName names = new SceneName();
				position = selected;

				pSelect(position);

				// Only a new scene takes its name from the page: page 0 gets the custom-mode
				// string, pages 1 to 9 their preset names, each made unique by the same "1" suffix
				// loop as onCreate.
				if (nameIsNull) {
					String name = null;
					switch (position) {
					case 0:
						name = getString(R.string.the_custom_mode);
						break;
					case 1:
						name = names.getBitmap(ActionSceneActivity.this, 1).name;
						break;
					case 2:
						name = names.getBitmap(ActionSceneActivity.this, 2).name;
						break;
					case 3:
						name = names.getBitmap(ActionSceneActivity.this, 3).name;
						break;
					case 4:
						name = names.getBitmap(ActionSceneActivity.this, 4).name;
						break;
					case 5:
						name = names.getBitmap(ActionSceneActivity.this, 5).name;
						break;
					case 6:
						name = names.getBitmap(ActionSceneActivity.this, 6).name;
						break;
					case 7:
						name = names.getBitmap(ActionSceneActivity.this, 7).name;
						break;
					case 8:
						name = names.getBitmap(ActionSceneActivity.this, 8).name;
						break;
					case 9:
						name = names.getBitmap(ActionSceneActivity.this, 9).name;
						break;

					default:
						break;
					}
					sceneName = name;
					while (daoName.getScene(sceneName) != null) {
						sceneName = sceneName + 1;
					}
					editSceneName.setText(sceneName);
				}
			}

			@Override
			public void onPageScrolled(int pageIndex, float offset, int offsetPixels) {

				Log.e(TAG, "" + pageIndex + ":" + offset + ":" + offsetPixels);
				// offsetPixels is an int, so the test holds only when the pager rests exactly on
				// page 0; isShowing keeps repeated scroll callbacks from opening the dialog again.
				if (!touXiangDialog.isShowing() && pageIndex == 0 && offsetPixels < 0.5) {
					mAdapter.setData(itembeans);
					touXiangDialog.getWindow().getAttributes();
					touXiangDialog.getWindow().setGravity(Gravity.BOTTOM);
					touXiangDialog.show();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				System.out.println("create");
				// 侧滑删除菜单
				SwipeMenuItem delItem = new SwipeMenuItem(
						getApplicationContext());
				// 设置背景视图
				delItem.setBackground(new ColorDrawable(Color.rgb(0xE8, 0x56,
						0x2E)));
				// 设置菜单宽度
				delItem.setWidth(dp2px(90));
				// 设置删除菜单图标
				delItem.setIcon(R.drawable.camera_del);
				menu.addMenuItem(delItem);
			}
		};
		mListview.setMenuCreator(creator);
		mListview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// This position is the list index from the menu, not the pager field; it
						// goes with sceneName to SceneDao.delete and the list is then reloaded
						// from storage.
						dao.delete(sceneName, position);
						loadData(dev);
						mAdapter.setData(itembeans);
					}
				});
	}

	/**
	 * Resets p1 to p9 to the normal bitmap and selects the one for the given page; page 0 or any
	 * other value leaves all nine normal, and p0 is never changed.
	 */
	public void pSelect(int position) {
		p1.setImageBitmap(pNormal);
		p2.setImageBitmap(pNormal);
		p3.setImageBitmap(pNormal);
		p4.setImageBitmap(pNormal);
		p5.setImageBitmap(pNormal);
		p6.setImageBitmap(pNormal);
		p7.setImageBitmap(pNormal);
		p8.setImageBitmap(pNormal);
		p9.setImageBitmap(pNormal);

		switch (position) {
		case 1:
			p1.setImageBitmap(pSelect);
			break;
		case 2:
			p2.setImageBitmap(pSelect);
			break;
		case 3:
			p3.setImageBitmap(pSelect);
			break;
		case 4:
			p4.setImageBitmap(pSelect);
			break;
		case 5:
			p5.setImageBitmap(pSelect);
			break;
		case 6:
			p6.setImageBitmap(pSelect);
			break;
		case 7:
			p7.setImageBitmap(pSelect);
			break;
		case 8:
			p8.setImageBitmap(pSelect);
			break;
		case 9:
			p9.setImageBitmap(pSelect);
			break;

		}
	}

	/**
	 * Binds the ten page indicators in the list header and decodes the selected and normal bitmaps
	 * that pSelect swaps between.
	 */
	public void findPonit(View view) {
		p0 = (ImageView) view.findViewById(R.id.point0);
		p1 = (ImageView) view.findViewById(R.id.point1);
		p2 = (ImageView) view.findViewById(R.id.point2);
		p3 = (ImageView) view.findViewById(R.id.point3);
		p4 = (ImageView) view.findViewById(R.id.point4);
		p5 = (ImageView) view.findViewById(R.id.point5);
		p6 = (ImageView) view.findViewById(R.id.point6);
		p7 = (ImageView) view.findViewById(R.id.point7);
		p8 = (ImageView) view.findViewById(R.id.point8);
		p9 = (ImageView) view.findViewById(R.id.point9);
		pSelect = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.smartlife_scene_point_select);
		pNormal = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.smartlife_scene_point_normal);
	}

	private String userName;
	private String password;

	/**
	 * Resolves the owner stored with new name records: the login username, else the stored QQ
	 * name, else the Sina name, and "test" when none is stored. Each fallback fires on the
	 * previous step's default value.
	 */
	public void setUserPwd() {
		userName = LoginData.getUserInfoPwdShare(this, "username");
		password = LoginData.getUserInfoPwdShare(this, "userpwd");
		if (userName == null)
			userName = MySharedPreferenceUtil.getString(this, "qq_name", "qq");
		if (userName.equals("qq"))
			userName = MySharedPreferenceUtil
					.getString(this, "sina_name", "sina");
		if (userName.equals("sina"))
			userName = "test";
	}

	// 插入数据到数据库
	public void insertData() {
		setUserPwd();
		Log.i(TAG, "insertData");
		// A preset page stores its index, e.g. page 4 becomes "4"; on page 0 the photo path set by
		// onActivityResult is kept.
		if (position != 0)
			picAddress = position + "";
		Log.i(TAG, picAddress);
		SceneNameBean isName = null;
		if (editSceneName.getText().toString() != null
				&& editSceneName.getText().toString().length() > 0) {
			// isName stays null when sceneName is null, which takes the new-record branch.
			if (sceneName != null)
				isName = daoName.getScene(sceneName);
			// 一旦进行插入分为两种情况，一种是新建场景插入这时去查询有没有这个场景有的话只要保存pic图片的地址就行了。
			if (isName == null) {
				System.out.println(Time.getTime());
				// The new record takes the edited name, the current time, dev and the owner from
				// setUserPwd; rows added while the scene had no record were stored under "demo"
				// and are renamed to the edited name.
				SceneNameBean data = new SceneNameBean(editSceneName.getText()
						.toString(), Time.getTime(), dev, userName);
				data.picAddress = picAddress;
				daoName.insertData(data);
				dao.updataName("demo", editSceneName.getText().toString());
				// 另一种是在主界面进入这个页面，这时需要判断该场景名称是否已经在数据库了。
			} else {
				// Rows are renamed first; the picture is written last under the edited name, which
				// after a rename is the key of the re-inserted record.
				isName = daoName.getScene(sceneName);
				isName.picAddress = picAddress;
				dao.updataName(sceneName, editSceneName.getText().toString());
				if (!sceneName.equals(editSceneName.getText().toString())) {
					// The name record moves with its rows; time, device and owner stay.
					isName.sceneName = editSceneName.getText().toString();
					daoName.delete(sceneName);
					daoName.insertData(isName);
				}
				daoName.updataPic(editSceneName.getText().toString(),
						isName.picAddress);
			}
		} else {
			// With an empty name nothing is stored; the list is reloaded and the previous name is
			// put back in the edit box.
			loadData(dev);
			if (sceneName != null) {
				editSceneName.setText(sceneName);
			}
		}
	}

	@Override
	protected void onRestart() {
		if (viewPager != null && position == 0) {
			viewPager.setCurrentItem(1);
		}
		// Reloads actions that AddSceneActivity may have changed and refreshes the header and
		// adapter as onCreate does.
		loadData(dev);
		if (itembeans.size() == 0) {
			actionLine.setVisibility(View.GONE);
			actionName.setVisibility(View.GONE);
		} else {
			actionLine.setVisibility(View.VISIBLE);
			actionName.setVisibility(View.VISIBLE);
		}
		mAdapter.setData(itembeans);
		super.onRestart();
	}

	public void setImgData() {
		setImgAndName();
	}

	/**
	 * Fills img, with a camera icon in slot 0 and the presets in slots 1 to 9. For a new scene the
	 * first preset name, suffixed with "1" until no name record has it, goes into the edit box.
	 */
	private void setImgAndName() {
		SceneName names = new SceneName();
		img[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.smartlife_img_camera);

		SceneName.scenePicBean bean = names.getBitmap(this, 1);
		img[1] = bean.pic;
		while (daoName.getScene(bean.name) != null) {
			bean.name = bean.name + 1;
		}
		if (nameIsNull) {
			editSceneName.setText(bean.name);
		}
		bean = names.getBitmap(this, 2);
		img[2] = bean.pic;
		bean = names.getBitmap(this, 3);
		img[3] = bean.pic;
		bean = names.getBitmap(this, 4);
		img[4] = bean.pic;
		bean = names.getBitmap(this, 5);
		img[5] = bean.pic;
		bean = names.getBitmap(this, 6);
		img[6] = bean.pic;
		bean = names.getBitmap(this, 7);
		img[7] = bean.pic;
		bean = names.getBitmap(this, 8);
		img[8] = bean.pic;
		bean = names.getBitmap(this, 9);
		img[9] = bean.pic;
	}

	/**
	 * 场景图片地址，预设图片时为其序号
	 */
	private String picAddress;
	/**
	 * Last bitmap decoded by getImage.
	 */
	Bitmap bitmap;
	/**
	 * Target height in pixels for getImage's down-scaling.
	 */
	int maxH = 200;
	private static final int RESULT_CAPTURE_IMAGE = 1;// 请求码相机
	private static final int PHOTO_PICKED_WITH_DATA = 3033;// 从相册选取
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 3032;// 使用相机

	private Bitmap photo = null;
	/**
	 * Request code for AddSceneActivity; its result only triggers a reload.
	 */
	private static final int ADD_SCENE = 1001;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Cancelled or failed results change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADD_SCENE:
				
				// Clears isPop so later loadData calls read the stored actions again. This result
				// comes after onRestart, whose reload isPop skipped, so the reload runs again here;
				// returns before the pager is rebuilt.
				isPop =false;
				onRestart();
				return;
			case REQUEST_CODE_CAPTURE_CAMEIA:
				// The same file the camera app was told to write in getImageFromCamera; it goes to
				// the crop screen, whose result returns as PHOTO_PICKED_CHECK.
				File temp = new File(
						Environment.getExternalStorageDirectory()
								+ "/"
								+ MySharedPreferenceUtil.getString(activity,
										"accountname", null) + ".jpg");
				startPhotoZoom(Uri.fromFile(temp)); // 用户点击了从照相机获取
				break;
			case PHOTO_PICKED_WITH_DATA:
				// The picker may return a cropped bitmap in the "data" extra or only a content
				// URI; a URI is sent to the crop screen first, and the early return skips the
				// pager rebuild because the crop result does it.
				photo = intent.getParcelableExtra("data");
				if (photo == null)
					if (intent.getData() != null) {
						startPhotoZoom(intent.getData());
						return;
					} else
						break;

				else {
					saveBitmap(photo);
					if (imageCaptureName != null) {
						// The full path is longer than two characters, which is how onCreate and
						// the dialog code tell a photo from a preset index.
						picAddress = SDCARD_ROOT_PATH + imageCaptureName;
						img[0] = photo;
					}
				}

				break;
			case PHOTO_PICKED_CHECK:
				// Cropped bitmap from startPhotoZoom; it is saved and put into slot 0 in the same
				// way as a picked photo.
				Bundle extras = intent.getExtras();
				if (intent != null) {
					photo = extras.getParcelable("data");
					saveBitmap(photo);

					if (imageCaptureName != null) {
						picAddress = SDCARD_ROOT_PATH + imageCaptureName;
						img[0] = photo;
					}
				}
				break;
			default:
				break;
			}

			// Setting the adapter again makes the pager redraw with the new slot 0 picture.
			pagerAdapter.setData(img);
			viewPager.setAdapter(pagerAdapter);
		}
	}

	public static final String SAVE_PATH_IN_SDCARD = "/bi.data/";
	public static final String SDCARD_ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Built once when the class loads; saveBitmap gives each saved picture its own name in
	 * imageCaptureName.
	 */
	public static final String IMAGE_CAPTURE_NAME = "/" + Time.getTime()
			+ ".png";// 拍照图片名

	/** File name of the last picture saved by saveBitmap, or null if that save failed. */
	private String imageCaptureName;

	public void saveBitmap(Bitmap bitmap) {

		Log.e(TAG, "保存图片");
		// The name comes from the current milliseconds, so each save writes a new file and gives
		// picAddress a path longer than two characters.
		imageCaptureName = "/" + System.currentTimeMillis() + ".png";
		File f = new File(SDCARD_ROOT_PATH, imageCaptureName);
		if (f.exists())
			f.delete();
		FileOutputStream out;
		try {
			out = new FileOutputStream(f);
			// PNG is lossless, so the quality value 90 is ignored. Failures are logged and leave
			// imageCaptureName null.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			Log.i(TAG, "已经保存");
		} catch (FileNotFoundException e1) {
			imageCaptureName = null;
			e1.printStackTrace();
		} catch (IOException e1) {
			imageCaptureName = null;
			e1.printStackTrace();
		}
	}

	private static final int PHOTO_PICKED_CHECK = 3031;// 从截图页面返回

	private Dialog touXiangDialog;

	/**
	 * Asks a camera app to write the photo to the account-named .jpg in external storage, the same
	 * path that onActivityResult rebuilds; without mounted storage it only shows a toast.
	 */
	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			getImageByCamera.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory()
							+ "/"
							+ MySharedPreferenceUtil.getString(activity,
									"accountname", null) + ".jpg")));
			startActivityForResult(getImageByCamera,
					REQUEST_CODE_CAPTURE_CAMEIA);
		} else {
			Toast.makeText(getApplicationContext(), R.string.userset_sdcard,
					Toast.LENGTH_LONG).show();
		}
	}

	private MultiFormatReader multiFormatReader;

	protected void doPickPhotoFromGallery() {

		try {
			multiFormatReader = new MultiFormatReader();
			Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
			Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
			if (decodeFormats == null || decodeFormats.isEmpty()) {
				decodeFormats = new Vector<BarcodeFormat>();

			}
			hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
			multiFormatReader.setHints(hints);
			// The result returns as PHOTO_PICKED_WITH_DATA; a missing picker app is caught and
			// only logged.
			Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picker intent that also asks for a square 100 by 100 crop returned as a bitmap; a picker
	 * that ignores these extras returns only a URI, which onActivityResult sends to
	 * startPhotoZoom.
	 */
	public static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * Sends the image to a crop activity for a square 150 by 150 bitmap returned in the "data"
	 * extra, answered under PHOTO_PICKED_CHECK.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_PICKED_CHECK);
	}

	/**
	 * Reads only the size first, then decodes with a sample size equal to the height divided by
	 * maxH, rounded to the nearest whole number and at least 1.
	 */
	private Bitmap getImage(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 先只读取图片尺寸，按maxH计算缩放比例
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// For a 500 px tall image: 500 / 200 gives 2 with remainder 100, which is 0.5 of maxH, so
		// be becomes 3; a 90 px image gives 0, raised to 1. The decoder rounds the sample size
		// down to a power of two, so 3 acts as 2.
		int be = (int) ((float) options.outHeight / maxH);
		int ys = options.outHeight % maxH;
		float fe = (float) ys / maxH;
		if (fe >= 0.5)
			be = be + 1;
		if (be <= 0)
			be = 1;
		options.inSampleSize = be;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		return bitmap;
	}

	/**
	 * Bottom dialog offering camera, gallery or cancel for the custom picture.
	 */
	public class TouXiangDialog extends Dialog {
		private Context ctxt;

		public TouXiangDialog(Context context, int theme) {
			super(context, theme);
			ctxt = context;
		}

		@Override
		public void onBackPressed() {
			super.onBackPressed();
			// Without a stored photo the pager moves from the empty custom page to preset page 1,
			// so later scroll callbacks no longer meet the page-0 test that opens this dialog.
			if (picAddress == null || picAddress.length() <= 2)
				viewPager.setCurrentItem(1);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.userinfo_set_pop);
			final Button btn_camera = (Button) findViewById(R.id.btn_user_pop_camera1);
			final Button btn_gre = (Button) findViewById(R.id.btn_user_pop_gre1);
			final Button btn_cancle = (Button) findViewById(R.id.btn_cancel1);
			getWindow().setWindowAnimations(R.style.AnimationPreview);
			btn_camera.setOnClickListener(new MyOnclickListener());
			btn_gre.setOnClickListener(new MyOnclickListener());
			btn_cancle.setOnClickListener(new MyOnclickListener());
		}

	}

	/**
	 * Each choice dismisses the dialog first; cancel also leaves page 0 when no photo path is set,
	 * as the dialog's back handling does.
	 */
	class MyOnclickListener implements android.view.View.OnClickListener {
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_user_pop_camera1:
				touXiangDialog.dismiss();
				getImageFromCamera();
				break;
			case R.id.btn_user_pop_gre1:
				touXiangDialog.dismiss();
				doPickPhotoFromGallery();
				break;
			case R.id.btn_cancel1:
				touXiangDialog.dismiss();
				if (picAddress == null || picAddress.length() <= 2)
					viewPager.setCurrentItem(1);
				return;
			default:
				break;

			}

		}
	};

	/**
	 * Converts density-independent pixels to pixels for this screen, e.g. 90 dp at density 2.0
	 * gives 180.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Rebuilds itembeans for sceneName and fills the three header preview slots, which are cleared
	 * first even when isPop skips the rest.
	 */
	private void loadData(String dev) {
		
		num1.setText("");
		num2.setText("");
		num3.setText("");
		img1.setImageResource(0);
		img2.setImageResource(0);
		img3.setImageResource(0);
		// 如果设备不是空的就去查找有没有交这个场景如果有装载数据。
		if (dev != null && isPop == false) {
			Itembean item = null;
			int img = 0;
			SceneNameBean isName = daoName.getScene(sceneName);
			String executeName = "";
			
			// A scene without a name record is a new one whose rows live under "demo"; sceneName
			// is switched to that for this and later calls.
			if (isName == null)
				sceneName = "demo";
			if (sceneName != null && sceneName.length() > 0) {
				ArrayList<SceneBean> beans = dao.queryScene(sceneName);
				itembeans.clear();
				int funid = 0;
				for (int i = 0; i < beans.size(); i++) {
					item = null;

					if (!beans.get(i).sceneName.equals(sceneName)) {
					} else {
						// Each row is matched to a known device by MAC; a row with no matching
						// device adds no item.
						for (int j = 0; j < OneDevs.size(); j++) {
							if (beans.get(i).mac.equals(OneDevs.get(j).mac
									+ "")) {
								// funid encodes the command per type: socket and bulb use 0 for
								// open and 1 otherwise, while a curtain uses 1 for open, 3 for
								// pause and 2 otherwise. The label is the action word followed by
								// the device name.
								switch (beans.get(i).devType) {
								case "socket":
									String name = "";
									if (beans.get(i).exeType.equals("open")) {
										name = getString(R.string.add_camera_scan_openflash);
										funid = 0;
									} else {
										funid = 1;
										name = getString(R.string.sensor_close);
									}
									img = R.drawable.open_plug_action;
									executeName = name
											+ beans.get(i).devName;
									break;
								case "bulb":
									name = "";
									if (beans.get(i).exeType.equals("open")) {
										funid = 0;
										name = getString(R.string.add_camera_scan_openflash);
									} else {
										funid = 1;
										name = getString(R.string.sensor_close);
									}
									img = R.drawable.open_bulb_action;
									executeName = name
											+ beans.get(i).devName;
									break;
								case "curtain":
									name = "";
									if (beans.get(i).exeType.equals("open")) {
										funid = 1;
										name = getString(R.string.add_camera_scan_openflash);
									} else if (beans.get(i).exeType
											.equals("pause")) {
										funid = 3;
										name = getString(R.string.mp3_pause);
									} else {
										funid = 2;
										name = getString(R.string.sensor_close);
									}
									img = R.drawable.open_curtain_action;
									executeName = name
											+ beans.get(i).devName;

									break;
								default:

								}

							}
							if (!beans.get(i).mac.equals(OneDevs.get(j).mac + ""))
								continue;
							// A missing extra value counts as 0; any other value must parse as an
							// int.
							String other="0";
							if(beans.get(i).other==null)
								other="0";
							else
								other=beans.get(i).other;
							System.out.println(executeName);
							System.out.println("itembeans");
							item = new Itembean(img, executeName, OneDevs.get(j).mac + "", beans.get(i).devType,OneDevs.get(j),funid,Integer.parseInt(other));
						}
					}
					if (item != null)
						itembeans.add(item);

					// Runs after each row, so the header ends up showing the first three items;
					// with fewer than three, the remaining slots stay blank from the reset above.
					for (int j = 0; j < itembeans.size(); j++) {
						switch (j) {
						case 0:
							System.out.println();
							System.out.println(itembeans.get(0) == null);
							if (itembeans.get(0) != null) {
								num1.setText(itembeans.get(0).executeName);
								// The row's action icon picks the matching small preview icon:
								// light for a bulb, plug for a socket, curtain for a curtain.
								if (R.drawable.open_bulb_action == itembeans
										.get(0).img) {
									img1.setImageResource(R.drawable.item_light);
								} else if (R.drawable.open_plug_action == itembeans
										.get(0).img) {
									img1.setImageResource(R.drawable.item_plug);
								} else if (R.drawable.open_curtain_action == itembeans
										.get(0).img) {
									img1.setImageResource(R.drawable.item_curtain);
								}
							}
							break;
						case 1:
							if (itembeans.get(1) != null) {
								num2.setText(itembeans.get(1).executeName);
								if (R.drawable.open_bulb_action == itembeans
										.get(1).img) {
									img2.setImageResource(R.drawable.item_light);
								} else if (R.drawable.open_plug_action == itembeans
										.get(1).img) {
									img2.setImageResource(R.drawable.item_plug);
								} else if (R.drawable.open_curtain_action == itembeans
										.get(1).img) {
									img2.setImageResource(R.drawable.item_curtain);
								}
							}
							break;
						case 2:
							if (itembeans.get(2) != null) {
								num3.setText(itembeans.get(2).executeName);
								if (R.drawable.open_bulb_action == itembeans
										.get(2).img) {
									img3.setImageResource(R.drawable.item_light);
								} else if (R.drawable.open_plug_action == itembeans
										.get(2).img) {
									img3.setImageResource(R.drawable.item_plug);
								} else if (R.drawable.open_curtain_action == itembeans
										.get(2).img) {
									img3.setImageResource(R.drawable.item_curtain);
								}
							}
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean deleteScene = false;
	private boolean hasShootPic;

	@Override
	public void onBackPressed() {
		if (editSceneName.getText().toString().length() > 0
				&& editSceneName.getText().toString() != null) {
			deleteScene = false;
			showDialog();
		} else
			finish();
	}

	// 删除场景时弹出确认对话框，否则直接保存并退出
	public void showDialog() {
		System.out.println("showDialog");
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_del, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.scene_layout_dialog);
		TextView t = (TextView) layout.findViewById(R.id.hint);
		// Only deletion asks for confirmation; OK on this non-cancelable dialog removes the rows
		// and the name record of sceneName.
		if (deleteScene) {
			t.setText(R.string.del_alert);
			View bt_ok = layout.findViewById(R.id.btn_ok);
			View bt_cancel = layout.findViewById(R.id.btn_cancel);
			dialog = new Dialog(this, R.style.loading_dialog);
			dialog.setCancelable(false);
			dialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			bt_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (deleteScene)
						dialog.dismiss();
					else {
						dao.delete("demo");
						dialog.dismiss();
						finish();
					}
				}
			});
			bt_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (deleteScene) {
						dao.delete(sceneName);
						daoName.delete(sceneName);
						Toast.makeText(ActionSceneActivity.this,
								R.string.sensor_delete_success,
								Toast.LENGTH_SHORT).show();
						finish();
					} else {

						insertData();
						finish();
					}

				}
			});
			dialog.show();
		} else {
			t.setText(R.string.smartlife_exit_dialog_hint);

			insertData();
			finish();
		}
	}

	/**
	 * Shared by the home, delete and add buttons; deleteScene is reset on every click, so only the
	 * delete button makes showDialog ask. With an empty name every button goes to showDialog,
	 * which finishes without storing.
	 */
	class onClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			deleteScene = false;

			if (editSceneName.getText().toString() != null
					&& editSceneName.getText().toString().length() != 0) {

				mAdapter.setData(itembeans);
				switch (v.getId()) {
				case R.id.smartlife_delscene:
					if (editSceneName.getText().toString().length() == 0) {
						finish();
					} else {
						deleteScene = true;

						showDialog();
					}
					break;
				case R.id.smartlife_addscene:

					Intent intentAdd = new Intent(ActionSceneActivity.this,
							AddSceneActivity.class);
					// 需要带过去一个场景名称。
					sceneName = editSceneName.getText().toString();
					SceneNameBean nameBean = daoName.getScene(sceneName);
					if (nameBean != null)
						intentAdd.putExtra("scenename", sceneName);
					// The ADD_SCENE result clears isPop and reloads through onRestart.
					startActivityForResult(intentAdd, ADD_SCENE);
					break;
				case R.id.home:

					showDialog();
					break;
				default:
					editname.setFocusable(false);
					break;
				}
			} else {
				showDialog();
			}
		}

	}

	class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	}
}
