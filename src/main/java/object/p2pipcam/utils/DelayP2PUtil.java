/*
 * Sends a check_user.cgi command to a camera about 800 ms after it is requested. CheckUserDelay
 * starts a thread that sleeps, then posts the ID and password to a handler. The handler builds the
 * command and passes it to NativeCaller.TransferMessage.
 */
package object.p2pipcam.utils;

import android.net.Uri;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;


import vstc2.nativecaller.NativeCaller;

/**
 * 延时函数
 */
public class DelayP2PUtil {
    private Context context;
    private static DelayP2PUtil delayP2PUtil;
    /**
     * The first context passed is kept in the static instance; later calls return that same
     * instance and ignore their own context.
     */
    public static synchronized DelayP2PUtil getInstance(Context context){
        if (delayP2PUtil==null){
            delayP2PUtil=new DelayP2PUtil(context);
        }
        return delayP2PUtil;
    }
    public DelayP2PUtil(Context context){
        this.context=context;
    }
    public void CheckUserDelay(final String did, final String pwd){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(800);
                    Message message=handler.obtainMessage();
                    Bundle bundle=new Bundle();
                    bundle.putString("cameraid",did);
                    bundle.putString("camera_pwd",pwd);
                    message.obj=bundle;
                    message.what=1;
                message.sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object. The
     * first getInstance call must therefore run on a thread with a Looper, and messages are
     * handled on that thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Bundle bundle = (Bundle) msg.obj;
                    String did = bundle.getString("cameraid");
                    String camera_user = bundle.getString("camera_user");
                    String camera_pwd = bundle.getString("camera_pwd");
                    // The account name comes from preferences, with a default. The password is
                    // URL-encoded with Uri.encode and used for both password query parameters.
                    NativeCaller.TransferMessage(did, "check_user.cgi?name=" + MySharedPreferenceUtil.getString(context, "accountname", "sampleuser") + "&loginuse=admin&loginpas=" + Uri.encode(camera_pwd) + "&user=admin&pwd=" + Uri.encode(camera_pwd), 1);
                    break;
            }
        }
    };
}
