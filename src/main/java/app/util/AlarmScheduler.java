/*
 * Registers a once-a-day background job with WorkManager under a fixed unique name.
 */
package app.util;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;

import java.util.concurrent.TimeUnit;

import pl.ixtevel.dafi.workmanager.AlarmWorker;

import androidx.work.WorkManager;

public class AlarmScheduler {
    public static void scheduleAlarm(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);

        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(AlarmWorker.class, 1, TimeUnit.DAYS)
                .build();

        // With KEEP, a job already queued under this name keeps its schedule and the new request
        // is dropped, so calling this at every start adds no duplicates.
        workManager.enqueueUniquePeriodicWork(
                "dafi.alarm.worker",
                ExistingPeriodicWorkPolicy.KEEP,
                request
        );
    }
}
