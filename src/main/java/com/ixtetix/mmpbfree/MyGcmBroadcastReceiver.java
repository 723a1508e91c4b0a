/*
 * Hands each received broadcast to MyGcmJobService as queued background work, retargeting the same
 * intent at that service so its extras reach onHandleWork.
 */
package com.ixtetix.mmpbfree;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class MyGcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(),
                MyGcmJobService.class.getName());
        MyGcmJobService.enqueueWork(context, (intent.setComponent(comp)));

    }
}
