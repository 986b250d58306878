/*
 * Drives the live mouth-map view through a brushing session: it reads the brush mode and segment
 * count from the session and preferences, draws stored focus areas, and on start, stop and
 * touch-up resets the view and feeds it covered, issue and touch-up segments. The shared state
 * lives in mode, segmentCount, currentSegment, touchUpMode, showingPreference and running, which
 * start, stop, showTouchUp and resetState update in a fixed order. Session segment values become
 * view segment numbers through toSegmentIndex, which adds one to the guide segment. Subclasses
 * supply isCoachingVisible and extend the lifecycle methods.
 */
package app.brushing;

import app.brushing2.BrushDurationHelper;
import app.brushing2.SessionManager2;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.philips.cdp.ohc.tuscany.views.pelverix.BaseMouthMapView;
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;
import com.philips.cdp.ohc.tuscany.views.pelverix.FocusArea;
import com.philips.cdp.ohc.tuscany.views.pelverix.FocusAreaType;
import com.philips.cdp.ohc.tuscany.views.pelverix.LiveBrushingMouthMapView;
import com.philips.cdp.ohc.tuscany.views.pelverix.LiveBrushingPelveRixWrapperView;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.Arrays;
import java.util.List;

import pelverix.storage.FocusAreaStorage;
import app.elvivik.support.BrushSegmentUtils;

/**
 * Helper class for displaying the pelverix
 *
 */
public class LiveBrushMouthMapHelper implements LiveBrushingMouthMapView.SegmentIndicatorSizeChangeListener,
        SharedPreferencesHelper.PreferenceChangeListener {

    private static final String TAG = "LiveBrushMMViewHelper";
    protected BrushMode.Mode mode;
    /**
     * Set by showTouchUp and cleared by stop; while true, start() keeps the touch-up state instead
     * of resetting, and setBaseAlpha refreshes the touch-up drawing.
     */
    private boolean touchUpMode = false;
    /**
     * -1 means no segment; setCurrentSegment compares against it to skip repeats, and resetState
     * sets it back.
     */
    private int currentSegment = -1;
    /**
     * Remembered so stop() and onPreferenceChanged can re-apply the indicator for the current
     * preference state.
     */
    private boolean showingPreference = false;
    /**
     * true only between start() and stop(); exposed through isRunning.
     */
    private boolean running = false;
    /**
     * Mouth map view
     */
    LiveBrushingPelveRixWrapperView mouthMapView;
    protected Context context;
    private SessionManager2 session;
    /**
     * Resolved from mode through resolveBrushModeCode, again on start and on a preference change;
     * toSegmentIndex and the covered and issue segment lookups depend on it.
     */
    private int segmentCount;
    /**
     * Loaded once in the constructor and read by every focus-area method.
     */
    private final List<FocusArea> focusAreas;

    /**
     * Standard Constructor
     *
     * @param context - Application context
     * @param mouthMapView - View
     * @param session - SessionManager
     */
    LiveBrushMouthMapHelper(Context context, LiveBrushingPelveRixWrapperView mouthMapView, SessionManager2 session) {
        this.context = context;
        this.mouthMapView = mouthMapView;
        int duration = BrushDurationHelper.getBrushTimeMinutes(context);
        this.mouthMapView.setSegmentIndicatorSizeChangeListener(this);
        this.mouthMapView.setSegmentDuration(duration);
        this.session = session;
        // mode and segmentCount are set here so toSegmentIndex works before start(), which reads
        // both again.
        this.mode = session.getBrushMode();
        segmentCount = BrushSegmentUtils.resolveBrushModeCode(context, mode);
        focusAreas = new FocusAreaStorage(context).getFocusAreas();
        // Pushes every stored focus area onto the view.
        updateFocusAreas();

        boolean isLocationServiceClicked = SharedPreferencesHelper.getInstance(context).generalPreference.getLocationSettingOverlayMessageClicked();
        // The start-segment preference listener is registered only while the location-setting
        // overlay flag is unset; otherwise this instance is not registered as that listener.
        if (!isLocationServiceClicked) {
            SharedPreferencesHelper.getInstance(context).brushingPreference.registerStartSegmentPreferencesListener(this);
        }

    }

    /**
     * Converts the mouthMapValue to the segment number
     *
     * @return Returned value will be always +1 of mouthMapValue value
     */
    private int toSegmentIndex(int mouthMapValue){
        // Example: a guide segment of 0 returns 1, so view segment numbers start at 1.
        int index = BrushSegmentUtils.getGuideSegment(mode, segmentCount, mouthMapValue);
        return index + 1;
    }

    private int[] getTouchUpSegments() {
        // Each entry of the session's segment sequence goes through toSegmentIndex in order; if
        // the guide segments come back as 0 and 3, the array is {1, 4}.
        List<Integer> positions = session.getBrushModeListener().getSegmentSequence();
        TuscanyLog.i(TAG, "initTouchUpSegmentIndicator positions: " + Arrays.toString(positions.toArray()));
        int[] array = new int[positions.size()];
        for (int i = 0; i < positions.size(); i++) {
            array[i] = toSegmentIndex(positions.get(i));
        }
        return array;
    }

    private void updateFocusAreas() {
        for (FocusArea area : focusAreas) {
            mouthMapView.setFocusArea(area.getSegment(), area.getType());
        }
    }

    private void setBaseAlpha(int alpha) {
        // In touch-up mode the touch-up drawing is refreshed before the base alpha changes.
        if (touchUpMode)
            mouthMapView.updateTouchUpState();
        mouthMapView.setBaseDrawableAlpha(alpha);
    }

    /**
     * Cavity areas are matched by the segment from BaseMouthMapView.getCavitySegment, other types
     * by their own segment, but the view is always given the area's stored segment.
     */
    private void highlightFocusAreas(int segment) {
        for (FocusArea area : focusAreas) {
            int seg = area.getSegment();
            if (area.getType() == FocusAreaType.FOCUS_AREA_CAVITY) {
                seg = BaseMouthMapView.getCavitySegment(area.getSegment());
            }
            if (seg == segment) {
                mouthMapView.highlightFocusArea(area.getSegment(), area.getType());
            }
        }
    }

    private void setFocusVisibility(int visibility) {
        for (FocusArea area : focusAreas) {
            mouthMapView.setFocusAreaVisibility(area.getSegment(), area.getType(), visibility);
        }
        // One invalidate after all areas change redraws the view once.
        mouthMapView.invalidate();
    }

    /**
     * Called before currentSegment is updated, so the first call highlights areas of the previous
     * segment and the second those of the new one, both via toSegmentIndex.
     */
    private void updateSegmentHighlight(int segment) {
        highlightFocusAreas(toSegmentIndex(currentSegment));
        highlightFocusAreas(toSegmentIndex(segment));
    }

    private void updateSubSegments() {
        List<Integer> positions = session.getBrushModeListener().getFlaggedIndices();
        TuscanyLog.i(TAG, "updateTouchUpCoverageSubSegments positions: " + Arrays.toString(positions.toArray()));
        // Fixed set of 12 sub-segments numbered 1 to 12: a flagged number gets alpha 0, any other
        // 255. Example: flagged [2, 5] hides sub-segments 2 and 5 and leaves the other ten opaque.
        int[] ids = new int[12];
        int[] alpha = new int[12];
        for (int i = 0; i < 12; i++) {
            int segment = i + 1;
            ids[i] = segment;
            if (!positions.contains(segment)) {
                alpha[i] = 255;
            } else {
                alpha[i] = 0;
            }
        }
        mouthMapView.setSubSegmentVisibleIndexes(ids, alpha);
    }

    // Segment Indicator Change Implementation
    @Override
    public void onSegmentIndicatorSizeChange(RectF rect, float viewScaleFactor) {
        // Base implementation only logs; subclasses resize their own views.
        TuscanyLog.d(TAG, "onSegmentIndicatorSizeChange - RectF : " + rect + " viewScale: " + viewScaleFactor);
    }

    /**
     * Turn on this subSegment in the mouth map.
     * @param subSegment - Sub segment number
     */
    public void changeSubSegment(int subSegment) {
        TuscanyLog.i(TAG, "changeSubSegment : " + subSegment);
        mouthMapView.setCurrentSubSegment(subSegment);
    }

    /**
     * Returns whether the brushing is currently running
     */
    public boolean isRunning() {
        return running;
    }

    /* Subclasses tell whether the coaching layout is visible */
    protected boolean isCoachingVisible() {
        throw null;
    }

    /**
     *  Clean up onPause
     */
    public void onPause() {
        TuscanyLog.i(TAG, "******* pause ******");
        mouthMapView.pause();
    }
    /**
     *  Clean up onDestroy
     */
    public void onDestroy() {
        mouthMapView.setSegmentIndicatorSizeChangeListener(null);
        SharedPreferencesHelper.getInstance(context).brushingPreference.registerStartSegmentPreferencesListener(null);
    }

    /**
     * Clean and reset the state of the pelverix
     */
    protected void resetState() {
        // Every reset value goes to the view and currentSegment returns to -1, so the next
        // setCurrentSegment always redraws.
        mouthMapView.setDurationLeft(-1);
        mouthMapView.setCurrentSegment(-1);
        mouthMapView.setDefaultSubSegmentPath();
        mouthMapView.setSegmentIndicator(0);
        mouthMapView.setCurrentSubSegment(0);
        mouthMapView.setBrushingSegments(null, null, false);
        currentSegment = -1;
    }

    /**
     * When this screen on resumes
     */
    public void onResume() {
        TuscanyLog.i(TAG, "******* resume ******");
        mouthMapView.resume();
    }

    /**
     * Update the current main segment to display
     *
     * @param segment - Segment number to display
     */
    public void setCurrentSegment(int segment) {
        TuscanyLog.i(TAG, "setCurrentSegment : " + segment);
        // A repeated segment does nothing, avoiding a redraw and a second highlight.
        if (segment != currentSegment) {
            {
                mouthMapView.setCurrentSegment(segment);
            }
            updateSegmentHighlight(segment);
            currentSegment = segment;
        }
    }

    /**
     * Set if currently showing preference.
     * Shows segment indicator if active
     *
     * @param showingPreference - True, if showing preferences
     */
    public void setShowingPreference(boolean showingPreference) {
        if (showingPreference) {
            // With preferences shown, the indicator points at the view segment for guide value 0;
            // otherwise 0 clears it.
            mouthMapView.setSegmentIndicator(toSegmentIndex(0));
        } else {
            mouthMapView.setSegmentIndicator(0);
        }
        this.showingPreference = showingPreference;
    }

    /**
     * Sets the mode back to touch up and show the touch up data
     */
    public void showTouchUp() {
        TuscanyLog.i(TAG, "******* showTouchUp ******");
        // mode becomes TOUCHUP before the reset and view updates, and touchUpMode is set last, so
        // a following start() takes the touch-up branch.
        mode = BrushMode.Mode.TOUCHUP;
        resetState();
        setFocusVisibility(View.INVISIBLE);
        mouthMapView.showTouchUpMode();
        updateSubSegments();

        int[] touchUpSegments = getTouchUpSegments();
        // The indicator starts at the first touch-up segment, so the sequence needs at least one
        // entry.
        mouthMapView.setSegmentIndicator(touchUpSegments[0]);

        touchUpMode = true;
    }

    /**
     * Show the right segment indicator based on preference selected
     */
    @Override
    public void onPreferenceChanged() {
        // segmentCount is recomputed first because setShowingPreference goes through
        // toSegmentIndex, which depends on it.
        segmentCount = BrushSegmentUtils.resolveBrushModeCode(context, mode);
        setShowingPreference(showingPreference);
    }

    /**
     * Start brushing
     */
    public void start() {
        TuscanyLog.i(TAG, "******* start ******");
        // Alpha 50 dims the base drawing while brushing; stop() sets 150.
        setBaseAlpha(50);
        if (touchUpMode) {
            // Touch-up keeps the state left by showTouchUp and passes the same sequence as covered
            // and issue segments, without resetting.
            mouthMapView.setBrushingSegments(getTouchUpSegments(), getTouchUpSegments(), false);
        } else {
            resetState();

            // Reads the mode again so a mode chosen since construction is used.
            this.mode = session.getBrushMode();
            segmentCount = BrushSegmentUtils.resolveBrushModeCode(context, mode);
            // Modes without segments skip the segment, focus-area and progress setup.
            if (!BrushSegmentUtils.hasNoSegments(mode)) {
                {
                    mouthMapView.setBrushingSegments(BrushSegmentUtils.getCoveredSegments(mode, segmentCount), BrushSegmentUtils.getIssueSegments(mode, segmentCount), true);
                }
                setFocusVisibility(View.INVISIBLE);
                if (session.getSessionId() > 0)
                {
                    mouthMapView.setDurationLeft(session.getSessionId());
                }
                // Progress is filled from the brushing time the session already holds.
                mouthMapView.setProgressFilled(session.getBrushingTime(), false);
            }
        }
        running = true;
    }

    /**
     * Stop brushing
     */
    public void stop() {
        TuscanyLog.i(TAG, "******* stop ******");
        setBaseAlpha(150);

        // Order matters: resetState clears the indicator to 0, then setShowingPreference puts back
        // the one for the current preference.
        resetState();
        setShowingPreference(showingPreference);

        // Focus areas return only when the subclass reports the coaching layout not visible.
        if (!isCoachingVisible()) {
            setFocusVisibility(View.VISIBLE);
        }

        // Clearing touchUpMode makes the next start() reset and reload from the session.
        touchUpMode = false;
        running = false;
    }

    /**
     * Set the duration left to display
     * @param duration - time left to display
     */
    public void setDurationLeft(int duration) {
        mouthMapView.setDurationLeft(duration);
    }
}
