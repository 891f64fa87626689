// Stand-in for the SMS-code SDK's phone verification page (see cn.smssdk.SMSSDK): no SMS can be sent
// here, so the page reports an error to its callback at once and the phone is never verified.
package cn.smssdk.gui;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class RegisterPage {
    private EventHandler callback;

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (callback != null) {
            callback.afterEvent(0, SMSSDK.RESULT_ERROR, new Exception("no SMS service"));
        }
    }
}
