/*
 * Writes a message to the java.util.logging Logger named by the tag: Log.INFO maps to INFO, and
 * every other priority maps to WARNING.
 */
package logging;

import android.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

class Logs {

    static void log(int priority, String tag, String message) {
        Logger logger = Logger.getLogger(tag);
        if (priority == Log.INFO) {
            logger.log(Level.INFO, message);
        } else {
            logger.log(Level.WARNING, message);
        }
    }
}
