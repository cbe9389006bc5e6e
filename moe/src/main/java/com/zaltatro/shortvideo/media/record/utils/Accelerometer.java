package com.zaltatro.shortvideo.media.record.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows which way up the phone is held, from gravity: 0 upright, 1 turned left, 2 upside
 * down, 3 turned right (the last seen while started; upright before).
 */
public class Accelerometer implements SensorEventListener {
    private static volatile int direction;
    private final SensorManager sensorManager;
    private boolean started;

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static int getDirection() {
        return direction;
    }

    public void start() {
        if (!started && sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                started = true;
            }
        }
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        direction = directionOf(event.values[0], event.values[1]);
    }

    /** The side gravity pulls most towards: x (right edge up is negative), y (upright is positive). */
    static int directionOf(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
            return x > 0 ? 1 : 3;
        }
        return y < 0 ? 2 : 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
