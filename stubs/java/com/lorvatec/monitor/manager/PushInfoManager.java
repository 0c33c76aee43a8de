/*
 * Stand-in for the analytics SDK's core, whose service can't be had: nothing is sent; what each
 * call records is kept on the device (util.RecordStore, a file under the app's files dir) and can be
 * read back.
 */
package com.lorvatec.monitor.manager;

import android.content.Context;

import com.lorvatec.monitor.util.RecordStore;
import com.lorvatec.monitor.util.context.ContextUtils;

import java.util.ArrayList;
import java.util.List;

public class PushInfoManager {
    // Nothing is pushed here, so the listener is never called
    public interface PushListener {
    }

    // Push ids registered by addCampaign; null until loaded
    public static List<String> pushIds;
    private static PushInfoManager instance;
    public final Context context;

    private PushInfoManager(Context context) {
        this.context = context;
    }

    public static synchronized PushInfoManager getInstance(Context context) {
        Context app = ContextUtils.getContext(context);
        if (instance == null || instance.context != app) {
            instance = new PushInfoManager(app);
        }
        return instance;
    }

    public static void loadPushIds() {
        List<String> ids = new ArrayList<>();
        for (String line : RecordStore.read(instance.context)) {
            String[] f = line.split("\t");
            if (f[0].equals("campaign")) {
                ids.add(f[1]);
            }
        }
        pushIds = ids;
    }
}
