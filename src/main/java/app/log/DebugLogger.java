package app.log;

/**
 * Logging entry point returned by Logger.getInstance().
 */
public interface DebugLogger {
    /**
     * o is varargs, so a call may pass a tag alone or any number of values.
     */
    void log(String tag, Object... o);
}
