/*
 * Builds the Session record for a brushing run from the state machine, the app-wide profile and
 * device, and stored device preferences. setCurrentSession2 must run first, because it creates the
 * session that updateBrushHead, setSessionId and updateDeviceDetails2 then write into. Subclasses
 * decide only the purpose code, through resolvePurpose. One stored feature-control settings value
 * is turned into pressure feedback on every call, and into adaptive intensity and scrubbing
 * feedback only when the adaptive feature is supported.
 */
package app.brushing2;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.handle_controls.settings.AdaptiveIntensity;
import com.philips.cdp.ohc.tuscany.handle_controls.settings.PressureFeedbackReader;
import com.philips.cdp.ohc.tuscany.handle_controls.settings.ScrubbingFeedback;
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.datamodel.model.device.Device;
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;

import app.elvivik.support.CrashLogUtils;
import app.elvivik.support.TimeUtils;

/**
 * Create a session using data from the session state.
 */
public abstract class BaseSessionHelper {

    /**
     * Source of the session id, brush mode, algorithm version and handle mode copied into each new
     * session.
     */
    protected final SessionManager2 stateMachine;

    /**
     * Replaced by a new instance on each setCurrentSession2 call, so values written by the update
     * methods apply to the most recently started session only.
     */
    protected Session session;

    /**
     * Copied from the state machine's session id when setCurrentSession2 runs, so later changes in
     * the machine do not alter it.
     */
    protected int routineId;

    protected Context context;

    protected BrushMode.Mode brushMode;


    protected BaseSessionHelper(Context context, SessionManager2 stateMachine) {
        this.context = context;
        this.stateMachine = stateMachine;
    }

    /**
     * Subclasses map the baseline flag to the purpose value stored on the session.
     */
    protected abstract int resolvePurpose(boolean isBaseLine);

    /**
     * sessionType is stored as the session id and can be overwritten later through setSessionId;
     * the brush head serial starts as "0", the same value updateBrushHead keeps when no brush head
     * is active.
     */
    public void setCurrentSession2(int sessionType, boolean isBaseLine) {
        CrashLogUtils.logLabeled("sessiondbhelper_line_64", "SessionDbHelper:setCurrentSession()");
        Profile profile = UtilityAppContext.getInstance().getProfile();
        routineId = stateMachine.getSessionId();
        brushMode = stateMachine.getBrushMode();
        session = new Session();
        session.setStartTime(System.currentTimeMillis());
        session.setSessionId(sessionType);
        session.setPurpose(resolvePurpose(isBaseLine));
        session.setProfileID(profile.id);
        session.setBrushingMode(stateMachine.getBrushMode().name());
        session.setSourceType(readModelNumber());
        session.setMouthMapVersion("v1.0");
        session.setMouthMapScoreVersion(1);
        session.setAlgorithmVersion(stateMachine.getWatsonVersion());
        session.setBhSerialNumber("0");
        session.setTimeZone(TimeUtils.getTimeZone());
        // A value of -1 means no setting, and both apply methods then store -1 in every field they
        // derive.
        int featureControlSettingsValue = SharedPreferencesHelper
                .getInstance(context).devicePreference.getFeatureControlSettingsValue();
        applyPressureFeedback(featureControlSettingsValue);
        // Without adaptive support, adaptive intensity and scrubbing feedback keep whatever the
        // new Session holds by default.
        if (ConnectedProductHelper.isAdaptiveFeatureSupported()) {
            applyIntensityAndScrubbing(featureControlSettingsValue);
        }
    }

    /**
     * Brush head type and ring id are written only when an active brush head exists, while the
     * serial falls back to "0" and intensity falls back to zero from the machine's handle mode.
     */
    protected void updateBrushHead() {
        String bhSerialNumber = "0";
        BrushHead activeBrushHead = UtilityAppContext.getInstance().getActiveBrushHead();
        if (activeBrushHead != null) {
            bhSerialNumber = activeBrushHead.getSerialNumber();
            session.setBrushHeadType(activeBrushHead.getModelId());
            session.setBrushHeadRingId(activeBrushHead.getRingId());
        }
        session.setBhSerialNumber(bhSerialNumber);
        session.setIntensity(stateMachine.getHandleModeOrZero());
    }

    public void setSessionId(int id) {
        session.setSessionId(id);
    }

    /**
     * Copies the current device's serial number and firmware version into the session's source id
     * and firmware fields.
     */
    protected void updateDeviceDetails2() {
        CrashLogUtils.logLabeled("sessiondbhelper_line_64", "updateDeviceDetails()");
        Device device = UtilityAppContext.getInstance().getDevice();
        session.setSourceId(device.getSerialNumber());
        session.setFwVersion(device.getVersion());
    }

    /**
     * -1 passes through unchanged; any other value is reduced to its pressure bit by the reader.
     */
    private void applyPressureFeedback(int setting) {
        int pressureFeedback = -1;
        if (setting != -1) {
            pressureFeedback = PressureFeedbackReader.INSTANCE.toPressureBit(setting);
        }
        session.setPressureFeedback(pressureFeedback);
    }

    /**
     * Both fields come from the same settings value, and each is set to -1 independently when that
     * value is -1.
     */
    private void applyIntensityAndScrubbing(int setting) {
        int adaptiveIntensity = -1;
        int scrubbingFeedback = -1;
        if (setting != -1) {
            adaptiveIntensity = AdaptiveIntensity.Companion.fromSettings(setting);
        }
        session.setAdaptiveIntensity(adaptiveIntensity);

        if (setting != -1) {
            scrubbingFeedback = ScrubbingFeedback.Companion.stateFromSettings(setting);
        }
        session.setScrubbingFeedback(scrubbingFeedback);
    }

    /**
     * Returns an empty string when no device is known; the result becomes the session's source
     * type.
     */
    private String readModelNumber() {
        String modelNumber = "";
        Device device = UtilityAppContext.getInstance().getDevice();
        if (device != null) {
            modelNumber = device.getModelNumber();
        }
        return modelNumber;
    }
}
