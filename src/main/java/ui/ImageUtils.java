/*
 * Resolves an image content URI to a filesystem path by querying the external MediaStore images
 * table.
 */
package ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUtils {

    // Looks up the file path of a media image by the numeric id at the end of the URI
    public static String getImagePath(Context context, Uri sourceUri) {

        Pattern patternGetId = Pattern.compile("(\\d+)$");
        Matcher match = patternGetId.matcher(sourceUri.toString());

        if (match.find()) {
            String id = match.group();

            String[] projection = { MediaStore.Images.Media.DATA};

            // The id is bound as a selection argument rather than concatenated into the query.
            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            MediaStore.Images.Media._ID + "=?",
                            new String[] {id},
                            null);

            String filePath = "";

            int columnIndex = cursor.getColumnIndex(projection[0]);

            // When no row matches, the result stays an empty string.
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }

            cursor.close();

            return filePath;
        } else {
            Log.e("awdawa", "ID for requested image not found: " + sourceUri.toString());
            return "";
        }
    }
}
