package pl.ixtevel.dafi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import app.storage.ProductStore;
import app.storage.SharedPrefsProductStore;
import app.util.AlarmScheduler;

import fcm.PlayServicesCheck;

/**
 * Holds the app's one ProductStore, counts started activities to tell whether the app is in the
 * foreground, and schedules the daily product check.
 */
public class MainApplication extends Application implements Configuration.Provider {

    private ProductStore storage;

    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        storage = new SharedPrefsProductStore(this);
        registerActivityLifecycleCallbacks(new ForegroundCounter());
        PlayServicesCheck.INSTANCE.checkPlayServices(this);
        AlarmScheduler.scheduleAlarm(this);
    }

    public ProductStore getStorage() {
        return storage;
    }

    public boolean isAppInForeground() {
        return startedActivities > 0;
    }

    /**
     * Library manifests are not merged, so WorkManager initializes on demand from here.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    private class ForegroundCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
