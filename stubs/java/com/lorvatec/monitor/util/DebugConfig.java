/*
 * Stand-in for the analytics SDK's core, whose service can't be had: nothing is sent; what each
 * call records is kept on the device (util.RecordStore, a file under the app's files dir) and can be
 * read back.
 */
package com.lorvatec.monitor.util;

import android.content.Context;

public class DebugConfig {
    private static Context context;

    public static void init(Context c) {
        context = c;
    }

    // Kept on the device; AgentConfig.load reads it back
    public static void setDebug(boolean debug) {
        RecordStore.add(context, "debug", debug);
    }
}
