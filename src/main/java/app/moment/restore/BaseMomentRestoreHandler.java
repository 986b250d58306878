package app.moment.restore;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.MomentResponse;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments;
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.moment.Moment;
import com.philips.cdp.ohc.utility.datamodel.model.moment.MomentContainerHelper;

import app.elvivik.support.AppCacheHelper;
import app.elvivik.support.TimeUtils;

/**
 * This is the class responsible for dispatching the data from the backend (Moments) to the correct
 * handlers, which will store the data in the persistent storage
 */
public abstract class BaseMomentRestoreHandler extends BaseMomentRestorer {

    /**
     * Index of the next moment to insert. Storage callbacks advance it, so moments are inserted
     * one at a time in array order.
     */
    private int momentIndex;

    Moments[] momentsList;

    CallerDataCallback insertCallback = BaseMomentRestoreHandler.this::onMomentInserted;

    protected BaseMomentRestoreHandler(final Context context,
                                       final DataRestoreManager backendCommunicator) {
        super(context, backendCommunicator, MomentResponse.class);
    }

    public abstract MomentContainerHelper getContainerHelper();

    /**
     * True for timestamps earlier than TimeUtils.getTimeWithDayOffset(-180). Such moments are
     * skipped rather than stored.
     */
    private boolean isBeforeCutoff(long timeStamp) {
        return (timeStamp < TimeUtils.getTimeWithDayOffset(-180));
    }

    /**
     * Called when all moments have been processed
     */
    @Override
    public abstract void onNoMoreMoments();

    private void onMomentInserted(int code, Object data) {
        insertNextMoment();
    }

    /**
     * Parse a moment and try to store it
     *
     * @param tuscany_moments Moment to store
     */
    private void insertMoment2(final Moments tuscany_moments) {
        if (tuscany_moments == null || tuscany_moments.getDetails() == null) {
            insertNextMoment();
            return;
        }
        String ts = tuscany_moments.getTimestamp();
        // Moments without a timestamp are skipped, since the cutoff check needs one.
        if (ts == null) {
            insertNextMoment();
            return;
        }

        Moment mMoment = new Moment();

        long timeStamp;

        try {
            timeStamp = (long) Double.parseDouble(ts) * 1000;
            // timestamps with a fraction count from 2001-01-01 (UTC)
            if (ts.contains("."))
                timeStamp += 978307200000L;
            mMoment.setTimeStamp(timeStamp);
        } catch (NumberFormatException e) {
            // A timestamp that is not a plain number is parsed as a formatted timestamp instead.
            mMoment.setTimeStamp(TimeUtils.parseTimestamp(ts));
        }

        if (isBeforeCutoff(mMoment.getTimeStamp())) {
            insertNextMoment();
            return;
        }

        mMoment.setGuid(tuscany_moments.getGuid());
        mMoment.setSynced(true);
        try {
            // An unparsable version is ignored, and the moment keeps its default version.
            mMoment.setVersion(Integer.parseInt(tuscany_moments.getVersion()));
        } catch (NumberFormatException ignored) {

        }

        mMoment.setTimeZone(TimeUtils.getTimeZone(tuscany_moments.getTimestamp()));
        mMoment.setProfileId(AppCacheHelper.getCacheFor(mContext).getProfile().id);
        // insertCallback resumes the chain with the next moment once this insert completes.
        getContainerHelper().insertMoment(mMoment, insertCallback, mContext.getContentResolver(), mContext);

    }

    /**
     * Go to the next brushing moment or the next moment type when done
     */
    private void insertNextMoment() {
        if (momentsList.length > momentIndex) {
            final Moments tuscany_moments = momentsList[momentIndex++];
            insertMoment2(tuscany_moments);
        } else {
            onNoMoreMoments();
        }
    }

    /**
     * Moments response handler. When this method is called, this class is responsible for storing
     * the data in the persistent storage.
     *
     * @param response Response from the backend wrapped in a generic Object
     */
    @Override
    protected void onMomentsResponse(Object response) {
        final MomentResponse momentResponse = (MomentResponse) response;
        momentsList = momentResponse.getMoments();
        // A null or empty array goes to onEmptyResponse without touching momentIndex.
        if (momentsList == null || momentsList.length <= 0) {
            onEmptyResponse();
            return;
        }
        processNextMoment();
    }

    /**
     * Moment handler. When this method is called, this class is responsible for storing
     * the data in the persistent storage
     */
    @Override
    public void processNextMoment() {
        insertNextMoment();
    }
}
