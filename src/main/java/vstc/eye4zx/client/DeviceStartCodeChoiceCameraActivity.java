/*
 * Lists the linked cameras so the user can pick one on which to start code registration for the
 * sensor type from the "type" extra. A tap is accepted only when the camera's status is 2, shown
 * as online, and its camera_type_link is "1". Otherwise a toast explains the refusal. An accepted
 * camera opens SensorStartCodeActivity with the type, id and password, using request code 2014.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import object.p2pipcam.adapter.CameralistviewAdapter;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.LogTools;

import vstc.eye4zx.client.camerset.SensorStartCodeActivity;

public class DeviceStartCodeChoiceCameraActivity extends GlobalActivity {

	// 界面设置的控件
	private ListView listview;
	
	private LinearLayout back;

	// 保存video列表信息 数据源用
	private ArrayList<Map<String, Object>> lists;
	private CameralistviewAdapter adapter;
	// 用来获取手机宽度、高度，进行适配，综合考虑，如果宽度比长度小，把宽度值赋值给wh，否则长度给wh
	private int wh;
	private String sensortype;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_startcode_choicecamera);
		sensortype = getIntent().getStringExtra("type");
		findview();
	}

	private void findview() {
		// 获取屏幕宽度，以备适配条目
		int w = getWindowManager().getDefaultDisplay().getWidth();
		int h = getWindowManager().getDefaultDisplay().getHeight();
		wh = h >= w ? w : h;
		
		listview = (ListView) findViewById(R.id.camera_list);
		lists = LocalCameraData.getAllLinkCamera();
		LogTools.logW(lists.toString());
		// Row size is a fifth of the smaller dimension; on a 1080 by 1920 screen wh is 1080,
		// giving 216.
		adapter = new CameralistviewAdapter(this, wh / 5, lists);
		listview.setAdapter(adapter);

		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				
				// The click position indexes lists directly, because the adapter was built from
				// this same list.
				Map<String, Object> map = lists.get(pos);
				String s = (String) map.get("camera_name");
				String did = (String) map.get("cameraid");//获取到did
				String pwd = (String) map.get("camera_pwd");
				int status = (Integer)map.get("pppp_status");//在线或者不在线
				String type = (String)map.get("camera_type_link");//摄像机类型
				// Cameras not in status 2 stop here, before the type check.
				if (status != 2) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.sensor_cameranotonline),
							Toast.LENGTH_LONG).show();
					return;
				}
				// Only type "1" proceeds; any other type shows the not-supported toast and stays
				// on this screen.
				if(!type.equals("1")){
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.sensor_cameranotsupport),
							Toast.LENGTH_LONG).show();
				}else{
					Intent it = new Intent(DeviceStartCodeChoiceCameraActivity.this,SensorStartCodeActivity.class);
					it.putExtra("type", sensortype);
					it.putExtra("did", did);
					it.putExtra("pwd", pwd);
					startActivityForResult(it, 2014);
				}
			}
		});
	}
	
}
