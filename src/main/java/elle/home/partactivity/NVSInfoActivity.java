/*
 * Shows one device's two identifying strings and offers actions wired from the layout. These
 * actions are network setup via ScanAddActivity, renaming via DevInfoReNameActivity, and deletion
 * by an unbind request. Deletion resolves an account name in setUserPwd, builds the URL with
 * NVSHttpUrl and hands it to DownUtil. DownUtil answers through OnData or OnFail. The back button
 * vibrates on press and finishes on release or cancel.
 */
package elle.home.partactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smartlife.util.DownUtil;
import com.example.smartlife.util.NVSHttpUrl;

import elle.home.publicfun.PublicDefine;

import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.eye4zx.activity.addcamera.ScanAddActivity;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

public class NVSInfoActivity extends GlobalActivity implements DownUtil.onDataCallback{
	public final String TAG = "NVSInfoActivity";
    private Context mContext;
    private DownUtil mDownUtil;
	private String nvsName,uid;
	private TextView titlename;
	private ImageButton backbtn;
	private String username, password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nvs_info);
		mContext = this;
		mDownUtil = new DownUtil(this);
		backbtn = (ImageButton)findViewById(R.id.title_btn_left);
		backbtn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v,
					MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					PublicDefine.vibratorNormal(NVSInfoActivity.this.mContext);
				else if ((event.getAction() == MotionEvent.ACTION_UP)
						|| (event.getAction() == MotionEvent.ACTION_CANCEL))
					NVSInfoActivity.this.finish();
				// Returning true consumes every touch, so the vibration and the close both happen
				// here rather than in a click handler.
				return true;
			}
		});
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    @SuppressLint("NewApi")
	private void initViews() {
        Intent intent = getIntent();
        // The "UID" extra lands in nvsName and the "name" extra in uid. The title shows uid, and
        // the later actions reuse uid.
        nvsName = intent.getStringExtra("UID");
        uid = intent.getStringExtra("name");
        titlename = (TextView) findViewById(R.id.title_name_mac);
        titlename.setText(uid);
        TextView textView = (TextView) findViewById(R.id.title_name_info);
        textView.setText(nvsName);
    }
	
	
    //设备配网
    public void onConfigClick(View view)
    {
    	Intent it1 = new Intent(mContext,ScanAddActivity.class);
    	// The setup screen receives the title text, the "name" extra, under the key UID.
    	it1.putExtra("UID", titlename.getText().toString());
    	mContext.startActivity(it1);
    }
    
    //删除设备
    public void onDelClick(View view)
    {
    	setUserPwd();
    	// setUserPwd must run first, because the URL needs the account name.
    	String url = NVSHttpUrl.getUnBind(username, uid);
    	System.out.println(url);
		mDownUtil.DownString(url, this);
    }
    
	public void setUserPwd()
	{		
		this.username = LoginData.getUserInfoPwdShare(this,
				"username");
		this.password = LoginData.getUserInfoPwdShare(this,
				"userpwd");
		// The lookup falls back in steps. With no stored login it tries qq_name, which defaults to
		// the sentinel qq. That sentinel moves it on to sina_name, which defaults to sina, and
		// that sentinel becomes test. With nothing stored anywhere, the name goes qq, sina, test.
		if(username==null)
		username = MySharedPreferenceUtil.getString(this,
					"qq_name", "qq");
		if(username.equals("qq"))
		username = MySharedPreferenceUtil.getString(this,
					"sina_name", "sina");
		if(username.equals("sina"))
		username = "test";
	}
    
	@Override
	public void onResume()
	{
		super.onResume();
	}

	public void onReNameClick(View v) {
		Intent intent = new Intent(this, DevInfoReNameActivity.class);
		// The rename screen reads the device's key and current name: the title's uid and the
		// info line's nvsName.
		intent.putExtra("mac", uid);
		intent.putExtra("devname", nvsName);
		startActivity(intent);
		
	}

	@Override
	public void OnFail() {
		
	}

	@Override
	public void OnData(String data) {
		// Any reply closes the screen without its content being checked. The toast still shows
		// because finish only schedules the close.
		finish();
		Toast.makeText(this, R.string.sensor_delete_success,
				Toast.LENGTH_SHORT).show();
	}
}
