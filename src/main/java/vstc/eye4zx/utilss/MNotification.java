package vstc.eye4zx.utilss;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/** A notification filled the old way: title, text and the intent of a tap. */
public class MNotification extends Notification {

    public void setLatestEventInfo(Context context, CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent) {
        extras.putCharSequence(EXTRA_TITLE, contentTitle);
        extras.putCharSequence(EXTRA_TEXT, contentText);
        this.contentIntent = contentIntent;
    }
}
