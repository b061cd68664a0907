/*
 * Holds the Logger created when this class is first used, which the first getInstance call
 * triggers.
 */
package app.log;

final class LoggerHolder {
    static final Logger instance = new Logger();
}
