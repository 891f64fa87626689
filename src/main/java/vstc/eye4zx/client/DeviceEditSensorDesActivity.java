/*
 * Lets the user rename a sensor and choose which camera preset (none or 1 to 5) it is linked to,
 * for the camera whose id arrives in the "did" extra. onCreate registers this activity as the
 * BridgeService preset callback and asks the device for the current preset. The reply comes back
 * through CallPresetBackMessages, is parsed by spitValue and passed as a string to presetHandler,
 * which shows the matching label. Choosing a dialog item sends set_sensor_preset and updates the
 * label through the same handler. OK sends set_sensorname when the text changed and returns result
 * 502. onDestroy removes the callback.
 */
package vstc.eye4zx.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import object.p2pipcam.bean.Sensor;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.dialog.MainSettingDialog1;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.SystemVer;

import vstc2.nativecaller.NativeCaller;

public class DeviceEditSensorDesActivity extends GlobalActivity implements
		View.OnClickListener ,BridgeService.CameraPresetInterface{

	public String desc;
	public EditText et_name;
	public Button btn_ok;
	public LinearLayout back; 

	/**
	 * Read from the "pos" extra, -1 when absent.
	 */
	public int possion;

	private String did;

	public TextView textsize;

	/**
	 * Read from the "sensorid" extra, -1 when absent; it goes into every get and set request this
	 * screen sends.
	 */
	public int sensorid;
	
	/**
	 * Looked up once in onCreate and reused by the preset requests; setSensorName looks the
	 * password up again.
	 */
	private String pwd;
	
	private RelativeLayout preset_llt ;
	
	private MainSettingDialog1 dialog3;

	private TextView tv_set_set;
	
	/**
	 * Only when this is true is mSensor read from the intent, and setSensorName sends nothing
	 * remote while mSensor is null.
	 */
	private boolean isEditName;
	private Sensor mSensor;
	private RelativeLayout name_llt ;
//0-setnull;1-set1

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_edit_sensordesc);
         Intent it =getIntent();
         desc = it.getStringExtra("desc");
         possion = it.getIntExtra("pos", -1);
         did = it.getStringExtra("did");
         sensorid = it.getIntExtra("sensorid", -1);
         
         // Must run after did is read, since the password is looked up by camera id.
         pwd = LocalCameraData.getCameraPwd(did);
         
          isEditName = it.getBooleanExtra("editname", false);
         if(isEditName){
        	 mSensor =(Sensor) it.getSerializableExtra("sensor");
        	 LogTools.e("mSensor ----isEditName");
         }
         
         // Registered before the request at the next step so that the device's reply can reach
         // CallPresetBackMessages.
         BridgeService.setCameraPresetInterface(this);
         LogTools.e("sensorid"+sensorid);
         // Asks for the preset currently linked to sensorid; the answer arrives asynchronously
         // rather than as a return value.
         NativeCaller.TransferMessage(did,
					"get_sensor_preset.cgi?cmd=0&sensorid="+sensorid+"&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
					
         
         // Must come before the visibility switch below, because name_llt and btn_ok are only
         // assigned inside findview.
         findview();
         LogTools.e("uid"+did);
         // Name editing and the OK button are shown only when this firmware check passes for the
         // camera; otherwise only the preset row is usable.
         if(SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))){
           name_llt.setVisibility(View.VISIBLE);
           btn_ok.setVisibility(View.VISIBLE);
         }else{
        	 name_llt.setVisibility(View.GONE);
        	 btn_ok.setVisibility(View.GONE);
         }
	}
	@Override
	protected void onDestroy() {
		// Cleared before the activity goes away so the bridge no longer delivers preset replies to
		// it.
		BridgeService.setCameraPresetInterface(null);
		super.onDestroy();
	}
	 private String getSystemVer(String did){
			SharedPreferences sp = getSharedPreferences("system_firm", Context.MODE_PRIVATE);
			// Falls back to "0" when no firmware version has been stored for this camera id.
			String ver = sp.getString(did, "0");
			return ver;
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
				// Keeps the counter equal to the field's current length after every edit,
				// including the initial setText below.
				textsize.setText(""+et_name.getText().length());
				
			}
		});
		// Setting the text fires afterTextChanged, so the counter starts at the length of the
		// incoming description.
		et_name.setText(desc);
		
		preset_llt = (RelativeLayout) findViewById(R.id.preset_llt);
		preset_llt.setOnClickListener(this);
		tv_set_set =(TextView) findViewById(R.id.set_set);
		name_llt = (RelativeLayout) findViewById(R.id.name_llt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backlayout:
		
			finish();

			break;
			
		case R.id.preset_llt:
			showSettingContextMenu();
			break;
		
		case R.id.ok:
                     String names = et_name.getText().toString().trim();
		             // The request and the 502 result are produced only when the trimmed text
		             // differs from the original; otherwise the screen just closes.
		             if(!desc.equals(names)){
		            	 setSensorName(names);
		            	 Intent data = new Intent();
		            	 data.putExtra("name", names);
		            	 setResult(502, data);
		             }
	
		             finish();
			break;
          

		default:
			break;

		}

	}

	private void setSensorName(String name) {
		final String pwd = LocalCameraData.getCameraPwd(did);
		if(mSensor ==null){
			LogTools.e("mSensor -===null=---mSensor");
		}else{
		 LogTools.LogWe("获取密码");
		 
		    // The rename carries the three sub-ids from mSensor as sensorid0 to sensorid2, plus
		    // the name URL-encoded so spaces and symbols survive the query string.
		    NativeCaller.TransferMessage(did,
					"set_sensorname.cgi?&sensorid="+sensorid+"&sensorid0="+mSensor.getSensorid1()+"&sensorid1="+mSensor.getSensorid2()+"&sensorid2="+mSensor.getSensorid3()+"&sensorname="+Uri.encode(name)+"&loginuse=admin&loginpas="+pwd, 1);
			
			Handler handle_view = new Handler();
			// The full sensor list is requested 300 ms after the rename rather than in the same
			// step.
			handle_view.postDelayed(new Runnable() {

				@Override
				public void run() {
					String msg = "get_sensorlist.cgi?loginuse=admin&loginpas="
							+ pwd + "&user=admin&pwd=" + pwd;
					NativeCaller.TransferMessage(did, msg, 1);
				}

			}, 300);
			
		}
			
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there even when messages are sent from
	 * elsewhere. msg.obj is a decimal string: 0 shows the no-preset label, 1 to 5 show the
	 * matching preset label, and any other number leaves the text unchanged.
	 */
	private Handler presetHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String preset = (String) msg.obj;
			Log.i("info", "presetHandler:" + preset);
			int intsetid = Integer.valueOf(preset);
			if(intsetid==0){
				tv_set_set.setText(getString(R.string.snesor_item_set_noset));
			}else if(intsetid==1){
				tv_set_set.setText(getString(R.string.snesor_item_set_set1));
			}else if(intsetid==2){
				tv_set_set.setText(getString(R.string.snesor_item_set_set2));
			}else if(intsetid==3){
				tv_set_set.setText(getString(R.string.snesor_item_set_set3));
			}else if(intsetid==4){
				tv_set_set.setText(getString(R.string.snesor_item_set_set4));
			}else if(intsetid==5){
				tv_set_set.setText(getString(R.string.snesor_item_set_set5));
			}

		}

	};

	@Override
	public void CallPresetBackMessages(String did, String resultPbuf, int cmd) {
		// spitValue returns "-1" when the reply has no presetid field, and -1 matches none of the
		// handler's cases, so the label stays as it was.
		String preset =spitValue(resultPbuf,"presetid");

			if (preset != null) {
				
				LogTools.LogWe("-----------preset:"+preset);
				// The value is handed to presetHandler instead of setting tv_set_set here, so the
				// TextView is touched only on the handler's thread.
				Message msg = new Message();
				msg.obj = preset;
				presetHandler.sendMessage(msg);
			}
	
	}
	

	
	private void showSettingContextMenu() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		dialog3 = new MainSettingDialog1(this,width,height);
		dialog3.mRoot.setOnClickListener(this);
		dialog3.setOnClickListener(new MainSettingDialog1.OnListener() {

			@Override
			public void onItemClick(int itemposition, int count) {
				Log.i("info", "itemposition" + itemposition);
				// Dialog items are numbered from 1 and map to preset ids 0 to 5. For example, item
				// 3 sends presetid=2 and shows the set2 label at once, without waiting for the
				// device's reply.
				switch (itemposition) {
				case 1:
					setPreSetMessage(0);
					Message msg0 = new Message();
					msg0.obj ="0";
					presetHandler.sendMessage(msg0);
					
					break;
				case 2:
					setPreSetMessage(1);
					Message msg1 = new Message();
					msg1.obj ="1";
					presetHandler.sendMessage(msg1);
					break;
				case 3:
					setPreSetMessage(2);
					Message msg2 = new Message();
					msg2.obj ="2";
					presetHandler.sendMessage(msg2);
					break;
				case 4:
					setPreSetMessage(3);
					Message msg3 = new Message();
					msg3.obj ="3";
					presetHandler.sendMessage(msg3);
					break;
				case 5:
					setPreSetMessage(4);
					Message msg4 = new Message();
					msg4.obj ="4";
					presetHandler.sendMessage(msg4);
					break;
				case 6:
					setPreSetMessage(5);
					Message msg5 = new Message();
					msg5.obj ="5";
					presetHandler.sendMessage(msg5);
					break;
				default:
					break;
				}

			}
		});
		dialog3.show();
	}

	
	/**
	 * Uses the password cached in onCreate.
	 */
	private void setPreSetMessage (int pos){
		NativeCaller.TransferMessage(did,
				"set_sensor_preset.cgi?sensorid="+sensorid+"&presetid="+pos+"&loginuse=admin&loginpas="+pwd, 1);
		LogTools.LogWe("setPreSetMessage "+did);
	}
	

	/**
	 * Splits the reply on ';', trims each part and drops a leading "var ". It then takes the first
	 * part that is the tag followed by optional spaces and '=', returning everything after the
	 * first '='; for example "var presetid=3;" gives "3". The '=' check keeps a longer name such
	 * as "presetidx=1" from matching "presetid".
	 */
	private String spitValue(String name, String tag) {
		String result = "-1";
		String[] strs = name.split(";");
		for (int i = 0; i < strs.length; i++) {
			String item = strs[i].trim();
			if (item.startsWith("var ")) {
				item = item.substring(4, item.length());
			}
			Log.i("info", "str1:" + item);
			if (item.startsWith(tag) && item.substring(tag.length()).trim().startsWith("=")) {
				result = item.substring(item.indexOf("=") + 1);
				break;
			}
		}
		return result;
	}
}
