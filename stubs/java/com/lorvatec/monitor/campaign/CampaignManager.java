/*
 * Stand-in for the analytics SDK's core, whose service can't be had: nothing is sent; what each
 * call records is kept on the device (util.RecordStore, a file under the app's files dir) and can be
 * read back.
 */
package com.lorvatec.monitor.campaign;

import android.content.Context;

import com.lorvatec.monitor.LogFlags;
import com.lorvatec.monitor.manager.PushInfoManager;
import com.lorvatec.monitor.util.Logger;
import com.lorvatec.monitor.util.RecordStore;
import com.lorvatec.monitor.util.context.ContextUtils;

public class CampaignManager {

    // Registers the push id; enablePush/disablePush act only on registered ids
    public static void addCampaign(Context context, String pushId, boolean reg, PushInfoManager.PushListener listener) {
        try {
            RecordStore.add(ContextUtils.getContext(context), "campaign", pushId, reg);
            PushInfoManager.pushIds = null;
        } catch (Throwable e) {
            if (LogFlags.error) {
                Logger.print(LogFlags.TAG, "addCampaign:" + e.toString());
            }
        }
    }
}
