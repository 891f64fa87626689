/*
 * Controls one curtain device through SmartHomeService. onCreate rebuilds the device record from
 * the intent extras and the database, picks a target address, and turns the mac into bytes. It
 * also binds the service. Once the service is bound, the device is added to the service's UDP
 * check line and a timer queues a status packet every two seconds. Each send method builds a
 * packet with getCurtainPacket and queues it on autoBinder. Replies, including null ones, go to
 * cycleListener, which closes the loading dialog and may call OnCurtainStateCallback.
 */
package vstc.eye4zx.client;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.CurtainControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class CurtainControlActivity extends GlobalActivity {

	private OneDev dev;
	public SmartHomeService.AutoBinder autoBinder;
	/**
	 * This is the eight-byte form of dev.mac, set in onCreate and passed with every packet.
	 */
	private byte[] mac;
	public InetAddress conip;
	public int conport;
	public int connectStatus;

	protected static final String TAG = "CurtainControlActivity";
	private Dialog dialog;

	/**
	 * A null callback means a timeout only closes the dialog.
	 */
	private OnCurtainStateCallback callback;

	public void setOnCurtainStateCallback(OnCurtainStateCallback callback) {
		this.callback = callback;
	}

	private void userBindService() {
		Intent bindIntent = new Intent(this, SmartHomeService.class);
		bindService(bindIntent, connection, BIND_AUTO_CREATE);

	}

	private void userUnbindService() {
		unbindService(connection);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dev = new OneDev();
		Intent intent = getIntent();
		dev.mac = intent.getLongExtra("mac", 0);
		dev.type = intent.getByteExtra("type", (byte) 0);
		dev.ver = intent.getByteExtra("ver", (byte) 0);

		int fromback = intent.getIntExtra("back", 0);
		// The loading dialog is created only when "back" is 2. Otherwise dialog stays null, and
		// cycleListener then neither dismisses anything nor calls OnTimeOut.
		if (fromback == 2) {
			dialog = createLoadingDialog(this);
			dialog.show();
		}
		// Binding is asynchronous. autoBinder stays null until onServiceConnected, so commands
		// sent before then are dropped.
		userBindService();
		dev.getFromDatabase(dev.mac, this);

		// A stored remote address containing the broadcast address is replaced by a broadcast to
		// port 5880. Any other address is used with its stored port.
		if (dev.remoteip.toString().contains("255.255.255.255")) {

			try {
				conip = InetAddress.getByName("255.255.255.255");
				conport = 5880;
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		} else {
			conip = dev.remoteip;
			conport = dev.remoteport;
		}
		Log.e(TAG, conip + ":" + conport);

		mac = DataExchange.longToEightByte(dev.mac);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The timer is cancelled before unbinding, so no later timer run can queue a packet.
		timer.cancel();
		userUnbindService();
	}

	/**
	 * reCount counts null results over the activity's life; a non-null reply does not reset it.
	 */
	private int reCount;
	private OnRecvListener cycleListener = new OnRecvListener() {

		@Override
		public void OnRecvData(PacketCheck packetcheck) {
			if (packetcheck != null) {
				if (dialog != null) {
					dialog.dismiss();
				}
				System.out.println(packetcheck);
			} else {
				// The check runs before the increment, so the first 10 nulls only count up to 10.
				// The 11th and each later null dismiss the dialog and call OnTimeOut, provided the
				// dialog exists.
				if (reCount >= 10) {

					if (dialog != null) {
						dialog.dismiss();
						if (callback != null) {
							callback.OnTimeOut();
						}
					}
				}

				reCount += 1;
			}
		}
	};

	Timer timer = new Timer();
	/**
	 * Each run builds a status-check packet and queues it if the service is bound.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			CurtainControlPacket packet = getCurtainPacket();
			packet.packetCheck(mac, cycleListener);
			if (autoBinder != null) {
				autoBinder.addPacketToSend(packet);

			}
		}
	};
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

			autoBinder = null;

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder arg1) {
			Log.d(TAG, "绑定成功");
			autoBinder = (SmartHomeService.AutoBinder) arg1;
			// The device is registered with the check line before polling starts.
			autoBinder.getUdpCheckLine().addOneDev(dev);

			if (timer != null) {
				// The first poll runs 500 ms after binding, then one every 2000 ms.
				timer.schedule(task, 500, 2000);

			}
		}
	};

	protected CurtainControlPacket getCurtainPacket() {

		// A new packet is built for every send, addressed to the device's own ip and port with its
		// remote setting and importance 2.
		CurtainControlPacket packet = new CurtainControlPacket(dev.getIp(),
				dev.getPort());
		packet.setPacketRemote(dev.getDevRemote());
		packet.setImportance(2);

		return packet;
	}

	public void sendCurtainOn() {
		CurtainControlPacket curtainPacket = getCurtainPacket();

		// The command is queued only when autoBinder is set; otherwise it is dropped without
		// notice.
		curtainPacket.curtainOn(mac, cycleListener);
		if (autoBinder != null) {
			autoBinder.addPacketToSend(curtainPacket);
		}
	}

	public void sendCurtainOff() {
		CurtainControlPacket curtainPacket = getCurtainPacket();

		curtainPacket.curtainOff(mac, cycleListener);
		if (autoBinder != null) {
			autoBinder.addPacketToSend(curtainPacket);
		}
	}

	public void sendCurtainStop() {
		CurtainControlPacket curtainPacket = getCurtainPacket();

		curtainPacket.curtainStop(mac, cycleListener);
		if (autoBinder != null) {
			autoBinder.addPacketToSend(curtainPacket);
		}
	}

	public void sendCurtainProgress(int value) {
		CurtainControlPacket curtainPacket = getCurtainPacket();

		// The value is passed to the packet unchanged.
		curtainPacket.curtainProgress(mac, value, cycleListener);
		autoBinder.addPacketToSend(curtainPacket);
	}

	public void sendCurtainReboot() {
		CurtainControlPacket curtainPacket = getCurtainPacket();

		curtainPacket.curtainReboot(mac, cycleListener);
		autoBinder.addPacketToSend(curtainPacket);
	}

	/**
	 * loading加载对话框
	 */
	public static Dialog createLoadingDialog(Context context) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		// The dialog uses the loading_dialog style and shows the inflated dialog_view layout
		// filling the window.
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		return loadingDialog;

	}

	/**
	 * Set through setOnCurtainStateCallback and called from cycleListener once the null-result
	 * count has reached 10.
	 */
	public interface OnCurtainStateCallback {

		void OnTimeOut();
	}

}
