/*
 * Lets the user type a camera ID by hand and passes it, uppercased, to AddCameraInfoActivity. The
 * back icon, the back text and the hardware back key all go to ScanAddActivity instead. The
 * trimmed ID must be exactly 15 characters before the next screen opens; otherwise a toast is
 * shown and the screen stays.
 */
package vstc.eye4zx.client;

import vstc.eye4zx.activity.addcamera.ScanAddActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vstc.eye4zx.catcherror.MyApplication;

/**
 * 手动添加UID界面
 * 
 */
public class AddCameraByHand extends GlobalActivity implements View.OnClickListener {
	private TextView tv_back;
	private Button next;
	private ImageView back;
	private EditText et_uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_camera_hand);
		MyApplication.getInstance().addActivity(this);
		findview();
	}

	private void findview() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		next = (Button) findViewById(R.id.add_uid);
		next.setOnClickListener(this);

		et_uid = (EditText) findViewById(R.id.uid);
	}

	/**
	 * Opens the scan screen, plays the slide-right transition and finishes this activity.
	 */
	private void goBack() {
		Intent it = new Intent(this, ScanAddActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
		finish();
	}
	/**
	 * 把字符串转换成大写
	 */
	public  String changeUID(String did)
	{
		// Builds the result one character at a time through toUpper, so only ASCII a to z change:
		// "ab-1c" becomes "AB-1C".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < did.length(); i++)
		{
			sb.append(toUpper(did.charAt(i)));
		}
		return sb.toString();
	}

	/**
	 * 真正转换成大写
	 */
	public static char toUpper(char ch) {
		// 'a' - 'A' is 32, so 'q' (113) becomes 81, which is 'Q'. Any character outside a to z,
		// including non-ASCII letters, is returned as it is.
		if (ch <= 'z' && ch >= 'a') {
			return (char) (ch - ('a' - 'A'));
		} else {
			return ch;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			goBack();
			break;
		case R.id.tv_back:
			goBack();
			break;
		case R.id.add_uid:
			Intent it = new Intent(AddCameraByHand.this, AddCameraInfoActivity.class);// 跳转添加摄像机的操作
			String uid = et_uid.getText().toString().trim();
			// Length is measured after trim, so leading and trailing spaces don't count, but inner
			// dashes or spaces do.
			if (uid.length() != 15) {
				Toast.makeText(getApplicationContext(), getString(R.string.input_camera_id_length), Toast.LENGTH_SHORT).show();
			} else {
				// The next screen chooses its own default name when it loads, so this fixed name
				// only travels in the intent.
				it.putExtra("name", "IPCAM");
				it.putExtra("did", changeUID(uid));
				startActivity(it);
				this.finish();
			}

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the scan screen, and the event is then still passed to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

}
