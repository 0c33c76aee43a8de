/*
 * Stand-in for the analytics SDK's core, whose service can't be had: nothing is sent; what each
 * call records is kept on the device (util.RecordStore, a file under the app's files dir) and can be
 * read back.
 */
package com.lorvatec.monitor;

import android.content.Context;

import com.lorvatec.monitor.util.RecordStore;

import java.util.List;

public class AgentConfig {
    public static final String TAG = LogFlags.TAG;
    public static boolean debugMode;
    private static Context context;

    public static void init() {
        context = AgentCore.Holder.getInstance().appContext;
    }

    // The last debug flag kept by DebugConfig
    public static void load() {
        List<String> lines = RecordStore.read(context);
        for (String line : lines) {
            if (line.startsWith("debug\t")) {
                debugMode = Boolean.parseBoolean(line.substring(6));
            }
        }
    }

    public static void setDebug(boolean debug) {
        debugMode = debug;
    }
}
