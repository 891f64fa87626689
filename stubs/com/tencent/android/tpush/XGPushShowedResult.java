// Stand-in for Tencent XG push (not served by a registry): a notification the SDK showed. No XG
// notification is shown here, so none is handed on.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private long msgId;
    private String title, content, activity;
    private int notificationActionType;

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public String getActivity() {
        return activity;
    }
}
