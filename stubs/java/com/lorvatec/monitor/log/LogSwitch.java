/*
 * Stand-in for the analytics SDK's core, whose service can't be had: nothing is sent; what each
 * call records is kept on the device (util.RecordStore, a file under the app's files dir) and can be
 * read back.
 */
package com.lorvatec.monitor.log;

import android.content.Context;

import com.lorvatec.monitor.LogFlags;
import com.lorvatec.monitor.util.RecordStore;

public class LogSwitch {
    private static Context context;

    public static void init(Context c) {
        context = c;
    }

    public static void enable() {
        set(true);
    }

    public static void disable() {
        set(false);
    }

    private static void set(boolean on) {
        LogFlags.debug = on;
        LogFlags.error = on;
        RecordStore.add(context, "log", on);
    }
}
