/*
 * Holds one notification shown by the XG push SDK: its message id, title, content, action type,
 * activity and update time, each set through its own setter, with no getters.
 */
package object.p2pipcam.utils;

/** A notification that the XG push SDK showed. */
public class XGNotification {
    private long msg_id;
    private String title, content, activity, update_time;
    private int notificationActionType;

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
