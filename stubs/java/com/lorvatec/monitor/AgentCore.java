/*
 * Stand-in for the analytics SDK's core, whose service can't be had: nothing is sent; what each
 * call records is kept on the device (util.RecordStore, a file under the app's files dir) and can be
 * read back.
 */
package com.lorvatec.monitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.lorvatec.monitor.imp.EGUser;
import com.lorvatec.monitor.manager.PushInfoManager;
import com.lorvatec.monitor.manager.SessionTracker;
import com.lorvatec.monitor.util.RecordStore;

import org.json.JSONObject;

import java.util.Map;

public class AgentCore {
    // A session ends when the app stays paused this long
    private static final long SESSION_TIMEOUT = 30 * 1000;

    public Context appContext;

    public static class Holder {
        private static final AgentCore INSTANCE = new AgentCore();

        public static AgentCore getInstance() {
            return INSTANCE;
        }
    }

    // Only the app's main process collects
    public static boolean isAllowed(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    public void init(Context context, String key, String channel) {
        appContext = context;
        RecordStore.add(context, "init", key, channel);
    }

    public void trackEvent(Context context, String eventId, Map<String, Object> map) {
        RecordStore.add(context, "event", eventId, json(map));
    }

    public void onCreate(Activity activity, PushInfoManager.PushListener listener) {
        RecordStore.add(activity, "create", activity.getClass().getName());
    }

    public void onPageStart(Context context, String name) {
        RecordStore.add(context, "pageStart", name);
    }

    public void onPageEnd(Context context, String name, String eventId, Map<String, Object> map) {
        RecordStore.add(context, "pageEnd", name, eventId, json(map));
    }

    public void onResume(Context context) {
        SessionTracker session = SessionTracker.getInstance(context);
        session.handler.removeCallbacks(session.timeoutRunnable);
        long now = System.currentTimeMillis();
        if (!session.timeMap.containsKey("AST")) {
            session.timeMap.put("AST", now);
        }
        RecordStore.add(context, "resume", now);
    }

    public void onPause(Context context) {
        SessionTracker session = SessionTracker.getInstance(context);
        SessionTracker.lastTime = System.currentTimeMillis();
        RecordStore.add(context, "pause", SessionTracker.lastTime);
        session.handler.postDelayed(session.timeoutRunnable, SESSION_TIMEOUT);
    }

    public void onProfileSignOn(Context context, EGUser user) {
        RecordStore.add(context, "signOn", user.userId);
    }

    public void onProfileSignUpdate(Context context, EGUser user) {
        RecordStore.add(context, "signUpdate", user.userId);
    }

    public void onProfileSignOff(Context context) {
        RecordStore.add(context, "signOff");
    }

    private static String json(Map<String, Object> map) {
        return map == null ? "" : new JSONObject(map).toString();
    }
}
