/*
 * Settings screen for a camera's cry detection, its alarm sound, and how cry messages are pushed.
 * On creation it registers itself with BridgeService, shows the last values kept in shared
 * preferences under keys built from the camera id, and sends a query whose form depends on the
 * firmware type found through getSystemVer. Toggling a switch sends a set command and writes the
 * new value at once. babyCallback later stores what the device reports and, for a query reply,
 * posts to cryHandler so the switches are redrawn on the handler's thread. onDestroy unregisters
 * the callback and drops any pending messages.
 */
package vstc.eye4zx.client.camerset;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import object.p2pipcam.bean.StringUtils;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.SystemVer;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

import vstc2.nativecaller.NativeCaller;

public class CameraSetBaby extends GlobalActivity implements View.OnClickListener ,BridgeService.BabyInterface{
	
    private String did;
    private String pwd;
    /**
     * Both hold "0" or "1" as strings. For cry_alam_state, "0" means the alarm switch is checked,
     * matching the muteEnable=0 that is sent when it is checked.
     */
    private String cry_state;
    private String cry_alam_state;
    private ToggleButton cry_switch;
    private ToggleButton alam_switch;
    private RelativeLayout back;
    private RelativeLayout message_llt;
    private TextView tpye_set;
	 private  Dialog infoDialog;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cameraset_babycry);
		// Registered before the query below is sent, so the reply reaches babyCallback on this
		// instance.
		BridgeService.setBabyInterface(CameraSetBaby.this);
		did = getIntent().getStringExtra("cameraid");
		pwd = getIntent().getStringExtra("camera_pwd");
		
		// These defaults apply to a camera with nothing stored: detection off ("0"), and alarm
		// state "1", which leaves the alarm switch unchecked.
		cry_state = MySharedPreferenceUtil.getString(this,did+"_"+"baby_state", "0");
		cry_alam_state = MySharedPreferenceUtil.getString(this,did+"_"+"baby_alam_state", "1");
		Log.e("vst", "CameraSetBaby---state"+cry_state);
		
		// ask the device for its current cry detection state
		if(SystemVer.isBaByVer(did, getSystemVer(did))){
			// Only the two firmware types recognized by SystemVer get a query. For any other
			// firmware nothing is sent, and the screen shows only the stored values.
			NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=0&loginuse=admin&loginpas="+pwd, 1);
		}else if(SystemVer.isMP3Ver(did, getSystemVer(did))){
			NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2000&command=8&loginuse=admin&loginpas="+pwd, 1);
		}
		// Must run after the preference reads above, because it sets the switches from cry_state
		// and cry_alam_state.
		findview();
	}



	/**
	 * Returns the firmware version saved per camera id in the "system_firm" preferences, or "0"
	 * when none has been stored.
	 */
	private String getSystemVer(String did){
		SharedPreferences preferences = getSharedPreferences("system_firm",Context.MODE_PRIVATE);
		String ver = preferences.getString(did,"0");
		return ver;
	}
	
	private  void findview(){
		back=(RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		message_llt = (RelativeLayout) findViewById(R.id.message_llt);
		message_llt.setOnClickListener(this);
		tpye_set = (TextView) findViewById(R.id.tpye_set);
		
		// The push type is a boolean per camera: true shows the alarm label, and false (also the
		// default) shows the system label. MyOnclickListener writes it.
		if(MySharedPreferenceUtil.getBoolean(CameraSetBaby.this, did+"_"+"baby_push_type", false)){
			tpye_set.setText(R.string.msg_centure_alarm);
		}else{
			tpye_set.setText(R.string.msg_centure_sys);
		}
		
		cry_switch = (ToggleButton) findViewById(R.id.cry_switch);
		cry_switch.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// isChecked already reflects the new position when the click listener runs, so
				// checked means the user just turned detection on.
				if(cry_switch.isChecked()){
					LogTools.e("s----1");
					if(SystemVer.isBaByVer(did, getSystemVer(did))){
						NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=2&param=1&loginuse=admin&loginpas="+pwd, 1);
					}else if(SystemVer.isMP3Ver(did, getSystemVer(did))){
						NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2000&command=10&param=1&loginuse=admin&loginpas="+pwd, 1);
					}
					// Stored right away, before any reply, so reopening the screen shows the
					// chosen value even if the device never answers. babyCallback rewrites it when
					// the device confirms.
					MySharedPreferenceUtil.putString(CameraSetBaby.this, did+"_"+"baby_state", "1");
				}else{
					LogTools.e("s----0");
					if(SystemVer.isBaByVer(did, getSystemVer(did))){
					 NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=2&param=0&loginuse=admin&loginpas="+pwd, 1);
					}else if(SystemVer.isMP3Ver(did, getSystemVer(did))){
						NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2000&command=10&param=0&loginuse=admin&loginpas="+pwd, 1);
					}
					MySharedPreferenceUtil.putString(CameraSetBaby.this, did+"_"+"baby_state", "0");
				}
			}
		});
		// setChecked does not fire the OnClickListener registered above, so restoring the state
		// here sends no command to the camera.
		if(cry_state.equals("1")){
			cry_switch.setChecked(true);
			
		}else{
			cry_switch.setChecked(false);
		}
	
		alam_switch = (ToggleButton) findViewById(R.id.alam_switch);
		alam_switch.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// The mapping is inverted: a checked alarm switch sends muteEnable=0 and stores
				// "0", and an unchecked one sends muteEnable=1 and stores "1". This command uses
				// the same form for every firmware type.
				if(alam_switch.isChecked()){
					LogTools.e("alam_switch------0");
					NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=2&muteEnable=0&loginuse=admin&loginpas="+pwd, 1);
					MySharedPreferenceUtil.putString(CameraSetBaby.this, did+"_"+"baby_alam_state", "0");
				}else{
					LogTools.e("alam_switch------1");
					 NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=2&muteEnable=1&loginuse=admin&loginpas="+pwd, 1);
					 MySharedPreferenceUtil.putString(CameraSetBaby.this, did+"_"+"baby_alam_state", "1");
				}
			}
		});
		if(cry_alam_state.equals("0")){
			alam_switch.setChecked(true);
		}else{
			alam_switch.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.message_llt:
			showDialog();
			break;
		}
	}

	
	@Override
	protected void onDestroy() {
		// Cleared so later device replies are not delivered to this finished activity. Pending
		// redraw messages are removed so cryHandler does not touch the views of a destroyed
		// screen.
		BridgeService.setBabyInterface(null);
		cryHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * Shared by every view in the dialog. The window row and button both pick the alarm push type,
	 * the system row and button pick the system push type, and cancel only closes. Each choice is
	 * saved per camera and updates tpye_set.
	 */
	class MyOnclickListener implements View.OnClickListener
    {
        public MyOnclickListener()
        {
        }
        public void onClick(View v){
            switch (v.getId()){
            case R.id.btn_cancel1:
            	infoDialog.dismiss();
            	break;
            case R.id.window_re:
            	MySharedPreferenceUtil.putBoolean(CameraSetBaby.this, did+"_"+"baby_push_type", true);
            	tpye_set.setText(R.string.msg_centure_alarm);
            	infoDialog.dismiss();
            	break;
            case R.id.btn_win:
            	MySharedPreferenceUtil.putBoolean(CameraSetBaby.this, did+"_"+"baby_push_type", true);
            	tpye_set.setText(R.string.msg_centure_alarm);
            	infoDialog.dismiss();
            	break;
            case R.id.system_re:
            	MySharedPreferenceUtil.putBoolean(CameraSetBaby.this, did+"_"+"baby_push_type", false);
            	tpye_set.setText(R.string.msg_centure_sys);
            	infoDialog.dismiss();
            	break;
            case R.id.btn_sys:
            	MySharedPreferenceUtil.putBoolean(CameraSetBaby.this, did+"_"+"baby_push_type", false);
            	tpye_set.setText(R.string.msg_centure_sys);
            	infoDialog.dismiss();
            	break;
            }
        }
    }
	
    public class infoDialog extends Dialog{  
        private Context ctxt  ;
        public infoDialog(final Context context,final int theme)            
        {      
            super(context, theme);             
            ctxt = context;  
        }     
        @Override  
        public void onCreate(final Bundle savedInstanceState) {             
            super.onCreate(savedInstanceState);      
            this.setContentView(R.layout.babymessage_set_pop);
            Button btnCancel = (Button)findViewById(R.id.btn_cancel1);
            btnCancel.setOnClickListener(new MyOnclickListener());
            RelativeLayout window_re = (RelativeLayout) findViewById(R.id.window_re);
            window_re.setOnClickListener(new MyOnclickListener());
            RelativeLayout system_re = (RelativeLayout) findViewById(R.id.system_re);
            system_re.setOnClickListener(new MyOnclickListener());
            Button btn_win=(Button) findViewById(R.id.btn_win);
            btn_win.setOnClickListener(new MyOnclickListener());
            Button btn_sys=(Button) findViewById(R.id.btn_sys);
            btn_sys.setOnClickListener(new MyOnclickListener());
            
            getWindow().setWindowAnimations(R.style.AnimationPreview);
       }  
    }
    private void  showDialog(){
		
		   // A new dialog is built on every tap and kept in the infoDialog field, which
		   // MyOnclickListener dismisses.
		   infoDialog = new infoDialog(CameraSetBaby.this, R.style.ResultErrDialog);
           infoDialog.getWindow().getAttributes();
           // Anchored to the bottom of the screen. The dialog's own onCreate sets its content,
           // listeners and window animation when show is called.
           infoDialog.getWindow().setGravity( Gravity.BOTTOM);
		             	
           
           infoDialog.show(); 
	}
    /**
     * Created when the activity is constructed on the UI thread, so messages posted from
     * babyCallback are handled on that thread.
     */
    private Handler cryHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Only message 0 is used. It rereads both values that babyCallback just stored,
				// with the same defaults as onCreate, and sets the switches to match, again
				// without firing their click listeners.
				cry_state = MySharedPreferenceUtil.getString(CameraSetBaby.this, did+"_"+"baby_state", "0");
				if(cry_state.equals("1")){
					cry_switch.setChecked(true);
				}else{
					cry_switch.setChecked(false);
				}
				cry_alam_state = MySharedPreferenceUtil.getString(CameraSetBaby.this, did+"_"+"baby_alam_state", "1");
				if(cry_alam_state.equals("0")){
					alam_switch.setChecked(true);
				}else{
					alam_switch.setChecked(false);
				}
				break;
		
			default:
				break;
			}
		};
	};
 
	// device reply: command=0 carries the current state, command=2 confirms a change
	@Override
	public void babyCallback(String uid, String cgi) {
		// The uid may arrive wrapped in double quotes, so they are stripped before a
		// case-insensitive match. Replies for other cameras are ignored.
		if(did.equalsIgnoreCase(uid.replaceAll("\"", ""))){
				String  command =StringUtils.spitValue(cgi, "command=");
				String  isOpen =StringUtils.spitValue(cgi, "cry_state=");
				String muteEnable = StringUtils.spitValue(cgi, "muteEnable=");
			if(command.equalsIgnoreCase("0")){
				// The device values are stored as given, and the redraw is handed to cryHandler
				// rather than changing the switches directly from this callback.
				MySharedPreferenceUtil.putString(CameraSetBaby.this, did+"_"+"baby_state", isOpen);
				MySharedPreferenceUtil.putString(CameraSetBaby.this, did+"_"+"baby_alam_state", muteEnable);
				cryHandler.sendEmptyMessage(0);
			}else if(command.equalsIgnoreCase("2")){
				// A confirmation carries no values that are read here, so the current switch
				// positions are taken as the device state. It uses the same encoding as the click
				// listeners, with a checked alarm switch stored as "0".
				if(cry_switch.isChecked()){
					MySharedPreferenceUtil.putString(CameraSetBaby.this, did+"_"+"baby_state", "1");
				}else{
					MySharedPreferenceUtil.putString(CameraSetBaby.this, did+"_"+"baby_state", "0");
				}
				if(alam_switch.isChecked()){
					MySharedPreferenceUtil.putString(CameraSetBaby.this, did+"_"+"baby_alam_state", "0");
				}else{
					MySharedPreferenceUtil.putString(CameraSetBaby.this, did+"_"+"baby_alam_state", "1");
				}
				
			}
		}
		
	}
}
