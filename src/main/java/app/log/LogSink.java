/*
 * Declares the single write target that Logger passes each piece of log text to.
 */
package app.log;

interface LogSink {
    void write(String content);
}
