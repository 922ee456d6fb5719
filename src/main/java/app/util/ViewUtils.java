/*
 * Small view helpers: disabling a view for a while, hiding the soft keyboard, converting dp to
 * pixels, and focusing the activity's main container.
 */
package app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import pl.ixtevel.dafi.R;

public class ViewUtils {

    public static void disableTemporarily(View view, int timeInMillis) {
        view.setEnabled(false);
        // The Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one, usually the UI thread.
        new Handler().postDelayed(() -> reEnable(view), timeInMillis);
    }

    private static void reEnable(View view) {
        // Leaves alone a view that other code has already enabled again.
        if (view.isEnabled()) {
            return;
        }
        view.setEnabled(true);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates, e.g. 10 dp at density 2.75 gives 27 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void focusMainContainer(Activity activity) {
        RelativeLayout mainContainer = activity.findViewById(R.id.main_container);
        // Activities without this container are left as they are.
        if (mainContainer != null) mainContainer.requestFocus();
    }
}
