package vstc.eye4zx.bean;

/** A day (yyyy-MM-dd) of the day pickers: whether it is the chosen one and whether it has records. */
public class CloudDate {
    private final String date;
    private final boolean checked;
    private final boolean hasData;

    public CloudDate(String date, boolean checked, boolean hasData) {
        this.date = date;
        this.checked = checked;
        this.hasData = hasData;
    }

    public String getDate() {
        return date;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isHasData() {
        return hasData;
    }
}
