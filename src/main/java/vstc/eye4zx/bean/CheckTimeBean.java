package vstc.eye4zx.bean;

import vstc.eye4zx.widgets.recordsliderview.RecordAlarmTimeSegment;

/** A cloud recording to look up: its place in the list being worked through, and its time segment. */
public class CheckTimeBean {
    private final int position;
    private final RecordAlarmTimeSegment segment;

    public CheckTimeBean(int position, RecordAlarmTimeSegment segment) {
        this.position = position;
        this.segment = segment;
    }

    public int getPosition() {
        return position;
    }

    public RecordAlarmTimeSegment getSegment() {
        return segment;
    }
}
