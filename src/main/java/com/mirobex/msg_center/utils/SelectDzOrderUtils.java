/*
 * Sorts a copy of the given messages by each entry's newdz code and passes that sorted copy to the
 * callback. The caller's list keeps its order, and the callback runs on the calling thread before
 * sort returns.
 */
package com.mirobex.msg_center.utils;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.itf.ActionCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Puts the filter's alarm types in order: numeric codes by value, then the named ones by name. */
public class SelectDzOrderUtils {

    public static SelectDzOrderUtils l() {
        return InstanceHolder.instance;
    }

    public void sort(List<MsgInfo> list, ActionCall<List<MsgInfo>> call) {
        List<MsgInfo> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<MsgInfo>() {
            @Override
            public int compare(MsgInfo a, MsgInfo b) {
                // A code made only of digits compares as a number, so "9" sorts before "10". A
                // digit code sorts before any other code, and two non-digit codes compare as
                // strings, so "A" comes before "B". An empty code counts as non-numeric.
                boolean na = a.getNewdz().matches("\\d+"), nb = b.getNewdz().matches("\\d+");
                if (na && nb) {
                    return Long.compare(Long.parseLong(a.getNewdz()), Long.parseLong(b.getNewdz()));
                }
                return na != nb ? (na ? -1 : 1) : a.getNewdz().compareTo(b.getNewdz());
            }
        });
        call.call(sorted);
    }

    private static class InstanceHolder {
        private static final SelectDzOrderUtils instance = new SelectDzOrderUtils();
    }
}
