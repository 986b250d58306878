package app.brushing2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.tuscany.ble.ShanghaiConfigurationClient;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.helper.TuscanyConstants;

import app.brushing.sync.BrushHeadDetailsListener;
import app.brushing.sync.MainThreadBrushHeadDetailsListener;
import app.elvivik.support.AppCacheHelper;

/**
 * Follows the brush head details the handle reports during a session. A valid serial starts the
 * cache's active, primary head; the values are written into it, and once its usage has come it is
 * stored and handed to the brush listener: a new head as changed, a known one with its usage. A
 * handle without a smart head is told as the head removed.
 */
public class BrushHeadManager2 implements BrushHeadDetailsListener {

    private final Context context;
    private final SessionManager2 machine;
    private HandleEventListener listener;
    private BrushListener headListener;
    private boolean headChanged;

    public BrushHeadManager2(Context context, SessionManager2 machine) {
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
     * Registers for the brush head details on the current connector, handed on on the main thread
     * (the reads answer on the connector's); call again after the connector has been replaced.
     */
    public void registerCallbacks() {
        if (machine.getBleCallback() != null) {
            machine.getBleCallback().setBrushHeadDetailsListener(new MainThreadBrushHeadDetailsListener(new Handler(Looper.getMainLooper()), this));
        }
    }

    private BrushHead getActiveBrushHead() {
        ApplicationCache cache = AppCacheHelper.getCacheFor(context);
        return cache == null ? null : cache.getActiveBrushHead();
    }

    @Override
    public void onSerialNumber(String serialNumber) {
        BrushHead previous = getActiveBrushHead();
        headChanged = previous == null || !serialNumber.equals(previous.getSerialNumber());
        ApplicationCache cache = AppCacheHelper.getCacheFor(context);
        if (cache != null && cache.getProfile() != null && ShanghaiConfigurationClient.Companion.isValidSerial(serialNumber)) {
            BrushHead head = new BrushHead();
            head.setProfileId(cache.getProfile().id);
            head.setStatus(TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal());
            head.setLastConnectedTime(System.currentTimeMillis());
            cache.setActiveBrushHead(head);
        }
        BrushHead brushHead = getActiveBrushHead();
        if (brushHead != null) {
            brushHead.setSerialNumber(serialNumber);
        }
    }

    @Override
    public void onLifeTimeUsage(int lifeTimeUsage) {
        BrushHead brushHead = getActiveBrushHead();
        if (brushHead != null) {
            brushHead.setLifeTimeUsage(lifeTimeUsage);
            AppCacheHelper.getBrushHeadManager(context).checkAndInsertBrushHead(context, brushHead);
            // the head is read in full: a new head is announced, a known one its usage
            if (headListener != null && headChanged) {
                headListener.setDuration(lifeTimeUsage);
                headListener.setModeWithDuration(machine.getBrushMode(), brushHead.getModelId());
            } else if (headListener != null) {
                headListener.attachBrushHead(brushHead);
            }
        }
    }

    @Override
    public void onLifeTime(int lifeTime) {
        BrushHead brushHead = getActiveBrushHead();
        if (brushHead != null) {
            brushHead.setLifeTimeLimit(lifeTime);
        }
    }

    @Override
    public void onSerialId(int modelId) {
        BrushHead brushHead = getActiveBrushHead();
        if (brushHead != null) {
            brushHead.setModelId(modelId);
        }
    }

    @Override
    public void onRingId(int ringId) {
        BrushHead brushHead = getActiveBrushHead();
        if (brushHead != null) {
            brushHead.setRingId(ringId);
        }
        if (headListener != null) {
            headListener.setLevel(ringId);
        }
    }

    @Override
    public void onEnded() {
        // no smart head on the handle (an invalid serial)
        if (headListener != null) {
            headListener.setMode(machine.getBrushMode());
        }
        BrushHead brushHead = getActiveBrushHead();
        if (headListener != null && brushHead != null) {
            headListener.updateBrushHead(brushHead);
        }
    }
}
