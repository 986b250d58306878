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
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVik;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVikContainerHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

import app.elvivik.support.ProfileUtils;

import elvivik.listener.BrushHeadsCallback;

import androidx.core.content.ContextCompat;

/**
 * Runs brush head database work on one background thread. Each task starts an async call and
 * blocks on lock until its callback calls notifyAll, so tasks run one at a time in posting order.
 * It also reloads the cached list when the brush head change broadcast arrives.
 */
public class ElviVikManager extends BroadcastReceiver {
    private Handler handler;
    private final Object lock;
    private List<ElviVik> brushHeads = new ArrayList<ElviVik>();
    private final Context context;
    private BrushHeadsCallback elviVikCallback;

    public ElviVikManager(Context context) {
        this.context = context;

        lock = new Object();

        HandlerThread mHandlerThread = new HandlerThread("ElviVikManager");
        mHandlerThread.start();
        handler = new Handler(mHandlerThread.getLooper());
        // Registers for the action that onReceive checks; both strings must stay equal.
        ContextCompat.registerReceiver(context, this, new IntentFilter("com.philips.cdp.ohc.drs.elvivik.change.action"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private CallerDataCallback createReadCallback() {

        return (aRequestCode, aResponse) -> onBrushHeadsRead(aRequestCode, aResponse);
    }

    /**
     * Releases the worker blocked in checkElviVikExists first. The insert or update posted next
     * runs on that same thread and can't start until it is free.
     */
    private void onElviVikExistenceChecked(ElviVik elviVik, Context context, int aRequestCode, Object aResponse) {
        synchronized (lock) {
            TuscanyLog.d("ElviVikManager", "checkBHExistBySerialNumberAndInsertBH ...notifyAll");
            lock.notifyAll();
        }

        if (aResponse != null) {
            ElviVik dbElviVik = (ElviVik) aResponse;
            // Keeps the zone already stored for this serial number; every other field comes from
            // elviVik.
            elviVik.setElviVikZone(dbElviVik.getElviVikZone());
            // false makes the completion callback call ProfileUtils.refreshBrushWear.
            updateElviVik(context, UtilityAppContext.getTaskHandler().getElviVikContainerHelper(), elviVik, false);
        } else {
            insertElviVik(context, UtilityAppContext.getTaskHandler().getElviVikContainerHelper(), elviVik, false);
        }
    }

    /**
     * Runs on the handler thread. The lookup's callback must arrive on another thread, or the wait
     * below would never be released.
     */
    private void checkElviVikExists(ElviVik elviVik, Context context) {
        synchronized (lock) {
            try {
                UtilityAppContext.getTaskHandler().getElviVikContainerHelper().getBHOnlyBySerialNumber(elviVik.getSerialNumber(),
                        (aRequestCode, aResponse) -> onElviVikExistenceChecked(elviVik, context, aRequestCode, aResponse), context.getContentResolver());
                TuscanyLog.d("ElviVikManager", "checkBHExistBySerialNumberAndInsertBH ...waiting");
                // The call is issued while lock is held, so the callback's synchronized block
                // can't reach notifyAll until wait() has released the lock.
                lock.wait();
            } catch (InterruptedException e) {
                TuscanyLog.printStackTrace(e);
                Thread.currentThread().interrupt();
            }
        }
    }

    public void checkAndInsertElviVik(final Context context, final ElviVik elviVik) {
        Runnable runnable = () -> checkElviVikExists(elviVik, context);

        handler.post(runnable);
    }

    /**
     * Compares with equals. A null or empty list returns null, and a null serialNumber throws
     * NullPointerException once the list is non-empty.
     */
    public ElviVik findElviVikBySerialNumber(String serialNumber, List<ElviVik> bhList) {
        if (bhList != null && !bhList.isEmpty()) {
            for (ElviVik elviVik : bhList) {
                if (serialNumber.equals(elviVik.getSerialNumber())) {
                    return elviVik;
                }
            }
        }
        return null;
    }

    public void getBrushHeads(BrushHeadsCallback callback) {
        Runnable runnable = () -> deliverBrushHeads(callback);

        handler.post(runnable);
    }

    /**
     * Serves the cached list when it is non-empty; otherwise it reads the database on this thread.
     */
    private void deliverBrushHeads(BrushHeadsCallback callback) {
        if (brushHeads == null || brushHeads.isEmpty()) {
            readBrushHeadsFromDb(callback);
        } else {
            callback.onBrushHeads(brushHeads);
        }
    }

    private void onBrushHeadsRead(int aRequestCode, Object aResponse) {
        if (aResponse != null) {
            // A null response keeps the previous list. notifyAll runs either way so the waiting
            // reader is released.
            brushHeads = (ArrayList<ElviVik>) aResponse;
        }
        synchronized (lock) {
            TuscanyLog.d("ElviVikManager", "readAllElviVikInfoFromDb ...notifyAll");
            lock.notifyAll();
        }
    }

    public void insertElviVik(final Context context, final ElviVikContainerHelper elviVikContainerHelper, final ElviVik elviVik, final boolean isBroadcast) {
        Runnable runnable = () -> insertElviVikSync(elviVikContainerHelper, elviVik, isBroadcast, context);

        handler.post(runnable);
    }

    private void insertElviVikSync(ElviVikContainerHelper elviVikContainerHelper, ElviVik elviVik, boolean broadcast, Context context) {
        synchronized (lock) {
            try {
                elviVikContainerHelper.insertElviVikRecord(elviVik, broadcast, (aRequestCode, aResponse) -> onElviVikInserted(broadcast, context, aRequestCode, aResponse), context.getContentResolver());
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
    public void setElviVikCallback(BrushHeadsCallback callback) {
        this.elviVikCallback = callback;
    }

    private void notifyElviVikCallback() {
        BrushHeadsCallback callback = elviVikCallback;
        if (callback != null) {
            callback.onBrushHeads(brushHeads);
        }
    }

    private void onElviVikInserted(boolean broadcast, Context context, int aRequestCode, Object aResponse) {
        TuscanyLog.i("ElviVikManager", "insertBHRecord uri: " + aResponse);

        synchronized (lock) {
            TuscanyLog.d("ElviVikManager", "insertElviVikInfo ...notifyAll");
            lock.notifyAll();
        }
        notifyElviVikCallback();
        // Brush wear is refreshed only when isBroadcast was false.
        if (!broadcast) {
            ProfileUtils.refreshBrushWear(context);
        }
    }

    public void updateElviVik(final Context context, final ElviVikContainerHelper elviVikContainerHelper, final ElviVik elviVik, final boolean isBroadcast) {
        Runnable runnable = () -> updateElviVikSync(elviVikContainerHelper, elviVik, isBroadcast, context);

        handler.post(runnable);
    }


    private void updateElviVikSync(ElviVikContainerHelper elviVikContainerHelper, ElviVik elviVik, boolean broadcast, Context context) {
        synchronized (lock) {
            try {
                elviVikContainerHelper.updateElviVik(elviVik, broadcast, (aRequestCode, aResponse) -> onElviVikUpdated(broadcast, context, aRequestCode, aResponse), context.getContentResolver());
                TuscanyLog.d("ElviVikManager", "updateElviVikInfo ...waiting");
                lock.wait();
            } catch (InterruptedException e) {
                TuscanyLog.printStackTrace(e);
                Thread.currentThread().interrupt();
            }
        }
    }

    private void onElviVikUpdated(boolean broadcast, Context context, int aRequestCode, Object aResponse) {
        TuscanyLog.i("ElviVikManager", "updateBHRecord No of Rows: " + aResponse);

        synchronized (lock) {
            lock.notifyAll();
            TuscanyLog.d("ElviVikManager", "updateElviVikInfo ...notifyAll");
        }
        notifyElviVikCallback();
        if (!broadcast) {
            ProfileUtils.refreshBrushWear(context);
        }
    }

    private void loadBrushHeads(BrushHeadsCallback callback) {
        readBrushHeadsFromDb(callback);
    }

    /**
     * Returns without calling back when no profile is cached, there is no task handler, or the
     * profile id is null. callback may be null, as with broadcast-triggered refreshes.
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
                    handler.getElviVikContainerHelper().getBrushHeadsList(profileId, createReadCallback(), context.getContentResolver());
                    TuscanyLog.d("ElviVikManager", "readAllElviVikInfoFromDb ...waiting");
                    lock.wait();
                    if (callback != null) {
                        // Delivers the earlier list if this read returned null.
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
            refreshBrushHeads(null);
        }
    }

    /**
     * Runs on the caller's thread, not the handler thread. A matching entry is removed and the new
     * one appended at the end; with no match, nothing is added.
     */
    public void replaceElviVik(ElviVik aElviVik) {
        ElviVik elviVik = null;
        for (ElviVik deviceInfo : brushHeads) {
            if (deviceInfo.getSerialNumber().equals(aElviVik.getSerialNumber())) {
                elviVik = deviceInfo;
                break;
            }
        }
        if (elviVik != null) {
            brushHeads.remove(elviVik);
            brushHeads.add(aElviVik);
        }
    }
}
