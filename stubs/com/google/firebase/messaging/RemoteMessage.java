// Stand-in for Firebase Cloud Messaging (not served by a registry): a message as the service gets
// it, read from the intent that hands it on: extras "from", "sent_time", "notification_title" and
// "notification_sound" describe it, every other string extra is its data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    public long getSentTime() {
        return extras.getLong("sent_time");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.equals("from") && !key.startsWith("notification_") && extras.get(key) instanceof String) {
                data.put(key, extras.getString(key));
            }
        }
        return data;
    }

    /** The notification part, null for a data-only message. */
    public Notification getNotification() {
        return extras.containsKey("notification_title") ? new Notification() : null;
    }

    public class Notification {
        public String getTitle() {
            return extras.getString("notification_title");
        }

        public String getSound() {
            return extras.getString("notification_sound");
        }
    }
}
