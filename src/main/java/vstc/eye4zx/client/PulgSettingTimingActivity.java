/*
 * Builds one plug timer from two time pickers and seven weekday boxes, stores it in the local
 * TimeDao and sends it to the plug over the bound SmartHomeService. Saving is a two-step exchange.
 * A task-list request goes out first, and its answer is scanned for a free slot, into which an
 * edit packet writes the timer. The screen closes as soon as the list request is queued, so the
 * edit is sent from the listener after the screen is gone.
 */
package vstc.eye4zx.client;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.example.bean.PulgTimeBean;
import com.example.smartlife.dao.TimeDao;

import java.net.InetAddress;

import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.PacketTaskFun;
import elle.home.protocol.PlugControlPacket;
import elle.home.protocol.TaskFun;
import elle.home.publicfun.DataExchange;

/**
 * A new timer of a socket ("mac", "ip" and "port" extras): the switch-on and switch-off times and
 * the weekdays (bit 0 Monday ... bit 6 Sunday). Saving writes it into the socket's first free task
 * slot, as the socket's task list shows it, and keeps it on this phone (TimeDao).
 */
public class PulgSettingTimingActivity extends GlobalActivity {
	/**
	 * The box at index i here sets bit i of the day mask.
	 */
	private static final int[] DAYS = {R.id.smart_timing_day1, R.id.smart_timing_day2, R.id.smart_timing_day3,
			R.id.smart_timing_day4, R.id.smart_timing_day5, R.id.smart_timing_day6, R.id.smart_timing_day7};
	private long mac;
	private InetAddress ip;
	private int port;
	private SmartHomeService.AutoBinder autoBinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_activity_plug_timing);
		mac = getIntent().getLongExtra("mac", 0);
		ip = (InetAddress) getIntent().getSerializableExtra("ip");
		port = getIntent().getIntExtra("port", 0);
		bindService(new Intent(this, SmartHomeService.class), connection, BIND_AUTO_CREATE);
		findViewById(R.id.smart_timing_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder = (SmartHomeService.AutoBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			autoBinder = null;
		}
	};

	private void save() {
		TimePicker on = (TimePicker) findViewById(R.id.smart_timing_on);
		TimePicker off = (TimePicker) findViewById(R.id.smart_timing_off);
		int day = 0;
		for (int i = 0; i < DAYS.length; i++) {
			if (((CheckBox) findViewById(DAYS[i])).isChecked()) {
				// For example, Monday and Wednesday checked give 1 | 4 = 5.
				day |= 1 << i;
			}
		}
		// With no day checked, or before the service is bound, the click does nothing and the
		// screen stays open.
		if (day == 0 || autoBinder == null) {
			return;
		}
		// num starts at 0 and is replaced by the free slot found below.
		final TaskFun task = new TaskFun((byte) 0, (byte) on.getHour(), (byte) on.getMinute(), (byte) off.getHour(),
				(byte) off.getMinute(), (byte) day);
		// The local record is written before the plug answers, whatever the outcome.
		new TimeDao(this).add(new PulgTimeBean(mac + "", on.getHour() + "", on.getMinute() + "", off.getHour() + "",
				off.getMinute() + "", day + ""));
		PacketTaskFun list = packet();
		list.getCheckList(DataExchange.longToEightByte(mac), PlugControlPacket.TYPE, (byte) 0, new OnRecvListener() {
			@Override
			public void OnRecvData(PacketCheck pc) {
				if (pc == null) {
					return;
				}
				// Slots are 5-byte records after a 5-byte header. With xdatalen 15 the loop looks
				// at offsets 5 and 10 (slots 0 and 1), and stops at 15 because 15 + 4 is past the
				// end.
				for (int i = 5, num = 0; i + 4 < pc.xdatalen; i += 5, num++) {
					// A slot counts as free when its first byte is 0 or its second is 0xFF. The
					// first such slot is taken and the scan stops. If no slot is free, nothing is
					// sent.
					if (pc.xdata[i] == 0 || pc.xdata[i + 1] == (byte) 0xff) {
						task.num = (byte) num;
						PacketTaskFun edit = packet();
						edit.editOneTask(DataExchange.longToEightByte(mac), PlugControlPacket.TYPE, (byte) 0, null, task);
						autoBinder.addPacketToSend(edit);
						return;
					}
				}
			}
		});
		autoBinder.addPacketToSend(list);
		finish();
	}

	private PacketTaskFun packet() {
		PacketTaskFun packet = new PacketTaskFun(ip, port);
		packet.setPacketRemote(ip != null && !ip.toString().equals("/255.255.255.255"));
		packet.setImportance(2);
		return packet;
	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}
}
