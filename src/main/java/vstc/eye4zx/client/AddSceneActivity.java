/*
 * Builds a horizontal gallery of devices that can be added to a scene and shows a settings
 * fragment for the chosen device. In onCreate the device list is loaded once, filtered, turned
 * into AddSceneBean items (icon by device type, name, mac) by setData, and the first item is
 * opened. Each gallery selection rebuilds the beans, swaps the selected item's icon for its
 * highlighted version and replaces the fragment in R.id.fragment with a socket, bulb or curtain
 * fragment. Every touch is passed to an OnMoveCallback before normal dispatch. The add button
 * calls OnAddClickCallback and finishes with RESULT_OK; the back key returns the scene name.
 */
package vstc.eye4zx.client;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.bean.AddSceneBean;
import com.example.bean.SceneNameBean;
import com.example.smartlife.dao.SceneDao;
import com.example.smartlife.dao.SceneNameDao;
import com.example.smartlife.util.SharedPreference;
import com.example.smartlife.view.GalleryView;
import com.dralenex.adapter.GalleryAdapter;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import elle.home.utils.ShowToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vstc.eye4zx.fragment.BuibFragment;
import vstc.eye4zx.fragment.CurtainFragment;
import vstc.eye4zx.fragment.GlobalFragmentActivity;
import vstc.eye4zx.fragment.SocketFragment;

public class AddSceneActivity extends GlobalFragmentActivity{
	private static final String TAG = "AddSceneActivity";
	private SceneDao dao;
	/**
	 * Gallery items, one per remaining device in OneDevs order, so a gallery position is also an
	 * index into OneDevs; setData appends to it, so it must be cleared before being refilled.
	 */
	private ArrayList<AddSceneBean> mList = new ArrayList<AddSceneBean>();
	private ArrayList<AddSceneBean> backups = new ArrayList<AddSceneBean>();
	private GalleryView galleryFlow;
	/**
	 * Not assigned anywhere in this class, so it keeps its default 0 and onCreate selects and
	 * opens the first device.
	 */
	private int selection;
	private OnMoveCallback listener;
	
	private OnAddClickCallback callback;
	private GalleryAdapter mAdapter;
	private int mSelectPos;
	private Fragment mFragment;
	private String itemName;
	/**
	 * Set from the "scenename" intent extra every time setData runs; getSceneName may overwrite it
	 * with "demo".
	 */
	private String SceneName;
	private String dev;
	private List<OneDev> OneDevs;
	private TextView titleText;
	private ImageButton btnAdd;
	private SharedPreference shared;
	
	
	/**
	 * Receives each MotionEvent the activity dispatches, before the views see it.
	 */
	public interface OnMoveCallback{
		public void OnMoveClick(MotionEvent event);
	}
	public interface OnAddClickCallback{
		public void OnClick();
	}
	
	public void setOnMoveCallback(OnMoveCallback listener){
		this.listener = listener;
	}
	
	public void setOnAddClickCallback(OnAddClickCallback callback){
		this.callback = callback;
	}
	
	public String getDev() {
		return dev;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_scene_gallery);
		
		galleryFlow = (GalleryView) findViewById(R.id.Gallery01);
		btnAdd = (ImageButton) findViewById(R.id.btn_add);
		
		
		titleText = (TextView) findViewById(R.id.tvtitle);
		titleText = (TextView) findViewById(R.id.tvtitle);
		findViewById(R.id.home);
		titleText.setText(R.string.smartlife_scene_add);
		
		// The list is filtered in place through its iterator, so setData, onItemSelected and
		// openFragment all index the filtered list.
		OneDevs = DevLocationInfo.getAllDev(this);

		//device types 0x30 and 0x31 are left out of the scene list
		for (Iterator it = OneDevs.iterator(); it.hasNext();) {
			OneDev dev = (OneDev) it.next();
			if(dev.type == 0x31 || dev.type == 0x30)
				it.remove();
		}
		dao = new SceneDao(this);
		mAdapter = new GalleryAdapter(this);
		// setData must run before the adapter is given mList and before loadData, since it fills
		// the list and sets SceneName.
		setData();
		mAdapter.setData(mList);
		galleryFlow.setAdapter(mAdapter);
		loadData(SceneName);
		galleryFlow.setOnItemSelectedListener(new OnSeleted());
		btnAdd.setOnClickListener(new OnClick());
	}
	
	/**
	 * The scenename argument is not read; the gallery is moved to selection and the matching
	 * fragment is opened.
	 */
	public void loadData(String scenename){
		galleryFlow.setSelection(selection);	
		openFragment(selection);
	}
	
	
	/**
	 * The listener only observes events: the return value always comes from the normal dispatch,
	 * so it cannot consume a touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(listener != null){
			listener.OnMoveClick(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Handles gallery selection by rebuilding the item list with the selected item highlighted and
	 * opening that device's fragment.
	 */
	class OnSeleted implements AdapterView.OnItemSelectedListener{
		private static final String TAG = "OnSeleted";

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			mSelectPos = position;
			// Clearing and refilling resets every icon to its default, so only the newly selected
			// item ends up highlighted; without the clear, setData would append a second copy of
			// every device.
			mList.clear();
			setData();
			Log.e(TAG, "-----"+mList.size());
			for (int i = 0; i < OneDevs.size(); i++) {
				// The device mac is turned into a String with +"" just as setData does, so the two
				// compare equal; for example a matching device of type 0x20 gets bulb_select.
				if(mList.get(position).mac.equals(OneDevs.get(i).mac+"")){
					switch (OneDevs.get(i).type) {
					case 0x10:
						mList.get(position).pic = R.drawable.socket_select;
						break;
					case 0x20:
						mList.get(position).pic = R.drawable.bulb_select;
						break;
					case 0x50:
						mList.get(position).pic = R.drawable.curtain_select;
						break;
					default:
						break;
					}
				}
			}
			mAdapter.setData(mList);
			openFragment(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	/**
	 * Finds devices whose devname equals the name at position and builds a fragment by type; if
	 * several match, the last one wins. A matching device of any other type returns without
	 * touching the current fragment. If no device matches, mFragment still holds the previous
	 * fragment, and that one is committed again.
	 */
	public void openFragment(int position){
		if(OneDevs.size() != 0){
			for (int i = 0; i < OneDevs.size(); i++) {
				if(OneDevs.get(i).devname.equals(mList.get(position).name)){
					switch (OneDevs.get(i).type) {
					case 0x10:
						itemName = "socket";
						mFragment = new SocketFragment(SceneName, OneDevs.get(position).mac+"", OneDevs.get(position).devname);
						break;
					case 0x20:
						itemName = "bulb";
						mFragment = new BuibFragment(SceneName, OneDevs.get(position).mac+"", OneDevs.get(position).devname);
						break;
					case 0x50:
						itemName = "curtain";
						mFragment = new CurtainFragment(SceneName, OneDevs.get(position).mac+"", OneDevs.get(position).devname);
						break;
					default:
						return;
					}
				}
			}
			// mFragment is null only before the first match ever made in this activity.
			if(mFragment != null){
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mFragment).commit();
			}
		}else{
			// With no devices left after filtering there is nothing to configure, so a toast is
			// shown and the activity closes.
			ShowToast.show(AddSceneActivity.this, R.string.smartlife_wifi_nodev_error);
			finish();
		}
	}
	
	/**
	 * Returns the scene name, first replacing it in the field with "demo" when it is null or
	 * SceneNameDao has no scene of that name.
	 */
	public String getSceneName(){
		SceneNameDao daoName = new SceneNameDao(this);
		if(SceneName != null){
			SceneNameBean bean = daoName.getScene(SceneName);
			if(bean == null){
				SceneName = "demo";
			}
		}else{
			SceneName = "demo";
		}
		return SceneName;
		
	}
	
	/**
	 * Appends one bean per device without clearing mList; types other than 0x10, 0x20 and 0x50 get
	 * pic 0.
	 */
	public void setData(){
		SceneName = getIntent().getStringExtra("scenename");
		for (int i = 0; i < OneDevs.size(); i++) {
			int pic = 0;
			switch (OneDevs.get(i).type) {
			case 0x10:
				pic = R.drawable.plug_scene_add_action;
				break;
			case 0x20:
				pic = R.drawable.bulb_scene_add_action;
				break;
			case 0x50:
				pic = R.drawable.curtain_scene_add_action;
				break;
			default:
				break;
			}
			String mac = OneDevs.get(i).mac+"";
			String name = OneDevs.get(i).devname;
			mList.add(new AddSceneBean(pic, name,mac));
		}
	}
	
	class OnClick implements View.OnClickListener{
		private static final String TAG = "OnClick";
		String time;
		int delay;
		int state;

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// Notifies the registered callback, then returns RESULT_OK with an empty intent,
			// unlike the back key, which adds the scene name.
			callback.OnClick();
			Intent it = new Intent();
			setResult(RESULT_OK, it);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press (repeat count 0) sets the result; super then
		// performs the normal back handling. The result key is "sceneName", while the input extra
		// is "scenename".
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0) {
			Intent it = new Intent();
			it.putExtra("sceneName", SceneName);
			setResult(RESULT_OK,it);
		}
		return super.onKeyDown(keyCode, event);
	}
}
