/*
 * Controls a single-channel smart socket shown as one image and label, for the device bean passed
 * in the launching intent. onCreate registers with BridgeService, takes the last stored NVS UID as
 * did and sends a status query. The reply is parsed in initDeviceStatus and posted to myHandler,
 * which updates status, image and label on the UI thread. Tapping the image toggles status and
 * view at once and sends the matching open or close command. A control reply posts a toast whose
 * wording depends on the current status.
 */
package vstc.eye4zx.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import object.p2pipcam.bean.NVSdevice;
import object.p2pipcam.bean.SmartDeviceBean;
import object.p2pipcam.data.LocalNVSData;
import object.p2pipcam.utils.JsonCallBack;
import object.p2pipcam.utils.LogTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc2.nativecaller.NativeCaller;

/**
 * 插座控制界面
 *
 */
public class SmartLifeScoketControlActivity extends GlobalActivity implements View.OnClickListener,BridgeService.CallBackJsonInterface{
	private TextView back;
	private ImageView scoket_img;
	private TextView scoket_status;
	private String did;
	private SmartDeviceBean bean;
	private String dev_did,dev_type,dev_name;
	private int module_sum;
	private int status=1;//1打开，0关闭
	private boolean isRunning=false;
	int len=1;
	/**
	 * A what of 0 shows open and a what of 1 shows closed, and both set status. A what of 2 picks
	 * the toast from status, which onClick has already flipped, so after a tap that closed the
	 * socket it reports a successful close.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			String toastMsg=null;
			switch (msg.what) {
				case 0:
					status=1;
					scoket_img.setBackgroundResource(R.drawable.scoket_open);
					scoket_status.setText(getString(R.string.sensor_open));
					break;
				case 1:
					status=0;
					scoket_img.setBackgroundResource(R.drawable.scoket_colsed);
					scoket_status.setText(getString(R.string.sensor_close));
					break;
				case 2:
					if(status==1){
						toastMsg=getString(R.string.smartlife_command_opensucess);
					}else{
						toastMsg=getString(R.string.smartlife_command_closedsucess);
					}
					Toast.makeText(SmartLifeScoketControlActivity.this, toastMsg, 1000).show();
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartlife_scoket_layout);
		isRunning=true;
		BridgeService.setCallBackJsonInterface(this);
		// Must run before getData, because queryDeviceStatus sends only when did is set.
		getNVSSmartDevice();
		findview();
		getData();
	}
	/**
	 * 获取NVS设备
	 */
	private void getNVSSmartDevice() {
		int size=LocalNVSData.dbnvslist.size();
		for(int i=0;i<size;i++) {
			NVSdevice nvs=LocalNVSData.dbnvslist.get(i);
			did=nvs.getUid();//保留列表中最后一个设备的UID
		}
	}
	private void getData() {
		bean = (SmartDeviceBean) getIntent().getSerializableExtra("bean");
		//查询设备状态
		if(bean!=null){
			try {
				queryDeviceStatus();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void findview() {
		scoket_img = (ImageView) findViewById(R.id.scoket_bg);
		scoket_img.setOnClickListener(this);
		scoket_status = (TextView) findViewById(R.id.scoket_text);
		
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}
	/**
	 * 查询设备状态
	 * @throws JSONException
	 */
	private void queryDeviceStatus() throws JSONException {
		// The query carries cmd_code 11 and only dev_did in smart_dev, behind the "JSON:" prefix.
		JSONObject object=new JSONObject();
		object.put("cmd_code",11);
		object.put("result_code",0);
		JSONObject object_smart_dev=new JSONObject();
		object_smart_dev.put("dev_did", bean.getDev_did());
		object.put("smart_dev", object_smart_dev);
		String msg="JSON:"+object.toString();
		LogTools.LogWe("setScene 请求 cmd:"+msg);
		if(did!=null){
			NativeCaller.TransferMessage(did,msg,len);
		}
	}


	/**
	 * 发送控制指令
	 * @param status
	 * @throws JSONException
	 */
	private void sendControlCommand(String status) throws JSONException {
		 // Always targets module_index 0; status is "open" or "close" as chosen in onClick.
		 JSONObject object=new JSONObject();
		 object.put("cmd_code",110);
		 object.put("result_code",0);
		 JSONObject object_module_status=new JSONObject();
		 object_module_status.put("status",status);
         JSONObject object_smart_dev=new JSONObject();
         object_smart_dev.put("dev_did", bean.getDev_did());
         object_smart_dev.put("dev_type", bean.getDev_type());
         object_smart_dev.put("module_index",0);
         object_smart_dev.put("module_status",object_module_status);
         object.put("smart_dev", object_smart_dev);
         String msg="JSON:"+object.toString();
         LogTools.LogWe("setScene 请求 cmd:"+msg);
         if(did!=null){
             NativeCaller.TransferMessage(did,msg,len);
         }
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.scoket_bg:
			if (!JsonCallBack.isFastDoubleClick()) {
				// status 1 means open, so this tap closes. The view changes before any reply and
				// is corrected only by a later query reply.
				if(status==1){//开
					status=0;
					scoket_img.setBackgroundResource(R.drawable.scoket_colsed);
					scoket_status.setText(getString(R.string.sensor_close));
					try {
						sendControlCommand("close");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{//关
					status=1;
					scoket_img.setBackgroundResource(R.drawable.scoket_open);
					scoket_status.setText(getString(R.string.sensor_open));
					try {
						sendControlCommand("open");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		LogTools.logW("---finish--");
		overridePendingTransition(0, R.anim.out_from_top);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any reply arriving after this is ignored by callBackJsonInterface.
		isRunning=false;
	}

	@Override
	public void callBackJsonInterface(String json) {
		if (!isRunning)
			return;
		if (json.length() < 5)
			return;
		// Drops the first five characters, the length of the "JSON:" prefix; shorter strings were
		// already returned above.
		String json_src = json.substring(5);
		String backcode = JsonCallBack.getCMD_CODE(json_src);
		//处理接收到的消息
		if(backcode.equals("11")){//查询设备状态
			initDeviceStatus(json_src);
		}

		if(backcode.equals("110")){//控制设备状态
			myHandler.sendEmptyMessage(2);
		}
	}
	/**
	 * 初始化设备状态
	 * @param result status:open/close
	 */
	private void initDeviceStatus(String result) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(result);
			JSONObject obj_smart_dev=obj.getJSONObject("smart_dev");
			JSONArray arr = obj_smart_dev.getJSONArray("module_status");
			// Each entry posts 0 or 1 in order, so the last entry decides the shown state; for
			// example, [open, close] ends closed. Anything but "open" counts as closed.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj1 = (JSONObject) arr.opt(i);
				String status = obj1.getString("status");
				LogTools.logW("initDeviceStatus:" + status);
				if(status.equals("open")){
					myHandler.sendEmptyMessage(0);
				}else{
					myHandler.sendEmptyMessage(1);
				}
			}
		} catch (JSONException e) {
			// A malformed reply or a missing key stops here, and messages already posted for
			// earlier entries still apply.
			e.printStackTrace();
		}
	}
}
