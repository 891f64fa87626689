/*
 * Lets the user rename a device: the key and current name arrive as intent extras and prefill an
 * edit field capped at 10 characters with a live counter. The confirm button writes the new name
 * through HelperBenond and closes the screen. adddata fills the field, so it must run after the
 * field is found.
 */
package elle.home.partactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.database.HelperBenond;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

/*
 * 重命名
 * */
public class DevInfoReNameActivity extends GlobalActivity {
	private RelativeLayout btnName;
	private CharSequence text;
	private TextView nameNum;
	private EditText editName;
	private String mac, devName, newDevName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_info_rename);
		editName = (EditText) findViewById(R.id.edit_dev_info_rename);
		nameNum = (TextView) findViewById(R.id.text_name_num);
		btnName = (RelativeLayout) findViewById(R.id.btn_re);
		
		TextView txtTitle = (TextView) findViewById(R.id.tvtitle);
		View back = (View) findViewById(R.id.home);
		adddata();
		txtTitle.setText(R.string.smartlife_dev_detailed);
		// Runs after adddata, so the cursor starts after the prefilled name.
		editName.setSelection(editName.getText().length());
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		text = editName.getText();
		// The counter starts from the prefilled name, so a 6-character name shows 6/10.
		nameNum.setText(new StringBuilder(String.valueOf(editName
				.length())).append("/10").toString());
		btnName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println(mac + devName + newDevName);
				// The field is read only on confirm, so the print above still shows the earlier
				// newDevName.
				newDevName = editName.getText().toString();
				ReNameDatabase();
				finish();
			}
		});
		
		editName.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Moves the cursor to the end after every change, including the truncating setText
				// below.
				editName
						.setSelection(DevInfoReNameActivity.this.editName
								.getText().length());
			}

			public void beforeTextChanged(CharSequence s,
					int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s,
					int start, int before,
					int count) {
				String name = editName.getText().toString();
				nameNum.setText(new StringBuilder(String
						.valueOf(s.length()))
						.append("/10").toString());
				// Typing an 11th character first shows 11/10. setText then cuts the text to 10
				// characters, which fires this watcher again and rewrites the counter as 10/10.
				if (name.length() > 10) {
					editName.setText(name.substring(0, 10));
				}
			}
		});
	}

	public void adddata() {
		Intent intent = getIntent();
		mac = intent.getStringExtra("mac");
		devName = intent.getStringExtra("devname");
		editName.setText(devName);
		// Until confirm, the new name equals the old one.
		newDevName = devName;
	}

	// 更改数据库里的设备昵称
	public void ReNameDatabase() {
		HelperBenond data = new HelperBenond(this);
		// The old name is passed along with the new name and the key.
		data.updataName(newDevName, mac, devName);
	}
}
