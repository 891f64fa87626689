/*
 * Remote-controls an air conditioner through an infrared bridge device identified by did and pwd.
 * Each setting is a field index into parallel arrays of codes, labels and icons: mode, fan rate,
 * swing and power, plus the temperature in degrees. A tap changes one setting; then sendRZI looks
 * up the matching infrared code in the key library lib with AirControlCmd, packs it with
 * InfraProtocol and sends it through NativeCaller. The library is decrypted from a file when the
 * view is built and updated by learning results in StudyCallback. It is encrypted back to the file
 * when the page is hidden or closed. The setting indices and a per-device power flag live in
 * shared preferences, and sending is allowed only while that flag is true.
 */
package vstc.eye4zx.rzi.factory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.duguang.baseanimation.ui.imitate.taobaoPath2.MyAnimations;
import com.example.smartlife.util.Fileservice;
import com.example.smartlife.view.InfraAirPickerView;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.DeviceControlDetailsActivity;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

/**
 * A page that is both the study and close listener: it registers itself in the constructor and
 * when shown, and unregisters when hidden, so learning results reach only the visible page.
 */
public class AirConditionControlFragment extends DeviceDetailsBaseFragment implements DeviceControlDetailsActivity.CloseClickCallback, BridgeService.StudyInterface, View.OnLongClickListener ,
		InfraAirPickerView.onSelectListener,InfraAirPickerView.onLongSelectListener {

	private Button btn0;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btnSwitch;
	/**
	 * Whether the mode buttons around btn0 count as expanded; getRootView flips it to false, so
	 * the first tap on mode0 runs the expand animation.
	 */
	private boolean areButtonsShowing1 = true;
	private Button btnMode;
	View popRight;
	private Button btnWind;
	private Button btnUp;
	private InfraAirPickerView mTemperaturePick;
	View btn0Bg;
	View popLeft;

	List<String> temperature = new ArrayList<String>();
	private int[] tempSend = {18,19,20,21,22,23,24,25,26,27,28,29,30};
	/**
	 * Mode codes for AirControlCmd, indexed by indexMode in the same order as strings, modeImg and
	 * modeImg2: auto, cold, hot, sleep, dry.
	 */
	private int[] modeSend = {417,1,209,641,625};
	/**
	 * Fan rate codes indexed by indexRate, in the order of rateString and rateImg: high, middle,
	 * low, auto.
	 */
	private int[] windRateSend= {7,9,8,10};
	/**
	 * Swing codes indexed by indexWindFlow, in the order of flowString and flowImg.
	 */
	private int[] windWindSend = {13,12,11,14};	
	/**
	 * Power codes indexed by indexairOpenClose; index 0 is chosen only by btn_switch, and sending
	 * it clears the stored power flag in sendRZI.
	 */
	private int[] airOpenCloseSend = {15,16};	
	/**
	 * Holds the temperature itself in degrees, from 18 to 30, not an index; it is passed straight
	 * to AirControlCmd, and 0 means none was chosen or saved.
	 */
	private int indeTemp = 0;
	private int indexMode = 0;
	private int indexRate = 0;
	private int indexWindFlow = 0;
	/**
	 * Starts at 1, and every action except btn_switch sets it back to 1, so the off code goes out
	 * only for that button.
	 */
	private int indexairOpenClose = 1;
	private String name;
	
	private int[] strings = { R.string.mode_auto, R.string.mode_cold, R.string.mode_hot, 
			R.string.sleep, R.string.mode_dry };
	private int[] modeImg2 = { R.drawable.rzi_auto_air, R.drawable.rzi_cold_air, R.drawable.rzi_hot_air, 
			R.drawable.rzi_sleep_air, R.drawable.rzi_deh_air };
	private int[] modeImg = { R.drawable.infra_air_mini_auto, R.drawable.infra_air_mini_cold, R.drawable.infra_air_mini_hot, 
			R.drawable.infra_air_mini_hiht2, R.drawable.infra_air_mini_dry };
	private int[] rateImg = { R.drawable.infra_air_mini_hiht, R.drawable.infra_air_mini_mid, R.drawable.infra_air_mini_low, 
			R.drawable.infra_air_mini_auto };
	private int[] rateString = { R.string.wind_high, R.string.wind_in_the, R.string.wind_low, 
			R.string.mode_auto};
	private int[] flowImg = { R.drawable.upanddown, R.drawable.upanddown, R.drawable.upanddown, 
			R.drawable.infra_air_mini_auto};
	private int[] flowString = { R.string.upanddown0_wind_direction, R.string.upanddown45_wind_direction, 
			R.string.upanddown90_wind_direction,R.string.automatic_wind_direction };
	private int[] SwitchString = { R.string.smartlife_plug_timing_close, R.string.smartlife_plug_timing_close };


	AlertDialog dialog;
	AlertDialog.Builder builder;
	/**
	 * Position in strings and modeImg of the mode now shown on btn0; setRes derives it from
	 * indexMode.
	 */
	private int btn0index;
	/**
	 * Key library as text; the placeholder built in getRootView is a run of "-1;" entries, and
	 * StudyCallback replaces entries with learned codes.
	 */
	private String lib;
	
	private String did;
	private String pwd;
	
	private RelativeLayout open_llt;
	private ImageView switch_open;
	private LinearLayout ll_switch;
	private ImageView iv_switch_image;
	
	/**
	 * Message 0 encrypts lib and writes it to the file named after the remote; message 1 shows the
	 * learning-finished toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				LogTools.e("air name"+name);
				LogTools.e("air content"+lib);
				try {
					// The key did+"::"+pwd must match the one getRootView decrypts with, or the
					// saved library cannot be read back.
					Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib,did+"::"+pwd));
				} catch (Exception e) {
					e.printStackTrace();
					if (getActivity() != null) {
						Toast.makeText(getActivity(), String.valueOf(e),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 1:
				Toast.makeText(getActivity(), getResources().getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	private RelativeLayout composerButtonsWrapper1;
	private RelativeLayout composerButtonsWrapper2;
	
	/**
	 * Stores the three values through setRemote so that onCreate can restore them when the
	 * framework rebuilds the page with the empty constructor.
	 */
	public AirConditionControlFragment(String name,String did,String pwd){
		this.name = name;
		this.did = did;
		this.pwd = pwd;
		setRemote(name, did, pwd);
		BridgeService.setStudyInterface(this);
		DeviceControlDetailsActivity.setCloseCallback(this);
	}

	/** For the framework, which rebuilds the page from its arguments after a rotation or a restart. */
	public AirConditionControlFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The array is read as name, did, pwd, the order the constructor passes them to setRemote.
		String[] remote = getRemote();
		name = remote[0];
		did = remote[1];
		pwd = remote[2];
	}
	
	@Override
	public View getRootView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_aircond_control_details,
				null);
		// The saved string is "temp:mode:rate:flow". For example "24:1:0:3" restores 24 degrees,
		// cold, high fan and automatic direction. Any other part count is ignored, and a
		// non-numeric part throws NumberFormatException.
		String temp = getXMLData();
		if(!temp.equals("")){
			String[] index = temp.split(":");
			if(index.length==4){
				indeTemp = Integer.parseInt(index[0]);
				indexMode = Integer.parseInt(index[1]);
				indexRate = Integer.parseInt(index[2]);
				indexWindFlow = Integer.parseInt(index[3]);
				Log.e("info", "index"+indeTemp+indexMode+indexRate+indexWindFlow);
			}
		}	
		RelativeLayout layoutView = (RelativeLayout) view.findViewById(R.id.layout);
		btnUp = (Button) view.findViewById(R.id.btn_updown);
		
		btnWind = (Button)view.findViewById(R.id.btn_wind);
		btnSwitch = (Button)view.findViewById(R.id.btn_switch);
		open_llt = (RelativeLayout) view.findViewById(R.id.open_llt);
		switch_open = (ImageView) view.findViewById(R.id.switch_open);
		switch_open.setOnClickListener(new onClick());
		btnMode = (Button) view.findViewById(R.id.btn_mode);
		btn0 = (Button) view.findViewById(R.id.mode0);
		btn1 = (Button) view.findViewById(R.id.mode1);
		btn2 = (Button) view.findViewById(R.id.mode2);
		btn3 = (Button) view.findViewById(R.id.mode3);
		btn4 = (Button) view.findViewById(R.id.mode4);
		btn0Bg = view.findViewById(R.id.img_btn0_bg);
		
		layoutView.setOnClickListener(new onClick());
		layoutView.setOnLongClickListener(this);
		btnUp.setOnClickListener(new onClick());
		btnUp.setOnLongClickListener(this);
		btnWind.setOnClickListener(new onClick());
		btnWind.setOnLongClickListener(this);
		btnSwitch.setOnClickListener(new onClick());
		btnSwitch.setOnLongClickListener(this);
		btnMode.setOnClickListener(new onClick());
		btnMode.setOnLongClickListener(this);
		btn0.setOnClickListener(new onClick());
		btn0.setOnLongClickListener(this);
		
       String data = Fileservice.getInputstream(name);
       try {
		  
    	   // If reading or decrypting fails, the exception is only printed and lib stays null,
    	   // which selects the placeholder below.
    	   lib = KeysUtil.desDecrypt(data,did+"::"+pwd);
    	   LogTools.e("name***"+name+"lib"+lib);
       } catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// No stored key library: start with an empty entry for every slot
		if(lib==null){
			StringBuffer content = new StringBuffer(658);
			// The loop runs for i from 1 to 657, giving 657 "-1;" entries; 658 is only the
			// starting capacity, which the buffer outgrows.
			for(int i=1;i<658;i++){
				content.append("-1;");
			}
			lib = content.toString();
		}
		LogTools.e("lib"+lib);
		// Flips the initial true to false, so the mode buttons start collapsed.
		areButtonsShowing1 = !areButtonsShowing1;
		popRight = view.findViewById(R.id.pop_right);
		MyAnimations.initOffset(getActivity());
		composerButtonsWrapper1 = (RelativeLayout) popRight
				.findViewById(R.id.composer_buttons_wrapper1);
		
		// The picker lists 18 to 30, the same range temperature holds, so a selected label parses
		// straight into degrees.
		mTemperaturePick = new InfraAirPickerView(getActivity(), 200f, 40f,
				0x00ffffff);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				300, 450);
		layoutParams.topMargin = 20;
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutView.addView(mTemperaturePick, layoutParams);
		for (int i = 18; i <= 30; i++) {
			temperature.add(i + "");
		}
		mTemperaturePick.setData(temperature);
		mTemperaturePick.setOnSelectListener(this);
		mTemperaturePick.setOnLongSelectListener(this);
		// With no saved temperature the picker keeps its own default selection.
		if(indeTemp!=0){
			mTemperaturePick.setSelected(indeTemp+"");
		}
		// setRes runs here only if some saved index is nonzero; with all zeros the layout's own
		// labels stay.
		if(indexMode!=0||indexRate!=0||indexWindFlow!=0){
			setRes();
			btn0.setCompoundDrawables(null,
					setDraw(modeImg[btn0index]), null, null);
		}
		View composerButtonsShowHideButton1 = view.findViewById(R.id.mode0);
		composerButtonsShowHideButton1.setOnClickListener(new onClick());
		composerButtonsShowHideButton1.startAnimation(MyAnimations
				.getRotateAnimation(0, 360, 200));
		
		
		// Each expanded mode button collapses the set, then finds its mode by matching its label
		// against strings. setRes swaps labels between buttons, so position cannot be used; with
		// no match, indexMode is unchanged.
		for (int i = 0; i < composerButtonsWrapper1.getChildCount(); i++) {
			composerButtonsWrapper1.getChildAt(i).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MyAnimations.startAnimationsOut(
									composerButtonsWrapper1, 300);
							areButtonsShowing1 =  !areButtonsShowing1 ;
							Button btnButton = (Button) v;
							String text = btnButton.getText().toString();
							Log.e("info", "text"+text);
							for(int i=0;i<strings.length;i++){
								if(text.equals(getResources().getString(strings[i]))){
									indexMode = i;
								}
							}
							sendRZI();
							setRes();
							btn0.setCompoundDrawables(null,
									setDraw(modeImg[btn0index]), null, null);
						}

					});
		}
		
       
		// The stored power flag chooses the view: the power-on panel while off, the temperature
		// picker while on.
		if(!getOpenData()){
			open_llt.setVisibility(View.VISIBLE);
			mTemperaturePick.setVisibility(View.GONE);
		}else{
			open_llt.setVisibility(View.GONE);
			mTemperaturePick.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	public String getXMLData(){
		 // The key is name+"value", without did, so two devices with the same remote name share
		 // these saved indices.
		 String index = MySharedPreferenceUtil.getString(getActivity(), name+"value", "");
		 Log.e("info", "index"+index);
		 return index;
	}
	
	public void setXMLData(){
		 MySharedPreferenceUtil.putString(getActivity(), name+"value",indeTemp+":"+indexMode+":"+indexRate+":"+indexWindFlow);
	}
	
	public boolean getOpenData(){
		 // Unlike the indices, the power flag key includes did, so it is kept per device and
		 // remote.
		 boolean open = MySharedPreferenceUtil.getBoolean(getActivity(), did+name+"open", false);
		 return open;
	}
	
	public void setOpenData(boolean isOpen){
		 MySharedPreferenceUtil.putBoolean(getActivity(), did+name+"open", isOpen);
	}
	
	@Override
	public void onDestroy() {
		// Saves the current indices so getRootView can restore them the next time the page is
		// built.
		setXMLData();
		super.onDestroy();
		
	}
	

	/**
	 * Bounds must be set because setCompoundDrawables draws with the drawable's own bounds, and a
	 * fresh drawable has none.
	 */
	public Drawable setDraw(int res){
		Drawable drawable= getActivity().getResources().getDrawable(res);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
	
	/**
	 * Redraws the fan, swing and power labels. It resets the five mode buttons, then swaps the
	 * chosen mode onto btn0 and auto into the chosen mode's button. For example, indexMode 2 puts
	 * hot on btn0 and auto on btn2, with btn0index 2.
	 */
	public void setRes(){
		btn0Bg.setVisibility(View.GONE);
		btnWind.setText(rateString[indexRate]);
		btnWind.setCompoundDrawables(null,
				setDraw(rateImg[indexRate]), null, null);
		btnSwitch.setText(SwitchString[indexairOpenClose]);
			
		btnUp.setText(flowString[indexWindFlow]);
		btnUp.setCompoundDrawables(null,
				setDraw(flowImg[indexWindFlow]), null, null);
		btn0.setText(strings[0]);
		btn0.setCompoundDrawables(null,setDraw(modeImg2[0]), null, null);
		btn1.setText(strings[1]);
		btn1.setCompoundDrawables(null,setDraw(modeImg2[1]), null, null);
		btn2.setText(strings[2]);
		btn2.setCompoundDrawables(null,setDraw(modeImg2[2]), null, null);
		btn3.setText(strings[3]);
		btn3.setCompoundDrawables(null,setDraw(modeImg2[3]), null, null);
		btn4.setText(strings[4]);
		btn4.setCompoundDrawables(null,setDraw(modeImg2[4]), null, null);
		switch (indexMode) {
		case 0:
			btn0index = 0;
			break;
		case 1:
			btn0index = 1;
			btn0.setText(strings[1]);
			btn0.setCompoundDrawables(null,setDraw(modeImg2[1]), null, null);
			btn1.setText(strings[0]);
			btn1.setCompoundDrawables(null,setDraw(modeImg2[0]), null, null);
			break;
		case 2:
			btn0index = 2;
			btn0.setText(strings[2]);
			btn0.setCompoundDrawables(null,setDraw(modeImg2[2]), null, null);
			btn2.setText(strings[0]);
			btn2.setCompoundDrawables(null,setDraw(modeImg2[0]), null, null);
			break;
		case 3:
			btn0index = 3;
			btn0.setText(strings[3]);
			btn0.setCompoundDrawables(null,setDraw(modeImg2[3]), null, null);
			btn3.setText(strings[0]);
			btn3.setCompoundDrawables(null,setDraw(modeImg2[0]), null, null);
			break;
		case 4:
			btn0index = 4;
			btn0.setText(strings[4]);
			btn0.setCompoundDrawables(null,setDraw(modeImg2[4]), null, null);
			btn4.setText(strings[0]);
			btn4.setCompoundDrawables(null,setDraw(modeImg2[0]), null, null);
			break;

		}
	}
	@Override
	public void initEvent() {

	}

	/**
	 * A tap changes one setting, then sends and redraws; mode0 only expands or collapses the mode
	 * buttons and returns before sending.
	 */
	class onClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_updown:
				indexairOpenClose = 1;
				// Cycles with wrap-around: from 3, the last of four swing codes, 3+1 = 4 >= 4
				// gives 0.
				if (indexWindFlow + 1 >= windWindSend.length){
					indexWindFlow = 0;
				}
				else {
					indexWindFlow++;
				}
				break;
			case R.id.btn_wind:
				indexairOpenClose = 1;
				if (indexRate + 1 >= windRateSend.length){
					indexRate = 0;
				}
				else{
					indexRate++;
				}
				break;
			// Selects the off code and shows the power-on panel. The send below still runs while
			// the stored flag is true, and it clears the flag.
			case R.id.btn_switch:
				if (indexairOpenClose==1){
					indexairOpenClose = 0;
				}
				open_llt.setVisibility(View.VISIBLE);
				mTemperaturePick.setVisibility(View.GONE);
				 break;
			// The flag is set before the send below, or sendRZI would refuse and show its setup
			// toast; the on code goes out with the current settings.
			case R.id.switch_open:
				indexairOpenClose = 1;
				setOpenData(true);
				open_llt.setVisibility(View.GONE);
				mTemperaturePick.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_mode:
				indexairOpenClose = 1;
				if (indexMode + 1 >= modeSend.length){
					indexMode = 0;
				}
				else{
				indexMode++;}
				break;
			case R.id.mode0:
				indexairOpenClose = 1;
				// The wrapper may start hidden; making it visible must come before
				// startAnimationsIn can show its children.
				if((composerButtonsWrapper1.getVisibility() == View.GONE)){
					composerButtonsWrapper1.setVisibility(View.VISIBLE);
					btn0Bg.setVisibility(View.VISIBLE);
				}
				else btn0Bg.setVisibility(View.GONE);
				if (!areButtonsShowing1) {
					Log.e("info", "startAnimationsIn");
					 MyAnimations.startAnimationsIn(composerButtonsWrapper1, 300);
				} else {
					btn0.setCompoundDrawables(null,
							setDraw(modeImg[btn0index]), null, null);
					Log.e("info", "startAnimationsOut");
					 MyAnimations.startAnimationsOut(composerButtonsWrapper1, 300);
				 }
				areButtonsShowing1 = !areButtonsShowing1;
				return;
			}
			sendRZI();
			setRes();
			// Any sent command also collapses the mode buttons if they are expanded.
			if (areButtonsShowing1) {
				Log.e("info", "startAnimationsIn");
				MyAnimations.startAnimationsOut(
						composerButtonsWrapper1, 300);
				areButtonsShowing1 = !areButtonsShowing1 ;
			}
			btn0.setCompoundDrawables(null,
					setDraw(modeImg[btn0index]), null, null);
		}
	}

	@Override
	public void onSelect(String text) {
		LogTools.e("onSelecttext"+text);
		
		indexairOpenClose = 1;
		indeTemp = Integer.parseInt(text);
		sendRZI();
		setRes();
		if (areButtonsShowing1) {
			Log.e("info", "startAnimationsIn");
			MyAnimations.startAnimationsOut(
					composerButtonsWrapper1, 300);
			areButtonsShowing1 = !areButtonsShowing1 ;
		}
		btn0.setCompoundDrawables(null,
				setDraw(modeImg[btn0index]), null, null);
	}
	/**
	 * Sends the current state while the power flag is set; otherwise it only shows a toast. If
	 * AirControlCmd returns "-1", no code for this state has been learned, and the dialog offers
	 * to learn it. pwd is URI-encoded in the request, while the JSON is put in as it is.
	 */
	public void sendRZI(){
		LogTools.rzi("getOpenData"+getOpenData());
		if(!getOpenData()){
			Toast.makeText(getActivity(), getResources().getString(R.string.setup_air), Toast.LENGTH_SHORT).show();
		}else{
		Log.e("info", "indexMode:"+indexMode+
				"indeTemp:"+indeTemp+
				"indexWindFlow"+indexWindFlow+
				"indexRate"+indexRate+
				"airOpenCloseSend:"+indexairOpenClose);
		String cmdjson = AirControlCmd.airControlCmd(lib,modeSend[indexMode], indeTemp,windWindSend[indexWindFlow], windRateSend[indexRate],airOpenCloseSend[indexairOpenClose]);
		LogTools.e("cmdjson"+cmdjson);
		if(cmdjson.equals("-1")){
			showAlertDialog(getResources().getString(R.string.diy_study_nokey));
		}else{
		String cmdjson1 = InfraProtocol.packInfraSendData(cmdjson);
		String json = "{\"cmd\":\"" + cmdjson1 + "\"}";
		LogTools.e(json);
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2005&command=2&mark=123456789&type=3&json="+json+"&loginuse=admin&loginpas="+Uri.encode(pwd),1);
		// After an off command the flag is cleared, so further taps only show the toast until
		// switch_open turns it back on.
		if(indexairOpenClose==0){
			setOpenData(false);
		}
		}
		}
	}
	
    /**
     * OK starts learning through showStudy; Cancel only closes the dialog.
     */
    public void showAlertDialog(String tip){
		 new AlertDialog.Builder(getActivity())
		 .setMessage(tip)
		 .setPositiveButton(getResources().getString(R.string.str_ok), 
				 new DialogInterface.OnClickListener() {
			 @Override 
			 public void onClick(DialogInterface dialog, int which) { showStudy();
				 }
				 })
				 .setNegativeButton(getResources().getString(R.string.str_cancel), 
						 new DialogInterface.OnClickListener() {
						 @Override 
						 public void onClick(DialogInterface dialog, int which) {
						 dialog.dismiss();
						 }
						 }).show();
    }
	
	 /**
	  * Registers this page for learning results and puts the device into learning mode with
	  * studyCgi. Cancelling the dialog or tapping the close image leaves learning mode with
	  * outStudyCgi.
	  */
	 private void showStudy() {
			final View layout;

			LayoutInflater inflater = LayoutInflater.from(getActivity());
			layout = inflater.inflate(R.layout.activity_rzi_i_study_tip, null);
			layout.findFocus();
			 dialog = new AlertDialog.Builder(getActivity()).create();
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					Native_CGI.outStudyCgi(did, pwd);
				}
			});
			dialog.show();
			// Set after show(), once the dialog has built its window, so the custom layout
			// replaces the default content.
			dialog.getWindow().setContentView(layout);
			BridgeService.setStudyInterface(this);
			Native_CGI.studyCgi(did, pwd);
			ImageView btnCencle = (ImageView) layout.findViewById(R.id.cencle_bind_bulb);
			btnCencle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					BridgeService.setStudyInterface(null);
					Native_CGI.outStudyCgi(did, pwd);
					dialog.dismiss();
				}
			});
		}

		@Override
		public void StudyCallback(String uid, String type, String command, String status,String json) {
			LogTools.e("aircondition control uid"+uid);
			if(did.equals(uid)){
				JSONObject obj = null;
				try {
					obj = new JSONObject(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(obj!=null){
				String result = obj.optString("cmd");
				LogTools.e("before air lib"+lib);
				lib = AirControlCmd.updateLib(lib,modeSend[indexMode], indeTemp,windWindSend[indexWindFlow], windRateSend[indexRate],airOpenCloseSend[indexairOpenClose], InfraProtocol.unpackInfraStudyData(result));
				// Only the in-memory library changes here; it reaches the file when message 0 is
				// handled on hide or close.
				LogTools.e("afer air lib"+lib);
				// The dialog check means only the first result while learning closes it and shows
				// the finished toast.
				if (dialog!=null && dialog.isShowing()) {
					BridgeService.setStudyInterface(null);
					dialog.dismiss();
					mHandler.sendEmptyMessage(1);
				}
				}
			}
		}
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			LogTools.e("air isVisibleToUser"+isVisibleToUser);
			if(isVisibleToUser){
				BridgeService.setStudyInterface(this);
				DeviceControlDetailsActivity.setCloseCallback(this);
			}else{
				BridgeService.setStudyInterface(null);
				DeviceControlDetailsActivity.setCloseCallback(null);
				 mHandler.sendEmptyMessage(0);
			}
		}
		/**
		 * The close action from the hosting activity saves the library like a hide does, but
		 * without queuing.
		 */
		@Override
		public void actionClick() {
			 // at once: a page rebuilt after a rotation reads the library right after this
			 mHandler.handleMessage(mHandler.obtainMessage(0));
		}
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.btn_updown:
				indexairOpenClose = 1;
				if (indexWindFlow + 1 >= windWindSend.length){
					indexWindFlow = 0;
				}
				else {
					indexWindFlow++;
				}
				break;
			case R.id.btn_wind:
				indexairOpenClose = 1;
				if (indexRate + 1 >= windRateSend.length){
					indexRate = 0;
				}
				else{
					indexRate++;
				}
				break;
			case R.id.btn_switch:
				if(indexairOpenClose==1){
					indexairOpenClose = 0;
				}
				 break;
			case R.id.btn_mode:
				indexairOpenClose = 1;
				if (indexMode + 1 >= modeSend.length){
					indexMode = 0;
				}
				else{
				indexMode++;}
				break;
			case R.id.mode0:
				indexairOpenClose = 1;
				if((composerButtonsWrapper1.getVisibility() == View.GONE)){
					composerButtonsWrapper1.setVisibility(View.VISIBLE);
					btn0Bg.setVisibility(View.VISIBLE);
				}
				else btn0Bg.setVisibility(View.GONE);
				if (!areButtonsShowing1) {
					Log.e("info", "startAnimationsIn");
					 MyAnimations.startAnimationsIn(composerButtonsWrapper1, 300);
				} else {
					btn0.setCompoundDrawables(null,
							setDraw(modeImg[btn0index]), null, null);
					Log.e("info", "startAnimationsOut");
					 MyAnimations.startAnimationsOut(composerButtonsWrapper1, 300);
				 }
				areButtonsShowing1 = !areButtonsShowing1;
				break;
			}
			showAlertDialog(getResources().getString(R.string.diy_study_keyoneagain));
			setRes();
			if (areButtonsShowing1) {
				Log.e("info", "startAnimationsIn");
				MyAnimations.startAnimationsOut(
						composerButtonsWrapper1, 300);
				areButtonsShowing1 = !areButtonsShowing1 ;
			}
			btn0.setCompoundDrawables(null,
					setDraw(modeImg[btn0index]), null, null);
			return true;
		}
		@Override
		public void onLongSelect() {
			showAlertDialog(getResources().getString(R.string.diy_study_keyoneagain));
		}

}
