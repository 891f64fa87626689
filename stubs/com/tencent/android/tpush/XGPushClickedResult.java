// Stand-in for Tencent XG push (not served by a registry): a notification the user opened or
// cleared. No XG notification is shown here, so none is handed on.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private long actionType;
    private String customContent;

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
