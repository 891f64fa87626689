/*
 * Shows the camera entries passed in the "weak" parcelable list extra and lets the user open the
 * camera password screen for one of them. onCreate registers the activity with MyApplication,
 * tints the status and navigation bars, and reads the list before building the adapter. Tapping an
 * entry whose status is "2" starts CameraSetCameraPasswordActivity with that entry's password, id,
 * name and numeric status; entries with any other status do nothing. Both back controls finish
 * with RESULT_OK.
 */
package vstc.eye4zx.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import object.p2pipcam.adapter.WeakPasswordAdapter;
import vstc.eye4zx.bean.WeakPassWordBean;

import vstc.eye4zx.catcherror.MyApplication;
import vstc.eye4zx.client.camerset.CameraSetCameraPasswordActivity;
import vstc.eye4zx.fragment.SystemBarTintManager;

public class WeakCameraPasswordActivity extends GlobalActivity implements View.OnClickListener{

	private SystemBarTintManager mTintManager;
	private Context context;
	private RelativeLayout rlBack;
	private ImageView ivBack;
	private ListView LvWeak;
	private WeakPasswordAdapter adapter;
	
	private ArrayList<WeakPassWordBean> items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weak_password);
		context=this;
		MyApplication.getInstance().addActivity(this);
		mTintManager = new SystemBarTintManager(this);
		// enable status bar tint
		mTintManager.setStatusBarTintEnabled(true);
		// enable navigation bar tint
		mTintManager.setNavigationBarTintEnabled(true);
		applySelectedColor(getResources().getColor(R.color.color_startcode_bg));
		// getData must run before findView, because findView builds the adapter from items.
		getData();
		findView();
	}
	private void getData(){
		items = getIntent().getParcelableArrayListExtra("weak");
	}
	private void findView(){
		rlBack=(RelativeLayout) findViewById(R.id.rlback);
		ivBack = (ImageView) findViewById(R.id.ivback);
		LvWeak=(ListView) findViewById(R.id.lv_weak_pwd);
		// The third adapter argument is one fifth of the display width, for example 216 px on a
		// screen 1080 px wide.
		adapter = new WeakPasswordAdapter(this, items, (this.getWindowManager().getDefaultDisplay().getWidth()/5));
		LvWeak.setAdapter(adapter);
		ivBack.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		LvWeak.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent setpwdIt;
				// Status is compared as a string, then parsed so the password screen receives the
				// int 2 under "pppp_status".
				if (items.get(position).getStatu().equals("2")) {
					setpwdIt =new Intent(context, CameraSetCameraPasswordActivity.class);
					setpwdIt.putExtra("camera_pwd", items.get(position).getPwd());
					setpwdIt.putExtra("cameraid", items.get(position).getDid());
					setpwdIt.putExtra("camera_name", items.get(position).getName());
					setpwdIt.putExtra("pppp_status", Integer.parseInt(items.get(position).getStatu()));
					context.startActivity(setpwdIt);
					((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left); 
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlback:
			// Both back controls return RESULT_OK with an empty intent, so the caller sees no data
			// either way.
			Intent it =new Intent();
			setResult(RESULT_OK, it);
			finish();
			break;
		case R.id.ivback:
			Intent it1 =new Intent();
			setResult(RESULT_OK, it1);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 应用选择的颜色
	 * 
	 * @param selectedColor
	 */
	private void applySelectedColor(int selectedColor) {
		// Applies the color to both bars, because status and navigation tints were enabled in
		// onCreate.
		mTintManager.setTintColor(selectedColor);
	}
}
