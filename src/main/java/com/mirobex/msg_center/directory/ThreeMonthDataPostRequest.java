/*
 * Sends one summary request per month from MsgTimeUtils.getThreeMonthList, all at once, and puts
 * each answer in the array slot of its month. The list therefore keeps the months' order whatever
 * order the answers arrive in. A counter shared by the callbacks, guarded by the array's lock,
 * lets only the last answer build the list and call back once.
 */
package com.mirobex.msg_center.directory;

import android.content.Context;

import com.mirobex.msg_center.itf.MsgRxCall;
import com.mirobex.msg_center.itf.MsgRxCall2;
import com.mirobex.msg_center.utils.MsgTimeUtils;

import java.util.ArrayList;
import java.util.List;

/** Asks the summary of this month and the two before it; hands on the three answers, newest month first, once all are in. */
public class ThreeMonthDataPostRequest {

    public void getDirectory(Context context, String deNickName, String deAuth, final MsgRxCall<List<DirectoryResult>> call) {
        final List<String> months = MsgTimeUtils.getThreeMonthList();
        final DirectoryResult[] results = new DirectoryResult[months.size()];
        // A one-element array so the anonymous callbacks can change it; it counts the answers
        // received so far.
        final int[] answered = {0};
        for (int i = 0; i < months.size(); i++) {
            final int index = i;
            new DirectoryFromNet().postFromHttp(context, deNickName, deAuth, months.get(i), new MsgRxCall2<String, String>() {
                @Override
                public void onFinish(String json, String date) {
                    synchronized (results) {
                        results[index] = new DirectoryResult(date, json);
                        // Only the callback that brings the count up to the array's length goes
                        // on; e.g. with three months, the first two answers return here and the
                        // third builds the list.
                        if (++answered[0] < results.length) {
                            return;
                        }
                    }
                    List<DirectoryResult> list = new ArrayList<>();
                    for (DirectoryResult result : results) {
                        list.add(result);
                    }
                    call.onFinish(list);
                }
            });
        }
    }
}
