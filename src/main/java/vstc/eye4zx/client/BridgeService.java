package vstc.eye4zx.client;

import android.content.Intent;
import android.os.IBinder;

/**
 * The older package's name for the app's bridge service. It is the one in vstc.eye4zx.service
 * (same callbacks, setters and receivers); its binder hands the service out under this name.
 */
public class BridgeService extends vstc.eye4zx.service.BridgeService {

    public class ControllerBinder extends vstc.eye4zx.service.BridgeService.ControllerBinder {
        @Override
        public BridgeService getBridgeService() {
            return BridgeService.this;
        }
    }

    public interface ZigbeeInterface extends vstc.eye4zx.service.ZigbeeInterface {
    }

    public interface cameraparamsInterface extends vstc.eye4zx.service.CameraparamsInterface {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ControllerBinder();
    }
}
