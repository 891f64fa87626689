/*
 * Shows and changes a camera's sensor preset, with values 0 to 5. onCreate registers this activity
 * with BridgeService as the preset callback and sends a get_sensor_preset request. The reply
 * arrives in CallPresetBackMessages, which parses presetid and posts it to presetHandler so the
 * label is updated on the UI thread. Choosing a dialog item sends set_sensor_preset and posts the
 * chosen value straight to the same handler, so the label changes without waiting for a reply.
 * onDestroy unregisters the callback.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import object.p2pipcam.dialog.MainSettingDialog1;
import object.p2pipcam.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

public class SettingPresetActivity extends GlobalActivity implements View.OnClickListener,
		BridgeService.CameraPresetInterface {
	private String strDID;// 接收上一个activity的摄像机ID
	private String pwd;
	private RelativeLayout preset_llt;
	private RelativeLayout back;
	private MainSettingDialog1 dialog3;
	private TextView tv_set_set;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_preset);
		Intent intent = getIntent();
		strDID = intent.getStringExtra("cameraid");
		pwd = intent.getStringExtra("camera_pwd");
		// Registered before the request goes out, so the reply can reach CallPresetBackMessages.
		BridgeService.setCameraPresetInterface(this);
		// The password is URI-encoded so characters such as & or = cannot split the query string.
		NativeCaller.TransferMessage(strDID, "get_sensor_preset.cgi?cmd=1&sensorid=0&loginuse=admin&loginpas="+Uri.encode(pwd)+"&user=admin&pwd="+Uri.encode(pwd),1);
		preset_llt = (RelativeLayout) findViewById(R.id.preset_llt);
		preset_llt.setOnClickListener(this);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		tv_set_set = (TextView) findViewById(R.id.set_set);
		
	}
	@Override
	protected void onDestroy() {
		// Cleared before teardown so BridgeService stops calling back into a finished activity.
		BridgeService.setCameraPresetInterface(null);
		super.onDestroy();
	}
	/**
	 * Created with the activity on the main thread, so replies posted from any thread touch
	 * tv_set_set only on the UI thread.
	 */
	private Handler presetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String presetid = (String) msg.obj;
			Log.i("info", "presetHandler:" +presetid);
			// A value outside 0 to 5, such as -1, matches no branch and leaves the label
			// unchanged.
			int intsetid = Integer.valueOf(presetid) ;
			if (intsetid == 0) {
				tv_set_set.setText(getString(R.string.snesor_item_set_noset));
			}else if(intsetid == 1){
				tv_set_set.setText(getString(R.string.snesor_item_set_set1));
			}else if(intsetid == 2){
				tv_set_set.setText(getString(R.string.snesor_item_set_set2));
			}else if(intsetid == 3){
				tv_set_set.setText(getString(R.string.snesor_item_set_set3));
			}else if(intsetid == 4){
				tv_set_set.setText(getString(R.string.snesor_item_set_set4));
			}else if(intsetid == 5){
				tv_set_set.setText(getString(R.string.snesor_item_set_set5));
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.preset_llt:
        	showSettingContextMenu();
        	break;
		default:
			break;
		}
	}

	/**
	 * Overriding finish makes every exit, including the back row, play the slide-out animation.
	 */
	public void finish() {
		super.finish();

		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
	}
	private void showToastNotOnLine()
	{
		Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.main_setting_prompt), Toast.LENGTH_LONG);
		toast.show();
	}
	/**
	 * Only presetid changes between calls; pos is the dialog item number minus one.
	 */
	private void setPreSetMessage(int pos){
		NativeCaller
				.TransferMessage(strDID, "set_sensor_preset.cgi?sensorid=255&presetid="+pos+"&loginuse=admin&loginpas="+Uri.encode(pwd), 1);
	}
	private void showSettingContextMenu()//显示alert提示
	{
		 int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		 int screenHeight = getWindowManager().getDefaultDisplay().getHeight();	
		 
			
		 dialog3 = new MainSettingDialog1(SettingPresetActivity.this, screenWidth, screenHeight);
		 dialog3.mRoot.setOnClickListener( this);
		 dialog3.setOnClickListener(new MainSettingDialog1.OnListener() {
			
			
			@Override
			public void onItemClick(int itemposition, int count) {
				
				Log.i("info", "itemposition"+itemposition);

				// Dialog items are numbered from 1: item 1 sends preset 0 (no preset) and item 6
				// sends preset 5; any other position does nothing.
				switch(itemposition)
				{
				case 1:	
					setPreSetMessage(0);
					// The label is updated locally right after the request, without waiting for
					// the camera to confirm.
					Message msg1 = new Message();
					msg1.obj = "0";
					presetHandler.sendMessage(msg1);
				break;
				 case 2:	
						setPreSetMessage(1);
						Message msg2 = new Message();
						msg2.obj = "1";
						presetHandler.sendMessage(msg2);
					break;
				 case 3:	
					 	setPreSetMessage(2);
					 	Message msg3 = new Message();
						msg3.obj = "2";
						presetHandler.sendMessage(msg3);
					break;
				 case 4:	
					 	setPreSetMessage(3);
					 	Message msg4 = new Message();
						msg4.obj = "3";
						presetHandler.sendMessage(msg4);
					break;
				 case 5:	
					 	setPreSetMessage(4);
					 	Message msg5 = new Message();
						msg5.obj = "4";
						presetHandler.sendMessage(msg5);
					break;
				 case 6:	
				 		setPreSetMessage(5);
				 		Message msg6 = new Message();
						msg6.obj = "5";
						presetHandler.sendMessage(msg6);
					break;
			
					
				}
			}


			
		});
		dialog3.show();
	}

	/**
	 * Called by BridgeService with the raw reply; did and cmd are not checked, so any reply that
	 * carries presetid updates the label.
	 */
	@Override
	public void CallPresetBackMessages(String did, String resultPbuf, int cmd) {
		
        LogTools.LogWe("CallPresetBackMessages");
    
    
 
        // spitValue returns "-1" when the key is absent, and presetHandler maps that to no label
        // change.
        String presetid = spitValue(resultPbuf, "presetid");
        if (presetid != null) {
        	Log.i("info", "-----------preset:"+presetid);
        	Message message = new Message();
			message.obj = presetid;
			presetHandler.sendMessage(message);
        }

	}
	/**
	 * Parses replies made of "var key=value;" statements. For example, "var presetid=3;" with tag
	 * "presetid" gives "3". The key must be tag itself: a longer key that begins with tag is passed
	 * over.
	 */
	private String spitValue(String message, String tag){
		String result = "-1";
		String[] datas = message.split(";");
		for(int i = 0; i < datas.length;i++){
			String line = datas[i].trim();
			// Drops a leading "var " so the key check sees "presetid=3" rather than "var
			// presetid=3".
			if(line.startsWith("var ")){
				line = line.substring(4, line.length());
			}
			Log.i("info", "str1:"+line);
			// Needs '=' right after the key, with spaces allowed; the value is everything after
			// the first '=' and is not trimmed.
			if(line.startsWith(tag) && line.substring(tag.length()).trim().startsWith("=")){
				result = line.substring(line.indexOf("=")+1);
				break;
			}
		}
		return result;
	}
}
