package vstc.eye4zx.bean.results;

import java.util.List;

/** The days with messages of this month, the last and the one before. */
public class MonthGroupBean {
    private final List<String> month1;
    private final List<String> month2;
    private final List<String> month3;

    public MonthGroupBean(List<String> month1, List<String> month2, List<String> month3) {
        this.month1 = month1;
        this.month2 = month2;
        this.month3 = month3;
    }

    public List<String> getMonth1() {
        return month1;
    }

    public List<String> getMonth2() {
        return month2;
    }

    public List<String> getMonth3() {
        return month3;
    }
}
