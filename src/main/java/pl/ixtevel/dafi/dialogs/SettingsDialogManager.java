/*
 * Wraps one DialogPlus that is built in the constructor and reused for every show. show toggles
 * it: when closed it loads the stored settings, fills the checkboxes from them and opens it; when
 * open it closes it. Closing runs onDismiss, which writes the checkbox states back to storage and
 * may ask for calendar permissions.
 */
package pl.ixtevel.dafi.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import pl.ixtevel.dafi.MainApplication;
import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.models.UserSettings;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import app.util.Logger2;

/**
 * Shows the push and calendar settings dialog. It registers itself as the dialog's callback, and onDismiss
 * then saves the checkbox states.
 */
public class SettingsDialogManager implements OnDismissListener {

    private final Activity activity;
    private final DialogPlus dialog;

    private AppCompatCheckBox pushCheckBox;
    private AppCompatCheckBox calendarCheckBox;

    /**
     * Reloaded on every show and saved on every dismiss; it is null until the first show.
     */
    private UserSettings settings;


    public SettingsDialogManager(Activity activity) {
        this.activity = activity;
        dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.dialog_settings))
                .setContentBackgroundResource(R.drawable.background_settings)
                .setGravity(Gravity.TOP)
                .setOnDismissListener(this)
                .create();
    }

    private void bindViews() {
        // Needs settings to be loaded already, which show does just before calling this.
        pushCheckBox = (AppCompatCheckBox) dialog.findViewById(R.id.push_settings);
        calendarCheckBox = (AppCompatCheckBox)dialog.findViewById(R.id.calendar_settings);

        pushCheckBox.setChecked(settings.isPushEnabled());
        calendarCheckBox.setChecked(settings.isCalendarEnabled());
    }

    @Override
    public void onDismiss(DialogPlus callbackDialog) {
        settings.setCalendar(calendarCheckBox.isChecked());
        settings.setPush(pushCheckBox.isChecked());

        ((MainApplication) activity.getApplication()).getStorage().saveSettings(settings);

        // Permission is requested only when calendar is ticked and both calendar permissions are
        // missing; if either one is already granted, nothing is asked. The answer reaches the
        // activity's onRequestPermissionsResult with request code 889.
        if (calendarCheckBox.isChecked() && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 889);
        }
    }

    public void show() {
        // Calling show while the dialog is open closes it instead, which runs onDismiss and saves
        // the settings.
        if (dialog != null && !dialog.isShowing()) {
            Logger2.logWithObject("show", this);
            settings = ((MainApplication) activity.getApplication()).getStorage().getSettings();
            bindViews();
            dialog.show();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
