package elle.home.protocol;

import java.net.InetAddress;
import java.util.TimeZone;

/**
 * A socket's timed tasks. The list reply's payload: byte 0 the device's time zone (ZONE_BASE + the
 * hour offset; anything outside 101-124 means none is set), byte 1 the number of slots, bytes 2-4
 * reserved, then five bytes a slot (TaskFun).
 */
public class PacketTaskFun extends BasicPacket {
	public static final int ZONE_BASE = 112;

	public PacketTaskFun(InetAddress ip, int port) {
		super(ip, port);
	}

	public void getCheckList(byte[] mac, byte type, byte ver, OnRecvListener listener) {
		pack(FUN_TASK_LIST, type, ver, mac, null, listener);
	}

	/** Sends this phone's time zone, whole hours from UTC. */
	public void setTimeZone(byte[] mac, byte type, byte ver, OnRecvListener listener) {
		int hours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
		pack(FUN_TASK_ZONE, type, ver, mac, new byte[]{(byte) (ZONE_BASE + hours)}, listener);
	}

	/** Writes one slot; a free slot (day 0) deletes its task. */
	public void editOneTask(byte[] mac, byte type, byte ver, OnRecvListener listener, TaskFun task) {
		pack(FUN_TASK_EDIT, type, ver, mac, new byte[]{task.num, task.day, task.startHour, task.startMin,
				task.endHour, task.endMin}, listener);
	}
}
