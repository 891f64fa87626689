/*
 * Shows whether a gesture password is set and starts CGesturePwdOperateActivity with "lock" 1 to
 * set one, 2 to clear it, or 3 to change it. The state is reread in onResume, so the checkbox and
 * the change row follow whatever the operate screen saved once it returns.
 */
package vstc.eye4zx.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import vstc.eye4zx.BaseActivity2;
import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.MySharedPreferenceUtil;

/**
 * 手势密码：开启（设置新手势）、关闭（验证后清除）、修改（验证原手势后重设），由 CGesturePwdOperateActivity 完成
 */
public class CGesturePwdActivity extends BaseActivity2 implements View.OnClickListener {
	private CheckBox agp_open_cb;
	private View agp_change_relative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_gesture_pwd);
		agp_open_cb = (CheckBox) findViewById(R.id.agp_open_cb);
		agp_change_relative = findViewById(R.id.agp_change_relative);
		agp_open_cb.setOnClickListener(this);
		agp_change_relative.setOnClickListener(this);
		findViewById(R.id.agp_back_iv).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 有手势密码即为开启，启动时据此打开锁屏
		boolean open = MySharedPreferenceUtil.getString(this, "lock_pwd", null) != null;
		MySharedPreferenceUtil.putBoolean(this, "start_home", open);
		agp_open_cb.setChecked(open);
		agp_change_relative.setVisibility(open ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.agp_open_cb) {
			// 1：设置新手势密码，2：验证后清除手势密码
			operate(agp_open_cb.isChecked() ? 1 : 2);
		} else if (id == R.id.agp_change_relative) {
			operate(3);
		} else if (id == R.id.agp_back_iv) {
			finish();
		}
	}

	private void operate(int lock) {
		Intent intent = new Intent(this, CGesturePwdOperateActivity.class);
		intent.putExtra("lock", lock);
		startActivity(intent);
	}
}
