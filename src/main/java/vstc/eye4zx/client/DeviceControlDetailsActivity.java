/*
 * Shows one pager page per device row stored for the camera ID given as "did", with a tab
 * indicator carrying each device's name and icons. onCreate reads the rows from DatabaseUtil
 * first, because the icon arrays, the tab titles and the adapter count all depend on how many rows
 * there are. The delete icon asks an optional OnItemDeleteClickCallback whether to keep the
 * screen. If so, the pages are rebuilt; if not, the screen closes. A static CloseClickCallback,
 * when set, runs once when this activity is destroyed.
 */
package vstc.eye4zx.client;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.utils.DatabaseUtil;

import vstc.eye4zx.rzi.factory.DeviceDetailsBaseFragment;
import vstc.eye4zx.rzi.factory.DeviceFragmentFactory;
import vstc.eye4zx.view.MyViewPagerIndicator;

public class DeviceControlDetailsActivity extends FragmentActivity {
	private ViewPager vp_device_controldetail_pages;
	private MyViewPagerIndicator mvi_indicator;
	private ImageView iv_delete;
	/**
	 * Normal and pressed icon resources per device, indexed like mDevLists and sized in onCreate
	 * after the rows are loaded.
	 */
	private int[] images;
	private int[] imagespassed;
	private Resources res;
	List<String> mTitle = new ArrayList<String>();
	private MyAdapter mAdapter;
	List<RadioButton> radios = new ArrayList<RadioButton>();
	private String did;
	private String pwd;
	private RadioGroup rg_device_pagetab;
	private DatabaseUtil databaseUtils;
	private List<String> mTabText = new ArrayList<String>();
	/**
	 * Page selected on open, taken from the "pos" extra and 0 when that is absent. It positions
	 * both the indicator and the pager.
	 */
	private int pos;
	private ArrayList<DIDDev> mDevLists = new ArrayList<DeviceControlDetailsActivity.DIDDev>();
	public static interface OnItemDeleteClickCallback {
		public boolean OnItemClick();
	}
	
	/**
	 * Public and set from outside; when null, the delete icon just closes the screen.
	 */
	public OnItemDeleteClickCallback callback;
	public void setOnItemClickCallback(OnItemDeleteClickCallback callback) {
		this.callback = callback;
	}
	/** Told when this screen closes, so that the page shown keeps the keys that it learned. */
	public interface CloseClickCallback {
		void actionClick();
	}

	/**
	 * Static, so a single listener is shared across instances. onDestroy fires it and clears it,
	 * so each setCloseCallback leads to at most one call.
	 */
	private static CloseClickCallback closeCallback;

	public static void setCloseCallback(CloseClickCallback callback) {
		closeCallback = callback;
	}

	@Override
	protected void onDestroy() {
		if (closeCallback != null) {
			closeCallback.actionClick();
			closeCallback = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_control_details);
		rg_device_pagetab = (RadioGroup) findViewById(R.id.rg_device_controldetail_radiogroup);
		res = getResources();
		did = getIntent().getStringExtra("did");
		pwd = getIntent().getStringExtra("pwd");
		pos  = getIntent().getIntExtra("pos", 0);
		Log.e("info", "did"+did);

		// addRziData opens the database, and the connection is closed only after the views and the
		// listener are set up.
		databaseUtils = new DatabaseUtil(this);
		addRziData();
		// Sizing here relies on addRziData having already filled mDevLists.
		images = new int[mDevLists.size()];
		imagespassed = new int[mDevLists.size()];
		initView();
		initEvent();
		databaseUtils.close();

		super.onCreate(savedInstanceState);
	}

	private void addRziData() {
		databaseUtils.open();
		Cursor cursor = databaseUtils.findRZIDev(did);

		// Each row becomes one DIDDev with mac, name and type, and the row order sets the page and
		// tab order.
		while (cursor.moveToNext()) {
			DIDDev dev = new DIDDev();
			dev.mac = cursor.getString(cursor.getColumnIndex("mac"));
			dev.name = cursor.getString(cursor
					.getColumnIndex("name"));
			dev.type = cursor.getString(cursor.getColumnIndex("type"));
			mDevLists.add(dev);
		}
		cursor.close();
		Log.e("info", "mDevLists"+mDevLists.size());
	}

	public void initView() {
		vp_device_controldetail_pages = (ViewPager) findViewById(R.id.vp_device_controldetail_pages);
		mvi_indicator = (MyViewPagerIndicator) findViewById(R.id.rg_device_controldetail_radiogroup);
		iv_delete = (ImageView) findViewById(R.id.iv_device_control_delete);
		if (mAdapter == null) {
			mAdapter = new MyAdapter(getSupportFragmentManager());
		}
	
		for (int i = 0; i < mDevLists.size(); i++) {
			Log.e("info", "mDevLists.get(i).name"+mDevLists.get(i).name);
			// Only the types "Tv" and "Air" set icons and add a tab title. Any other type leaves 0
			// in both arrays at that index and adds no title.
			switch (mDevLists.get(i).type) {
			case "Tv":
				images[i] = R.drawable.tv_normal;
				imagespassed[i] = R.drawable.tv_pressed;
				mTabText.add(mDevLists.get(i).name);
				break;
			case "Air":
				images[i] = R.drawable.device_control_air_normal;
				imagespassed[i] = R.drawable.device_control_air_pressed;
				mTabText.add(mDevLists.get(i).name);
				break;
			}
		}
		mvi_indicator.setTabItemTitles(mTabText, imagespassed);
		vp_device_controldetail_pages.setAdapter(mAdapter);
		Drawable bottomImage = res
				.getDrawable(R.drawable.device_control_frag_title_line);
		int text_normal_color = res.getColor(R.color.device_control_text_normal);
		int text_pressed_color = res.getColor(R.color.device_control_text_passed);
		// The indicator is placed on pos before it is bound to the pager. It gets the normal and
		// pressed text colors, the icons for selected and unselected tabs, and the title line
		// drawable.
		mvi_indicator.initTriangle(pos);
		mvi_indicator.setViewPager(vp_device_controldetail_pages, pos, text_normal_color,
				text_pressed_color, imagespassed, bottomImage, images,
				bottomImage);
	}

	
	public void initEvent() {
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback!= null) {
					// The callback's result decides the outcome: false closes the screen, and true
					// keeps it and rebuilds the pages.
					boolean isNum = callback.OnItemClick();
					Log.e("info", "initEvent  ="+isNum);
					if (!isNum) {
						finish();
					}else {
						int curInt = vp_device_controldetail_pages.getCurrentItem();
						// Setting the same adapter again makes the pager recreate its pages. The
						// saved index is then restored so the user stays on the same tab.
						vp_device_controldetail_pages.setAdapter(mAdapter);
						vp_device_controldetail_pages.setCurrentItem(curInt);
					}
				}else {
					// With no callback registered, the delete icon simply closes the screen.
					Log.e("info", "initEvent  callback==null");
					finish();
				}
				
			}
		});
	}


	/**
	 * Colors each button by its state: checked ones blue, the rest black.
	 */
	public void radiochange(List<RadioButton> radioButtons) {
		for (RadioButton radioButton : radioButtons) {
			if (radioButton.isChecked()) {
				radioButton.setTextColor(Color.BLUE);
			} else {
				radioButton.setTextColor(Color.BLACK);
			}
		}
	}

	/**
	 * One device row for this camera; addRziData fills mac, name and type from the query.
	 */
	class DIDDev {
		public String mac;
		public String name;
		public String pwd;
		public String type;
	}

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			DeviceDetailsBaseFragment fragment;
			switch (pos) {
			case 0:
				fragment = DeviceFragmentFactory.createFragement(0,mDevLists.get(pos).name, did, pwd, mDevLists.get(pos).type,DeviceControlDetailsActivity.this);
				break;

			default:
				fragment = DeviceFragmentFactory.createFragement(0,mDevLists.get(pos).name, did, pwd, mDevLists.get(pos).type,DeviceControlDetailsActivity.this);
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count equals the number of loaded rows, so pos indexes mDevLists directly
			// in getItem.
			return mDevLists.size();
		}
	}
}
