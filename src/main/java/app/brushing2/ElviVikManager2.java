package app.brushing2;

import android.content.Context;

import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.tuscany.ble.ShanghaiConfigurationClient;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVik;
import com.philips.cdp.ohc.utility.helper.TuscanyConstants;

import app.brushing.sync.ElviVikDetailsListener;
import app.elvivik.support.AppCacheHelper;

/**
 * Follows the brush head details the handle reports during a session. A valid serial starts the
 * cache's active, primary head; the values are written into it, it is stored once its usage has
 * come, and it is handed to the brush listener when the handle has sent them all.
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
        ApplicationCache cache = AppCacheHelper.getCacheFor(context);
        if (cache != null && cache.getProfile() != null && ShanghaiConfigurationClient.Companion.isValidSerial(serialNumber)) {
            ElviVik head = new ElviVik();
            head.setProfileId(cache.getProfile().id);
            head.setStatus(TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal());
            head.setLastConnectedTime(System.currentTimeMillis());
            cache.setActiveElviVik(head);
        }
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
            AppCacheHelper.getElviVikManager(context).checkAndInsertElviVik(context, elviVik);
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
    public void onSerialId(int modelId) {
        ElviVik elviVik = getActiveElviVik();
        if (elviVik != null) {
            elviVik.setModelId(modelId);
        }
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
