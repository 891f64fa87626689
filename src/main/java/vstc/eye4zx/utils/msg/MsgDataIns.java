/*
 * Holds message lists shared across the process: a result list, a today list, a stored size number
 * and a list of MsgMarkBean marks. All fields are static and the getters return the live lists, so
 * a change made through a returned list is seen by every caller of L(). removeToday_MSGMARK()
 * drops the marks whose date equals TimeStringUtils.getDayhString().
 */
package vstc.eye4zx.utils.msg;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;
import vstc.eye4zx.bean.results.MsgMarkBean;
import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;

public class MsgDataIns {
    private static MsgDataIns ins = null;
    private static List<MsgCenterDeatilsBean> RESULT_LIST = new ArrayList<>();
    private static List<MsgCenterDeatilsBean> TODAY_LIST = new ArrayList<>();
    /**
     * Only stored and returned by this class; nothing here derives it from TODAY_LIST.
     */
    private static int TODAY_TEMP_LIST_SIZE = 0;
    private static List<MsgMarkBean> MSGMARKBEAN_LIST = new ArrayList<>();


    public static MsgDataIns L() {
        if (ins == null) {
            synchronized (MsgDataIns.class) {
                if (ins == null) {
                    ins = new MsgDataIns();
                }
            }
        }
        return ins;
    }

    public void addResult(MsgCenterDeatilsBean resultBean) {
        RESULT_LIST.add(resultBean);
    }

    public void addAllResult(List<MsgCenterDeatilsBean> resultBeans) {
        RESULT_LIST.addAll(resultBeans);
    }

    public void addToday(MsgCenterDeatilsBean todayBean) {
        TODAY_LIST.add(todayBean);
    }

    public void ResultClear() {
        RESULT_LIST.clear();
    }

    public void TodayClear() {
        TODAY_LIST.clear();
    }

    public int getResultSize() {
        return RESULT_LIST.size();
    }

    public int getTodaySize() {
        return TODAY_LIST.size();
    }

    public List<MsgCenterDeatilsBean> getToadyList() {
        return TODAY_LIST;
    }

    public List<MsgCenterDeatilsBean> getResultList() {
        return RESULT_LIST;
    }

    public int getTODAYTEMPLISTSIZE() {
        return TODAY_TEMP_LIST_SIZE;
    }

    public void setTODAYTEMPLISTSIZE(int size) {
        TODAY_TEMP_LIST_SIZE = size;
    }

    public void add(MsgMarkBean makebean) {
        MSGMARKBEAN_LIST.add(makebean);
    }

    public int get_MSGMARKBEAN_SIZE() {
        return MSGMARKBEAN_LIST.size();
    }

    public void MSGMARKBEAN_CLEAR() {
        MSGMARKBEAN_LIST.clear();
    }

    public List<MsgMarkBean> getMsgmarkbeanList() {
        return MSGMARKBEAN_LIST;
    }

    /**
     * Filters into a temporary list, then clears and refills the same list object, so a reference
     * obtained earlier from getMsgmarkbeanList() sees the result. getDayhString() is called again
     * for each mark. For example, marks dated [X, D, X], where D is that string, leave [X, X].
     */
    public void removeToday_MSGMARK() {
        if (MSGMARKBEAN_LIST.size() > 0) {
            List<MsgMarkBean> tempBeans = new ArrayList<>();
            for (int i = 0; i < MSGMARKBEAN_LIST.size(); i++) {
                if (!MSGMARKBEAN_LIST.get(i).getDate().equals(TimeStringUtils.getDayhString())) {
                    tempBeans.add(MSGMARKBEAN_LIST.get(i));
                }
            }
            MSGMARKBEAN_LIST.clear();
            MSGMARKBEAN_LIST.addAll(tempBeans);
        }
    }
}
