package object.p2pipcam.bean;

/**
 * A timed infrared task: its name ("type:brand:model"), start time (seconds of the day), kind
 * (1: weekly, the value a weekday mask) and value.
 */
public class RziTimeBean {
	private String name;
	private int timestart;
	private int timetype;
	private int timevalue;

	public RziTimeBean(String name, int timestart, int timetype, int timevalue) {
		this.name = name;
		this.timestart = timestart;
		this.timetype = timetype;
		this.timevalue = timevalue;
	}

	public String getName() {
		return name;
	}

	public int getTimestart() {
		return timestart;
	}

	public int getTimetype() {
		return timetype;
	}

	public int getTimevalue() {
		return timevalue;
	}
}
