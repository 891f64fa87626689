package vstc.eye4zx.mk.data.source;

import java.util.HashMap;
import java.util.Map;

import vstc.eye4zx.mk.data.MqttPushInfo;

/** The cloud-expiry notices that came by MQTT, one a camera, kept while the app runs. */
public class TasksManager {
    private final Map<String, MqttPushInfo> mqttPushTasks = new HashMap<>();

    public synchronized void addMqttPushTask(MqttPushInfo info) {
        mqttPushTasks.put(info.getUid(), info);
    }

    /** True when a notice for the camera came. */
    public synchronized boolean getMqttPushTaskNotify(String uid) {
        return mqttPushTasks.containsKey(uid);
    }

    public synchronized MqttPushInfo getMqttPushTask(String uid) {
        return mqttPushTasks.get(uid);
    }
}
