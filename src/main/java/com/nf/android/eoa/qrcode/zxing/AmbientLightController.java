/*
 * Switches the camera torch on or off from ambient light readings while scanning, but only when
 * FrontLightMode.current() is AUTO at start. startLightSensing keeps the CameraManager and
 * registers this listener, onSensorChanged toggles the torch through it, and stopLightSensing
 * unregisters the listener and drops the manager.
 */
package com.nf.android.eoa.qrcode.zxing;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.nf.android.eoa.qrcode.zxing.camera.CameraManager;
import com.nf.android.eoa.qrcode.zxing.camera.FrontLightMode;

/**
 * 光源感应器
 */
final class AmbientLightController implements SensorEventListener {
    private final Context context;
    private CameraManager cameraManager;
    private Sensor lightSensor;

    AmbientLightController(Context context) {
        this.context = context;
    }

    void startLightSensing(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        if (FrontLightMode.current() == FrontLightMode.AUTO) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            // On a device without a light sensor no listener is registered, and stopLightSensing
            // then does nothing.
            if (lightSensor != null) {
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float ambientLightLux = sensorEvent.values[0];
        if (cameraManager != null) {
            // Between 45 and 450 lux the torch keeps its current state, so light hovering near one
            // threshold does not flip it back and forth. A reading of 100 lux changes nothing.
            if (ambientLightLux <= 45.0f) { // dark
                cameraManager.setTorch(true);
            } else if (ambientLightLux >= 450.0f) { // bright
                cameraManager.setTorch(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

    void stopLightSensing() {
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // Removes this listener from every sensor it was registered for. The fields are then
            // cleared, so sensing needs a new start.
            sensorManager.unregisterListener(this);
            cameraManager = null;
            lightSensor = null;
        }
    }
}
