/*
 * Logging front end whose warn and log bodies are empty, so calls through it have no effect. The
 * object variants pass the instance's simple class name as the tag.
 */
package app.util;

public class Logger2 {

    private static String classNameOf(Object instance) {
        // A null instance is tagged with the literal text "null".
        return instance == null ? "null" : instance.getClass().getSimpleName();
    }

    public static void warnWithObject(String message, Object instance) {
        warn(message, classNameOf(instance));
    }

    public static void logWithObject(String message, Object instance) {
        log(message, classNameOf(instance));
    }

    public static void warn(String message, String className) {
    }

    public static void log(String message, String className) {
    }
}
