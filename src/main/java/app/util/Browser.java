/*
 * Opens a web address in whichever app can view it, and shows a toast when no app can.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import pl.ixtevel.dafi.R;

public class Browser {
    public static void openUrl(Context context, String url){
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // Checking for a handler first avoids a crash from starting an intent that nothing can
        // receive.
        if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(browserIntent);
        }
        else {
            Toast.makeText(context, R.string.no_browser_error, Toast.LENGTH_LONG).show();
        }
    }
}
