package elle.home.protocol;

/**
 * One timed task slot of a socket. On the device a slot is five bytes: day (a weekday mask, 0 when
 * the slot is free), then the four time bytes in the order given here.
 */
public class TaskFun {
	public byte num;
	public byte startHour;
	public byte startMin;
	public byte endHour;
	public byte endMin;
	public byte day;

	public TaskFun(byte num, byte startHour, byte startMin, byte endHour, byte endMin, byte day) {
		this.num = num;
		this.startHour = startHour;
		this.startMin = startMin;
		this.endHour = endHour;
		this.endMin = endMin;
		this.day = day;
	}
}
