/*
 * Renames one sensor of a camera. It shows the current name from the "name" extra with a live
 * character count. On OK it sends set_sensorname to the device identified by "did" when the
 * trimmed text differs from the original. It then returns result 502 carrying the list position
 * and the new name, and closes in either case.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

public class DeviceEditSensorNameActivity extends GlobalActivity implements
		View.OnClickListener {

	public String name;
	public EditText et_name;
	public Button btn_ok;
	public LinearLayout back; 
    
	/**
	 * Not used here beyond being echoed back in the result, so the caller can tell which entry was
	 * renamed.
	 */
	public int pos;
	public int sensorid;
	/**
	 * The three sub-ids default to -1 and are sent shifted down by one, so sensorid1 becomes the
	 * sensorid0 query parameter, and so on.
	 */
	public int sensorid1;
	public int sensorid2;
	public int sensorid3;

    public String did;

	public TextView textsize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_edit_sensorname);
         Intent it =getIntent();
         name = it.getStringExtra("name");
         pos = it.getIntExtra("pos", -1);
         sensorid = it.getIntExtra("sensorid", -1);
         sensorid1 = it.getIntExtra("sensorid1", -1);
         sensorid2 = it.getIntExtra("sensorid2", -1);
         sensorid3 = it.getIntExtra("sensorid3", -1);
         did = it.getStringExtra("did");
         findview();
	}

	private void findview() {
		
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		
		
		textsize =(TextView) findViewById(R.id.text_size);
		
		et_name = (EditText) findViewById(R.id.et_sensor);
		btn_ok = (Button) findViewById(R.id.ok);
		btn_ok.setOnClickListener(this);
		
		et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				//数据改变
				LogTools.logW("onTextChanged");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				//未更改之前
				LogTools.logW("beforeTextChanged");
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//更改后
				LogTools.logW("----size:"+et_name.getText().length());
				// Shows the field's current length after each edit.
				textsize.setText(""+et_name.getText().length());
				
			}
		});
		// Triggers the watcher, so the counter starts at the original name's length.
		et_name.setText(name);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backlayout:
		
			finish();

			break;

		case R.id.ok:
			// When the name is unchanged, no request is sent and no result is set, so the caller
			// sees only the default cancel.
			if (isChangeName()) {
				String names = et_name.getText().toString().trim();
				setSensorName(names);
			
				Intent data = new Intent();
				data.putExtra("pos", pos);
				data.putExtra("name", names);
			
				// Request code 502 with "pos" and "name" extras is what the caller receives.
				setResult(502, data);
			}

			finish();
			break;

		default:
			break;

		}

	}

	private void setSensorName(String name) {
		// The password is fetched from local camera data at each call rather than stored in a
		// field.
		final String pwd = LocalCameraData.getCameraPwd(did);
		 LogTools.LogWe("获取密码");
		 
		    NativeCaller.TransferMessage(did,
					"set_sensorname.cgi?&sensorid="+sensorid+"&sensorid0="+sensorid1+"&sensorid1="+sensorid2+"&sensorid2="+sensorid3+"&sensorname="+Uri.encode(name)+"&loginuse=admin&loginpas="+pwd, 1);
		
	}
	

	private boolean isChangeName() {
		String newName = et_name.getText().toString().trim();
		// Only the edited text is trimmed. An original " a" compared with a field holding " a"
		// gives "a", which counts as a change and is sent.
		return (!newName.equals(name));
	}

	


}
