/*
 * Stand-in for the analytics SDK's core, whose service can't be had: nothing is sent; what each
 * call records is kept on the device (util.RecordStore, a file under the app's files dir) and can be
 * read back.
 */
package com.lorvatec.monitor.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.lorvatec.monitor.util.RecordStore;
import com.lorvatec.monitor.util.context.ContextUtils;

import java.util.HashMap;
import java.util.Map;

public class SessionTracker {
    // Time of the last pause
    public static long lastTime;
    private static SessionTracker instance;
    private final Context context;
    // AST: session start, AET: session end
    public final Map<String, Long> timeMap = new HashMap<>();
    public final Handler handler;

    // Records the ended session and starts afresh
    public final Runnable postRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeMap.containsKey("AST")) {
                RecordStore.add(context, "session", timeMap.get("AST"), timeMap.get("AET"));
            }
            timeMap.clear();
        }
    };

    // Paused too long: the session ends at the last pause
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            timeMap.put("AET", lastTime);
            postRunnable.run();
        }
    };

    private SessionTracker(Context context) {
        this.context = context;
        // A thread of its own: onKillProcess posts here and then blocks its caller, often the main thread
        HandlerThread thread = new HandlerThread("lorvatec-session");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized SessionTracker getInstance(Context context) {
        Context app = ContextUtils.getContext(context);
        if (instance == null || instance.context != app) {
            instance = new SessionTracker(app);
        }
        return instance;
    }
}
