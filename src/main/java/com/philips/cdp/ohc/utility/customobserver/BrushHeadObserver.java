/*
 * Coalesces brush-head database updates: each call to onBrushHeadDbUpdated cancels any pending
 * broadcast and schedules one on the main thread 500 ms later, so a burst of updates sends one
 * broadcast to the app's own package.
 */
package com.philips.cdp.ohc.utility.customobserver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BrushHeadObserver {

    private static final String PERMISSION_INTERNAL_BROADCAST = "com.philips.cdp.ohc.tuscany.permission.INTERNAL_BROADCAST";
    private Context mContext;
    private final Runnable uiUpdateRunnable = () -> {
        Intent intent = new Intent("com.philips.cdp.ohc.drs.elvivik.change.action");
        intent.setPackage(mContext.getPackageName());
        if (mContext != null)
            mContext.sendBroadcast(intent, PERMISSION_INTERNAL_BROADCAST);
    };
    private Handler uiUpdateHandler;

    public BrushHeadObserver(Context context) {
        mContext = context;
    }

    public void onBrushHeadDbUpdated() {
        if (uiUpdateHandler == null) {
            // Bound to the main looper, so the broadcast runs on the UI thread whichever thread
            // reports the update.
            uiUpdateHandler = new Handler(Looper.getMainLooper());
        }
        // Added this to remove all pending notifications for Ui Activities in the UI thread
        uiUpdateHandler.removeCallbacks(uiUpdateRunnable);
        // Example: updates at 0 and 300 ms give one broadcast at 800 ms.
        uiUpdateHandler.postDelayed(uiUpdateRunnable, 500L);

    }
}
