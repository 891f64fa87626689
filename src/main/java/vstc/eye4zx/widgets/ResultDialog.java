/*
 * Shows a full-screen, centered dialog whose one text view displays a message picked by a mode
 * code from the nine constants below. Callers pass the mode and an auto-dismiss flag to
 * showDialog, which stores them and calls show. show first displays the window and then fills the
 * text. When auto-dismiss is set, it posts a cancel 2500 ms later.
 */
package vstc.eye4zx.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.eye4zx.client.R;
import vstc.eye4zx.utils.LogTools;

public class ResultDialog extends Dialog {
	/**
	 * 发送成功
	 */
	public static final int SEND_SUCCESS = 0x1;

	/**
	 * 下载到相册成功
	 */
	public static final int SAVE_TO_ALBUM_SUCCESS = 0x2;

	/**
	 * 添加成功
	 */
	public static final int ADD_SUCCESS = 0x3;

	/**
	 * 绑定成功
	 */

	public static final int BIND_SUCCESS = 0x4;
	/**
	 * 配置成功
	 */
	public static final int CONFIG_SUCCESS = 0x5;
	/**
	 * 下载成功
	 */
	public static final int DOWNLOAD_SUCCESS = 0x6;

	/**
	 * Mode that shows the DVlowConfigureRemind string rather than a success message.
	 */
	public static final int HD_NOTIFICATION = 0x7;

	public static final int NOTIFY_SUCCESS = 0x8;

	/**
	 * 格式化SDCARD成功
	 */
	public static final int FORMAT_SUCCESS = 0x9;

	private TextView ds_result_tv;

	private Context mContext;

	/**
	 * When true, show schedules cancelDialog 2500 ms after the dialog appears.
	 */
	private boolean dismiss;

	/**
	 * Selects the message in show. A value outside 1 to 9 leaves whatever text the view already
	 * had.
	 */
	private int mode;

	@SuppressWarnings("deprecation")
	public ResultDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.dialog_result);
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lay = window.getAttributes();
		lay.alpha = 1f;// 设置背景透明度
		// A dim amount of 0 leaves the content behind the dialog undimmed.
		lay.dimAmount = 0;// 去背景遮盖
		setCanceledOnTouchOutside(false);
		this.mContext = context;
		ds_result_tv = (TextView) findViewById(com.pay.library.R.id.ds_result_tv);
	}

	public void cancelDialog() {
		// Skips cancel when the dialog is no longer showing, for example when the delayed runnable
		// fires after the user already closed it.
		if (isShowing()) {
			cancel();
		}
	}

	public void showDialog(int mode, boolean dismiss) {
		this.mode = mode;
		this.dismiss = dismiss;
		this.show();
	}

	@Override
	public void show() {
		super.show();
		LogTools.debug("dia------", "show");
		if (mode == SEND_SUCCESS) {
			ds_result_tv.setText(mContext.getString(com.common.R.string.send_suc));
		} else if (mode == SAVE_TO_ALBUM_SUCCESS) {
			ds_result_tv.setText(mContext.getString(com.common.R.string.save_to_album_success));
		} else if (mode == ADD_SUCCESS) {
			ds_result_tv.setText(mContext.getString(com.common.R.string.sensor_add_sucess));
		} else if (mode == BIND_SUCCESS) {
			ds_result_tv.setText(mContext.getString(com.common.R.string.userset_binding_suecss));
		} else if (mode == CONFIG_SUCCESS) {
			ds_result_tv.setText(mContext.getString(com.common.R.string.ipc_bind_suc));
		} else if (mode == DOWNLOAD_SUCCESS) {
			ds_result_tv.setText(mContext.getString(com.common.R.string.download_bind_suc));
		} else if (mode == HD_NOTIFICATION) {
			ds_result_tv.setText(mContext.getString(com.common.R.string.DVlowConfigureRemind));
		} else if (mode == NOTIFY_SUCCESS) {
			ds_result_tv.setText(mContext.getString(com.common.R.string.notify_success));
		} else if (mode == FORMAT_SUCCESS) {
			ds_result_tv.setText(mContext.getString(com.common.R.string.sdcard_format_hint));
		}
		// Handler() binds to the calling thread's Looper, so show must run on a thread that has
		// one, normally the UI thread. Each show with dismiss set adds its own pending cancel.
		if (dismiss) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					cancelDialog();
				}
			}, 2500);
		}
	}
}
