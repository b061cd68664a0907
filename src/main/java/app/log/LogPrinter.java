/*
 * Sends each piece of log text to the Android debug log under the tag given when the printer is
 * made.
 */
package app.log;

import android.util.Log;

final class LogPrinter implements LogSink {

    private String tag;

    LogPrinter(String tag) {
        this.tag = tag;
    }

    @Override
    public final void write(String content) {
        Log.d(tag, content);
    }
}
