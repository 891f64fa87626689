/*
 * Shows an alarm notice in a full-screen overlay window, closes it six seconds after the last
 * update or on touch, and turns a tap into opening the push playback screen or the app. All state
 * is static and shared by both overloads, so one overlay is handled at a time. A call while it is
 * open only swaps the text and restarts the timer. Closing clears the window manager, handler and
 * params, so the next call builds the view again.
 */
package vstc.eye4zx.widgets;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;

import java.util.Calendar;
import java.util.List;

import vstc.eye4zx.mk.cameraplay.PushPlayAcitvity;
import vstc.eye4zx.mk.cameraplay.model.PushBean;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.Utils;

/**
 * 弹出框
 */
public class PopWindowManager {
	/**
	 * Stored from the latest call and used later by the touch listener to start activities, so it
	 * outlives the call.
	 */
	private static Context mContext;
	private static View pushView;
	private static FrameLayout relativeLayout;
	private static LinearLayout relativeLayoutChild;
	private static WindowManager instanceWM;
	private static WindowManager.LayoutParams params;
	private static TextView iv_alarm;
	private static TextView iv_time;
	private static TextView iv_msg;
	private static String tv_alarm;
	private static String tv_time;
	private static String tv_msg;
	/**
	 * When true, lifting the finger on the notice only closes it and opens nothing.
	 */
	private static boolean mStatus;
	/**
	 * True only between a successful addView and CloseWindow; together with instanceWM it decides
	 * whether a call builds or updates the overlay.
	 */
	private static boolean openWindowManager = false;
	private static boolean pushPlayView;
	private static float x1 = 0;
	private static float x2 = 0;
	private static float y1 = 0;
	private static float y2 = 0;
	private static Handler handlerCloseWindow;
	private static int minute;
	private static int alarmMinute;
	
	private static String sendMsg;//发送的消息
	private static PushBean bean;
	private static String eventType;
	private static String dz;
	
	/**
	 * 点击弹窗时打开推送播放页面
	 * @param context
	 * @param msg
	 * @param time
	 * @param status
	 * @param bean
	 * @param eventType
	 * @param dz
	 */
	public static synchronized void setPopWindowManager(Context context, String msg, String time, boolean status, PushBean bean, String eventType, String dz) {
		// The shorter overload resets pushPlayView to false, so the flag and the push data must be
		// written after it returns; the touch listener reads them at tap time, not now.
		setPopWindowManager(context, msg, time, status);
		PopWindowManager.bean = bean;
		PopWindowManager.eventType = eventType;
		PopWindowManager.dz = dz;
		pushPlayView=true;
	}

	public static synchronized void setPopWindowManager(Context context, String msg, String time, boolean status) {
		pushPlayView = false;
	
		try {
			Calendar cl = Calendar.getInstance();
			cl.get(Calendar.HOUR_OF_DAY);
			minute = cl.get(Calendar.MINUTE);
			// Takes the two characters after the first colon as the alarm minute, e.g. "09:45:10"
			// gives 45; at minute 52 the label becomes "7" plus the delay text. A later minute, as
			// when the hour has rolled over, or an unparsable time falls back to the plain label.
			alarmMinute = Integer.parseInt(time.substring(time.indexOf(":") + 1, time.indexOf(":") + 3));
			if (minute == alarmMinute) {
				tv_time = context.getResources().getString(R.string.push_time);
			} else if (alarmMinute < minute) {
				tv_time = (minute - alarmMinute) + context.getResources().getString(R.string.push_time_delay);
			} else {
				tv_time = context.getResources().getString(R.string.push_time);
			}
		} catch (Exception e) {
			tv_time = context.getResources().getString(R.string.push_time);
			e.printStackTrace();
		}

		String tv_msgs = "";

		try {
			tv_msgs = msg;
			tv_msg = tv_msgs;
		} catch (Exception e) {
			tv_msg =  msg;
			e.printStackTrace();
		}

		mContext = context;
		sendMsg = msg;
		mStatus = status;
		
		if (instanceWM == null && !openWindowManager) { 
			// Bound to the calling thread's Looper, so the auto-close runnable runs on that
			// thread.
			handlerCloseWindow = new Handler();
			instanceWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			
			params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST, 
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | 
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | 
					WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, 
					PixelFormat.TRANSLUCENT); 
			
			params.windowAnimations = vstc.eye4zx.client.R.style.autopopwindow_anim_style;
			params.gravity = Gravity.TOP;
			BitmapFactory.decodeResource(context.getResources(), vstc.eye4zx.client.R.drawable.push_blow_view);
			params.width = FrameLayout.LayoutParams.MATCH_PARENT;
			params.height = FrameLayout.LayoutParams.MATCH_PARENT;
			params.y = 5;

			pushView = LayoutInflater.from(context).inflate(vstc.eye4zx.client.R.layout.localalarm_auto_normal, null);
			
			relativeLayout = (FrameLayout) pushView.findViewById(vstc.eye4zx.client.R.id.relativeLayout);
			iv_alarm = (TextView) pushView.findViewById(vstc.eye4zx.client.R.id.tv_alarm);
			iv_time = (TextView) pushView.findViewById(vstc.eye4zx.client.R.id.tv_time_view);
			iv_msg = (TextView) pushView.findViewById(vstc.eye4zx.client.R.id.tv_msg);
			
			relativeLayoutChild = (LinearLayout) pushView.findViewById(vstc.eye4zx.client.R.id.relativeLayoutChild);
			
			// The empty listener makes the inner card clickable, so touches on it are consumed by
			// the card and do not reach the relativeLayout close handler.
			relativeLayoutChild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
				}
			});

			// Any touch that reaches this layout, outside the card, closes the notice at once.
			relativeLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					CloseWindow();
					return false;
				}
			});

			relativeLayoutChild.setOnTouchListener(new View.OnTouchListener() { 
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN: {
							LogTools.e("POPWIN", "onTouch---ACTION_DOWN");
							x1 = event.getX();
							y1 = event.getY();
							break;
						}

						case MotionEvent.ACTION_MOVE: {
							LogTools.e("POPWIN", "onTouch---ACTION_MOVE");
							break;
						}

						// A finger that moved more than 100 px along either axis between down and
						// up counts as a swipe and does nothing; only a shorter movement acts as a
						// tap.
						case MotionEvent.ACTION_UP: {
							x2 = event.getX();
							y2 = event.getY();
							if (mStatus) {
								if (instanceWM != null) {
									CloseWindow();
								}
							} else {
								// 滑动距离超过100时不响应点击
								if (y1 - y2 > 100) {
									
								} else if (y2 - y1 > 100) {
								
								} else if (x1 - x2 > 100) {
									
								} else if (x2 - x1 > 100) {
										
								} else if (instanceWM != null) {
									if (pushPlayView) {
										// A non-null handler means the playback screen already
										// exists, so the bean is delivered to it as a message
										// instead of starting a second copy.
										if(PushPlayAcitvity.getUpdateHandlerIntance()!=null) {
											//此时activity已经存在
											Message message = new Message();
											message.obj = bean;
											PushPlayAcitvity.getUpdateHandlerIntance().sendMessage(message);
										}else{
											Intent intent = new Intent(mContext, PushPlayAcitvity.class);
											intent.putExtra("pushBean", bean);
											intent.putExtra("doorbell", eventType);
											intent.putExtra("push_dz", dz);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}
									} else {
										Intent intent = new Intent();
										intent.putExtra("openMsg", true);
										Utils.startApp(mContext,intent);
									}
									CloseWindow();
								}
							}
							break;
						}
						default:
							break;
					}
					return false;
				}
			});

			iv_time.setText(tv_time);
			iv_msg.setText(tv_msg);

			OpenWindow();

		} else {
			iv_time.setText(tv_time);
			iv_msg.setText(tv_msg);
			UpdateWindow();
		}
	}

	/**
	 * Adds the view and starts the timer; openWindowManager is set only after both succeed, and a
	 * failure clears instanceWM so the next call rebuilds.
	 */
	private static void OpenWindow() {
		if (!openWindowManager) {
			try {
				pushView.setSystemUiVisibility(View.INVISIBLE);
				instanceWM.addView(pushView, params);
				SetTimer();
				openWindowManager = true;
			} catch (Exception e) {
				instanceWM = null;
				e.printStackTrace();
				
			}
		}
	}

	/**
	 * Cancels the pending auto-close before removing the view, so a queued close cannot run
	 * against the next overlay.
	 */
	private static void CloseWindow() {
		if (openWindowManager) {
			KillTimer();
			openWindowManager = false;
			try {
				instanceWM.removeViewImmediate(pushView);
				pushView.setSystemUiVisibility(View.VISIBLE);

				instanceWM = null;
				handlerCloseWindow = null;
				params = null;
			} catch (Exception e) {
				
			}
		}
	}


	/**
	 * Reapplies the layout and restarts the timer, so each new alarm keeps the notice up six more
	 * seconds.
	 */
	private static void UpdateWindow() {
		if (openWindowManager) {
			try {
				pushView.setSystemUiVisibility(View.INVISIBLE);
				instanceWM.updateViewLayout(pushView, params);
				SetTimer();
			} catch (Exception e) {
				
			}
		}
	}

	/**
	 * Removing first keeps at most one pending close, so repeated calls push the deadline back
	 * instead of stacking closes.
	 */
	private static void SetTimer() {
		handlerCloseWindow.removeCallbacks(run1);
		handlerCloseWindow.postDelayed(run1, 1000 * 6);
	}

	private static void KillTimer() {
		handlerCloseWindow.removeCallbacks(run1);
	}

	static Runnable run1 = new Runnable() {
		public void run() {
			handlerCloseWindow.removeCallbacks(run1);
			CloseWindow();
		}
	};

	/**
	 * 判断程序是否在后台运行
     */
	private static boolean isBackground(Context context){
		// Reports background only when this app's own process entry has exactly
		// IMPORTANCE_BACKGROUND; any other importance, or no matching entry, gives false.
		ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo appProcess:appProcesses){
			if(appProcess.processName.equals(context.getPackageName())){
				if(appProcess.importance!=ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND){
					return false;
				}else{
					return true;
				}
			}
		}
		return false;
	}
}
