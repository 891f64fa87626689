/*
 * Shows a full-screen dialog with a sideways gallery of found cameras, one page per map in a list,
 * and a row of indicator dots under it. On each page the user can name a camera, enter a password
 * and start a bind. showDialog supplies the list and builds the adapter on the first call, and
 * later calls append only maps not already present. The inner adapter builds each page, picking a
 * free default name and icon and enabling the buttons only once a password of at least six
 * characters is typed, unless camera_type is 2. Selecting a page copies that camera's id, address
 * and port into fields that the page buttons pass to the registered callback with an action code:
 * 1 for bind, 3 for the Wi-Fi button and 2 for exit.
 */
package vstc.eye4zx.activity.wirelessConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.eye4zx.able.BindCameraCallBack;
import vstc.eye4zx.able.MyTextWatcher;
import vstc.eye4zx.client.R;
import vstc.eye4zx.data.LocalCameraData;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ToastUtils;
import vstc.eye4zx.utilss.SystemVer;
import vstc.eye4zx.widgets.MyGallery;

@SuppressWarnings("unchecked")
public class BindCameraDialog extends Dialog implements AdapterView.OnItemSelectedListener {


	/**
	 * Used to inflate pages, read strings and resources, and create the indicator dots.
	 */
	private Context mContext;
	private MyGallery dbc_gallery;
	/**
	 * Holds one dot per camera; pointSetting rebuilds it and onItemSelected moves the selection
	 * between dots.
	 */
	private LinearLayout dbc_index_container;
	/**
	 * Backing list shared by the adapter, pointSetting and onItemSelected, which read its maps by
	 * the keys cameraid, camera_version, camera_type, camera_addr and camera_port. showDialog
	 * assigns the caller's list itself on the first show and appends to it later, while
	 * refreshDialog replaces it.
	 */
	private List<Map<String, Object>> cameraLists;

	/**
	 * When null, the exit, Wi-Fi and bind buttons do nothing and the dialog stays open.
	 */
	private BindCameraCallBack bindCameraCallBack;

	private BindCameraAdapter bindcameraAdapter;
	private static final String TAG = "BindCameraDialog";
	/**
	 * strDID, strIp and strPort stay unset until the gallery reports a selection; every callback
	 * passes them along.
	 */
	private String strDID;
	private String strIp;
	private int strPort;
	/**
	 * Chooses the default name prefix and icon when neither version check matches: 0 and any
	 * unlisted value use the camera name, 1 the doorbell name and 2 the o10_camera name.
	 */
	private int mCameraType;
	/**
	 * Set only by the four-argument constructor. It selects the IPC-only dialog and page layouts,
	 * widens the gallery and keeps the password tip from being shown.
	 */
	private boolean isIPC = false;
    /**
     * Values 0 and 2 hide the Wi-Fi button on every page, and any other value shows it.
     */
    private int mLan;

	/**
	 * Leaves mCameraType and mLan at 0, so pages get the generic camera name and no Wi-Fi button.
	 */
	public BindCameraDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		this.mContext = context;
		intDialog();
	}
	
	/**
	 * Sets mCameraType and mLan before intDialog, because getView reads both.
	 */
	public BindCameraDialog(Context context, int camera_type, int m_lan) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		this.mContext = context;
		this.mCameraType = camera_type;
        this.mLan = m_lan;
		intDialog();
	}
	
	public BindCameraDialog(Context context, int camera_type, int m_lan, boolean isIpc) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN );
		this.mContext = context;
		this.mCameraType = camera_type;
        this.mLan = m_lan;
		// this constructor always selects the IPC-only layout
		this.isIPC = true;
		intDialog();
	}

	/**
	 * Sets the content view before initViews, because findViewById needs the inflated layout, and
	 * the isIPC choice of layout must already be known here. That is why each constructor assigns
	 * its fields before calling this.
	 */
	private void intDialog() {
		if(isIPC){
			setContentView(R.layout.dialog_bind_camera_ipc_only);
		}else{
			setContentView(R.layout.dialog_bind_camera);
		}
		Window win = getWindow();
		win.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.alpha = 1f;
		setCanceledOnTouchOutside(false);

		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		dbc_gallery = (MyGallery) findViewById(R.id.dbc_gallery);
		dbc_index_container = (LinearLayout) findViewById(R.id.dbc_index_container);
		
		if(isIPC){
			// Assumes the gallery sits in a RelativeLayout in the IPC layout; the cast fails
			// otherwise. The gallery is stretched to full width with height fitting its content.
			RelativeLayout.LayoutParams longPressParams = (RelativeLayout.LayoutParams) dbc_gallery.getLayoutParams();
			longPressParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			longPressParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			dbc_gallery.setLayoutParams(longPressParams);
		}
	}
	
	private void initValues() {
	}

	private void initListener() {
		// Only the gallery listener is wired here; the page buttons are wired per page in getView.
		dbc_gallery.setOnItemSelectedListener(this);
	}

	public void cancelDialog() {
		// Cancels only when visible, so calling this twice or before show is harmless.
		if (isShowing()) {
			cancel();
		}
	}

	/**
	 * On the first call (dialog not showing) this shows the dialog, takes the list and creates the
	 * adapter. When the dialog is already showing, it appends only maps that are not equal to an
	 * existing one. For example, existing [A, B] and incoming [B, C] appends C and rebuilds three
	 * dots. If nothing is new, the gallery and dots are left untouched.
	 */
	public void showDialog(List<Map<String, Object>> list) {
		// Only this method takes the dialog's lock, so it serializes concurrent showDialog callers
		// and nothing else.
		synchronized (BindCameraDialog.this) {
			if (!BindCameraDialog.this.isShowing()) {
				BindCameraDialog.this.show();

				cameraLists = list;
				bindcameraAdapter = new BindCameraAdapter(mContext);
				dbc_gallery.setVerticalFadingEdgeEnabled(false);
				dbc_gallery.setHorizontalFadingEdgeEnabled(false);
				dbc_gallery.setAdapter(bindcameraAdapter);
				pointSetting();
			} else {
				List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
				for(int i=0; i<list.size(); i++){
					if(!cameraLists.contains(list.get(i))){
						tempList.add(list.get(i));
					}
				}
				if(tempList.size() > 0){
					cameraLists.addAll(tempList);
					bindcameraAdapter.notifyDataSetChanged();
					pointSetting();
				}
			}
		}
	}
	
	/**
	 * 刷新数据
	 * @param list
	 */
	public void refreshDialog(List<Map<String, Object>> list){
		cameraLists = list;
		bindcameraAdapter.notifyDataSetChanged();
		pointSetting();
	}

	/**
	 * 指示点设置
	 */
	private void pointSetting() {
		// Clearing first keeps the dot count equal to the list size after appends or refreshes.
		dbc_index_container.removeAllViews();
		int sum = cameraLists.size();
		// A single camera gets no dots, while three cameras get three dots with the first
		// selected, even if a later page is currently shown, until the next selection.
		if (sum > 1) {
			for (int i = 0; i < sum; i++) {
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// setPadding takes raw pixels, so the dot spacing does not scale with screen
				// density.
				imageView.setPadding(8, 8, 8, 8);
				imageView.setImageResource(R.drawable.shelf_circle_selector);
				if (i == 0) {
					imageView.setSelected(true);
				} else {
					imageView.setSelected(false);
				}

				dbc_index_container.addView(imageView);
			}
		}
	}

	/**
	 * Builds one gallery page per map in cameraLists, read at call time, so any change to that
	 * list needs a notify.
	 */
	class BindCameraAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public BindCameraAdapter(Context mContext) {
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return cameraLists.size();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public Map<String, Object> getItem(int arg0) {
			return cameraLists.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so ids shift when the list changes.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {

			View view = null;
			final ViewHolder holder;

			// A recycled page keeps its ViewHolder in the view tag, which avoids repeating the
			// findViewById lookups.
			if (convertView == null) {
				if(!isIPC){
					view = inflater.inflate(R.layout.item_bind_camera, null);
				}else{
					view = inflater.inflate(R.layout.item_bind_camera_ipc_only, null);
				}

				holder = new ViewHolder();
				holder.ibc_title_tv = (TextView) view.findViewById(R.id.ibc_title_tv);
				holder.ibc_exit = (ImageView) view.findViewById(R.id.ibc_exit);
				holder.ibc_snapshot_iv = (ImageView) view.findViewById(R.id.ibc_snapshot_iv);
				holder.ibc_uid_tv = (TextView) view.findViewById(R.id.uid_tip_tv);
				holder.ibc_bind_btn = (Button) view.findViewById(R.id.ibc_bind_btn);
				holder.ibc_wifi_btn = (Button) view.findViewById(R.id.ibc_wifi_btn);
				holder.ibc_camera_pwd = (EditText) view.findViewById(R.id.ibc_camera_pwd);
				holder.ibc_camera_name = (EditText) view.findViewById(R.id.ibc_camera_name);
				holder.ibc_pwd_linear = (LinearLayout) view.findViewById(R.id.ibc_pwd_linear);
				holder.tv_pwd_tips = (TextView) view.findViewById(R.id.tv_pwd_tips);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

            if (mLan == 0 || mLan == 2) {
                holder.ibc_wifi_btn.setVisibility(View.GONE);
            } else {
                holder.ibc_wifi_btn.setVisibility(View.VISIBLE);
            }
			// This fallback name stays in place in every branch below if all suffixes 1 to 99 are
			// rejected.
			String name = mContext.getString(com.common.R.string.net_carema);
			String tempuids = (String) cameraLists.get(position).get("cameraid");
			String camera_version = (String) cameraLists.get(position).get("camera_version");
			
			LogTools.debug("camera_config", "bind dialog tempuids="+tempuids+", version="+camera_version+", type="+cameraLists.get(position).get("camera_type"));
			
            holder.ibc_uid_tv.setText(String.format(mContext.getString(com.pay.library.R.string.smart_search_takepic_bind), tempuids));
			// Pet branch: requires a non-null version accepted by SystemVer.isC38SPVer. It takes
			// the first suffix for which getCameraSameName returns false, so if suffixes 1 and 2
			// are rejected, the name gets suffix 3. The UID line is then rewritten with a Pet Cam.
			// prefix.
			if(camera_version != null && SystemVer.isC38SPVer(tempuids, camera_version)){
				for(int i=1; i<100; i++){
					if (!LocalCameraData.getCameraSameName(mContext.getString(com.common.R.string.dmcamera_pet)+i)) {
						name = mContext.getString(com.common.R.string.dmcamera_pet)+i;
						break;
					}
				}
				holder.ibc_camera_name.setText(name);
				holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon);
                holder.ibc_uid_tv.setText(String.format(mContext.getString(com.pay.library.R.string.smart_search_takepic_bind), "Pet Cam."+tempuids));
			}else if(camera_version != null && SystemVer.isDoorBellVer(tempuids, camera_version)){
				for(int i=1; i<100; i++){
					if (!LocalCameraData.getCameraSameName(mContext.getString(com.common.R.string.net_doorname)+i)) {
						name = mContext.getString(com.common.R.string.net_doorname)+i;
						break;
					}
				}
				holder.ibc_camera_name.setText(name);
				holder.ibc_snapshot_iv.setImageResource(R.drawable.door_bind);
			}else{
				// No version match, so mCameraType chooses the prefix and icon with the same
				// first-free-suffix search.
				if(mCameraType == 0){
					for(int i=1; i<100; i++){
						if (!LocalCameraData.getCameraSameName(mContext.getString(com.common.R.string.net_carema)+i)) {
							name = mContext.getString(com.common.R.string.net_carema)+i;
							break;
						}
					}
					holder.ibc_camera_name.setText(name);
					holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon);
				}else if(mCameraType == 1){
					//doorbell
					for(int i=1; i<100; i++){
						if (!LocalCameraData.getCameraSameName(mContext.getString(com.common.R.string.net_doorname)+i)) {
							name = mContext.getString(com.common.R.string.net_doorname)+i;
							break;
						}
					}
					holder.ibc_camera_name.setText(name);
					holder.ibc_snapshot_iv.setImageResource(R.drawable.door_bind);	
				}else if(mCameraType == 2){
					for(int i=1; i<100; i++){
						if (!LocalCameraData.getCameraSameName(mContext.getString(com.common.R.string.o10_camera)+i)) {
							name = mContext.getString(com.common.R.string.o10_camera)+i;
							break;
						}
					}
					holder.ibc_camera_name.setText(name);
					holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon_o10);	
				}else{
					for(int i=1; i<100; i++){
						if (!LocalCameraData.getCameraSameName(mContext.getString(com.common.R.string.net_carema)+i)) {
							name = mContext.getString(com.common.R.string.net_carema)+i;
							break;
						}
					}
					holder.ibc_camera_name.setText(name);
					holder.ibc_snapshot_iv.setImageResource(R.drawable.camera_search_bind_icon);
				}

			}
			
			try {
				// camera_type must be an Integer. Type 2 hides the password area and enables both
				// buttons straight away. Any other type shows the password area and disables both
				// buttons until the watcher sees enough characters.
				int type = (Integer) cameraLists.get(position).get(
	                    "camera_type");
				if(type == 2){
					holder.ibc_pwd_linear.setVisibility(View.GONE);
					holder.tv_pwd_tips.setVisibility(View.GONE);
					holder.ibc_bind_btn.setEnabled(true);
					holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
					holder.ibc_wifi_btn.setEnabled(true);
					holder.ibc_wifi_btn.setTextColor(getContext().getResources().getColor(R.color.color_black));
				}else{
					holder.ibc_pwd_linear.setVisibility(View.VISIBLE);
					// The password tip is made visible only outside IPC mode.
					if(!isIPC){
						holder.tv_pwd_tips.setVisibility(View.VISIBLE);
					}
					holder.ibc_bind_btn.setEnabled(false);
					holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
					holder.ibc_wifi_btn.setEnabled(false);
					holder.ibc_wifi_btn.setTextColor(getContext().getResources().getColor(R.color.color_divider));
				}
			} catch (Exception e) {
				int type = (Integer) cameraLists.get(position).get(
	                    "camera_type");
				if(type == 2){
					holder.ibc_pwd_linear.setVisibility(View.GONE);
					holder.tv_pwd_tips.setVisibility(View.GONE);
					holder.ibc_bind_btn.setEnabled(true);
					holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
					holder.ibc_wifi_btn.setEnabled(true);
					holder.ibc_wifi_btn.setTextColor(getContext().getResources().getColor(R.color.color_black));
				}else{
					holder.ibc_pwd_linear.setVisibility(View.VISIBLE);
					if(!isIPC){
						holder.tv_pwd_tips.setVisibility(View.VISIBLE);
					}
					holder.ibc_bind_btn.setEnabled(false);
					holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
					holder.ibc_wifi_btn.setEnabled(false);
					holder.ibc_wifi_btn.setTextColor(getContext().getResources().getColor(R.color.color_divider));
				}
			}
			
			// Exit cancels the dialog first, then reports action 2 with an empty name and password
			// for the currently selected camera's address fields.
			holder.ibc_exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bindCameraCallBack != null) {
						cancelDialog();
						bindCameraCallBack.bindCamera(position, "",strDID, strIp, strPort, "", 2);
					}
				}
			});
			
			// Counts untrimmed text, so 12345 keeps the buttons grey and 123456 enables them. The
			// click handlers trim, so 12345 followed by a space enables the buttons but then gives
			// the short-password toast.
			holder.ibc_camera_pwd.addTextChangedListener(new MyTextWatcher(){

				@Override
				public void afterTextChanged(Editable arg0) {
					if(arg0.toString().length()<6){
						holder.ibc_bind_btn.setEnabled(false);
						holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_gray));
						holder.ibc_wifi_btn.setEnabled(false);
						holder.ibc_wifi_btn.setTextColor(getContext().getResources().getColor(R.color.color_divider));
					}else{
						holder.ibc_bind_btn.setEnabled(true);
						holder.ibc_bind_btn.setBackground(mContext.getResources().getDrawable(R.drawable.z_bg_btn_blue));
						holder.ibc_wifi_btn.setEnabled(true);
						holder.ibc_wifi_btn.setTextColor(getContext().getResources().getColor(R.color.color_black));
					}
				}});
			
			
			// Reports action 3. The trimmed-length check and toast match the bind button, which
			// differs only in its action code.
			holder.ibc_wifi_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bindCameraCallBack != null) {
						String name = holder.ibc_camera_name.getText().toString().trim();
						// isShown is false when the field or any ancestor is hidden, as with the
						// type 2 password area, and then the fixed default password is sent.
						if(!holder.ibc_camera_pwd.isShown()){
							bindCameraCallBack.bindCamera(position, name, strDID, strIp, strPort, "888888", 3);
						}else{
							
							String pass = holder.ibc_camera_pwd.getText().toString().trim();
							if(pass != null && pass.length()>=6){
								bindCameraCallBack.bindCamera(position, name, strDID, strIp, strPort, pass, 3);
							}else{
								ToastUtils.showToast(getContext(), getContext().getString(com.common.R.string.shortpwd), 1);
							}
						}
						
						
					}
				}
			});

			// Reports action 1 with the trimmed name. It uses the same password rules as the Wi-Fi
			// button.
			holder.ibc_bind_btn.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					if (bindCameraCallBack != null) {
						String name = holder.ibc_camera_name.getText().toString().trim();
						if(!holder.ibc_camera_pwd.isShown()){
							bindCameraCallBack.bindCamera(position, name, strDID, strIp, strPort, "888888", 1);
						}else{
							
							String pass = holder.ibc_camera_pwd.getText().toString().trim();
							if(pass != null && pass.length()>=6){
								bindCameraCallBack.bindCamera(position, name, strDID, strIp, strPort, pass, 1);
							}else{
								ToastUtils.showToast(getContext(), getContext().getString(com.common.R.string.shortpwd), 1);
							}
	
						}
					}
				}
			});
		       
			return view;
		}
	}

	/**
	 * Caches the page's child views so recycled pages skip repeated lookups. ibc_title_tv is
	 * looked up but never set.
	 */
	private class ViewHolder {
		EditText ibc_camera_pwd;
		EditText ibc_camera_name;
		TextView ibc_uid_tv;
		TextView ibc_title_tv;
		ImageView ibc_exit;
		ImageView ibc_snapshot_iv;
		Button ibc_bind_btn;
		Button ibc_wifi_btn;
		LinearLayout ibc_pwd_linear;
		TextView tv_pwd_tips;
	}

	/**
	 * Must be registered before the user taps a button; until then the button handlers ignore
	 * taps.
	 */
	public void setBindCameraCallback(BindCameraCallBack bindCameraCallback) {
		this.bindCameraCallBack = bindCameraCallback;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter hides the soft keyboard and is consumed, so it never reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) this.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Any touch, including one on a text field, hides the soft keyboard before the event is
		// dispatched as usual.
		InputMethodManager imm = (InputMethodManager) this.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
		strDID = (String) cameraLists.get(position).get(
				"cameraid");
		strIp = (String) cameraLists.get(position).get(
				"camera_addr");
		strPort = (Integer) cameraLists.get(position).get(
				"camera_port");
		int sum = dbc_index_container.getChildCount();
		for(int i=0; i<sum; i++){
			dbc_index_container.getChildAt(i).setSelected(i==position);
		}
			
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}
}
