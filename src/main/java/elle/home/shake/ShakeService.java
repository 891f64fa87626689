package elle.home.shake;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;

import vstc.eye4zx.utilss.ShakeListener;

/**
 * Watches for the phone being shaken while the smart-life home runs: each shake is felt as a
 * short vibration.
 */
public class ShakeService extends Service {

	private ShakeListener shakeListener;

	@Override
	public void onCreate() {
		super.onCreate();
		shakeListener = new ShakeListener(this);
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
			}
		});
		shakeListener.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		shakeListener.stop();
		super.onDestroy();
	}
}
