/*
 * Screen for a shared camera that reads the camera id, name and password from the launching
 * Intent. It shows a snapshot and the remark text for that id, and lets the user pick one of three
 * levels: low, mid and high. getData must run before findview, because findview reads did and
 * name. Tapping a level label highlights it through setLimitChoice and records it in version,
 * while the low arrow opens SharedLimitLowActivity.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import object.p2pipcam.data.SharedFlowData;
import object.p2pipcam.utils.AsyncImageLoader;
import object.p2pipcam.utils.LogTools;

public class SharedCameraMainActivity extends GlobalActivity implements View.OnClickListener{
	/**
	 * Filled from the Intent extras "did", "name" and "pwd"; each one is null if its extra is
	 * absent.
	 */
	private String did,name,pwd;
	private ImageView snapshot_img;
	private TextView tv_camerainfo;
	private TextView tv_cameraname;
	private EditText et_name;
	private ImageView iv_showlow,iv_showmid,iv_showhigh;
	/**
	 * Selected level: 1 is low, 2 is mid and 3 is high. onClick sets it together with
	 * setLimitChoice, and it holds 1 before any label is tapped.
	 */
	public int version = 1;
	public AsyncImageLoader imageLode;
	private TextView tv_low,tv_mid,tv_high;
	private ImageView iv_golow,iv_gomid,iv_gohigh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shared_mianview);
		getData();
		findview();
	}
	private void getData() {
		Intent it = getIntent();
		this.did = it.getStringExtra("did");
		this.name = it.getStringExtra("name");
		this.pwd = it.getStringExtra("pwd");
	}
	private void findview() {
		snapshot_img = (ImageView) findViewById(R.id.snapshot);
		// Makes the snapshot square at a quarter of the display width, so a 1080-pixel-wide
		// display gives a 270 by 270 view; integer division drops any remainder.
		int w = (int) getWindowManager().getDefaultDisplay().getWidth() / 4;
		ViewGroup.LayoutParams lps = snapshot_img.getLayoutParams();
		lps.height = w;
		lps.width = w;
		snapshot_img.setLayoutParams(lps);
		
		
		imageLode = new AsyncImageLoader();
		// Looks up a drawable keyed by the camera id. When none comes back, the background set by
		// the layout stays in place.
		Drawable cacheImage = imageLode.loadDrawableFromURl(did);
		if (cacheImage != null) {
			snapshot_img.setBackgroundDrawable(cacheImage);
		}
		tv_camerainfo = (TextView) findViewById(R.id.camera_introduction);
		String mark = SharedFlowData.getCameraRemarkInfo(did, getApplicationContext());
		LogTools.LogWe("mark:"+mark);
		// The remark is appended to the introduction label; a null remark falls back to the stock
		// remark string.
		if(mark!=null)
			tv_camerainfo.setText(getString(R.string.shared_cmaera_introduction)+mark);
		else
			tv_camerainfo.setText(getString(R.string.shared_cmaera_introduction)+getString(R.string.cameravideo_remark_info));
		et_name =  (EditText) findViewById(R.id.et_name);
		// Pre-fills the editable name with the "name" extra.
		et_name.setText(name);
		
		iv_showlow = (ImageView) findViewById(R.id.choice_img_1);
		iv_showmid = (ImageView) findViewById(R.id.choice_img_2);
		iv_showhigh = (ImageView) findViewById(R.id.choice_img_3);
		tv_low = (TextView) findViewById(R.id.scoap_low);
		tv_mid = (TextView) findViewById(R.id.scoap_mid);
		tv_high = (TextView) findViewById(R.id.scoap_hight);
		iv_golow = (ImageView) findViewById(R.id.go_low);
		iv_gomid = (ImageView) findViewById(R.id.go_mid);
		iv_gohigh = (ImageView) findViewById(R.id.go_hight);
		
		// The level labels and the arrows share this activity as their click listener, and onClick
		// tells them apart by view id.
		tv_low.setOnClickListener(this);
		tv_mid.setOnClickListener(this);
		tv_high.setOnClickListener(this);
		iv_golow.setOnClickListener(this);
		iv_gomid.setOnClickListener(this);
		iv_gohigh.setOnClickListener(this);

	}
	/**
	 * Highlights one level at a time. The chosen label turns yellow and its marker becomes
	 * visible, while the other two labels turn black and their markers go INVISIBLE, which still
	 * keeps their layout space. Any value other than 1, 2 or 3 leaves the views as they were.
	 */
	public void setLimitChoice(int i) {
		switch (i) {

		case 1:
			tv_low.setTextColor(getResources().getColor(R.color.color_main_buttom_yellow));
			iv_showlow.setVisibility(View.VISIBLE);

			tv_mid.setTextColor(getResources().getColor(R.color.color_black));
			iv_showmid.setVisibility(View.INVISIBLE);

			tv_high.setTextColor(getResources().getColor(R.color.color_black));
			iv_showhigh.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tv_low.setTextColor(getResources().getColor(R.color.color_black));
			iv_showlow.setVisibility(View.INVISIBLE);

			tv_mid.setTextColor(getResources().getColor(R.color.color_main_buttom_yellow));
			iv_showmid.setVisibility(View.VISIBLE);

			tv_high.setTextColor(getResources().getColor(R.color.color_black));
			iv_showhigh.setVisibility(View.INVISIBLE);

			break;
		case 3:
			tv_low.setTextColor(getResources().getColor(R.color.color_black));
			iv_showlow.setVisibility(View.INVISIBLE);

			tv_mid.setTextColor(getResources().getColor(R.color.color_black));
			iv_showmid.setVisibility(View.INVISIBLE);

			tv_high.setTextColor(getResources().getColor(R.color.color_main_buttom_yellow));
			iv_showhigh.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Each label case updates the highlight and version together, so the two stay in step.
		switch (v.getId()) {
		case R.id.scoap_low:
			setLimitChoice(1);
			version = 1;
			break;
		case R.id.go_low:
			// Starts SharedLimitLowActivity with no extras and leaves this screen on the back
			// stack.
			Intent it = new Intent(this,SharedLimitLowActivity.class);
			startActivity(it);
			break;
		case R.id.scoap_mid:
			setLimitChoice(2);
			version = 2;

			break;
		case R.id.scoap_hight:
			setLimitChoice(3);
			version = 3;
		default:
			break;
		}
	}
	
	
}
