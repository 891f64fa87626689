package vstc.eye4zx.bean.results;

import java.util.List;

/** The messages of one day: a group of the message list. */
public class RecentlyBean {
    private final List<MsgCenterDeatilsBean> list;
    private final String date;

    public RecentlyBean(List<MsgCenterDeatilsBean> list, String date) {
        this.list = list;
        this.date = date;
    }

    public List<MsgCenterDeatilsBean> getList() {
        return list;
    }

    public String getDate() {
        return date;
    }
}
