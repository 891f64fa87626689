/*
 * Checks on a background thread whether a user name and a phone number or email belong together,
 * using the web service behind WebData. When ret and errcode are both 0, it opens
 * RegisterByTelActivity and closes itself. Otherwise a toast is posted through noMatchHandler,
 * which tells a non-match apart from an unreadable reply.
 */
package vstc.eye4zx.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import object.p2pipcam.content.Custom;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.BaseApplication;
import vstc.eye4zx.net.WebData;

public class SendTelActivity extends GlobalActivity implements View.OnClickListener{
	private RelativeLayout back ;
	private TextView next;
	private TextView info;
	private EditText tel;
	private EditText getname;
	/**
	 * Sent as the last request parameter in userMatchEmail.
	 */
	private static final String guid="{00000000-0000-0000-0000-000000000000}";
	private static final String serviceNameSpace = "http://127.0.0.1/";
	private static final String existEmail = "existsEmail";
	private String type ;
	private String telNumber ;
	private String pwd ;
	private String name ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.send_sms);
		BaseApplication.getInstance().addActivity(this);
		
		findview();
	}

	private void findview() {
		back = (RelativeLayout) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		next = (TextView)this.findViewById(R.id.next);
		next.setOnClickListener(this);
		tel = (EditText)this.findViewById(R.id.tel);
		getname = (EditText)this.findViewById(R.id.get_pwd_name);
		info = (TextView)this.findViewById(R.id.temp);
		info.setText(getResources().getString(R.string.send_sms_info));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		case R.id.next:
			// Both fields are trimmed and checked on the UI thread; if either is empty, a toast is
			// shown and no request is made.
			String telCode = tel.getText().toString().trim();
			String name = getname.getText().toString().trim();
			if(telCode == null || telCode.equals("") ){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.forget_pwd_nullmail), Toast.LENGTH_LONG).show();
			}else if(name == null || name.equals("") ){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.forget_pwd_nulluser), Toast.LENGTH_LONG).show();
			} else {
				// The blocking HTTP call runs off the UI thread; userMatchEmail reads the two
				// fields again itself.
				Thread t = new Thread(telRunn);
				t.start();
			}
			
			break;
		}
		
	}
	
	private Handler wrongTelHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.forget_pwd_nomail), Toast.LENGTH_LONG).show();
		};
	};
	
	/**
	 * Created on the UI thread, so the worker can post toasts through it: what 2 shows the network
	 * failure text and any other value shows the not-match text.
	 */
	private Handler noMatchHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			Toast.makeText(getApplicationContext(), getResources().getString(msg.what == 2 ? R.string.net_connection_faile : R.string.forget_pwd_notmatch), Toast.LENGTH_LONG).show();
		};
	};
	
	Runnable telRunn = new Runnable() {
		
		@Override
		public void run() {
			userMatchEmail();
		}
	};

	private void userMatchEmail() {
		String cn = null;
		// cn stays null unless isZh reports a Chinese locale, and is passed as the fifth parameter
		// either way.
		if( isZh() ){
			cn = "cn";
		}
		String user = getname.getText().toString().trim();
		String tel = this.tel.getText().toString().trim();
		
		String guid = SendTelActivity.guid;
		String oemId = Custom.oemid;
		
		String[] params = {"existsUserAndEmail", oemId, user, tel, cn, guid };
		String result = WebData.sendHttpMessge("existsUserAndEmail", params);	
		// A null or empty reply ends the check silently, with no toast.
		if(result == null ||result.equals("") ){
			return;
		}
		try {
			JSONObject obj = new JSONObject(result);
			int ret = obj.optInt("ret");
			int errcode = obj.optInt("errcode");
			// optInt returns 0 for a missing key, so a reply such as {"ret":0} with no errcode
			// also counts as a match.
			if(ret == 0 && errcode ==0 ){
				Intent it = new Intent(SendTelActivity.this,RegisterByTelActivity.class);
				// The field typed into tel travels under the key "email".
				it.putExtra("email", this.tel.getText().toString().trim());
				it.putExtra("name", this.getname.getText().toString().trim());
				startActivity(it);
				SendTelActivity.this.finish();
				
			}
			else {
				//user no exist or no match
				this.noMatchHandler.sendEmptyMessage(1);
			}
			
		} catch (JSONException e1) {
			// Unparseable answers are logged and reported to the user as a network failure.
			e1.printStackTrace();
			this.noMatchHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Compares the locale's language code: "zh" gives true and "en" gives false.
	 */
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}
}
