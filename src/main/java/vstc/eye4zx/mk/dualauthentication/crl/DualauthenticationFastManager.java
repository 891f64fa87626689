/*
 * Keeps one shared instance that holds a binding to BridgeService for the add-by-hand screen, and
 * declares the callback and status types through which that check reports. msgBindService drops
 * any earlier binding before it makes a new one, so at most one binding is held at a time, tracked
 * through bindContext. msgUnBindService releases that binding.
 */
package vstc.eye4zx.mk.dualauthentication.crl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import vstc.eye4zx.service.BridgeService;

/**
 * The dual-authentication check of the add-by-hand screen: the screen binds it to the camera
 * service while it is open, and hears through dualauthenticationFastCallBack how the camera
 * answered.
 */
public class DualauthenticationFastManager {

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile DualauthenticationFastManager instance;

    public interface dualauthenticationFastCallBack {
        void resultCallBack(DUALAUTHENTICATION_STATUS status, String did, String pwd);

        void offline();

        void invalid();

        void timeOut();

        void saveTempUidTime(String did, String pwd, long tempTime);
    }

    public enum DUALAUTHENTICATION_STATUS {
        dualauthentication_status_success, dualauthentication_major_pwd_error, dualauthentication_minor_pwd_error, dualauthentication_no_support
    }

    private Context bindContext;

    private final ServiceConnection cameraServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private DualauthenticationFastManager() {
    }

    public static DualauthenticationFastManager getInstance() {
        if (instance == null) {
            synchronized (DualauthenticationFastManager.class) {
                if (instance == null) {
                    instance = new DualauthenticationFastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Unbinding first means a repeated call replaces the old binding instead of leaking it. The
     * application context keeps the binding from being tied to the lifetime of the screen that
     * asked for it.
     */
    public void msgBindService(Context context) {
        msgUnBindService(context);
        bindContext = context.getApplicationContext();
        bindContext.bindService(new Intent(bindContext, BridgeService.class), cameraServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void msgUnBindService(Context context) {
        // A null bindContext means nothing is bound. Clearing it after unbinding makes a second
        // call a no-op; unbindService would otherwise throw IllegalArgumentException for a
        // connection that is no longer bound.
        if (bindContext != null) {
            bindContext.unbindService(cameraServiceConn);
            bindContext = null;
        }
    }
}
