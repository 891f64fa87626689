/*
 * Shows a curtain control screen with open, stop and close buttons, each sending one JSON control
 * command for the smart device bean passed in the launching intent. onCreate registers the
 * activity with BridgeService, sizes the header, takes the transfer UID from the locally stored
 * NVS list and reads the bean. onClick then routes each button to sendControlCommand, which builds
 * the message and hands it to NativeCaller. Replies arriving through callBackJsonInterface are
 * ignored.
 */
package vstc.eye4zx.client;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import object.p2pipcam.bean.NVSdevice;
import object.p2pipcam.bean.SmartDeviceBean;
import object.p2pipcam.data.LocalNVSData;
import object.p2pipcam.utils.JsonCallBack;
import object.p2pipcam.utils.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

import vstc2.nativecaller.NativeCaller;

/**
 * 窗帘控制界面
 *
 */
public class SmartLifeCurtainsControlActivity extends GlobalActivity implements View.OnClickListener,BridgeService.CallBackJsonInterface{

	private TextView back;
	private LinearLayout top_view;

	private ImageView open,close,pause;
	private SmartDeviceBean bean;
	private String did;
	/**
	 * Passed unchanged as the last argument of every NativeCaller.TransferMessage call.
	 */
	int len=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BridgeService.setCallBackJsonInterface(this);
		setContentView(R.layout.smartlife_curtains_layout);
		findview();

		getNVSSmartDevice();
		getData();
	}

	/**
	 * 获取NVS设备
	 */
	private void getNVSSmartDevice() {
        // With an empty list the loop never runs, so did stays null and sendControlCommand later
        // sends nothing.
        int size=LocalNVSData.dbnvslist.size();
        for(int i=0;i<size;i++) {
        	NVSdevice nvs=LocalNVSData.dbnvslist.get(i);
        	did=nvs.getUid();//保留列表中最后一个设备的UID
        }
	}

	private void getData() {
		bean = (SmartDeviceBean) getIntent().getSerializableExtra("bean");

	}

	private void findview() {
		top_view=(LinearLayout)findViewById(R.id.top_view);
		WindowManager mWm=getWindowManager();
		int h=mWm.getDefaultDisplay().getHeight();
		// The header takes a third of the display height; for example, a 1920 px display gives a
		// 640 px header.
		LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h/3);
		top_view.setLayoutParams(ll);

		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		open = (ImageView) findViewById(R.id.iv_open);
		open.setOnClickListener(this);
		close = (ImageView) findViewById(R.id.iv_close);
		close.setOnClickListener(this);
		pause = (ImageView) findViewById(R.id.iv_pause);
		pause.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.iv_open:
				// A tap is dropped when JsonCallBack.isFastDoubleClick() reports a rapid repeat,
				// and a JSONException from building the command is only printed.
				if (!JsonCallBack.isFastDoubleClick()) {
					try {
						sendControlCommand("open");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.iv_pause:
				if (!JsonCallBack.isFastDoubleClick()) {
					try {
						sendControlCommand("stop");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.iv_close:
				if (!JsonCallBack.isFastDoubleClick()) {
					try {
						sendControlCommand("close");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Puts status into module_status, and the bean's dev_did and dev_type into smart_dev with
	 * module_index 0. That goes under cmd_code 110 with result_code 0, and the text gets a "JSON:"
	 * prefix. It needs bean from getData and sends only when did is set.
	 */
	private void sendControlCommand(String status) throws JSONException {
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
	public void finish() {
		super.finish();
		LogTools.logW("---finish--");
		// Plays no enter animation and uses out_from_top as this screen's exit animation.
		overridePendingTransition(0, R.anim.out_from_top);
	}
	@Override
	public void callBackJsonInterface(String message) {

	}
}
