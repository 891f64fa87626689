package vstc.eye4zx.bean.results;

/**
 * A cloud recording found while looking for the one nearest an alarm push: its start and end
 * ("yyyy-MM-dd HH:mm:ss", UTC) and its distance from the push in ms.
 */
public class CloudTimePushBean {
    private final String startTime;
    private final String endTime;
    private final long absValue;

    public CloudTimePushBean(String startTime, String endTime, long absValue) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.absValue = absValue;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getAbsVlaue() {
        return absValue;
    }
}
