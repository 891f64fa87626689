// Stand-in for the SMS-code SDK's callback (see SMSSDK).
package cn.smssdk;

public abstract class EventHandler {
    public abstract void afterEvent(int event, int result, Object data);
}
