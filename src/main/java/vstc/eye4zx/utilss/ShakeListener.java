/*
 * Watches the accelerometer and calls the listener when the phone moves sharply. start registers
 * this object for accelerometer readings at game rate, and stop unregisters it. Between those
 * calls, onSensorChanged keeps the last accepted reading and its time, and compares each new
 * reading with them. Readings closer together than the interval are dropped, so each comparison
 * spans at least that many milliseconds.
 */
package vstc.eye4zx.utilss;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its listener when the phone is shaken: a change of acceleration faster than SPEED_SHRESHOLD
 * between two readings at least UPTATE_INTERVAL_TIME ms apart.
 */
public class ShakeListener implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * The scaled speed the change must reach. With the factor of 10000 in onSensorChanged, a
     * change of 21 in acceleration over 70 ms gives 21 / 70 * 10000 = 3000, which is just enough.
     */
    private static final int SPEED_SHRESHOLD = 3000;
    private static final int UPTATE_INTERVAL_TIME = 70;
    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        // A device without an accelerometer gets no registration, so start does nothing and
        // onShake never comes.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // lastUpdateTime starts at 0, so the first reading has a huge interval and a speed near
        // zero. That reading only seeds lastX, lastY and lastZ.
        long now = System.currentTimeMillis();
        long interval = now - lastUpdateTime;
        if (interval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = now;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float dx = x - lastX;
        float dy = y - lastY;
        float dz = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // This is the distance between readings per millisecond, scaled up. A change of (3, 4, 0)
        // over 100 ms gives 5 / 100 * 10000 = 500, which is below the threshold. interval is at
        // least 70 here, so it never divides by zero.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
