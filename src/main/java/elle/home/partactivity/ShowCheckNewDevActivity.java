/*
 * Shows newly discovered devices of one requested type as swipeable cards in a gallery, and lets
 * the user name and register each one in the local database. onCreate keeps only the devices whose
 * type matches the intent, starts binding to AutoService and builds one indicator dot per card.
 * Each card's button copies its device into the shared onedev field, saves it and removes the
 * card. It then reads a saved network from preferences and, when that network differs from the
 * phone's current SSID, broadcasts a Wi-Fi config packet through the service binder. A reply to
 * that packet starting with 0x04 triggers a restart packet, a reconnect of the phone via the
 * handler, and the activity finishing.
 */
package elle.home.partactivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smartlife.util.ConnectAp;

import elle.home.app.AutoService;
import elle.home.database.AllDevInfo;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.PublicDefine;
import elle.home.utils.SaveDataPreferences;
import elle.home.utils.ShowToast;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import object.p2pipcam.adapter.SonicAdapter;
import vstc.eye4zx.widgets.MyGallery;
import vstc.eye4zx.data.LoginData;
import vstc.eye4zx.utilss.DelEditText;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.eye4zx.client.GlobalActivity;
import vstc.eye4zx.client.R;

public class ShowCheckNewDevActivity extends GlobalActivity implements AdapterView.OnItemSelectedListener
{

	protected static final String TAG = "ShowCheckNewDevActivity";
	private LinearLayout mImageIndex;
    private MyGallery mGallery;
    
    private ArrayList<OneDev> oneDevs;
    private ListView mListview;
 

    private FrameLayout mFrameLayout;

	private devAdapter mAdapter;
	private SonicAdapter mThumbAdapter;
	private String userName;
	private String password;
	private ViewHolder holder;
	private int type;
	private ConnectAp connectAp;
	private OneDev onedev;
	private View Progress;
	private AllDevInfo info;
	private AutoService.AutoBinder autoBinder;
	// 获取当前页面wifi名称
	private String ssid;
	// 获取当前页面wifi类型
	private String ssidType;
	// 获取当前页面wifi密码
	private String ssidPassword;
	// 获取当前设备wifi名称
	private String conssid;
	
	private String data;
	/**
	 * 自定义布局弹出框
	 */
	private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcaremathumb);
        
        // The SSID is captured once here, before any device is configured; it is "" when Wi-Fi is
        // not connected, and the later comparison uses this stored value.
        conssid=getCurrentSSID();
        // Binding is asynchronous, so autoBinder is set only later, inside
        // connection.onServiceConnected.
        userBindService();
        info=new AllDevInfo(ShowCheckNewDevActivity.this);
        oneDevs=new ArrayList<OneDev>();
        onedev=new OneDev();
        Intent intent = getIntent();
        setUserPwd();
        ArrayList<OneDev> mList = (ArrayList<OneDev>) intent.getSerializableExtra("Listview");
        // Devices are filtered by this type; it defaults to 32 when the extra is absent.
        type=intent.getIntExtra("type", 32);
        connectAp=new ConnectAp(ShowCheckNewDevActivity.this);
        mFrameLayout=(FrameLayout) findViewById(R.id.card_fl);
        mFrameLayout.setBackgroundColor(getResources().getColor(R.color.color_sonic_bg));
        mAdapter = new devAdapter(this);
        for(int i=0;i<mList.size();i++){
        	if(mList.get(i).type==type){
        		oneDevs.add(mList.get(i));
        	}
        }
        // finish() only schedules the close, so the rest of onCreate still runs with an empty
        // list.
        if(oneDevs.size()==0){
        	finish();
        }
        // setData appends rather than replaces, so it is called only this once.
        mAdapter.setData(oneDevs);

        mGallery = (MyGallery )findViewById(R.id.thumb_gallery);
        mGallery.setVerticalFadingEdgeEnabled(false);
        mGallery.setHorizontalFadingEdgeEnabled(false);
        mGallery.setAdapter(mAdapter);
        mGallery.setOnItemSelectedListener(this);
        mGallery.setOnCreateContextMenuListener(this);

        mImageIndex = (LinearLayout)findViewById(R.id.index_container);
        mImageIndex.removeAllViews();
        // One dot is added per filtered device, and only the first dot starts out selected to
        // match the gallery's initial position.
        for(int i = 0 ; i <oneDevs.size(); i++){
           ImageView index = new ImageView(this);
           index.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
           index.setPadding(8, 8, 8, 8);
           index.setImageResource(R.drawable.shelf_circle_selector);
           index.setSelected(i == 0);
           mImageIndex.addView(index);
        }

    }
    

    @Override
    protected void onDestroy() {
    	super.onDestroy();
        userUnbindService();
    }

	/**
	 * Resolves the user name through a chain of fallbacks: the stored login name; if that is null,
	 * "qq_name" (default "qq"); if the result is "qq", "sina_name" (default "sina"); if the result
	 * is "sina", the literal "test". The password has no fallback.
	 */
	public void setUserPwd() {
		userName = LoginData.getUserInfoPwdShare(this,
				"username");
		password = LoginData.getUserInfoPwdShare(this,
				"userpwd");
		if (userName == null) {
			userName = MySharedPreferenceUtil.getString(this,
					"qq_name", "qq");
		}
		if (userName.equals("qq")) {
			userName = MySharedPreferenceUtil.getString(this,
					"sina_name", "sina");
		}
		if (userName.equals("sina")) {
			userName = "test";
		}
	}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Highlights only the dot whose index equals the selected gallery position.
        int cnt = mImageIndex.getChildCount();
        for(int i = 0 ;i < cnt ; i++){
            mImageIndex.getChildAt(i).setSelected(i == position );
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

/**
 * Inner adapter, so it can reach the activity's onedev, holder, userName and password. hashMap
 * keeps the names typed per position, so the text survives after a card's view is recycled.
 */
class devAdapter extends BaseAdapter{
	private static final String TAG = "devAdapter";
	private LayoutInflater inflater;
    private String mac;
    HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
    private ArrayList<OneDev> data=new ArrayList<OneDev>();
    public devAdapter(Context mContext) {
		super();
		inflater = LayoutInflater.from(mContext);
	}
    public void setData(List<OneDev> data) {
        this.data.addAll(data);
    }
    public void setString(String mac) {
       this.mac = mac;
    }
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public OneDev getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
	 // Views are recycled: a new view gets its child lookups cached in a ViewHolder stored as the
	 // tag, and a reused view gets the holder back from its tag.
	 if (convertView == null) {
		 convertView = inflater.inflate(R.layout.card_listitem, null);
		 holder=new ViewHolder();
		 holder.numview = (TextView) convertView.findViewById(R.id.tip_1);
	     holder.lltakepic_title = (TextView) convertView.findViewById(R.id.lltakepic_title);
		 holder.name = (TextView) convertView.findViewById(R.id.tip_3);
		 holder.sure = (Button) convertView.findViewById(R.id.bind_button);
		 holder.pic_thumb = (ImageView) convertView.findViewById(R.id.pic_themb);
		 holder.bind_llt = (RelativeLayout) convertView.findViewById(R.id.bind_llt);
	     holder.pic_llt = (RelativeLayout) convertView.findViewById(R.id.pic_llt);
		 holder.editName = (DelEditText) convertView.findViewById(R.id.edit_tip_3);
		 convertView.setTag(holder);
	 }else{
		 holder =  (ViewHolder) convertView.getTag();
	 }

	holder.editName.setVisibility(View.VISIBLE);

	// The generic title is set first, formatted with the total card count. It is then replaced for
	// types 32, 16, 80 and 48, which also choose the device image.
	holder.lltakepic_title.setText(String.format(parent.getContext().getString(R.string.find_carema),data.size()));
	holder.name.setVisibility(View.GONE);
	holder.pic_thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);

	if(data.get(position).type==32){
		holder.pic_thumb.setImageResource(R.drawable.add_new_light);
		holder.lltakepic_title.setText(String.format(parent.getContext().getString(R.string.find_light),data.size()));
	}else if(data.get(position).type==16){
		holder.pic_thumb.setImageResource(R.drawable.add_new_plug);
		holder.lltakepic_title.setText(String.format(parent.getContext().getString(R.string.find_plug),data.size()));
	}else if(data.get(position).type==80){
		holder.pic_thumb.setImageResource(R.drawable.add_new_curtain);
		holder.lltakepic_title.setText(String.format(parent.getContext().getString(R.string.find_curtain),data.size()));
	}else if(data.get(position).type==48){
		holder.pic_thumb.setImageResource(R.drawable.add_new_infra);
		holder.lltakepic_title.setText(String.format(parent.getContext().getString(R.string.find_infra),data.size()));
	}
	 

	holder.bind_llt.setVisibility(View.GONE);
	// Stamps the resolved login credentials onto each device as its card is shown.
	data.get(position).setCameraUserName(userName);
	data.get(position).setCameraPassWord(password);

	  holder.editName.addTextChangedListener(new TextWatcher(){
		   
		  
		   public void onTextChanged(CharSequence s, int start, 
		     int before, int count) {
		    Log.e("info", s.toString()+":"+count);
		   }
		   
		   
		   public void beforeTextChanged(CharSequence s, int start, 
		     int count, int after) {
		     
		   }
		   
		   
		   public void afterTextChanged(Editable s) {
		    Log.e("info", s.toString()+":"+"afterTextChanged");
		    // 记录该位置输入的设备名称
		    hashMap.put(position, s.toString());

		   }
		   
		  });
	  holder.sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // A typed name overrides devname only when something was entered for this
			    // position.
			    if(hashMap.get(position) != null) {
                    data.get(position).devname = hashMap.get(position);
                }
				// The shared onedev now describes the last confirmed device, and later config and
				// restart packets are built from it.
				onedev.mac=data.get(position).mac;
				onedev.type=data.get(position).type;
				onedev.devname=data.get(position).devname;

				if(data.get(position).devname==null||data.get(position).devname.length()==0){
				Toast.makeText(ShowCheckNewDevActivity.this, R.string.set_cameraname_tipno, Toast.LENGTH_SHORT).show();
					}else{
						// addToDatabase returning false is reported as a repeat registration, and
						// the card stays.
						if (data.get(position).addToDatabase(ShowCheckNewDevActivity.this)) {
	    					Toast.makeText(ShowCheckNewDevActivity.this, getResources().getString(R.string.sensor_add_sucess), Toast.LENGTH_SHORT).show();
	    					data.remove(position);
	    					hashMap.remove(position);
	    					// Shifts the remaining names down one slot to follow the removed card.
	    					// Example: with names at 0, 1 and 2, removing 1 moves the name at 2 to
	    					// key 1.
	    					for (int i = position; i < data.size(); i++) {
	    						String name = hashMap.remove(i + 1);
	    						if (name != null) {
	    							hashMap.put(i, name);
	    						}
	    					}
	    			        notifyDataSetChanged();
						} else {
	    					Toast.makeText(ShowCheckNewDevActivity.this, R.string.register_repeat, Toast.LENGTH_SHORT).show();
	    				}
						// Result code 198 tells the caller that every shown device was added.
						if (data.size() == 0) {
							setResult(198);
							finish();// 所有设备添加完后，退出设置界面
	    				}
						// Runs after every click with a non-empty name, whether or not the save
						// succeeded.
						getSSidAndPassWord();
					}
				}
		});
    
	  return convertView;
	}
	
}
    private class ViewHolder {
        TextView name;
        ImageView pic_thumb;
        TextView lltakepic_title,numview;
        RelativeLayout bind_llt,pic_llt;
        Button sure;

        DelEditText editName;

    }
    


	/**
	 * Preference "key" holds "ssid:type", and the password is stored under the SSID itself.
	 * Example: "Home:wpa" gives ssid "Home", ssidType "wpa" and the password read from key "Home".
	 */
	public void getSSidAndPassWord() {
		data = SaveDataPreferences.getString(ShowCheckNewDevActivity.this,
				"key");
		if (data != null && data.length() > 0) {
			ssid = data.split(":")[0];
			ssidType = data.split(":")[1];
			ssidPassword = SaveDataPreferences.getString(
					ShowCheckNewDevActivity.this, ssid);
		}
		// The config is sent only for a saved network that differs from the SSID the phone had
		// when the activity opened.
		if (ssid != null && ssid.length() > 0 && !conssid.equals(ssid) ) {

			onDoneClick(ssid, ssidPassword);

		} 

	}
    
	/**
	 * 获取当前设备wifi名称
	 */
	public String getCurrentSSID() {
		String string = "";
		// 获取wifi管理者
		WifiAdmin wifiAdmin = new WifiAdmin(this);
		if (PublicDefine.isWiFiConnect(this)) {
			string = wifiAdmin.getWifiInfo().getSSID();
			// Android reports quoted SSIDs, so the outer quotes are stripped: "\"Home\"" becomes
			// Home.
			if (string != null && string.contains("\"")) {
				string = string.substring(1, string.length() - 1);
			}
		} else {
			Log.e("vst", "wifi not connect,auto enable wifi");
			PublicDefine.toggleWiFi(ShowCheckNewDevActivity.this, true);
		}
		return string;
	}

	/**
	 * Requires a non-empty SSID, and a non-empty password unless the saved type is "no". A null
	 * password counts as empty.
	 */
	public void onDoneClick(String ssid, String password) {
		if (ssid.length() > 0) {
			if (password == null) {
				password = "";
			}
			if (password.length() > 0 || "no".equals(ssidType)) {
				try {
					// Broadcasts to every host on the local network at UDP port 5880. The reply is
					// handled by configRecvListener.
					BasicPacket packet = new BasicPacket(
							InetAddress.getByName("255.255.255.255"), 5880);
					packet.setImportance(2);
					packet.setPacketRemote(false);
					packet.setListener(configRecvListener);

					packet.packWifiConfigSet(onedev, ssid,
							password);
					// Relies on the binder from AutoService to queue the packet.
					autoBinder.addPacketToSend(packet);

				} catch (UnknownHostException e) {
					e.printStackTrace();
				}

			} else {
				ShowToast.show(ShowCheckNewDevActivity.this, R.string.password);
			}

		} else {
			ShowToast.show(ShowCheckNewDevActivity.this, R.string.user_name);
		}
	}
    
    
	OnRecvListener configRecvListener = new OnRecvListener() {
		@Override
		public void OnRecvData(PacketCheck packetcheck) {
			if (packetcheck != null && packetcheck.xdata != null
					&& packetcheck.xdata.length > 0) {				
				// A reply whose first byte is 0x04 is taken as config accepted; the device is then
				// sent a restart packet and the phone reconnects.
				if (packetcheck.xdata[0] == 0x04) {					
					try {

						        BasicPacket  packet = new BasicPacket(
								InetAddress.getByName("255.255.255.255"), 5880);
								packet.setImportance(2);
								packet.setPacketRemote(onedev.getDevRemote());
								packet.setListener(recvListener);
								packet.packWifiConfigRestart(onedev);
								autoBinder.addPacketToSend(packet);

					
					} catch (UnknownHostException e) {
						e.printStackTrace();
					}
					// Message 3 goes to the handler's reconnect branch, which does not read the
					// bundled text.
					Message message = new Message();
					message.what = 3;
					Bundle bundle = new Bundle();
					bundle.putString(
							"text",
							getResources().getString(
									R.string.sensor_add_sucess));
					message.setData(bundle);
					handler.sendMessage(message);					
					Log.d(TAG,"添加成功--->mac:"+onedev.mac+" type:"+onedev.type+ " ver:"+onedev.ver+ " locatname:"+ onedev.locateNmae+" shownum:"+onedev.shownum);
					finish();
				}
			}
		}
	};
   

	/**
	 * Keeps autoBinder in step with the service: set on connect, cleared on disconnect.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder = (AutoService.AutoBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			autoBinder = null;
		}
	};

	OnRecvListener recvListener = new OnRecvListener() {
		@Override
		public void OnRecvData(PacketCheck packetcheck) {
			if (packetcheck != null && packetcheck.xdata != null
					&& packetcheck.xdata.length > 0) {
				if (packetcheck.xdata[0] == 0x02) {
					if (packetcheck.xdata.length < 2) {
						return;
					}
					// Masking with 0xff reads the length byte as unsigned (0–255) instead of a
					// negative Java byte.
					int ssidlen = packetcheck.xdata[1] & 0x00ff;
					if (packetcheck.xdata.length < ssidlen + 3) {
						return;
					}
					int passwordlen = packetcheck.xdata[ssidlen + 2] & 0x00ff;
					if (packetcheck.xdata.length < ssidlen + 3 + passwordlen) {
						return;
					}

					byte[] ssid = new byte[ssidlen];
					byte[] password = new byte[passwordlen];
					System.arraycopy(packetcheck.xdata, 2, ssid, 0, ssidlen);
					System.arraycopy(packetcheck.xdata, ssidlen + 3, password,
							0, passwordlen);

					if (ssidlen > 0) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			}
		}
	};

	/**
	 * Created on the main thread during construction, so messages posted from receive listeners
	 * are handled on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Case 2 has no break, so after its toast it also runs the reconnect in case 3.
			case 2:
				String text = msg.getData().getString("text");
				Toast.makeText(ShowCheckNewDevActivity.this, text,
						Toast.LENGTH_SHORT).show();

			case 3:
				// Maps the saved type "no", "wep" or "wpa" to a cipher for reconnecting the phone
				// to the saved network; any other type leaves Wi-Fi unchanged.
				if (ssidType.equals("no")) {
					connectAp.ConnectionHot(ssid, ssidPassword,
							ConnectAp.WifiCipherType.WIFICIPHER_NOPASS);

				} else if (ssidType.equals("wep")) {
					connectAp.ConnectionHot(ssid, ssidPassword,
							ConnectAp.WifiCipherType.WIFICIPHER_WEP);

				} else if (ssidType.equals("wpa")) {
					connectAp.ConnectionHot(ssid, ssidPassword,
							ConnectAp.WifiCipherType.WIFICIPHER_WPA);

				}
				break;

			}
		}
	};
	
	private void userBindService() {
		Intent bindIntent = new Intent(ShowCheckNewDevActivity.this,
				AutoService.class);
		bindService(bindIntent, connection, BIND_AUTO_CREATE);
	}

	private void userUnbindService() {
		// Called from onDestroy to release the binding made in onCreate.
		unbindService(connection);
	}
	

}
