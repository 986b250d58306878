package app.brushing2;

import android.content.Context;

import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVik;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.brushing.sync.ElviVikDetailsListener;
import app.elvivik.support.AppCacheHelper;

/**
 * Follows the brush head details the handle reports during a session. The values are written into
 * the active brush head of the cache, which is handed to the brush listener when the handle has
 * sent them all.
 */
public class ElviVikManager2 implements ElviVikDetailsListener {

    private final Context context;
    private final SessionManager2 machine;
    private HandleEventListener listener;
    private BrushListener headListener;

    public ElviVikManager2(Context context, SessionManager2 machine) {
        this.context = context;
        this.machine = machine;
        registerCallbacks();
    }

    public void setListener(HandleEventListener listener) {
        this.listener = listener;
    }

    public void setHeadState(BrushListener headListener) {
        this.headListener = headListener;
    }

    /**
     * Registers for the brush head details on the current connector; call again after the
     * connector has been replaced.
     */
    public void registerCallbacks() {
        if (machine.getBleCallback() != null) {
            machine.getBleCallback().setElviVikDetailsListener(this);
        }
    }

    private ElviVik getActiveElviVik() {
        ApplicationCache cache = AppCacheHelper.getCacheFor(context);
        return cache == null ? null : cache.getActiveElviVik();
    }

    @Override
    public void onSerialNumber(String serialNumber) {
        ElviVik elviVik = getActiveElviVik();
        if (elviVik != null) {
            elviVik.setSerialNumber(serialNumber);
        }
    }

    @Override
    public void onLifeTimeUsage(int lifeTimeUsage) {
        ElviVik elviVik = getActiveElviVik();
        if (elviVik != null) {
            elviVik.setLifeTimeUsage(lifeTimeUsage);
        }
    }

    @Override
    public void onLifeTime(int lifeTime) {
        ElviVik elviVik = getActiveElviVik();
        if (elviVik != null) {
            elviVik.setLifeTimeLimit(lifeTime);
        }
    }

    @Override
    public void onSerialId(int serialNumber) {
        TuscanyLog.d("ElviVikManager", "serial id " + serialNumber);
    }

    @Override
    public void onRingId(int ringId) {
        ElviVik elviVik = getActiveElviVik();
        if (elviVik != null) {
            elviVik.setRingId(ringId);
        }
    }

    @Override
    public void onEnded() {
        ElviVik elviVik = getActiveElviVik();
        if (headListener != null && elviVik != null) {
            headListener.updateElviVik(elviVik);
        }
    }
}
