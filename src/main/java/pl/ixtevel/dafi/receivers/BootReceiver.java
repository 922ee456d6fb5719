/*
 * Reschedules the app's alarm when a broadcast arrives, since alarms set before a reboot are lost.
 */
package pl.ixtevel.dafi.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.AlarmScheduler;
import app.util.Logger2;

@SuppressLint("UnsafeProtectedBroadcastReceiver")
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.logWithObject("onReceive", this);
        // Every received intent is treated alike; its action is not checked.
        AlarmScheduler.scheduleAlarm(context);
    }
}
