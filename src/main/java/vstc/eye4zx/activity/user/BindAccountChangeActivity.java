/*
 * Shows the phone number or email address that is currently bound and lets the user start changing
 * it. The "type" extra picks the mode: "phone" selects phone mode, and any other value selects
 * email mode. Tapping the bind row opens UserSettingPhoneStep2 or BindEmailActivity in change
 * mode, passing the current value. When that screen returns RESULT_OK, this screen passes the new
 * contact back to its own caller under the same key and closes. The views must be looked up before
 * initValues runs, because initValues writes text and images into them.
 */
package vstc.eye4zx.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.eye4zx.GlobalActivity;
import vstc.eye4zx.client.R;
import vstc.eye4zx.client.UserSettingPhoneStep2;
import vstc.eye4zx.utils.StatusUtils;
import vstc.eye4zx.utils.StringUtils;

/**
 * 修改手机号/邮箱
 */
public class BindAccountChangeActivity extends GlobalActivity implements
		View.OnClickListener {
	// 画面布局
	private ImageView abac_back_iv;// 返回按钮
	private TextView abac_title_tv;// 抬头文字
	private TextView abac_binded_tv;// 已绑定的手机或邮箱
	private TextView abac_binded_hint_tv;// 已绑定的手机或邮箱提示
	private RelativeLayout abac_bind_relative;// 可点击绑定的按钮
	private TextView abac_hint;// 提示（电话或者邮箱）+"..."
	private ImageView abac_bind_iv;// 左边的标识图片


	private Context mContext;


	/**
	 * Only the field that matches the type is ever assigned; the other one stays null.
	 */
	private String phoneNumber = null;//传入的电话号码
	private String emailNumber = null;//传入的邮箱
	/**
	 * Compared with the exact string "phone"; here and in onClick, any other value, "email"
	 * included, takes the email path.
	 */
	private String type;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindaccount_change);
		
		mContext = this;

		StatusUtils.getIns().setColor(this,StatusUtils.Theme.Yellow);
		// Order matters: initViews fills the view fields that initValues then sets, and listeners
		// are attached only after the views exist.
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		abac_back_iv = (ImageView) findViewById(R.id.abac_back_iv);
		abac_title_tv = (TextView) findViewById(R.id.abac_title_tv);
		abac_binded_tv = (TextView) findViewById(R.id.abac_binded_tv);
		abac_binded_hint_tv = (TextView) findViewById(R.id.abac_binded_hint_tv);
		abac_bind_relative = (RelativeLayout) findViewById(R.id.abac_bind_relative);
		abac_hint = (TextView) findViewById(R.id.abac_hint);
		abac_bind_iv = (ImageView) findViewById(R.id.abac_bind_iv);
	}

	//获取传入的数据
	private void initValues(){
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
		type= intent.getStringExtra("type");
		// Phone mode keeps content in phoneNumber and switches the title, icon and both hints to
		// the phone strings; otherwise the same views get the email strings.
		if(type.equals("phone")){
			phoneNumber=content;
			abac_title_tv.setText(com.common.R.string.userset_phone_bound);
			abac_bind_iv.setImageResource(R.drawable.ic_change_tel);
			abac_binded_hint_tv.setText(getResources().getString(com.common.R.string.userset_bound_phone_change));
			abac_hint.setText(getResources().getString(com.common.R.string.bind_change_hint1));
		}else {
			emailNumber = content;
			abac_title_tv.setText(getResources().getString(com.common.R.string.email_bind));
			abac_bind_iv.setImageResource(R.drawable.ic_change_email);
			abac_binded_hint_tv.setText(getResources().getString(com.common.R.string.userset_bound_mail_change));
			abac_hint.setText(getResources().getString(com.common.R.string.bind_change_hint2));
		}

		// At most one of these two checks can pass, because only one field was set; if content is
		// empty or missing, abac_binded_tv keeps its text from the layout.
		if(!StringUtils.isEmpty(phoneNumber)){
			abac_binded_tv.setText(phoneNumber);
		}

		if(!StringUtils.isEmpty(emailNumber)){
			abac_binded_tv.setText(emailNumber);
		}
	}

	//定义点击事件
	private void initListener() {
		abac_back_iv.setOnClickListener(this);
		abac_bind_relative.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.abac_back_iv:
				finish();
				break;
			//点击进入绑定手机或者邮箱界面，并传输数据供之获取
			case R.id.abac_bind_relative:
				// Both targets get type 2, which marks a change rather than a first bind;
				// BindEmailActivity uses it to pick its title and to reject the address already
				// bound. Request codes 1000 and 1001 must match the cases in onActivityResult.
				if(type.equals("phone")){
					Intent intent1 = new Intent(mContext,UserSettingPhoneStep2.class);
					intent1.putExtra("phoneBind",phoneNumber);
					intent1.putExtra("type",2);
					startActivityForResult(intent1, 1000);
				}else{
					Intent intent2 = new Intent(mContext,BindEmailActivity.class);
					intent2.putExtra("emailBind",emailNumber);
					intent2.putExtra("type",2);
					startActivityForResult(intent2, 1001);
				}

				break;
			default:
				break;
		}
	}

	//获取绑定界面传回来的数据
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean msg;
		//传回的电话或邮箱
		String contact;
		// Any result code other than RESULT_OK leaves this screen open and returns nothing.
		if (RESULT_OK == resultCode) {
			msg = true;
		}else {
			msg = false;
		}
		switch (requestCode) {
			//绑定电话返回
			case 1000:
				if (msg) {
					// The new phone is read from "bindPhone" and passed on under the same key, so
					// the caller of this screen receives what the bind screen returned; finish
					// then closes this in-between screen.
					contact = data.getStringExtra("bindPhone");
					Intent intent = new Intent();
					intent.putExtra("bindPhone",contact);
					setResult(RESULT_OK,intent);
					finish();
				}

				break;
			//绑定邮箱返回
			case 1001:
				if (msg) {
					// "bindEmail" is the key that BindEmailActivity.setBackData writes, and it is
					// passed back unchanged.
					contact = data.getStringExtra("bindEmail");
					Intent intent = new Intent();
					intent.putExtra("bindEmail",contact);
					setResult(RESULT_OK,intent);
					finish();
				}

				break;

			default:
				break;
		}
	}
}
