/*
 * Carries three lists of RecentlyBean together in one object. The constructor sets all three, and
 * each list can be read or replaced on its own.
 */
package vstc.eye4zx.bean.results;

import java.io.Serializable;
import java.util.List;

/**
 * Because this class is Serializable, serializing an instance also serializes the three lists, so
 * their runtime list type and RecentlyBean must be serializable too.
 */
public class MsgForAdapterBean implements Serializable {
    private List<RecentlyBean> allList;

    public List<RecentlyBean> getAllList() {
        return allList;
    }

    public void setAllList(List<RecentlyBean> allList) {
        this.allList = allList;
    }

    /**
     * The lists are stored by reference exactly as passed, with no null check, so later changes
     * made through the caller's list show up here.
     */
    public MsgForAdapterBean(List<RecentlyBean> allList, List<RecentlyBean> allList2, List<RecentlyBean> allList3) {
        this.allList = allList;
        this.allList2 = allList2;
        this.allList3 = allList3;
    }

    public List<RecentlyBean> getAllList2() {
        return allList2;
    }

    public void setAllList2(List<RecentlyBean> allList2) {
        this.allList2 = allList2;
    }

    public List<RecentlyBean> getAllList3() {
        return allList3;
    }

    public void setAllList3(List<RecentlyBean> allList3) {
        this.allList3 = allList3;
    }

    private List<RecentlyBean> allList2;
    private List<RecentlyBean> allList3;
}
