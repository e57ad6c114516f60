/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): listens to the accelerometer from creation until stop() and passes each reading on: the y axis (about 9.8 when the phone is held upright) to onGraze, the z axis (it swings when the phone tilts during a nod) to onShake. */
package com.dravelin.CTID.utilty;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorManagerHelper implements SensorEventListener {

    public interface OnShakeListener {
        void onGraze(float value);

        void onShake(double value);
    }

    private final SensorManager sensorManager;
    private OnShakeListener listener;

    public SensorManagerHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener == null || event.values.length < 3) {
            return;
        }
        listener.onGraze(event.values[1]);
        listener.onShake(event.values[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
