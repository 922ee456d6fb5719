/*
 * Reads a JSON array from an app asset file and maps each element to the given class with Jackson,
 * ignoring fields the class does not have. Any read or parse error is logged and turns into an
 * empty list, so callers cannot tell a failure from an empty file.
 */
package app.util;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JsonLoader {
    public static <T> List<T> loadAssetList(Context context, String path, Class<T> clazz) {
        try {
            String jsonData;
            {
                InputStream is = context.getAssets().open(path);
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                jsonData = new String(buffer, "UTF-8");
            }
            ObjectMapper mapper = new ObjectMapper();
            CollectionType listT = mapper.getTypeFactory().constructCollectionType(List.class, clazz);
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            List<T> result = mapper.readValue(jsonData, listT);
            Logger2.log("Succes load(" + result.size() + "): " + path, null);
            return result;
        } catch (Exception e) {
            Logger2.warn(e.getMessage(), null);
            return new ArrayList<>();
        }
    }
}
