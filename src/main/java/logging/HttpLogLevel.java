package logging;

/**
 * NONE makes LoggingInterceptor skip printing, but header handling still runs.
 */
public enum HttpLogLevel {
    NONE,       // No logs.
    BASIC,
    HEADERS,
    BODY
}
