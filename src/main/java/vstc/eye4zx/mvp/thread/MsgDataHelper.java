/*
 * Prepares message-center data. getOrderList turns message marks into distinct date strings sorted
 * newest-first, and getMonthGroupBean splits such a list into the current month and the two months
 * before it. deleteLog and saveWithNewData run MsgDbHelper work inside a Runnable given to
 * ThreadUtils and report completion through an RxOnFinishListenner. getCondition builds a where
 * clause with positional arguments for a date-prefix filter and excluded uid and dz values.
 */
package vstc.eye4zx.mvp.thread;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vstc.eye4zx.bean.db.MsgLogBean;
import vstc.eye4zx.bean.results.MonthGroupBean;
import vstc.eye4zx.bean.results.MsgCenterDeatilsBean;
import vstc.eye4zx.bean.results.MsgMarkBean;
import vstc.eye4zx.bean.results.MsgSelectorBean;
import vstc.eye4zx.bean.results.SelectCondition;
import vstc.eye4zx.mvp.helper.MsgDbHelper;
import vstc.eye4zx.rx.RxOnFinishListenner;
import vstc.eye4zx.utils.ArrayListUtils;
import vstc.eye4zx.utils.LogTools;
import vstc.eye4zx.utils.ThreadUtils;
import vstc.eye4zx.widgets.recordsliderview.TimeStringUtils;

public class MsgDataHelper {


    /**
     * Both lists are replaced with new lists on each getOrderList call, so a list returned earlier
     * keeps its contents after later calls.
     */
    private  static ArrayList<String> list;
    private static List<String> finalList;
    private static MsgLogBean bean;
    // 整理文件夹列表的日期信息(降序排序)


    public static  List<String> getOrderList(List<MsgMarkBean> message) {

        list = new ArrayList<>();

        // 首先拿列表的日期信息（确定有多少个文件夹）
        for (int i = 0; i < message.size(); i++) {
            if (message.get(i) != null && message.get(i).getDate() != null) {
                String date = message.get(i).getDate();
                if (date != null) {
                    list.add(date);
                }
            }
        }

        // Duplicates are handled before sorting, so a date shared by several marks gives one
        // entry.
        ArrayListUtils.removeDuplicateWithOrder(list);

        finalList = new ArrayList<>();
        finalList.addAll(list);

        //有日期时按降序排序
        if (finalList.size() > 0) {

            // The parameters are taken in reverse order (b, a) and a.compareTo(b) is returned,
            // which sorts in descending string order: for "B" and "A", "B" comes first. Dates sort
            // newest-first only when they share one fixed-width format.
            Collections.sort(finalList, new Comparator<String>() {
                @Override
                public int compare(String b, String a) {
                    int i = a.compareTo(b);
                    return i;
                }
            });

        }

        return finalList;

    }

    public static MonthGroupBean getMonthGroupBean(List<String> orderList) {


        List<String> month0 = new ArrayList<>();
        List<String> month1 = new ArrayList<>();
        List<String> month2 = new ArrayList<>();

        // Grouping is by string prefix, so entries must start with the same month format that
        // TimeStringUtils produces.
        String thisMonth = TimeStringUtils.getMonthString();
        String lastMonth = TimeStringUtils.getlastMonth(thisMonth);
        String foreMonth = TimeStringUtils.getlastMonth(lastMonth);

        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i) != null) {

                String s = orderList.get(i);

                // The else-if chain puts each entry into at most one group. Entries from older
                // months, or in another format, are dropped, and input order is kept within each
                // group.
                if (s.startsWith(thisMonth)) {
                    month0.add(orderList.get(i));
                } else if (s.startsWith(lastMonth)) {
                    month1.add(orderList.get(i));
                } else if (s.startsWith(foreMonth)) {
                    month2.add(orderList.get(i));
                }

            }
        }

        return new MonthGroupBean(month0, month1, month2);

    }

    public static void  deleteLog(final MsgDbHelper helper, final String date, final RxOnFinishListenner<String> rxOnFinishListenner) {

        // The delete and the callback share one Runnable, so onFinish fires only after msg_delete
        // returns, on whatever thread runs that Runnable.
        ThreadUtils.getIns().runThread(new Runnable() {
            @Override
            public void run() {
               helper.msg_delete(date);
                rxOnFinishListenner.onFinish("");
            }
        });

    }

    public static void saveWithNewData(Context context,final List<MsgCenterDeatilsBean> list, final MsgDbHelper helper, final RxOnFinishListenner<String> rxOnFinishListenner){

        LogTools.print("saveWithNewData.size==="+list.size());

        // Saving inside the delete callback fixes the order: first the delete for today's date
        // string, then the save of the new list, then the caller's listener. The delete therefore
        // cannot run after the save.
        deleteLog(helper, TimeStringUtils.getDayStringWithLine(), new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String s) {
                helper.msg_save(list);
                rxOnFinishListenner.onFinish("");
            }

        });

    }

    public static SelectCondition getCondition(MsgSelectorBean bean,  String selectDate){

        String where = "date like?";
        List<String> args = new ArrayList<>();
        // Appending % makes the LIKE a prefix match, so every date starting with selectDate is
        // selected.
        selectDate = selectDate+"%";

        args.add(0,selectDate);

        // Exclusions are added unless both counts equal 1. getUid and getDz must be non-null here,
        // because equals is called on them.
        if(bean.getUidNum()!=1 || bean.getDzNum()!=1) {

            if(!bean.getUid().equals("")) {

                // Each comma-separated value adds one exclusion. For example, uid "a,b" gives
                // "date like? and uid!=? and uid!=?" with args [selectDate%, a, b], in placeholder
                // order. An empty uid adds nothing.
                if(bean.getUid().contains(",")){
                    final String[] uids = bean.getUid().split(",");

                    for (int i = 0; i < uids.length; i++) {
                        where = where + " and uid!=?";
                        args.add(uids[i]);
                    }

                } else {

                    where = where + " and uid!=?";
                    args.add(bean.getUid());

                }

            }

            if(!bean.getDz().equals("")) {

                if(bean.getDz().contains(",")){
                    final String[] dzs = bean.getDz().split(",");

                    for (int i = 0; i < dzs.length; i++) {
                        where = where + " and dz!=?";
                        args.add(dzs[i]);
                    }

                }  else {

                    where = where + " and dz!=?";
                    args.add(bean.getDz());

                }


            }

        }
        String[] t = new String[args.size()];
        for(int b =0;b<args.size();b++){
            t[b] = args.get(b);
        }

        SelectCondition selectCondition = new SelectCondition(where, t);

        return selectCondition;

    }

}
