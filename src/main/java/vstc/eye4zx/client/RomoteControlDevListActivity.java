/*
 * Lets the user try infrared code sets for one brand and remote type on a camera device, then save
 * the set that works. On creation it shows a button panel for the remote type and a progress
 * dialog, then asks the infra TCP server for the model list. The reply is split on semicolons into
 * groups of four commands, which are stored in sendDataList. Each command button sends one command
 * of the current group through NativeCaller and asks whether the appliance responded. The arrows
 * move index between groups. Add remote fetches that group's library, stores it locally and on the
 * SD card, reports it to the server, and finishes with result 2000 when the server accepts it.
 */
package vstc.eye4zx.client;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smartlife.util.AirJson;
import com.example.smartlife.util.Fileservice;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.InfraTcpClient;
import com.mirobex.infrasevercheck.KeysUtil;

import java.util.ArrayList;

import vstc.eye4zx.dialog.CustomProgressDialog;
import object.p2pipcam.utils.DatabaseUtil;

import org.json.JSONObject;

import vstc.eye4zx.net.common.NewApi;

import vstc2.nativecaller.NativeCaller;

/**
 * Implements the progress dialog's timeout listener, so a request that never answers ends the
 * activity.
 */
public class RomoteControlDevListActivity extends GlobalActivity implements CustomProgressDialog.OnTimeOutListener {
	
	/**
	 * Device id and password come from the launching intent; every command and saved record is
	 * tied to them.
	 */
	private String did = "";
	private String pwd = "";

	private String brand = "";
	private String remoteType = "";
	private byte type = 0;
	
	private RelativeLayout groupV;
	private Button btn1,btn2,btn3,btn4;
	private View imgL,imgR;
	private TextView titleBar;
	private TextView textNumText;	
	private Button sendState;
	private Button addRemote;
	
	String[] data;

	private AirJson airJson;
	
	/**
	 * Number 1-4 of the last command button pressed; it selects which confirmation flag the dialog
	 * updates.
	 */
	private int btn = 0;
	/**
	 * Confirmation flags per command button, set by the dialog answers and reset to false whenever
	 * the user moves to another model.
	 */
	private boolean btn1bool = false;
	private boolean btn2bool = false;
	private boolean btn3bool = false;
	private boolean btn4bool = false;	
	private int idBrand = 0;
	/**
	 * Last library reply received in doAddDev, kept so it can be saved once parsing succeeds.
	 */
	String content;
	/**
	 * Group currently being filled while the model list is parsed; it persists as a field between
	 * entries.
	 */
	ArrayList<String> datalist;
	/**
	 * One list of four command strings per model; index selects the model on screen.
	 */
	ArrayList<ArrayList<String>> sendDataList;
	/**
	 * Zero-based position of the current model; labels show index+1, e.g. index 0 of 5 groups
	 * reads "(1/5)".
	 */
	private int index = 0;

	DatabaseUtil util;
	/**
	 * Most recent confirmation dialog; a new one is built on every command press.
	 */
	Dialog dialog;

	long startTime;
	long endTime;
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.activity_rzi_remotecontrol_dev);

		groupV = (RelativeLayout)findViewById(R.id.relativeLayout1);

		did = getIntent().getStringExtra("did");
		pwd = getIntent().getStringExtra("pwd");
		brand = getIntent().getStringExtra("brand");
		remoteType = getIntent().getStringExtra("type");
		sendDataList = new ArrayList<ArrayList<String>>();
		
		// The Tv panel wires only btn1 and btn2, so btn3 and btn4 stay null for it; clearBtnState
		// skips them for Tv.
		if(remoteType.equals("Tv")){
			View v = LayoutInflater.from(this).inflate(R.layout.view_rzi_tv_peizhi, groupV,false);

			initView(v);
			groupV.removeAllViews();
			groupV.addView(v);
		}else if(remoteType.equals("Fan")){

			View v = LayoutInflater.from(this).inflate(R.layout.view_rzi_fan_peizhi, groupV,false);

			initView(v);
			groupV.removeAllViews();
			groupV.addView(v);
			// Looked up through the activity, which works only because the inflated panel was
			// added to groupV just above.
			btn3 = (Button)findViewById(R.id.btn3);
			btn3.setOnClickListener(new onClick());
			btn3.setOnTouchListener(new buttonListener());
			
		}else if(remoteType.equals("Projector")){
			View v = LayoutInflater.from(this).inflate(R.layout.view_rzi_projector_peizhi, groupV,false);
 
			initView(v);
			groupV.removeAllViews();
			groupV.addView(v);
			btn3 = (Button)findViewById(R.id.btn3);
			btn3.setOnClickListener(new onClick());
			btn3.setOnTouchListener(new buttonListener());
		}else if(remoteType.equals("STB")){
			View v = LayoutInflater.from(this).inflate(R.layout.view_rzi_stb_peizhi, groupV,false);
 
			initView(v);
			groupV.removeAllViews();
			groupV.addView(v);
			btn3 = (Button)findViewById(R.id.btn3);
			btn4 = (Button)findViewById(R.id.btn4);
			btn3.setOnClickListener(new onClick());
			btn3.setOnTouchListener(new buttonListener());
			btn4.setOnClickListener(new onClick());
			btn4.setOnTouchListener(new buttonListener());
		}else{
			// use the activity's own layout
			View v = null;
			// Any other type, such as "Air", passes null so initView takes btn1 and btn2 from the
			// activity's own layout.
			initView(v);
			btn3 = (Button)findViewById(R.id.btn3);
			btn4 = (Button)findViewById(R.id.btn4);			
			btn3.setOnClickListener(new onClick());
			btn4.setOnClickListener(new onClick());
			btn3.setOnTouchListener(new buttonListener());
			btn4.setOnTouchListener(new buttonListener());
		}
		// The dialog stays up until the model list arrives (handler message 0) or its 10 second
		// timeout finishes the activity.
		startProgressDialog();
		initDatas();
	}

	/**
	 * With a non-null panel, btn1 and btn2 come from it; the arrows, labels, light and add button
	 * always come from the activity. The left arrow starts hidden because index starts at 0.
	 */
	private void initView(View v) {
		if(v == null){
			btn1 = (Button)findViewById(R.id.btn1);
			btn2 = (Button)findViewById(R.id.btn2);
		}else{
			btn1 = (Button)v.findViewById(R.id.btn1);
			btn2 = (Button)v.findViewById(R.id.btn2);
		}
		imgL = (View)findViewById(R.id.btn_left);
		imgR = (View)findViewById(R.id.btn_right);
		titleBar = (TextView)findViewById(R.id.title_bar_text);
		textNumText = (TextView)findViewById(R.id.tips_2);
		sendState = (Button)findViewById(R.id.img_light);
		addRemote = (Button)findViewById(R.id.add_remote);

		imgL.setOnClickListener(new onClick());
		imgR.setOnClickListener(new onClick());
		btn1.setOnClickListener(new onClick());
		btn2.setOnClickListener(new onClick());
		addRemote.setOnClickListener(new onClick());
		
		btn1.setOnTouchListener(new buttonListener());
		btn2.setOnTouchListener(new buttonListener());
		imgL.setOnTouchListener(new buttonListener());
		imgR.setOnTouchListener(new buttonListener());

		imgL.setVisibility(View.GONE);
	}

	/**
	 * Mirrors the finger's press state onto the sendState light; returning false lets the click
	 * listener still run.
	 */
	class buttonListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {

	        case MotionEvent.ACTION_DOWN://按下
	            sendState.setPressed(true);
	            break;
	        case MotionEvent.ACTION_UP://弹起
	            sendState.setPressed(false);
	            break;
	        default:
	            break;
	        }
			return false;
		}
	}


	class onClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			int size = sendDataList.size();

			// This lookup runs for every click, arrows and add included, so sendDataList must
			// already hold a group at index.
			ArrayList<String> data = sendDataList.get(index);
			String cmdjson = "";
			switch (v.getId()) {
			case R.id.btn1:
				btn = 1;
				cmdjson = data.get(0);
				break;
			case R.id.btn2:
				btn = 2;
				cmdjson = data.get(1);
				break;
			// Sends the first command of the previous group, then steps back; e.g. index 2 of 5
			// sends group 1's command, index becomes 1 and labels read "(2/5)".
			case R.id.btn_left:

				clearAddBtn();
				imgR.setVisibility(View.VISIBLE);
				clearBtnState();
				// Relies on the left arrow being hidden at index 0, since index-1 would be -1
				// there.
				ArrayList<String> data2 = sendDataList.get(index-1);
				Log.e("info", "index" + index);
				String cmdjson1 = data2.get(0);
				sendRZI(cmdjson1);
				if(index > 0){
					index --;
					textNumText.setText(getResources().getString(R.string.rzi_remote_hint3)+"("+ (index+1) +"/"+sendDataList.size()+")");
					titleBar.setText(getResources().getString(R.string.smartlife_infra_hint8)+"("+ (index+1) +"/"+sendDataList.size()+")");
				}
				if(index == 0){
					imgL.setVisibility(View.GONE);
				}
				return;

			// At the last group the right arrow hides itself without sending; e.g. size 3, index 1
			// sends group 2's first command, index becomes 2, labels read "(3/3)" and the arrow
			// hides.
			case R.id.btn_right:
				if(index >= sendDataList.size()-1){
					imgR.setVisibility(View.GONE);
					return;
				}
				// Flags and check icons belong to the previous model, so both are reset before
				// switching.
				clearAddBtn();
				imgL.setVisibility(View.VISIBLE);
				clearBtnState();
				ArrayList<String> data3 = sendDataList.get(index+1);
				Log.e("info", "index" + index);
				String cmdjson2 = data3.get(0);
				sendRZI(cmdjson2);
				if(index < sendDataList.size()-1){
					index ++;
					textNumText.setText(getResources().getString(R.string.rzi_remote_hint3)+"("+ (index+1) +"/"+sendDataList.size()+")");
					titleBar.setText(getResources().getString(R.string.smartlife_infra_hint8)+"("+ (index+1) +"/"+sendDataList.size()+")");
				}
				if(index == sendDataList.size()-1){
					imgR.setVisibility(View.GONE);
				}
				return;
			// btn3 and btn4 send the third and fourth commands of the group, which exist only on
			// panels that wire them.
			case R.id.btn3:
				btn = 3;
				cmdjson = data.get(2);
				break;
			case R.id.btn4:
				btn = 4;
				cmdjson = data.get(3);
				break;
			case R.id.add_remote:
				startProgressDialog();
				doAddDev();
				return;
			default:
				break;
			}
			// The dialog is built before the command is sent, so the user can answer once the
			// appliance reacts; for unmatched ids btn keeps its previous value.
			showRziDialog(v,btn);
			if(dialog != null){
				if(!dialog.isShowing()){
					dialog.show();
				}
			}			
			sendRZI(cmdjson);
		}
	}

	/**
	 * btn3 and btn4 are cleared only for the types where onCreate assigned them.
	 */
	private void clearBtnState() {
		
		btn1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		btn2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		if (remoteType.equals("Air")) {
			btn3.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			btn4.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
		if (remoteType.equals("Projector")) {
			btn3.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
		if (remoteType.equals("Fan")) {
			btn3.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
		if (remoteType.equals("STB")) {
			btn3.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
			btn4.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
	}

	public void doExit(View v) {
		finish();
	}
	
	/**
	 * Wraps the raw command with InfraProtocol.packInfraSendData, places it under the key cmd in a
	 * JSON object and sends it to the device as a trans_cmd_string.cgi request. Only the password
	 * is URI-encoded.
	 */
	public void sendRZI(String cmdjson){

		String cmdjson1 = InfraProtocol.packInfraSendData(cmdjson);
		String json = "{\"cmd\":\""+cmdjson1+"\"}";
		Log.e("info", json);
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2005&command=2&mark=123456789&type=3&json="+
				json+"&loginuse=admin&loginpas="+Uri.encode(pwd), 1);
	}

    /**
     * Requests the "GetModelList" set for this device, type and brand. The callback updates views
     * through runOnUiThread and mHandler, so it does not assume the UI thread.
     */
    private void initDatas() {
        airJson = new AirJson("userTest", "userTest");
        JSONObject cmd = airJson.getBrandTestCMD(did, remoteType, "GetModelList", brand);
        InfraTcpClient tcp = new InfraTcpClient("ircode.example");
        tcp.setCmd(cmd, new InfraTcpClient.InfraCallback() {
            @Override
            public void getData(JSONObject json) {
                String content = airJson.parse(json);
                Log.e("vst", "content"+content);
                if (null != content) {
                	Log.e("info", content);
					// E.g. "a;b;c;d;e;f;g;h" gives 8 entries and two groups, [a,b,c,d] and
					// [e,f,g,h]. With 10 entries, the last two stay in datalist and never reach
					// sendDataList.
					String[] data = content.split(";");
					
					Log.e("info", "String[] data:"+ data.length);

					// every four entries form the command set of one model
					for(int i=0;i < data.length;i++){
						// The null branch only matters for the first entry; after that, multiples
						// of four start a new group and remainder 3 closes it.
						if(datalist == null){
							Log.e("info", "datalist == null");
							datalist = new ArrayList<String>();
							datalist.add(data[i]);
						}else {
							if(i % 4 == 0){
								Log.e("info", "i % 4 == 0");
								datalist = new ArrayList<String>();
								datalist.add(data[i]);
							}else if(i % 4 == 3){
								Log.e("info", "i % 4 == 0 else");
								datalist.add(data[i]);
								sendDataList.add(datalist);
							}else{
								datalist.add(data[i]);
							}
						}
					}
					// Message 0 dismisses the progress dialog; the counters are then set on the UI
					// thread.
					mHandler.sendEmptyMessage(0);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							textNumText.setText(getResources().getString(R.string.rzi_remote_hint3)+"("+ (index+1) +"/"+sendDataList.size()+")");
							titleBar.setText(getResources().getString(R.string.smartlife_infra_hint8)+"("+ (index+1) +"/"+sendDataList.size()+")");

						}
					});
                }
            }
        });
        tcp.start();
    }
	
	/**
	 * Message 0 closes the progress dialog. Message 3 returns result 2000 and finishes, which
	 * onActivityResult in a caller can pass further up.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {

			case 0:
				stopProgressDialog();
				break;
				
			case 3:
				setResult(2000);
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * The index parameter is the button number 1-4 and shadows the field, so the cancel handler
	 * reads the model position through RomoteControlDevListActivity.this.index.
	 */
	public void showRziDialog(View viewBtn,int index){
		
		RelativeLayout relRzi = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.dialog_rzi_check, null).findViewById(R.id.rel_rzi);
		TextView btnOk = (TextView)relRzi.findViewById(R.id.btn_yes);
		TextView btnCancel = (TextView)relRzi.findViewById(R.id.btn_no);

		dialog = new Dialog(this, R.style.loading_dialog);
		dialog.setContentView(relRzi, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//failed
				if(RomoteControlDevListActivity.this.index >= sendDataList.size() -1){
					showAddBtn(index,false);
					Drawable imgDrawable = getResources().getDrawable(R.drawable.switchimage_choose_fail);
					((Button)viewBtn).setCompoundDrawablesWithIntrinsicBounds(null,imgDrawable,null,null);
				}
				dialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "Yes" sets the button's flag and shows the check icon on the pressed button.
				showAddBtn(index,true);
				Drawable imgDrawable = getResources().getDrawable(R.drawable.switchimage_choose);
				((Button)viewBtn).setCompoundDrawablesWithIntrinsicBounds(null,imgDrawable,null,null);

				dialog.dismiss();
			}
		});
	
	}
	
	/**
	 * For each of the five listed types the add button ends up visible whatever the flags hold;
	 * other types leave it unchanged.
	 */
	public void showAdd(){
		if (remoteType.equals("Tv")) {

			if(btn1bool && btn2bool){
				addRemote.setVisibility(View.VISIBLE);
			}else{
				addRemote.setVisibility(View.VISIBLE);
			}
		} else if (remoteType.equals("Air")) {

			if(btn1bool && btn2bool && btn3bool && btn4bool){
				addRemote.setVisibility(View.VISIBLE);
			}else{
				addRemote.setVisibility(View.VISIBLE);
			}
		} else if (remoteType.equals("Projector")) {

			if(btn1bool && btn2bool && btn3bool){
				addRemote.setVisibility(View.VISIBLE);
			}else{
				addRemote.setVisibility(View.VISIBLE);
			}
		} else if (remoteType.equals("Fan")) {

			if(btn1bool && btn2bool && btn3bool){
				addRemote.setVisibility(View.VISIBLE);
			}else{
				addRemote.setVisibility(View.VISIBLE);
			}
		} else if (remoteType.equals("STB")) {

			if(btn1bool && btn2bool && btn3bool && btn4bool){
				addRemote.setVisibility(View.VISIBLE);
			}else{
				addRemote.setVisibility(View.VISIBLE);
			}
		}
		
	}
	/**
	 * Maps button numbers 1-4 to their flags; any other number changes nothing but still refreshes
	 * the add button.
	 */
	public void showAddBtn(int index,boolean bool){
		switch (index) {
		case 1:
			btn1bool = bool;
			break;
		case 2:
			btn2bool = bool;
			break;
		case 3:
			btn3bool = bool;
			break;
		case 4:
			btn4bool = bool;
			break;

		default:
			break;
		}
		showAdd();
	}
	
	public void clearAddBtn(){
		btn1bool = false;
		btn2bool = false;
		btn3bool = false;
		btn4bool = false;	
		showAdd();
	}

	/**
	 * Requests the "GetInfraLib" set for the model at index, sent as a decimal string.
	 */
	protected void doAddDev() {
		util = new DatabaseUtil(RomoteControlDevListActivity.this);
        JSONObject cmd = airJson.getBrandCMD(did, remoteType, "GetInfraLib",brand,index+"");
    	System.out.println("index"+index);
        InfraTcpClient tcp = new InfraTcpClient("ircode.example");
        tcp.setCmd(cmd, new InfraTcpClient.InfraCallback() {
            @Override
            public void getData(JSONObject json) {
                content = airJson.parse(json);
                if (null == content) {
                	Log.e("vst", "content == null");
                }else{
                	try {
	                	Log.e("vst", "tcp.setCmd" + content.split(";").length+content);
	
						Log.e("vst", "Air" + brand + index);
						Log.e("vst", "Air");
						String[] data = null;
							// Local record: device id, key "type:brand:index", type, the literal
							// "null" and "m".
							data = new String[] { did,
									remoteType + ":" + brand	+ ":" + index, remoteType,
									"null", "m" };
						util.open();
						util.insertRZIData(data);
						util.close();
						Log.e("vst", "content" + content);
						String str2 = null;
						
						// str2 is only logged.
						str2 = new String(brand.toString().getBytes("UTF-8"));
						Log.e("vst", "brand***" + str2);
						
						// The server report runs on its own thread. Only ret 1 with errcode 0
						// closes the progress dialog and finishes with 2000; otherwise the
						// dialog's timeout ends the activity.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								//上报服务器
								String result = NewApi.partAdd2New(remoteType+":"+brand+":"+index,remoteType,index+"","-1","0",did);
								if(result != null){
									JSONObject obj;
									try {
										obj = new JSONObject(result);
										int ret = obj.optInt("ret");
										int errcode = obj.optInt("errcode");
										if(ret == 1 && errcode == 0){
											mHandler.sendEmptyMessage(0);
											mHandler.sendEmptyMessage(3);
										}
									} catch (Exception e) {
									}
								}
							}
						}).start();

						// The library is saved under the same "type:brand:index" key, passed
						// through KeysUtil.desEncrypt with "did::pwd" as key; this runs without
						// waiting for the server result.
						Fileservice.saveContentTosdCard(remoteType+":"+brand+":"+index, KeysUtil.desEncrypt(content, did+"::"+pwd));
                	} catch (Exception e) {
                		Log.e("vst", "content Exception");
                		e.printStackTrace();
					}
                }
            }
        });
        tcp.start();
	}

	/**
	 * Reuses an existing dialog; a new one gets a 10*1000 ms timeout that calls onTimeOut.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this,10*1000,this);
		}
		progressDialog.setActivity(this);
		progressDialog.show();
		startTime = System.currentTimeMillis();
	}

	private void stopProgressDialog() {
		// Skipped while finishing; the field is cleared so the next start builds a fresh dialog.
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	@Override
	public void onTimeOut(Dialog dialog) {
		Toast.makeText(this, R.string.net_connetcion_falie, Toast.LENGTH_SHORT).show();
		finish();
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 2000 result from a child activity is passed on to this activity's caller.
		if(resultCode == 2000){
			setResult(2000);
			finish();
		}
	}
}
