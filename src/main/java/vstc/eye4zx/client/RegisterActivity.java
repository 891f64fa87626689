/*
 * Registration form: on Submit the four fields are read, trimmed and checked in a fixed order, and
 * a dialog names the first rule that fails. Once every check passes, the progress dialog is shown
 * and startLogin is called. Focus listeners clear short or mismatched passwords as soon as the
 * user leaves a field, and Cancel finishes with a slide transition.
 */
package vstc.eye4zx.client;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import vstc.eye4zx.BaseApplication;

public class RegisterActivity extends GlobalActivity implements View.OnTouchListener {

	private Button btnSubmit, btnCancel;

	private static final String ConnectionURL = "http://api2.register.example/2.0/services/Service?wsdl"; // 连接地址
	private static final String serviceNameSpace = "http://127.0.0.1/";
	private static final String getSupporRegister = "add"; // 调用方法的名称

	private static final String guid = "{YOUR-SERVICE-GUID}";

	private EditText userName, userPwd, ensurePwd, userEmail;
	private String user, pwd, RePwd, Email;
	private static final String defaultValue = "未填写";
	private TextView descriptionadd;
	private ProgressDialog pg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainregister);

		BaseApplication.getInstance().addActivity(this);

		findView();

		// Built once and reused; it is shown only after validation passes.
		pg = new ProgressDialog(this);
		pg.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置样式
		pg.setMessage(getString(R.string.register_ok));

		setListener();
	}

	void findView() {
		btnSubmit = (Button) findViewById(R.id.submit);
		btnCancel = (Button) findViewById(R.id.Cancel);
		userName = (EditText) findViewById(R.id.registeruser);
		userPwd = (EditText) findViewById(R.id.registerpwd);
		ensurePwd = (EditText) findViewById(R.id.registersurepwd);
		userEmail = (EditText) findViewById(R.id.registeremail);
		descriptionadd = (TextView) findViewById(R.id.decriptionadd);
		String message = (String) getResources().getText(R.string.note1);
		String me = (String) getResources().getText(R.string.note3);
		// The leading spaces indent each of the two note lines.
		descriptionadd.setText("        " + message + "\n        " + me);
	}

	/**
	 * 从组件获取用户信息
	 */
	void getDate() {
		user = userName.getText().toString().trim();
		pwd = userPwd.getText().toString().trim();
		RePwd = ensurePwd.getText().toString().trim();
		Email = userEmail.getText().toString().trim();
	}

	void setListener() {
		btnSubmit.setOnTouchListener(this);
		btnCancel.setOnTouchListener(this);
		userPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {

					// Leaving the password field with fewer than 6 trimmed characters clears it,
					// e.g. "abc12" (5) is cleared and "abc123" kept.
					if (userPwd.getText().toString().trim().length() < 6) {
						userPwd.setText("");
					}
				}
			}
		});

		ensurePwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Compares both fields trimmed; on a mismatch both are cleared and the
					// mismatch dialog shown.
					if (!ensurePwd.getText().toString().trim().equals(userPwd.getText().toString().trim())) {
						userPwd.setText("");
						ensurePwd.setText("");
						showdialog(R.string.ensuerpwdempty);
					}
				}
			}
		});
	}

	/**
	 * 判断账户,密码,邮箱是否为空或格式错误, 若是则弹出提示对话框
	 */
	void booleanIsEmpty() {
		// Fields are re-read first so the checks see current text; user name and password may hold
		// only ASCII letters and digits, so "user_1" fails with userwrong.
		getDate();

		if (user.equals("") || user == null) {
			showdialog(R.string.nameempty);
		} else if (!user.matches("^[A-Za-z0-9]+$")) {
			showdialog(R.string.userwrong);
		} else if (pwd.equals("") || pwd == null) {
			showdialog(R.string.pwdempty);
		} else if (!pwd.matches("^[A-Za-z0-9]+$")) {
			showdialog(R.string.pwdwrong);
		} else if (RePwd.equals("") || RePwd == null) {
			showdialog(R.string.pwdempty);
		} else if (!ensurePwd.getText().toString().equals(userPwd.getText().toString())) {
			showdialog(R.string.ensuerpwdempty);
		} else if (Email.equals("") || Email == null) {
			showdialog(R.string.emailempty);

		} else if (!Email.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
			showdialog(R.string.emailwrong);
		} else {
			pg.show();
			startLogin();
		}
	}

	private void startLogin() {
		getDate();

	}

	/**
	 * 提示对话框是否完善信息
	 */
	void showSureDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);

		adb.setTitle(getResources().getText(R.string.register_notice)).setMessage("").setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			}
		}).create().show();
	}

	/**
	 * 显示提示信息
	 * 
	 * @param id
	 *            提示信息的String资源Id
	 */
	public void showdialog(int id) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		// Plain message with one OK button that only dismisses the dialog.
		adb.setMessage(id).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts on ACTION_DOWN, so the action fires as the finger touches; returning false still
		// lets the button run its own touch handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.submit:
				booleanIsEmpty();
				break;
			case R.id.Cancel:
				finish();
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
				break;
			}
		}

		return false;
	}
}
