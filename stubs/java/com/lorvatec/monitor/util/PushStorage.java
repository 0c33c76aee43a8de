/*
 * Stand-in for the analytics SDK's core, whose service can't be had: nothing is sent; what each
 * call records is kept on the device (util.RecordStore, a file under the app's files dir) and can be
 * read back.
 */
package com.lorvatec.monitor.util;

import android.content.Context;

import com.lorvatec.monitor.LogFlags;

public class PushStorage {
    private static Context context;
    private static boolean debug;

    public static void init(Context c) {
        context = c;
    }

    // messageId "" means the push is disabled
    public static void save(String pushId, String messageId) {
        RecordStore.add(context, "push", pushId, messageId);
        if (debug) {
            Logger.print(LogFlags.TAG, "push " + pushId + " -> " + messageId);
        }
    }

    public static void setDebug(boolean d) {
        debug = d;
    }
}
