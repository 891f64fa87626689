// Stand-in for the Xiaomi push SDK (not served by a registry): a message, as the SDK hands it to
// the screen that its notification opens (extra "key_message").
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String title, content;

    public MiPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage[title=" + title + ", content=" + content + "]";
    }
}
