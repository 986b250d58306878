/*
 * Extends the session moment builder with data from an OfflineSessionSummary. buildOfflineMoment
 * stores the summary and then runs the inherited build, whose addOfflineDetails hook is overridden
 * here to add a SessionSummary measurement group and, when no mouth-map scores exist, problem
 * flags computed from the summary.
 */
package app.brushing.moment;

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.MeasurementGroup;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment.BrushingMoment;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment.Measurement;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OfflineMomentBuilder extends SessionMomentBuilder {
    private OfflineSessionSummary offlineSummary;

    /**
     * Adds a child group tagged GroupType=SessionSummary holding six percentage measurements:
     * upper and lower pressure, scrubbing and coverage, always in that order.
     */
    private void addOfflineSummaryGroup(MeasurementGroup sessionGroup) {

        TuscanyLog.d("loadOfflineSessionSummaryDetailsAndMeasurements", "Started");
        Detail detail = new Detail();
        detail.type = "GroupType";
        detail.value = "SessionSummary";
        MeasurementGroup sessionSummaryGroup = new MeasurementGroup();
        sessionSummaryGroup.details = new ArrayList<>();
        sessionSummaryGroup.details.add(detail);

        sessionSummaryGroup.measurements = new ArrayList<>();

        Measurement[] measurementTypes = new Measurement[6];

        measurementTypes[0] = new Measurement();
        measurementTypes[0].type = "UPPER_PRESSURE";
        TuscanyLog.d("loadOfflineSessionSummaryDetailsAndMeasurements::", "" + offlineSummary.getPressureUpper());
        measurementTypes[0].value = offlineSummary.getPressureUpper();
        measurementTypes[0].unit = "percentage";
        measurementTypes[1] = new Measurement();
        measurementTypes[1].type = "LOWER_PRESSURE";
        measurementTypes[1].value = offlineSummary.getPressureLower();
        measurementTypes[1].unit = "percentage";

        measurementTypes[2] = new Measurement();
        measurementTypes[2].type = "UPPER_SCRUBBING";
        measurementTypes[2].value = offlineSummary.getScrubbingUpper();
        measurementTypes[2].unit = "percentage";

        measurementTypes[3] = new Measurement();
        measurementTypes[3].type = "LOWER_SCRUBBING";
        measurementTypes[3].value = offlineSummary.getScrubbingLower();
        measurementTypes[3].unit = "percentage";

        measurementTypes[4] = new Measurement();
        measurementTypes[4].type = "UPPER_COVERAGE";
        measurementTypes[4].value = offlineSummary.getCoverageUpper();
        measurementTypes[4].unit = "percentage";

        measurementTypes[5] = new Measurement();
        measurementTypes[5].type = "LOWER_COVERAGE";
        measurementTypes[5].value = offlineSummary.getCoverageLower();
        measurementTypes[5].unit = "percentage";

        Collections.addAll(sessionSummaryGroup.measurements, measurementTypes);

        // sessionGroup.measurementGroups must already exist here; buildSessionGroup runs
        // addSessionScores, which creates that list, before calling this hook.
        sessionGroup.measurementGroups.add(sessionSummaryGroup);
    }

    private void addOfflineProblems() {

        // The mouth-map path in addProblemDetails and this path cover opposite cases (non-empty
        // scores versus null or empty), so each problem flag is added to the moment exactly once.
        if (mouthMapScores != null && !mouthMapScores.isEmpty())
            return; // problems were already derived from the mouth map scores

        float value;
        value = offlineSummary.getPressureUpper();
        // Pressure is a problem when either jaw is above 40 percent, e.g. upper 45 and lower 10
        // gives "True"; exactly 40 on both gives "False".
        String flag = (value > 40) || (offlineSummary.getPressureLower() > 40) ? "True" : "False";
        addDetail("PressureProblem", flag);

        flag = (offlineSummary.getScrubbingUpper() > 40) ||
                (offlineSummary.getScrubbingLower() > 40) ? "True" : "False";
        addDetail("ScrubbingProblem", flag);

        // Coverage uses the opposite comparison: a jaw below 60 percent is a problem, so upper 70
        // and lower 55 gives "True".
        flag = (offlineSummary.getCoverageUpper() < 60) ||
                (offlineSummary.getCoverageLower() < 60) ? "True" : "False";
        addDetail("CoverageProblem", flag);
    }

    @Override
    protected void addOfflineDetails(MeasurementGroup sessionGroup) {
        // The summary group is added first and the flags second; the flags go into the moment's
        // top-level details, after the feedback details added earlier by addSessionInfo.
        addOfflineSummaryGroup(sessionGroup);
        addOfflineProblems();
    }

    public BrushingMoment buildOfflineMoment(Session session, List<MouthMapScores> mouthMapScores,
                                             OfflineSessionSummary offlineSummary) {
        // The summary must be stored before build runs, because build calls addOfflineDetails,
        // which reads it; calling the inherited build directly leaves it null.
        this.offlineSummary = offlineSummary;
        brushingMoment = build(session, mouthMapScores);
        return brushingMoment;
    }
}
