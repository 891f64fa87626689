/*
 * Shows the sensors of one category bound to a camera, lets the user rename, re-describe or delete
 * each one, and keeps the shown list in step with device replies. The list arrives in the
 * launching Intent and is shared by reference with sensorAdapter, so any change made through the
 * activity's list appears on the next notifyDataSetChanged. Row taps open edit screens whose
 * results come back through onActivityResult, while deletes send CGI commands through
 * NativeCaller. Device replies reach CallBackMessages once the activity has registered with
 * BridgeService, and are turned into myHandler messages that update the dialog, the list and the
 * empty-state text.
 */
package vstc.eye4zx.client;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;

import object.p2pipcam.bean.Sensor;
import vstc.eye4zx.data.LocalCameraData;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.SystemVer;

import vstc2.nativecaller.NativeCaller;

public class DeviceControlSensorListActivity extends GlobalActivity implements View.OnClickListener , BridgeService.SensorListActivityInterface
{
	/**
	 * Category index read from the Intent extra "pos", -1 when absent; findview maps 0 to 7 to a
	 * title and an empty-list text, and any other value leaves the layout's own texts.
	 */
	public int pos;
	public TextView  title,nosensor;
	public LinearLayout back;
	public ListView listview;
	/**
	 * Comes from the "list" extra and is dereferenced right away in onCreate, so the launcher must
	 * supply it; the adapter holds this same object.
	 */
	public ArrayList<Sensor> list;
	public sensorAdapter adapter;
	public String strDid;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_control_sensorlist);
		Intent it = getIntent();
		list = (ArrayList<Sensor>) it.getSerializableExtra("list");
		pos = it.getIntExtra("pos", -1);
		strDid = it.getStringExtra("strDid");
		LogTools.LogWe("list:"+list.toString());
		findview();
		// Registering after findview means the adapter and views already exist when a device reply
		// is handed to this activity.
		BridgeService.setSensornameInterface(this);
	}
	
	private void findview(){
		listview =(ListView) findViewById(R.id.sensor_list);
		adapter =new sensorAdapter(list,this);
		listview.setAdapter(adapter);
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		title =  (TextView) findViewById(R.id.tv_title);
		nosensor = (TextView) findViewById(R.id.no_sensor);
		
		Log.e("DeviceControlSensorListActivity*****", pos+"");
		if(pos == 0)  //遥控
		{
			nosensor.setText(getResources().getString(R.string.sensor_add_nocontrol));
			title.setText(getResources().getString(R.string.sensor_type_remote));
		}else if(pos ==1){  //门窗
			nosensor.setText(getResources().getString(R.string.sensor_add_nodoor));
			title.setText(getResources().getString(R.string.sensor_type_door));
		}else if(pos ==2){  //红外
			nosensor.setText(getResources().getString(R.string.sensor_add_noir));
			title.setText(getResources().getString(R.string.sensor_type_infrared));
		}else if(pos ==3){  //烟雾
			nosensor.setText(getResources().getString(R.string.sensor_add_smoke));
			title.setText(getResources().getString(R.string.sensor_type_smoke));
		}else if(pos ==4){  //有毒气体
			nosensor.setText(getResources().getString(R.string.sensor_add_nogas));
			title.setText(getResources().getString(R.string.sensor_type_gas));
		}else if(pos ==5){  //警笛
			nosensor.setText(getResources().getString(R.string.sensor_add_nosiren));
			title.setText(getResources().getString(R.string.sensor_type_siren));
			
			// For categories 5 and 6, when SystemVer.supportSiren accepts the device and its
			// stored firmware string, the texts just set are replaced by those of the next
			// category: 5 shows shock, 6 shows curtain.
			if(SystemVer.supportSiren(strDid, getSystemVer(strDid)) )
			{
				nosensor.setText(getResources().getString(R.string.sensor_add_shock));
				title.setText(getResources().getString(R.string.sensor_type_shock));
			}
		}
		else if(pos ==6){  //震动
			nosensor.setText(getResources().getString(R.string.sensor_add_shock));
			title.setText(getResources().getString(R.string.sensor_type_shock));
			
			if(SystemVer.supportSiren(strDid, getSystemVer(strDid)) )
			{
				nosensor.setText(getResources().getString(R.string.sensor_add_curtain));
				title.setText(getResources().getString(R.string.sensor_type_curtain));
			}
		}else if(pos ==7){  //帘子
			nosensor.setText(getResources().getString(R.string.sensor_add_curtain));
			title.setText(getResources().getString(R.string.sensor_type_curtain));
		}
		
		// Only an empty list makes the empty-state text visible; with items, its visibility is
		// left as the layout sets it.
		if(list.size() == 0){
			nosensor.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Builds a new spinner dialog on each call and keeps it in progressDialog, which myHandler
	 * dismisses when a delete reply arrives.
	 */
	public void showDia()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.sensor_start_contrl));
		progressDialog.show();
	}
	
	@Override
	public void finish() {
		super.finish();
		LogTools.logW("---finish--");
	}
	
	private AlertDialog dialog = null;
	/**
	 * Asks for confirmation, then deletes one sensor in three steps spaced 300 ms apart: set its
	 * preset to 0, delete it together with its three sub ids, and request a fresh sensor list.
	 */
	private void showDeleteDialog(final String did,final int position,final int id,final int sensorid1,final int sensorid2,final int sensorid3)
	{
		
		// A second call while the dialog is still showing just closes it instead of stacking
		// another one.
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		} else {
			
			
			AlertDialog.Builder builder = new AlertDialog.Builder(DeviceControlSensorListActivity.this);
			builder.setMessage(R.string.del_alert);
			
			builder.setPositiveButton(R.string.str_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							final String pwd = LocalCameraData.getCameraPwd(did);
							LogTools.logW("----delete--"+position+",id:"+id);
							Log.e("----delete--", position+",id:"+id);
							// Nothing is sent unless both the camera id and its stored password
							// are non-empty; every command logs in as admin with that password.
							if(!did.equals("") && did != null && !pwd.equals("") && pwd != null )
							{
								showDia();
								// Stored before any command goes out, so the delete reply handled
								// in myHandler case 1 knows which row to drop.
								deletePosition = position;
								NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid="+id+"&presetid=0&loginuse="+"admin"+"&loginpas="+pwd, 1);
								
								// Dialog button clicks run on the main thread, so these Handlers
								// post to its looper: del_sensor goes out about 300 ms after the
								// click and get_sensorlist about 600 ms after it.
								new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										NativeCaller.TransferMessage(did, "del_sensor.cgi?&sensorid="+id+"&sensorid0="+sensorid1
												+"&sensorid1="+sensorid2+"&sensorid2="+sensorid3+"&loginuse="+"admin"+"&loginpas="+pwd+"&user="+"admin"+"&pwd="+pwd, 1);
										new Handler().postDelayed(new Runnable() {
											
											@Override
											public void run() {
												//刷新新的列表
												String msg = "get_sensorlist.cgi?loginuse="+"admin"+"&loginpas="+pwd+"&user="+"admin"+"&pwd="+pwd;
												NativeCaller.TransferMessage(did, msg, 1);
											}
										}, 300);
									}
								}, 300);
								
								
							}
						}
					});
			builder.setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton)
						{
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			dialog.show();
		}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 502 is the result code for a rename; the row index comes back as "pos" and must still be
		// a valid index into list, since list.get is called with it directly.
		if(resultCode == 502){
			int pos = data.getIntExtra("pos", -1);
			String name = data.getStringExtra("name");
			LogTools.LogWe("返回编辑："+pos+",name:"+name);
			// The camera id and password for the refresh request are taken from the renamed sensor
			// itself rather than from strDid.
			Sensor s =  list.get(pos);
			String did = s.getBinddevice();
			String pwd = LocalCameraData.getCameraPwd(did);
			list.get(pos).setName(name);
			adapter.notifyDataSetChanged();
			String msg = "get_sensorlist.cgi?loginuse="+"admin"+"&loginpas="+pwd+"&user="+"admin"+"&pwd="+pwd;
			NativeCaller.TransferMessage(did, msg, 1);
			LogTools.LogWe("修改名称之后刷新");
		}
		// 503 carries an edited description under "desc"; only the local row is updated and no
		// list refresh is requested.
		if(resultCode == 503){
			int pos = data.getIntExtra("pos", -1);
			String name = data.getStringExtra("desc");
			LogTools.LogWe("返回编辑："+pos+",desc:"+name);
			list.get(pos).setDesc(name);
			adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogTools.logW("---onDestroy--");
	}
	
	
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
			case R.id.backlayout:
				finish();
				break;

			default:
				break;
		}
		
	}

	
	/**
	 * Captures the row's ids when getView binds it, so the confirm dialog receives the values of
	 * the sensor shown at that moment.
	 */
	class deleteOnclick implements View.OnClickListener{
		public int position,id,sensorid1,sensorid2,sensorid3;
		public String did ;
		public deleteOnclick(int pos, int id, String did, int sensorid1, int sensorid2, int sensorid3) {
			super();
			this.position = pos;
			this.id = id;
			this.did = did;
			this.sensorid1 = sensorid1;
			this.sensorid2 = sensorid2;
			this.sensorid3 = sensorid3;
		}
		@Override
		public void onClick(View v) {
			showDeleteDialog(did, position, id, sensorid1, sensorid2, sensorid3);
		}
		
	}
	
	/**
	 * Row index awaiting a delete reply; -1 means none, and myHandler ignores a success reply
	 * while it is -1.
	 */
	private int deletePosition = -1;
	/**
	 * Adapter over the same list instance as the activity, reusing row views through a SensorView
	 * holder kept in each view's tag.
	 */
	class sensorAdapter extends BaseAdapter{
		public ArrayList<Sensor> list =new ArrayList<Sensor>();
		private  LayoutInflater inflater = null;
		public sensorAdapter(ArrayList<Sensor> list,Context con){
			this.list = list;
			inflater = LayoutInflater.from(con);
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Removes only the first sensor whose id matches; the break leaves the loop right after
		 * remove, before the shifted indices are read. An id with no match leaves the list
		 * unchanged.
		 */
		public void removeSensor(int id){
			for(int i=0;i<list.size();i++){
				int sensorid = list.get(i).getId();
				if(id == sensorid){
					list.remove(i);
					break;
				}
			}
			
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			SensorView  viewHolder = null;
			// A row is inflated only when no recycled view is passed in; a recycled view already
			// carries its holder in the tag, so the findViewById lookups are not repeated.
			if(view == null){
				viewHolder = new SensorView();
				view = inflater.inflate(R.layout.device_sensorlist_item, null);
				viewHolder.sensorName =(TextView) view.findViewById(R.id.list_sensor_name);
				viewHolder.sensorImage =(ImageView) view.findViewById(R.id.list_sensor_picture);
				viewHolder.sensordes =(TextView) view.findViewById(R.id.list_sensor_desc);
				viewHolder.sensorSource =(TextView) view.findViewById(R.id.list_sensor_resource);
				viewHolder.deleteSensor =(ImageView) view.findViewById(R.id.list_delete_sensor);
				view.setTag(viewHolder);
			}else
			{
				viewHolder = (SensorView) view.getTag();
			}
			// Rows are recycled, so every text, image and listener below is set again for the
			// current position.
			Sensor sensor = list.get(position);
		   String name = sensor.getName();
		   String did = sensor.getBinddevice();
		   String cameraName = LocalCameraData.getCameraName(did);
		   int type = sensor.getType();
		   int id = sensor.getId();
		   int sensorid1 = sensor.getSensorid1();
		   int sensorid2 = sensor.getSensorid2();
		   int sensorid3 = sensor.getSensorid3();
		   viewHolder.sensorSource.setText(getResources().getString(R.string.safety_from)+cameraName);
		   // A stored name is shown unless it is empty, only whitespace, or the literal text
		   // "null"; otherwise a default name is chosen from the sensor type.
		   if(!name.equals("") && name.trim().length() != 0  && name != null && !name.equals("null"))
		   {
			   viewHolder.sensorName.setText(name);
		   }
		   else
		   {
			   // Type codes differ from the category index pos: remote is type 7 here but pos 0,
			   // and siren, shock and curtain are 8, 9 and 11. A type outside these leaves
			   // whatever name the recycled view last held.
			   if(type == 7)
			   {
				   viewHolder.sensorName.setText(getResources().getString(R.string.sensor_type_remote));
			   }
			   else if(type == 1)
			   {
				   viewHolder.sensorName.setText(getResources().getString(R.string.sensor_type_door));
			   }
			   else if(type == 2)
			   {
				   viewHolder.sensorName.setText(getResources().getString(R.string.sensor_type_infrared));
			   }
			   else if(type == 3)
			   {
				   viewHolder.sensorName.setText(getResources().getString(R.string.sensor_type_smoke));
			   }
			    else if(type == 4)
			   {
				   viewHolder.sensorName.setText(getResources().getString(R.string.sensor_type_gas));
			   }
				else if(type == 8)
				{
					viewHolder.sensorName.setText(getResources().getString(R.string.sensor_type_siren));
				}
				else if(type == 9)
				{
					viewHolder.sensorName.setText(getResources().getString(R.string.sensor_type_shock));
				}
				else if(type == 11)
				{
					viewHolder.sensorName.setText(getResources().getString(R.string.sensor_type_curtain));
				}
		   }
		   viewHolder.sensorName.setOnClickListener(new editSensorNameClick(position));
		   // As with the name, an unmatched type keeps the previous background of a recycled row.
		   if(type == 7)
		   {
			   viewHolder.sensorImage.setBackgroundResource(R.drawable.sensor_controler_icon);
		   }
		   else if(type == 1)
		   {
			   viewHolder.sensorImage.setBackgroundResource(R.drawable.sensor_door_icon);
		   }
		   else if(type == 2)
		   {
			   viewHolder.sensorImage.setBackgroundResource(R.drawable.sensor_pir_icon);
		   }
		   else if(type == 3)
		   {
			   viewHolder.sensorImage.setBackgroundResource(R.drawable.sensor_smoke_icon);
		   }
		    else if(type == 4)
		   {
			   viewHolder.sensorImage.setBackgroundResource(R.drawable.sensor_gas_icon);
		   }
		    else if(type == 8)
		    {
		    	viewHolder.sensorImage.setBackgroundResource(R.drawable.sensor_siren_icon);
		    }
		    else if(type == 9)
		    {
		    	viewHolder.sensorImage.setBackgroundResource(R.drawable.sensor_shock_icon);
		    }
		    else if(type == 11)
		    {
		    	viewHolder.sensorImage.setBackgroundResource(R.drawable.sensor_curtain_icon);
		    }
		   
		   // An empty description is replaced on screen by a placeholder string; the sensor's own
		   // value is not changed.
		   String descripition = sensor.getDesc();
		   if(descripition.equals(""))
		   {
			   descripition=getResources().getString(R.string.cameravideo_remark_info);
		   }
		   viewHolder.sensordes.setText(descripition);
		   // New listeners are made on each bind so a recycled row acts on the sensor now at this
		   // position, not the one it showed before.
		   viewHolder.deleteSensor.setOnClickListener(new deleteOnclick(position,id,did,sensorid1,sensorid2,sensorid3));
		   viewHolder.sensordes.setOnClickListener(new editDesClick(position));
			return view;
		}
		class SensorView{
			public TextView sensorName,sensordes,sensorSource;
			public ImageView sensorImage,deleteSensor;
		}
		public void removeView(int position){
			list.remove(position);
		}
	}
	
	/**
	 * Opens the rename screen with request code 500, passing the row position and the sensor's ids
	 * so that a result can be matched back to list through "pos".
	 */
	class editSensorNameClick implements View.OnClickListener{
		public int position;
		public editSensorNameClick(int position) {
			super();
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			Intent it = new Intent(DeviceControlSensorListActivity.this,DeviceEditSensorNameActivity.class);
			Sensor sensor = list.get(position);
			String name = sensor.getName();
			int sensorid =  sensor.getId();
			String did = sensor.getBinddevice();
			int sensorid1 = sensor.getSensorid1();
			int sensorid2 = sensor.getSensorid2();
			int sensorid3 = sensor.getSensorid3();
			it.putExtra("name", name);
			it.putExtra("pos", position);
			it.putExtra("sensorid", sensorid);
			it.putExtra("sensorid1", sensorid1);
			it.putExtra("sensorid2", sensorid2);
			it.putExtra("sensorid3", sensorid3);
			it.putExtra("did",did);
			startActivityForResult(it, 500);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
		
	}
	
	
	/**
	 * Opens the description editor with request code 501; onActivityResult treats results with
	 * code 503 as description edits.
	 */
	class editDesClick implements View.OnClickListener{
		public int position;
		public editDesClick(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent it = new Intent(DeviceControlSensorListActivity.this,DeviceEditSensorDesActivity.class);
			Sensor sensor = list.get(position);
			String did = sensor.getBinddevice();
			String desc = sensor.getDesc();
			LogTools.e("vstsensorid"+sensor.getId());
			it.putExtra("desc", desc);
			it.putExtra("pos", position);
			it.putExtra("did", did);
			it.putExtra("sensorid", sensor.getId());
			startActivityForResult(it, 501);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}
	
	/**
	 * Created while the activity is constructed, so its messages run on that thread's looper;
	 * CallBackMessages sends 0 for rename success, 1 for delete success and 2 for delete failure.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//修改传感器名称成功
				adapter.notifyDataSetChanged();
				break;

			case 1:  //删除
				if(deletePosition != -1)
				{
					// Reads the deleted sensor's camera before the row is removed, then requests a
					// fresh list from that camera.
					Sensor s = list.get(deletePosition);
					String did = s.getBinddevice();
					String pwd  = LocalCameraData.getCameraPwd(did);
					String mess = "get_sensorlist.cgi?loginuse="+"admin"+"&loginpas="+pwd+"&user="+"admin"+"&pwd="+pwd;
					NativeCaller.TransferMessage(did, mess, 1);
					LogTools.LogWe("对码成功之后刷新:"+did);
					if(progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
					Toast.makeText(getApplicationContext(), getString(R.string.sensor_delete_success), Toast.LENGTH_LONG).show();
					// Removes by index from the shared list, so the adapter sees the change on
					// notifyDataSetChanged; if nothing is left, the empty-state text is shown
					// again.
					list.remove(deletePosition);
					if(list.size() == 0){
						nosensor.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			// Only closes the spinner and reports failure; the row stays in the list.
			case 2:  //删除失败
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), getString(R.string.sensor_delete_falie), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Returns the firmware string saved in the "system_firm" preferences under the camera id, or
	 * "0" when none is stored.
	 */
	private String getSystemVer(String did)
	{
		SharedPreferences settings = getSharedPreferences("system_firm", 0);
		String temp=settings.getString(did, "0");
		return temp;
	}
	
	@Override
	public void CallBackMessages(String DID, String resultPbuf, int cmd) {
		Log.i("info", "DeviceControlSensorListActivity callback"+cmd);
		if(cmd == 24756) // CGI_SET_SENSOR_NAME
		{
			Log.i("info", "CGI_SET_SENSOR_NAME"+resultPbuf);
			// The status is the text between the first '=' and the first ';' of the reply, so a
			// reply such as "result=0;" yields "0", which counts as success.
			String isSucess=resultPbuf.substring(resultPbuf.indexOf("=")+1, resultPbuf.indexOf(";"));
			Log.i("info", "EditSensorActivity isSucess:" + isSucess);
			if(isSucess.trim().equals("0"))
			{
				myHandler.sendEmptyMessage(0);
			}
		}
		
		// Any status other than "0" counts as a failed delete and closes the spinner with an error
		// toast.
		if(cmd == 24755) // CGI_DEL_SENSOR
		{
			Log.e("info", "CGI_DEL_SENSOR"+resultPbuf);
			String isSucess=resultPbuf.substring(resultPbuf.indexOf("=")+1, resultPbuf.indexOf(";"));
			Log.e("info", "EditSensorActivity isSucess:" + isSucess);
			if(isSucess.trim().equals("0"))
			{
				Log.e("info", "delete----------"+0);
				myHandler.sendEmptyMessage(1);
			}else{
				myHandler.sendEmptyMessage(2);
			}
		}
		
		// The preset reply is only logged; the delete steps run on their own timers and do not
		// wait for it.
		if(cmd == 24759) // CGI_SET_SENSOR_PRESET
		{
			Log.i("info", "CGI_SET_SENSOR_PRESET"+resultPbuf);
		}
		
	}

}
