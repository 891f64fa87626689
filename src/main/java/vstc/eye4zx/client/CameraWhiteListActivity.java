/*
 * Shows the whitelist names a camera reports and lets the user delete one or all of them. getData
 * registers the activity with BridgeService and sends the request through NativeCaller. The reply
 * arrives in CallBackMessages, which parses it into listItems and a parallel slotIds list. It then
 * posts to handlers that build the adapter and show the empty-list notice. Deleting sends an edit
 * command, removes the same index from both lists, and refreshes through romoveHandler. The
 * adapter keeps the very list object that listItems refers to, so a change made through either
 * shows in both.
 */
package vstc.eye4zx.client;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.catcherror.MyApplication;

import vstc2.nativecaller.NativeCaller;

public class CameraWhiteListActivity extends GlobalActivity implements View.OnClickListener,BridgeService.CameraWhileListInterface {
	private Button back;
	private Button deleteAll;
	private TextView tv_back;

	private ListView mListView = null;
	private List<String> listItems;
	/**
	 * This list is index-aligned with listItems: entry i is the camera slot number of the name at
	 * row i, and it is sent back when that row is deleted.
	 */
	private List<Integer> slotIds = new ArrayList<Integer>();
	SettingListAdapter adapter;
	private String did;
	private String user;
	private String pwd;
	private TextView noList;
	private ProgressDialog pro;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_whitelist);
		MyApplication.getInstance().addActivity(this);
		getData();
		findview();
		listItems = new ArrayList<String>();
	}

	private void getData() {
		// The spinner is shown before the request goes out and stays up until CallBackMessages
		// dismisses it.
		showDia();
		Intent it = getIntent();
		this.did = it.getStringExtra("cameraid");
		this.pwd = it.getStringExtra("camera_pwd");
		this.user = it.getStringExtra("accname");
		// Registration happens before the request is sent, so the camera's reply can be routed
		// back to this activity.
		BridgeService.setCameraWhileListInterface(this);
		// Sends the cmd=2 request whose reply fills the list. The pwd extra is sent both as
		// loginpas and as pwd, with the user fixed to "admin".
		NativeCaller.TransferMessage(did, "edit.whitelist.cgi?"+ "cmd=2"
				+"&whitelistname="+user
				+"&delwhitelistid=0"
				+"&loginuse="+"admin"
				+"&loginpas="+pwd
				+"&user="+"admin"
				+"&pwd="+pwd,1);
	}

	public void showDia() {
		pro = new ProgressDialog(this);
		pro.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pro.setMessage(getString(R.string.sensor_start_getwhlielist));
		pro.show();
	}
	
	private void findview() {
		tv_back = (TextView) this.findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		back = (Button) this.findViewById(R.id.back);
		deleteAll = (Button)this.findViewById(R.id.edit_ok);
		
		deleteAll.setOnClickListener(this);
		back.setOnClickListener(this);
		noList = (TextView) this.findViewById(R.id.nolist);
		mListView = (ListView) this.findViewById(R.id.senserlist);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.tv_back:
			this.finish();
			break;
		case R.id.edit_ok:
			deleteAll();
		default:
			break;
		}
	}
	
	public void deleteAll()
	{
		// The adapter exists only after a reply has been handled by msgHandler, so before that
		// there is nothing to clear.
		if (adapter == null)
			return;
		// Sends cmd=3 for the whole list. The local lists are then cleared right away, without
		// waiting for a reply.
		NativeCaller.TransferMessage(did, "edit.whitelist.cgi?"+ "cmd=3"
				+"&whitelistname="+user
				+"&delwhitelistid=1"
				+"&loginuse="+"admin"
				+"&loginpas="+pwd
				+"&user="+"admin"
				+"&pwd="+pwd,1);
		// ClearAll empties listItems as well, because the adapter shares that list. slotIds is
		// cleared too, to keep the two lists aligned.
		adapter.ClearAll();
		slotIds.clear();
		// With the list now empty, romoveHandler both refreshes the rows and shows the noList
		// notice.
		romoveHandler.sendEmptyMessage(0);
		
	}
	/**
	 * The camera slot parsed for the row is sent as delwhitelistid and the same list index is
	 * removed locally, together with its slot entry.
	 */
	private void showDelDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.del_alert);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
   			// The slot is read with slotIds.get(position) before the entry is removed below;
   			// reversing that order would send the wrong slot.
   			NativeCaller.TransferMessage(did, "edit.whitelist.cgi?"+ "cmd=1"
   					+"&whitelistname="+user
   					+"&delwhitelistid="+slotIds.get(position)
   					+"&loginuse="+"admin"
   					+"&loginpas="+pwd
   					+"&user="+"admin"
   					+"&pwd="+pwd,1);
   			// The name and the slot are removed at the same index, which keeps slotIds aligned
   			// with the rows.
   			adapter.romovelist(position);
   			slotIds.remove(position);
   			romoveHandler.sendEmptyMessage(1);
   		
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }
	
	 @Override
	    public void CallBackMessages(String uid, String resultPbuf,int cmd) {
		 Log.i("info", "activity获取白名单"+did+"---------"+resultPbuf);
		 // The spinner is dismissed for any callback, even one whose uid belongs to another
		 // camera.
		 pro.dismiss();
		 if(uid.equals(did))
		 {
			// 每个 validN=1 项对应前一项 valueN 中的名称
			String[] str = resultPbuf.replaceAll("\\n", "").trim().split(";");
			Log.i("info", "-----str"+str.length);
			for (int i = 0; i < str.length; i++) {
				Log.i("info", "------->"+str[i]);
				if (str[i].trim().startsWith("valid")) {
					// The text after "=" is parsed as an int, so "valid3=1" gives 1 and "valid3=0"
					// gives 0. Only 1 adds a row.
					String str1 = str[i].substring(str[i].indexOf("=") + 1).trim();
					Log.i("info", "str1:" + str1.length());
					int a = Integer.parseInt(str1);
					Log.i("info", "a:" + a);
					if (a == 1) {
						// The substring skips one character after "=" and drops the last
						// character. For "value3=\"abc\"", "=" is at index 6, so substring(8, 11)
						// gives abc.
						String str2 = str[i - 1].substring(str[i - 1].indexOf("=") + 2,str[i - 1].length() - 1);
						Log.i("info", "==================" + str2);
						listItems.add(str2);
						String key = str[i].trim();
						// The slot number is the text between "valid" (5 characters) and "=". For
						// "valid3=1" that is substring(5, 6), which is "3".
						slotIds.add(Integer.parseInt(key.substring(5, key.indexOf("=")).trim()));
					}
				}
			}
			// The parsed list is handed to msgHandler so the adapter is built on the thread that
			// created this activity, not on the callback's thread.
			msgHandler.sendEmptyMessage(1);
			
			// With no valid entry, the noList notice is posted as well.
			if(listItems.size() == 0)
			{
				noListHandler.sendEmptyMessage(0);
			}
		 }
	 }
	 
	 
		/**
		 * Each message builds a new adapter around the shared listItems and attaches a new row
		 * click listener.
		 */
		public Handler msgHandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				adapter=new SettingListAdapter(getApplicationContext(), listItems);
				mListView.setAdapter(adapter);
				MyOnItem item = new MyOnItem();
				mListView.setOnItemClickListener(item);
				adapter.notifyDataSetChanged();
			};
		};
		
		public Handler romoveHandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				// The adapter reads listItems directly, so this redraw reflects removals already
				// made to that list.
				adapter.notifyDataSetChanged();
				
				if(listItems.size() == 0)
				{
					noListHandler.sendEmptyMessage(0);
				}
			};
		};
		
		/**
		 * Makes the noList notice visible; nothing in this class hides it again.
		 */
		public Handler noListHandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				noList.setVisibility(View.VISIBLE);
			};
		};
	 
		public class MyOnItem implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {	
				// A tapped row is removed only after the user confirms in showDelDialog.
				showDelDialog(position);
			}
		}

	class SettingListAdapter extends BaseAdapter {

		private LayoutInflater listContainer = null;
		private Context context = null;
		private List<String> listItem = new ArrayList<String>();

		public SettingListAdapter(Context ct, List<String> listItem) {
			context = ct;
			// Only the reference is stored, so listItem and the activity's listItems are one list;
			// ClearAll and romovelist change both.
			this.listItem = listItem;
			listContainer = LayoutInflater.from(ct);
		}

		@Override
		public int getCount() {
			return listItem.size();// 返回数组的长度
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SettingListItem settingListItem = null;

			if (convertView == null) {
				settingListItem = new SettingListItem();

				convertView = listContainer
						.inflate(R.layout.setting_list_item, null);
				settingListItem.SettingName = (TextView) convertView
						.findViewById(R.id.settingName);
				settingListItem.SettingImg = (ImageView) convertView
						.findViewById(R.id.settingImg);
				convertView.setTag(settingListItem);
			} else {
				settingListItem = (SettingListItem) convertView.getTag(); 
			}
			
			// The first row gets the top-corner background and the last row the bottom-corner one.
			// A single row counts as first, because position 0 is checked first.
			if (position == 0)
				convertView
						.setBackgroundResource(R.drawable.listitem_pressed_top_corner_selector);
			else if (position == listItem.size() - 1)
				convertView
						.setBackgroundResource(R.drawable.listitem_pressed_bottom_corner_selector);
			else
				convertView
						.setBackgroundResource(R.drawable.listitem_pressed_selector);
			
					
			// The text comes from listItems, which is the same list as listItem.
			settingListItem.SettingName.setText(listItems.get(position));
			return convertView;
		}
		
		public void ClearAll()
		{
			listItem.clear();
		}
		
		public void romovelist(int pos)
		{
			listItem.remove(pos);
		}

		/**
		 * The holder is stored in the row's tag, so recycled rows skip findViewById.
		 */
		public final class SettingListItem {
			public TextView SettingName;
			public ImageView SettingImg;
		}
	}
}
