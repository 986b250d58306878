/*
 * Rebuilds brush-head records from a backend moment response and stores them in the local cache
 * under the current profile. For each moment, restore creates a synced BrushHead with the moment's
 * guid and version and applies each detail by its type. It then tags the head with the profile id
 * read at construction and bulk-inserts the collected list. onComplete is called whether the
 * response is empty, the restore finishes or it throws.
 */
package ohc.tuscany.moments;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushheadmoment.BrushHeadMomentResponse;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.helper.TuscanyConstants.BRUSH_HEAD_TYPES;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;

import app.elvivik.support.AppCacheHelper;
import app.elvivik.support.TimeUtils;

public class BrushHeadRecordRestorer {

    private Context context;

    private RestoreCallback callback;

    private String profileId = null;

    private Moments[] moments;

    private ArrayList<BrushHead> restoredHeads = new ArrayList<>();

    /**
     * The profile id is read once, here, and set on every head this instance restores.
     */
    public BrushHeadRecordRestorer(Context context, RestoreCallback callback) {
        this.context = context;
        this.callback = callback;
        profileId = AppCacheHelper.getCacheFor(context).getProfile().id;
    }

    /**
     * Detail types not listed are ignored. Only RingId guards its parse: a non-numeric ring id is
     * logged and left unset. A non-numeric LifetimeUsage, Status or LifeTimeLimit throws
     * NumberFormatException, which restore catches, ending the whole restore.
     */
    private void applyDetail(BrushHead brushHead, Detail detail) {
        switch (detail.type) {
            case "SerialNumber":
                brushHead.setSerialNumber(detail.value);
                break;
            case "Type":
                // The model id stored is the enum ordinal; for example, "Adaptive Clean" stores
                // BRUSH_HEAD_TYPES.ADAPTIVE_CLEAN.ordinal(). An unrecognised name leaves the model
                // id unchanged.
                final BRUSH_HEAD_TYPES model = parseBrushHeadType(detail.value);
                if (model != null) {
                    brushHead.setModelId(model.ordinal());
                }
                break;
            case "RingId":
                try {
                    brushHead.setRingId(Integer.parseInt(detail.value));
                } catch (NumberFormatException e) {
                    TuscanyLog.e("Backend", "Exception while extracting details to moment: " + e);
                }
                break;
            case "LifetimeUsage":
                brushHead.setLifeTimeUsage(Integer.parseInt(detail.value));
                break;
            case "Status":
                brushHead.setStatus(Integer.parseInt(detail.value));
                break;
            case "LastConnectedTime":
                brushHead.setLastConnectedTime(TimeUtils.parseTimestamp(detail.value));
                break;
            case "LifeTimeLimit":
                brushHead.setLifeTimeLimit(Integer.parseInt(detail.value));
                break;
        }
    }

    /**
     * "Tongue Care" and "Tongue Clean" both give TONGUE_CLEAN; any other unlisted name is logged
     * and gives null.
     */
    private BRUSH_HEAD_TYPES parseBrushHeadType(String modelName) {
        BRUSH_HEAD_TYPES type;

        switch (modelName) {
            case "Adaptive Clean":
                type = BRUSH_HEAD_TYPES.ADAPTIVE_CLEAN;
                break;
            case "Adaptive White":
                type = BRUSH_HEAD_TYPES.ADAPTIVE_WHITE;
                break;
            case "Tongue Care":
            case "Tongue Clean":
                type = BRUSH_HEAD_TYPES.TONGUE_CLEAN;
                break;
            case "Adaptive Gums":
                type = BRUSH_HEAD_TYPES.ADAPTIVE_GUMS;
                break;
            case "Premium All In One":
                type = BRUSH_HEAD_TYPES.PREMIUM_ALL_IN_ONE;
                break;
            case "Sensitive":
                type = BRUSH_HEAD_TYPES.SENSITIVE;
                break;
            case "Non-smart":
                type = BRUSH_HEAD_TYPES.NON_RFID;
                break;
            default:
                type = null;
                TuscanyLog.e("Backend", "default case: " + modelName);
                break;
        }

        return type;
    }

    /**
     * All restored heads go in one bulk insert, and its completion only logs the message.
     */
    private void saveHeads() {
        AppCacheHelper.getTaskHandlerFor(context).getBrushHeadContainerHelper().insertBulkBrushHeads(restoredHeads,
                (result, msg) -> TuscanyLog.d("Utils", "DataResotred for BHS: " + msg), context.getContentResolver());
    }


    /**
     * An exception from any moment skips the remaining moments and the save. Heads built before it
     * stay in restoredHeads unsaved. restoredHeads is never cleared, so a second onResponse on the
     * same instance inserts earlier heads again.
     */
    private void restore() {
        BrushHead restored;

        try {
            for (Moments moment : moments) {
                restored = new BrushHead();

                restored.setSynced(true);
                restored.setGuid(moment.getGuid());
                // The version arrives as text and must parse as an integer, or the restore ends in
                // the catch below.
                restored.setVersion(Integer.parseInt(moment.getVersion()));

                if (moment.getDetails() != null) {
                    for (Detail restoredDetail : moment.getDetails()) {
                        applyDetail(restored, restoredDetail);
                    }
                }

                restored.setProfileId(profileId);
                restoredHeads.add(restored);
            }

            saveHeads();

            callback.onComplete();
        } catch (Exception e) {
            TuscanyLog.e("Backend", "Exception while restroring the brush head: " + e.toString());
            callback.onComplete();
        }

    }

    /**
     * A null response, null moments or an empty array completes at once without touching the
     * cache.
     */
    public void onResponse(BrushHeadMomentResponse momentPoster) {
        if (momentPoster != null && momentPoster.getMoments() != null && momentPoster.getMoments().length != 0) {
            this.moments = momentPoster.getMoments();
            restore();
        } else
            callback.onComplete();
    }

    public interface RestoreCallback {
        void onComplete();
    }
}
