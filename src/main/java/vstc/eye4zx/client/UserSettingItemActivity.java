/*
 * Lets the user edit one text field of their profile, either the nickname or the account name, as
 * picked by the "type" intent extra. InitData prefills the box, title and a GBK byte counter from
 * the UserInfo extra, and a text watcher removes input that pushes the name past MAXNUM bytes. On
 * done, the name is checked for forbidden characters and then sent from a worker thread through
 * WebData. Reply codes come back as messages to handler on the main thread, which shows a toast,
 * and on success returns the name as the activity result and closes; a null reply goes to
 * NetFaileHandler instead.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.LogTools;
import vstc.eye4zx.utilss.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.net.WebData;

public class UserSettingItemActivity extends GlobalActivity implements View.OnClickListener{
	private EditText etUserName;
	private ImageView back;
	private ImageView ivClear;
	private RelativeLayout back_layout;
	private TextView tvUserTitle;
	private TextView tvDone;
	private TextView tvCount;
	private String oauthmail;
	private String oauthsms;
	private String mymail;
	private String mytel;
	private boolean isOAuthDone = false;
	/**
	 * Byte cap checked by the watcher; the counter text hard-codes its own 24 as the denominator.
	 */
	private int MAXNUM = 24;
	private UserInfo userInfo;
	private String type;
	private String oldName = null;
	/**
	 * Any occurrence of one of these substrings blocks the done action with a toast.
	 */
	private String[] pattern = new String[] {"!","@","#","$","%","^","&","*","(",")","<",">","/","\\"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usersetting_item);
		etUserName = (EditText) findViewById(R.id.et_userset_item);
		back = (ImageView) findViewById(R.id.back_item);
		ivClear = (ImageView) findViewById(R.id.iv_userset_item_clear);
		tvUserTitle = (TextView) findViewById(R.id.tv_user_setting_item);
		tvDone = (TextView) findViewById(R.id.tv_user_setting_item_done);
		tvCount = (TextView) findViewById(R.id.tv_userset_item_count);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		// Runs after the views are found because it writes to them, and before the watcher is
		// added, so the prefill text is not trimmed or recounted by it.
		InitData();
		etUserName.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			// Limits the name to MAXNUM bytes in GBK encoding
			@Override
			public void afterTextChanged(Editable s) {
				int number = MAXNUM - s.length();
				try {
					// GBK stores ASCII as one byte and Chinese characters as two, so "ab" plus one
					// Chinese character shows "4/24".
					tvCount.setText(s.toString().getBytes("GBK").length + "/" + 24);
					selectionStart = etUserName.getSelectionStart();  
					selectionEnd = etUserName.getSelectionEnd();
					if (s.toString().getBytes("GBK").length > MAXNUM) {  
						// Example: at 23 bytes, typing a Chinese character gives 25 > 24, so the
						// character just before the cursor is removed; setText then fires this
						// watcher again, which recounts the now shorter text.
						s.delete(selectionStart - 1, selectionEnd);  
						int tempSelection = selectionStart; 
						etUserName.setText(s);
						etUserName.setSelection(tempSelection);
					} 
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		ivClear.setOnClickListener(this);
		tvDone.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	
	/**
	 * A nickname is prefilled only when it is not null and not "-1"; an account name only when it
	 * is neither "null" nor "-1". Otherwise the box stays empty and the layout's default title
	 * stays.
	 */
	public void InitData(){
		Intent bundle = getIntent();
		userInfo =(UserInfo) bundle.getSerializableExtra("userinfo");
		type = bundle.getStringExtra("type");
		oldName = userInfo.getName();
		LogTools.LogWe("name:" + oldName + ",userInfo:" + userInfo.toString());
		if(type.equals("nikename")){
			if (oldName != null && !oldName.equals("-1")) {
				LogTools.LogWe("???????????");
				etUserName.setText(userInfo.getName());
				tvUserTitle.setText(R.string.userset_edit_name);
				try {
					tvCount.setText(userInfo.getName().getBytes("GBK").length + "/" + 24);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}else if (type.equals("accountname")) {
			if(!userInfo.getAccountName().equals("null")){
				if(!userInfo.getAccountName().equals("-1")){
					etUserName.setText(userInfo.getAccountName());
					tvUserTitle.setText(R.string.userset_edit_accountname);
					try {
						tvCount.setText(userInfo.getAccountName().getBytes("GBK").length + "/" + 24);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Called only for reply code 1, just before finish, so the caller receives the new text under
	 * "name" with RESULT_OK.
	 */
	private void setBackData(){
  		Intent it = new Intent();
  		it.putExtra("name", etUserName.getText().toString());
  		setResult(RESULT_OK, it);   
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
		// Leaving by either back view sets no result.
		case R.id.back_item:
			finish();
			break;
		case R.id.tv_user_setting_item_done:
			String newName = etUserName.getText().toString();
			for(int i=0;i<pattern.length;i++){
				if(newName.contains(pattern[i])){
					Toast.makeText(this, R.string.special_characters, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Whitespace-only names get a toast; an unchanged name closes with no request and no
			// result. Otherwise the name is sent with "-1" for tel and email and the current
			// address.
			if(type.equals("nikename"))
			{
				if(newName.trim().length() == 0)
				{
					Toast.makeText(this, getResources().getString(R.string.login_account_emput), 1000).show();
				}
				else
				{
					if(newName.equals(oldName))
					{
						finish();
					}
					else
					{
						new Thread(new UpedateDataRunnable(newName,"-1","-1", userInfo.getAddress())).start();
					}
				}
			}
			else if(type.equals("accountname"))
			{
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							new Thread(new oAuthUpdateUserRunnable()).start();
						}
					}).start();
			}
			break;
			
		case R.id.iv_userset_item_clear:
			etUserName.setText("");
			break;
		default:
			break;
		}
	}
	public void ToastMake(int r){
		Toast.makeText(this, getResources().getString(r), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Built with the no-argument Handler during activity construction, so it runs on the main
	 * thread; any message shows the network failure toast and closes the screen.
	 */
	Handler NetFaileHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(UserSettingItemActivity.this, getString(R.string.net_connection_faile), Toast.LENGTH_LONG).show();
			finish();
		};
	};
	
	class oAuthUpdateUserRunnable implements Runnable{

		@Override
		public void run() {
			// Sends the "oAuthUpdateUser" action with the login auth key and the text read from
			// the box at the time this thread runs.
			String[] params = new String[]{"oAuthUpdateUser", LoginData.LOGIN_SUCESS_AUTHKEY_NEW, etUserName.getText().toString(), "123456"};
			String result = WebData.sendHttpMessge("updateUserinfo", params);
			// A null reply shows the network error and closes the screen; unparsable JSON posts
			// message 2.
			if(result != null)
			{
				LogTools.LogWe("修改账户名返回：" + result);
				try {
					JSONObject obj=new JSONObject(result);
					// optInt yields 0 for a missing key, so a reply object with neither field
					// matches the success branch.
					int ret = obj.optInt("ret");
					int errcode = obj.optInt("errcode");
					// Only ret 0 with errcode 0 counts as success; ret 3 with errcode 83 posts
					// message 4 and every other pair posts message 2.
					if (ret == 0 && errcode == 0) {
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.sendToTarget();
					} else if(ret == 3 && errcode == 83) {
						Message msg = handler.obtainMessage();
						msg.what = 4;
						msg.sendToTarget();
					} else {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			} else {
				NetFaileHandler.sendEmptyMessage(0);
			}
		}
		
	}
	
	/**
	 * Carries a nickname update; only the params array built in run reaches the server.
	 */
	class UpedateDataRunnable implements Runnable{
		String realname;
		String tel;
		String email;
		String addr;
		public UpedateDataRunnable(String realname,String tel,String email,String addr){
			this.realname = realname;
			this.tel = tel;
			this.email = email;
			this.addr = addr;
		}
		@Override
		public void run() {
			UserInfo userinfo = new UserInfo();
			userinfo.setName(realname);
			userinfo.setEmail(email);
			userinfo.setPhone(tel);
			userinfo.setAddress(addr);
			String[] params = new String[]{ "updateUserinfo", LoginData.LOGIN_SUCESS_AUTHKEY_NEW, realname, tel, email, addr};
			String result = WebData.sendHttpMessge("updateUserinfo", params);
			// A null result goes to NetFaileHandler, which also closes the screen.
			if(result == null){
				LogTools.LogWe("修改nickname返回:null");
				NetFaileHandler.sendEmptyMessage(0);
			}else{
				LogTools.LogWe("修改nickname返回:" + result);
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					int ret = obj.optInt("ret");
					int errcode = obj.optInt("errcode");
					// Any pair other than ret 0 and errcode 0, and any unparsable reply, posts
					// message 2.
					if(ret == 0 && errcode == 0){
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.sendToTarget();
					}else{
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.sendToTarget();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}
	}

	/**
	 * Maps reply codes to UI: 1 shows success, sets the result and finishes; 2 shows the failure
	 * toast and keeps the screen open so the user can retry; 4 shows the userset_accountname_in
	 * string; other codes are ignored.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			switch(msg.what){
				case 1://修改成功
					ToastMake(R.string.userset_edit_success);
					setBackData();
					finish();
					break;
				case 2:
					ToastMake(R.string.userset_edit_fail);
					break;
				case 4:
					ToastMake(R.string.userset_accountname_in);
					break;
			}
		};
	};
	
}
