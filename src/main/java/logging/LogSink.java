/*
 * Callback contract for receiving one log line with its priority and tag.
 */
package logging;

public interface LogSink {
    void log(int priority, String tag, String message);
}
