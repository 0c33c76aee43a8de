/*
 * Stand-in for the analytics SDK's core, whose service can't be had: nothing is sent; what each
 * call records is kept on the device (util.RecordStore, a file under the app's files dir) and can be
 * read back.
 */
package com.lorvatec.monitor.util;

import android.os.Looper;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

public class ParamChecker {

    // Drops attributes without a name or a value (they can't be kept as JSON)
    public static void checkMap(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> e = it.next();
            if (TextUtils.isEmpty(e.getKey()) || e.getValue() == null) {
                it.remove();
            }
        }
    }

    // true on the main thread: the call goes to ThreadPool so the main thread does no file work
    public static boolean checkFlag() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
