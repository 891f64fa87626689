/*
 * Backs a list of cameras that each have a push-notification switch, and keeps each row's switch,
 * the PushSustainStatueBean list and the local database in step with a web request. getView
 * chooses between a status label and a toggle from the bean's statu, push1 and push2 strings, and
 * attaches a fresh MyOnCheckedChangeListener to each switch. A toggle starts an updateDevs request
 * on a background thread, whose outcome is posted to pushHandler. On success the handler stores
 * the new push2 and sends a command to the camera; on failure it reverts the bean, shows a note
 * dialog and flips the visible switch back through updateProgressPartly. The listener's
 * isCanChange and the bean's canChange stop that flip-back from sending another request.
 */
package object.p2pipcam.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import object.p2pipcam.bean.PushSustainStatueBean;
import object.p2pipcam.content.ContentCommon;
import vstc.eye4zx.data.LoginData;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MIUIUtils;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.eye4zx.client.BridgeService;
import vstc.eye4zx.client.R;
import vstc.eye4zx.net.WebData;

import vstc2.nativecaller.NativeCaller;

public class MessageNotificationAdapter extends BaseAdapter {
	private ArrayList<PushSustainStatueBean> items;
	private int wh;
	private LayoutInflater li;
	BridgeService mBridgeService;
	DatabaseUtil dbUtil;
	private Context context;
	DisplayImageOptions options;
	/**
	 * dialogWh is the width reference handed to showAddNoteDialog, which uses 88% of it.
	 */
	private int dialogWh;
	private Dialog addCameraNote;
	/**
	 * The ListView is needed to find the on-screen row for a position when a request finishes,
	 * because the handler updates visible rows directly instead of rebinding them.
	 */
	private ListView mylistview;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public MessageNotificationAdapter(Context context,
			ArrayList<PushSustainStatueBean> pssbItems, int wh,
			BridgeService mBridgeService, int dialogWh,ListView listview) {
		dbUtil = new DatabaseUtil(context);
		this.context = context;
		this.items = pssbItems;
		this.wh = wh;
		this.mBridgeService = mBridgeService;
		this.dialogWh = dialogWh;
		this.mylistview = listview;
		li = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = li.inflate(R.layout.weak_pwd_items, null);
			viewHolder = new ViewHolder();
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.riv_weak_icon);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_weak_camera_name);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_weak_status);
			viewHolder.tvDid = (TextView) convertView.findViewById(R.id.tv_weak_camera_did);
			viewHolder.tv = (TextView) convertView.findViewById(R.id.btn_start_weak_edit);
			viewHolder.tvFrom = (TextView) convertView.findViewById(R.id.tv_from);
			viewHolder.pushSwitch = (ToggleButton) convertView.findViewById(R.id.push_switch);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The previous listener is detached first because a recycled switch may still hold another
		// row's listener. Without this, the setChecked calls below would fire it and send a
		// request for the wrong camera.
		viewHolder.pushSwitch.setOnCheckedChangeListener(null);
		// 取得布局对象;
		android.view.ViewGroup.LayoutParams lp = viewHolder.ivIcon.getLayoutParams();
		// 为ImageView设置新的宽度和高度;
		lp = new RelativeLayout.LayoutParams(wh, wh);
		viewHolder.ivIcon.setLayoutParams(lp);

		String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + items.get(position).getDid() + ".jpg";
		ImageLoader.getInstance().displayImage(imagefilepath, viewHolder.ivIcon, options, animateFirstListener);
		viewHolder.tvName.setText(items.get(position).getName());
		viewHolder.tvDid.setText(items.get(position).getDid());
		viewHolder.tvFrom.setText(context.getString(R.string.devicecontrol_devicesource_eye4));
		// A missing statu is written back into the bean as "2", so from then on that row takes the
		// switch branch.
		if (items.get(position).getStatu() == null) {
			items.get(position).setStatu("2");
		}
		// Any statu other than "2" hides the switch and shows a label instead. When push1 is "0"
		// the label is disabled and reads not supported; otherwise it is enabled and reads
		// supported.
		if (!items.get(position).getStatu().equals("2")) {
			viewHolder.pushSwitch.setVisibility(View.GONE);
			viewHolder.tv.setVisibility(View.VISIBLE);
			viewHolder.tvStatus.setVisibility(View.VISIBLE);
			if (items.get(position).getPush1().equals("0")){ viewHolder.tv.setEnabled(false);
			viewHolder.tv.setText(context.getString(R.string.message_notify_nosupport));
			}else {
				viewHolder.tv.setEnabled(true);
				viewHolder.tv.setText(context.getString(R.string.message_notify_support));
			}
			viewHolder.tv.setBackgroundResource(R.drawable.weak_not_click);
		} else {
			viewHolder.tvStatus.setVisibility(View.GONE);
			// A push1 of "0" means the camera has no push support, so the switch is hidden and the
			// label is disabled.
			if (items.get(position).getPush1().equals("0")) {
				viewHolder.pushSwitch.setVisibility(View.GONE);
				viewHolder.tv.setBackgroundResource(R.drawable.weak_btn);
				viewHolder.tv.setEnabled(false);
				viewHolder.tv.setText(context.getString(R.string.message_notify_nosupport));
			} else {
				if (items.get(position).getPush2().equals("1")) {
					viewHolder.tv.setVisibility(View.GONE);
					viewHolder.pushSwitch.setVisibility(View.VISIBLE);
					// The checked state is set on every bind, so a recycled switch shows this
					// item's state.
					viewHolder.pushSwitch.setChecked(true);
				} else if (items.get(position).getPush2().equals("0")) {
					viewHolder.tv.setVisibility(View.GONE);
					viewHolder.pushSwitch.setVisibility(View.VISIBLE);
					viewHolder.pushSwitch.setChecked(false);
				} else if (items.get(position).getPush2().equals("-2")) {
					viewHolder.tv.setVisibility(View.VISIBLE);
					viewHolder.tv
							.setBackgroundResource(R.drawable.msg_notify_camera_support);
					viewHolder.pushSwitch.setVisibility(View.GONE);
					viewHolder.tv.setText(context
							.getString(R.string.message_notify_support));
				} else {
					// Any push2 other than "1", "0" or "-2" shows an unchecked switch.
					viewHolder.tv.setVisibility(View.GONE);
					viewHolder.pushSwitch.setVisibility(View.VISIBLE);
					viewHolder.pushSwitch.setChecked(false);
				}
			}
		}
		viewHolder.pushSwitch.setEnabled(true);
		// The listener is attached on every bind and copies the bean's
		// did, name, pwd, canChange and push2 as they are at bind time.
		viewHolder.pushSwitch.setOnCheckedChangeListener(new MyOnCheckedChangeListener(items.get(position).getDid(), items.get(
				position).getName(), items.get(position).getPwd(),
				items.get(position).isCanChange(), position,items.get(position).getPush2()));
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvStatus;
		TextView tvDid;
		TextView tv;
		TextView tvFrom;
		ToggleButton pushSwitch;
	}

	/**
	 * 处理推送2的结果，更新
	 */
	private Handler pushHandler = new Handler() {
		// The handler runs on the thread whose Looper was current when the adapter was built. what
		// 1 is success, 2 is the errcode 19 rejection and 4 is every other failure.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle3 = (Bundle) msg.obj;
				String did = bundle3.getString("did");
				String push2 = bundle3.getString("push2");
				int positio = bundle3.getInt("position");
				// On success the bean and the database row take the requested push2, and the
				// camera is then sent a set_update_push_user command through NativeCaller.
				items.get(positio).setPush2(push2);
				dbUtil.open();
				dbUtil.updateCameraPush2(did, push2);
				dbUtil.close();
				NativeCaller.TransferMessage(items.get(positio).getDid(),
						"set_update_push_user.cgi?loginuse=admin&loginpas="
								+ items.get(positio).getPwd() + "&user="
								+ "admin" + "&pwd=" + items.get(positio).getPwd(), 1);
				// 这个home就是刷新的时候 从第一个可见到最后一个可见包括不完全可见
				int home = mylistview.getFirstVisiblePosition();
				int last = mylistview.getLastVisiblePosition();
				if (positio >= home && positio <= last) { 
					// Child views are indexed from the first visible row, so position 7 with first
					// visible position 5 is child 2.
					View viewnotget = mylistview.getChildAt(positio - home);
					// Only the switch is re-enabled, because its checked state already matches the
					// user's toggle.
					if (viewnotget.getTag() instanceof ViewHolder) {
						ViewHolder viewHolder = (ViewHolder) viewnotget
								.getTag();
						// 已经可以再次请求了！
						viewHolder.pushSwitch.setEnabled(true);
					}
				}
				break;
			case 2:
				Bundle bundle = (Bundle) msg.obj;
				boolean isChecked = bundle.getBoolean("isChecked");
				int position = bundle.getInt("position");
				// canChange goes false and push2 reverts, so a failed uncheck leaves "1" and a
				// failed check leaves "0".
				items.get(position).setCanChange(false);
				String push2member = "0";
				if (!isChecked) {
					push2member = "1";
				}else{
					push2member = "0";
				}
				items.get(position).setPush2(push2member);
				// The note dialog is created only when none is showing, so repeated failures do
				// not stack dialogs.
				if (addCameraNote == null || !addCameraNote.isShowing()) {
					showAddNoteDialog(context, dialogWh);
				}
				// Flipping the switch back fires its listener again. Because isCanChange is
				// already false there, the listener only resets the flags and sends no request.
				updateProgressPartly(position, !isChecked);
				break;
			// Same revert as case 2, plus a toast with the failure text.
			case 4:
				Bundle bundle4 = (Bundle) msg.obj;
				boolean isChecked4 = bundle4.getBoolean("isChecked");
				int position4 = bundle4.getInt("position");
				items.get(position4).setCanChange(false);
				String push2member4 = "0";
				if (!isChecked4) {
					push2member4 = "1";
				}else{
					push2member4 = "0";
				}
				items.get(position4).setPush2(push2member4);
				if (addCameraNote == null || !addCameraNote.isShowing()) {
					showAddNoteDialog(context, dialogWh);
				}
				updateProgressPartly(position4, !isChecked4);
				Toast.makeText(context, context.getResources().getString(R.string.sensor_edit_falie), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 处理推送2的滑动按钮的点击事件
	 */
	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		/**
		 * These values are copied at bind time. push2 is the value sent, and push2truts tracks the
		 * state last requested or restored, which decides whether a toggle needs a request.
		 */
		String strDID, cameraName, pwd,push2;
		boolean isCanChange;
		int position;
		String push2truts;
		public MyOnCheckedChangeListener(String strDID, String cameraName,
				String pwd, boolean isCanChange, int position,String push2truts) {
			this.strDID = strDID;
			this.cameraName = cameraName;
			this.pwd = pwd;
			this.isCanChange = isCanChange;
			this.position = position;
			this.push2 = "1";	
			this.push2truts = push2truts;
		}

		@Override
		public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
			if (isCanChange) {
				// 开关状态与已记录的推送2状态相同时不发送请求
				if ((!isChecked || !push2truts.equals("1")) && (isChecked || !push2truts.equals("0"))) {
					// With push2truts "-2" neither switch state matches, so toggling either way
					// sends a request.
					if (isChecked) {
						push2 = "1";
					}else{
						push2 = "0";
					}
					// push2truts is updated before the request starts, so a second change to the
					// same state is ignored while this one is pending.
					push2truts = push2;
					// Stays disabled until the handler re-enables it or the row is rebound.
					buttonView.setEnabled(false);
					new Thread() {
						public void run() {
							// The request carries the login auth key, camera name, password,
							// camera id and the new push2 value.
							String[] messageString = {"updateDevs",
									LoginData.LOGIN_SUCESS_AUTHKEY_NEW,
									cameraName, pwd, strDID, push2 };
							// sendHttpMessge runs on this background thread. A null or empty
							// result is treated as a failure and posts message 4.
							String result = WebData.sendHttpMessge("updateDevs",
									messageString);
							if (result != null && !result.equals("")) {
								JSONObject obj;
								try {
									obj = new JSONObject(result);
									int ret = obj.optInt("ret");
									int errcode = obj.optInt("errcode");
									// Success requires both ret and errcode to be 0. optInt yields
									// 0 for an absent key, so a response lacking both fields also
									// takes this branch.
									if (ret == 0 && errcode == 0) {
										Message msg = pushHandler.obtainMessage();
										Bundle bunde = new Bundle();
										bunde.putString("did", strDID);
										bunde.putString("push2", push2);
										bunde.putInt("position", position);
										msg.obj = bunde;
										msg.what = 1;
										msg.sendToTarget();
									} else if (errcode == 19) {
										Message msg = pushHandler.obtainMessage();
										Bundle bunde = new Bundle();
										bunde.putBoolean("isChecked",
												isChecked);
										bunde.putInt("position", position);
										msg.obj = bunde;
										msg.what = 2;
										// Every failure path sets isCanChange false and flips
										// push2truts back before posting. That way the coming
										// revert is swallowed and the recorded state matches the
										// restored one: checking with push2truts "0" sets it to
										// "1", and a failure returns it to "0".
										isCanChange = false;
										if (push2truts.equals("1")) {
											push2truts = "0";
										}else{
											push2truts = "1";
										}
										msg.sendToTarget();
									}else if(ret==2){
										Message msg = pushHandler.obtainMessage();
										Bundle bunde = new Bundle();
										bunde.putBoolean("isChecked",
												isChecked);
										bunde.putInt("position", position);
										msg.obj = bunde;
										msg.what = 4;
										isCanChange = false;
										if (push2truts.equals("1")) {
											push2truts = "0";
										}else{
											push2truts = "1";
										}
										msg.sendToTarget();
									} else {
										Message msg = pushHandler.obtainMessage();
										Bundle bunde = new Bundle();
										bunde.putBoolean("isChecked",
												isChecked);
										bunde.putInt("position", position);
										msg.obj = bunde;
										msg.what = 4;
										isCanChange = false;
										if (push2truts.equals("1")) {
											push2truts = "0";
										}else{
											push2truts = "1";
										}
										msg.sendToTarget();
									}
								} catch (JSONException e) {
									// A malformed response is handled like any other failure, with
									// message 4.
									e.printStackTrace();
									Message msg = pushHandler.obtainMessage();
									Bundle bunde = new Bundle();
									bunde.putBoolean("isChecked", isChecked);
									bunde.putInt("position", position);
									msg.obj = bunde;
									msg.what = 4;
									isCanChange = false;
									if (push2truts.equals("1")) {
										push2truts = "0";
									}else{
										push2truts = "1";
									}
									msg.sendToTarget();
								}
							} else {
								Message msg = pushHandler.obtainMessage();
								Bundle bunde = new Bundle();
								bunde.putBoolean("isChecked", isChecked);
								bunde.putInt("position", position);
								msg.obj = bunde;
								msg.what = 4;
								isCanChange = false;
								if (push2truts.equals("1")) {
									push2truts = "0";
								}else{
									push2truts = "1";
								}
								msg.sendToTarget();
							}
						}
					}.start();

				}
			} else {
				LogTools.LogWe("没有执行监听里面的方法 但是下次可执行");
				// A change that arrives while isCanChange is false is the flip-back made by
				// updateProgressPartly. It is swallowed and both flags are reset, so the user's
				// next toggle goes through.
				isCanChange = true;
				items.get(position).setCanChange(true);
			}

		}

	}
	/**
	 * 显示dialog
	 * 
	 * @param context
	 * @param wh2 由于无法获取屏幕宽度，传入用来设置dialog的宽度
	 */
	public void showAddNoteDialog(Context context, int wh2) {
		// A new Dialog is built on every call, and the field keeps the latest one so the handler
		// can test isShowing.
		addCameraNote = new Dialog(context, R.style.WrongPwdDialog);
		addCameraNote.setContentView(R.layout.addcamera_shownote_dialog);
		Window dialogWindow = addCameraNote.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// For example, wh2 = 1080 gives a width of 950 (950.4 truncated to int).
		lp.width = (int) (wh2 * 0.88);// 宽度
		dialogWindow.setAttributes(lp);
		// The dialog is not cancelable, so only the cancel button closes it.
		addCameraNote.setCancelable(false);
		// A system alert window type is used except on MIUI, where a toast window type is used
		// instead.
		if (!MIUIUtils.isMIUI()) {  
			addCameraNote.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)); 
		}else{
			addCameraNote.getWindow().setType((WindowManager.LayoutParams.TYPE_TOAST));
		}
		addCameraNote.show(); 
		TextView view1 = (TextView) addCameraNote.findViewById(R.id.dia_title);
		TextView tv_cancel = (TextView) addCameraNote.findViewById(R.id.dia_cancel);
		/**
		 * 取消按钮的点击事件
		 */
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addCameraNote.isShowing()) {
					addCameraNote.dismiss();
				}
			}
		});
	}

	/**
	 * 部分更新推送2的开关状态ui
	 * @param position 要更改的单元格的位置
	 * @param isChecked 要更改的推送2的开关状态
	 */
	private void updateProgressPartly(int position, boolean isChecked) {
		// Only the row's on-screen view is touched. An off-screen position is skipped, since
		// getView draws it from the bean when it scrolls back into view.
		int home = mylistview.getFirstVisiblePosition();
		int last = mylistview.getLastVisiblePosition();
		if (position >= home && position <= last) { 
			View viewnotget = mylistview.getChildAt(position - home);
			if (viewnotget.getTag() instanceof ViewHolder) {
				ViewHolder viewHolder = (ViewHolder) viewnotget.getTag();
				// setChecked fires the attached listener when the state changes; the failing
				// request has already set that listener's isCanChange false, so the change is
				// consumed.
				viewHolder.pushSwitch.setChecked(isChecked);
				viewHolder.pushSwitch.setEnabled(true);
			}
		}
	}
	
	/**
	 * Fades a loaded bitmap in over 500 ms once per URI. The URIs are recorded in a static
	 * synchronized list shared by every instance of this class.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
