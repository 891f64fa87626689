package vstc.eye4zx.widgets.recordsliderview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A span of a recording, start to end in epoch milliseconds, with its distance from the alarm
 * (abs) and, where it was joined to the span before it, its real start.
 */
public class RecordAlarmTimeSegment {
    private final long startTimeInMillisecond;
    private final long endTimeInMillisecond;
    private long absMillisecond;
    private long tempStartTimeMillisecond;

    public RecordAlarmTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond) {
        this.startTimeInMillisecond = startTimeInMillisecond;
        this.endTimeInMillisecond = endTimeInMillisecond;
    }

    public RecordAlarmTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond, long absMillisecond) {
        this(startTimeInMillisecond, endTimeInMillisecond);
        this.absMillisecond = absMillisecond;
    }

    public long getStartTimeInMillisecond() {
        return startTimeInMillisecond;
    }

    public long getEndTimeInMillisecond() {
        return endTimeInMillisecond;
    }

    public long getAbsMillisecond() {
        return absMillisecond;
    }

    public void setTempStartTimeMillisecond(long tempStartTimeMillisecond) {
        this.tempStartTimeMillisecond = tempStartTimeMillisecond;
    }

    /** Start and end as local "yyyy-MM-dd HH:mm:ss", for the log. */
    public String toStringTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return format.format(new Date(startTimeInMillisecond)) + " - " + format.format(new Date(endTimeInMillisecond));
    }
}
