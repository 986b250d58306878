/*
 * Keeps an in-memory list of brush heads and runs reads, inserts and updates of their stored
 * records on one background HandlerThread. Each posted task starts a container-helper call and
 * then waits on the shared lock until that call's callback calls notifyAll, so the tasks run one
 * at a time in posting order. Read callbacks replace the cached list. Insert and update callbacks
 * pass the list to the registered callback and, for non-broadcast changes, refresh brush wear. The
 * instance also registers itself as a receiver, so the change action triggers a reread from the
 * store.
 */
package com.philips.cdp.ohc.tuscany.elvivik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHeadContainerHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

import app.elvivik.support.ProfileUtils;

import elvivik.listener.BrushHeadsCallback;

import androidx.core.content.ContextCompat;

public class ElviVikManager extends BroadcastReceiver {
    /**
     * Bound to the looper of the thread started in the constructor; the check, insert, update and
     * read work is posted to it.
     */
    private Handler handler;
    /**
     * Monitor that the handler thread waits on after starting each store call; the matching
     * callback takes it and calls notifyAll to release the waiter.
     */
    private final Object lock;
    /**
     * Cache of the active profile's brush heads, replaced as a whole by each non-null read result
     * and empty until the first read.
     */
    private List<BrushHead> brushHeads = new ArrayList<BrushHead>();
    private final Context context;
    private BrushHeadsCallback brushHeadCallback;

    public ElviVikManager(Context context) {
        this.context = context;

        lock = new Object();

        // Started before the Handler is built, because getLooper returns null for a thread that
        // has not been started.
        HandlerThread mHandlerThread = new HandlerThread("ElviVikManager");
        mHandlerThread.start();
        handler = new Handler(mHandlerThread.getLooper());
        // Registered as not exported, so only this app's broadcasts of the change action reach
        // onReceive.
        ContextCompat.registerReceiver(context, this, new IntentFilter("com.philips.cdp.ohc.drs.elvivik.change.action"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private CallerDataCallback createReadCallback() {

        return (aRequestCode, aResponse) -> onBrushHeadsRead(aRequestCode, aResponse);
    }

    /**
     * Releases the waiting check task first, then queues an update when a record with that serial
     * number exists or an insert otherwise; the queued task runs after the check task returns. The
     * stored zone is copied onto the incoming brush head so the update keeps it.
     */
    private void onBrushHeadExistenceChecked(BrushHead brushHead, Context context, int aRequestCode, Object aResponse) {
        synchronized (lock) {
            TuscanyLog.d("ElviVikManager", "checkBHExistBySerialNumberAndInsertBH ...notifyAll");
            lock.notifyAll();
        }

        if (aResponse != null) {
            BrushHead dbBrushHead = (BrushHead) aResponse;
            brushHead.setBrushHeadZone(dbBrushHead.getBrushHeadZone());
            updateBrushHead(context, UtilityAppContext.getTaskHandler().getBrushHeadContainerHelper(), brushHead, false);
        } else {
            insertBrushHead(context, UtilityAppContext.getTaskHandler().getBrushHeadContainerHelper(), brushHead, false);
        }
    }

    /**
     * Occupies the handler thread until the lookup callback notifies the lock, so later posted
     * work cannot start before the lookup has answered.
     */
    private void checkBrushHeadExists(BrushHead brushHead, Context context) {
        synchronized (lock) {
            try {
                UtilityAppContext.getTaskHandler().getBrushHeadContainerHelper().getBHOnlyBySerialNumber(brushHead.getSerialNumber(),
                        (aRequestCode, aResponse) -> onBrushHeadExistenceChecked(brushHead, context, aRequestCode, aResponse), context.getContentResolver());
                TuscanyLog.d("ElviVikManager", "checkBHExistBySerialNumberAndInsertBH ...waiting");
                // wait releases the lock, which lets the callback enter its synchronized block and
                // wake this thread.
                lock.wait();
            } catch (InterruptedException e) {
                TuscanyLog.printStackTrace(e);
                // Restores the interrupt flag, which wait clears when it throws.
                Thread.currentThread().interrupt();
            }
        }
    }

    public void checkAndInsertBrushHead(final Context context, final BrushHead brushHead) {
        Runnable runnable = () -> checkBrushHeadExists(brushHead, context);

        handler.post(runnable);
    }

    /**
     * Linear search that returns the first match, or null for a null or empty list; serialNumber
     * must not be null because equals is called on it.
     */
    public BrushHead findBrushHeadBySerialNumber(String serialNumber, List<BrushHead> bhList) {
        if (bhList != null && !bhList.isEmpty()) {
            for (BrushHead brushHead : bhList) {
                if (serialNumber.equals(brushHead.getSerialNumber())) {
                    return brushHead;
                }
            }
        }
        return null;
    }

    public void getBrushHeads(BrushHeadsCallback callback) {
        Runnable runnable = () -> deliverBrushHeads(callback);

        handler.post(runnable);
    }

    private void deliverBrushHeads(BrushHeadsCallback callback) {
        // An empty cache falls back to a blocking read from the store, which calls the callback
        // itself; a filled cache is handed over as is, without a reread.
        if (brushHeads == null || brushHeads.isEmpty()) {
            readBrushHeadsFromDb(callback);
        } else {
            callback.onBrushHeads(brushHeads);
        }
    }

    private void onBrushHeadsRead(int aRequestCode, Object aResponse) {
        if (aResponse != null) {
            // A null response keeps the previous list; the waiting reader is woken either way.
            brushHeads = (ArrayList<BrushHead>) aResponse;
        }
        synchronized (lock) {
            TuscanyLog.d("ElviVikManager", "readAllElviVikInfoFromDb ...notifyAll");
            lock.notifyAll();
        }
    }

    public void insertBrushHead(final Context context, final BrushHeadContainerHelper brushHeadContainerHelper, final BrushHead brushHead, final boolean isBroadcast) {
        Runnable runnable = () -> insertBrushHeadSync(brushHeadContainerHelper, brushHead, isBroadcast, context);

        handler.post(runnable);
    }

    private void insertBrushHeadSync(BrushHeadContainerHelper brushHeadContainerHelper, BrushHead brushHead, boolean broadcast, Context context) {
        synchronized (lock) {
            try {
                // broadcast goes to the store and also decides, in onBrushHeadInserted, whether
                // brush wear is refreshed.
                brushHeadContainerHelper.insertBrushHeadRecord(brushHead, broadcast, (aRequestCode, aResponse) -> onBrushHeadInserted(broadcast, context, aRequestCode, aResponse), context.getContentResolver());
                TuscanyLog.d("ElviVikManager", "insertElviVikInfo ...waiting");
                lock.wait();
            } catch (InterruptedException e) {
                TuscanyLog.printStackTrace(e);
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The callback hears of every stored insert or update; null removes it.
     */
    public void setBrushHeadCallback(BrushHeadsCallback callback) {
        this.brushHeadCallback = callback;
    }

    private void notifyBrushHeadCallback() {
        // Read into a local so that a concurrent setBrushHeadCallback(null) cannot clear it
        // between the check and the call.
        BrushHeadsCallback callback = brushHeadCallback;
        if (callback != null) {
            callback.onBrushHeads(brushHeads);
        }
    }

    private void onBrushHeadInserted(boolean broadcast, Context context, int aRequestCode, Object aResponse) {
        TuscanyLog.i("ElviVikManager", "insertBHRecord uri: " + aResponse);

        synchronized (lock) {
            TuscanyLog.d("ElviVikManager", "insertElviVikInfo ...notifyAll");
            lock.notifyAll();
        }
        // The registered callback receives the current cached list, which is replaced only by a
        // read.
        notifyBrushHeadCallback();
        if (!broadcast) {
            ProfileUtils.refreshBrushWear(context);
        }
    }

    public void updateBrushHead(final Context context, final BrushHeadContainerHelper brushHeadContainerHelper, final BrushHead brushHead, final boolean isBroadcast) {
        Runnable runnable = () -> updateBrushHeadSync(brushHeadContainerHelper, brushHead, isBroadcast, context);

        handler.post(runnable);
    }


    private void updateBrushHeadSync(BrushHeadContainerHelper brushHeadContainerHelper, BrushHead brushHead, boolean broadcast, Context context) {
        synchronized (lock) {
            try {
                brushHeadContainerHelper.updateBrushHead(brushHead, broadcast, (aRequestCode, aResponse) -> onBrushHeadUpdated(broadcast, context, aRequestCode, aResponse), context.getContentResolver());
                TuscanyLog.d("ElviVikManager", "updateElviVikInfo ...waiting");
                lock.wait();
            } catch (InterruptedException e) {
                TuscanyLog.printStackTrace(e);
                Thread.currentThread().interrupt();
            }
        }
    }

    private void onBrushHeadUpdated(boolean broadcast, Context context, int aRequestCode, Object aResponse) {
        TuscanyLog.i("ElviVikManager", "updateBHRecord No of Rows: " + aResponse);

        synchronized (lock) {
            lock.notifyAll();
            TuscanyLog.d("ElviVikManager", "updateElviVikInfo ...notifyAll");
        }
        notifyBrushHeadCallback();
        if (!broadcast) {
            ProfileUtils.refreshBrushWear(context);
        }
    }

    private void loadBrushHeads(BrushHeadsCallback callback) {
        readBrushHeadsFromDb(callback);
    }

    /**
     * Returns without calling back when there is no cached profile, no profile id or no task
     * handler.
     */
    private void readBrushHeadsFromDb(BrushHeadsCallback callback) {
        ApplicationCache cache = UtilityAppContext.getApplicationCache();
        if (cache == null || cache.getProfile() == null) {
            return;
        }
        String profileId = cache.getProfile().id;

        TaskHandler handler = UtilityAppContext.getTaskHandler();
        if (handler != null && profileId != null) {
            synchronized (lock) {
                try {
                    handler.getBrushHeadContainerHelper().getBrushHeadsList(profileId, createReadCallback(), context.getContentResolver());
                    TuscanyLog.d("ElviVikManager", "readAllElviVikInfoFromDb ...waiting");
                    // Woken by onBrushHeadsRead, after which brushHeads holds the read list, or
                    // the previous one if the read gave null.
                    lock.wait();
                    if (callback != null) {
                        callback.onBrushHeads(brushHeads);
                    }
                } catch (InterruptedException e) {
                    TuscanyLog.printStackTrace(e);
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public void refreshBrushHeads(BrushHeadsCallback callback) {
        Runnable runnable = () -> loadBrushHeads(callback);

        handler.post(runnable);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.philips.cdp.ohc.drs.elvivik.change.action".equals(intent.getAction())) {
            TuscanyLog.i("ElviVikManager", "ElviVik Info changed");
            // null: the reread only refreshes the cache and has no one to call back.
            refreshBrushHeads(null);
        }
    }

    /**
     * Swaps the cached entry that has the same serial number for the given one, which moves it to
     * the end of the list; an unknown serial number changes nothing. Runs on the caller's thread,
     * not the handler thread.
     */
    public void replaceBrushHead(BrushHead aBrushHead) {
        BrushHead brushHead = null;
        for (BrushHead deviceInfo : brushHeads) {
            if (deviceInfo.getSerialNumber().equals(aBrushHead.getSerialNumber())) {
                brushHead = deviceInfo;
                break;
            }
        }
        if (brushHead != null) {
            brushHeads.remove(brushHead);
            brushHeads.add(aBrushHead);
        }
    }
}
