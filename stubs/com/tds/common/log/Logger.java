// Stand-in for the achievements SDK's common library (not served): a tagged logger on android.util.Log.
package com.tds.common.log;

import android.util.Log;

public class Logger {
    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger get(String name) {
        return new Logger(name);
    }

    public void e(String tag, String message) {
        Log.e(name, tag + ": " + message);
    }

    public void e(String tag, Throwable error) {
        Log.e(name, tag, error);
    }
}
