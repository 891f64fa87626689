/*
 * Holds one date string paired with one MsgCenterDeatilsBean. The constructor sets both values,
 * and each can be read or replaced through its getter and setter.
 */
package vstc.eye4zx.bean.results;

public class LogArrBean {
    private  String date;

    public LogArrBean(String date, MsgCenterDeatilsBean bean) {
        this.date = date;
        this.bean = bean;
    }

    private  MsgCenterDeatilsBean bean;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public MsgCenterDeatilsBean getBean() {
        return bean;
    }

    public void setBean(MsgCenterDeatilsBean bean) {
        this.bean = bean;
    }
}
