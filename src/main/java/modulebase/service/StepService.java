/*
 * Started and stopped through startStep and stopStep. The service registers for the step counter
 * in onCreate and unregisters in onDestroy. Each sensor event overwrites the static steps, which
 * other code reads directly without binding, since onBind returns null.
 */
package modulebase.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * Counts the user's steps with the device's step counter while the user is logged in.
 */
public class StepService extends Service implements SensorEventListener {

    /** Steps the counter reported since the device started; -1 before the first report. */
    public static volatile long steps = -1;

    public static void startStep(Context context) {
        context.startService(new Intent(context, StepService.class));
    }

    public static void stopStep(Context context) {
        context.stopService(new Intent(context, StepService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // With no sensor manager or no step counter on the device, no listener is registered and
        // steps stays -1.
        Sensor counter = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            manager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The counter gives a running total as a float in values[0]; a report of 1234.0 sets steps
        // to 1234. The value stays after the service stops.
        steps = (long) event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
