/*
 * Builds one text line per moment of a backend response. For each moment it fills a fresh model
 * object from typed key/value entries and then calls that object's toString. formatHeaders walks
 * three levels: a moment's details and measurements set handle and brush-head fields, each
 * measurement group's details set session fields, and nested groups are routed by their GroupType
 * to sub-segment scores or a session summary. formatRows reads only each moment's details into a
 * RingMoment. The helpers share no state and each writes into the object passed to it, so a later
 * entry of the same type overwrites an earlier one.
 */
package com.philips.ohc.multiplatform.backendcommunication

import app.model.BrushingMoment2
import app.model.RingMoment
import app.model.SessionSummaryValues
import app.model.SubSegment
import api.account.ReportFormatter
import responsemodels.MomentDataResponse
import responsemodels.MomentResponse
import responsemodels.MomentValue

/**
 * Turns a MomentResponse into one string per moment. formatHeaders builds a BrushingMoment2 and
 * formatRows builds a RingMoment, and both return null when moments is null or empty.
 */
class BrushingMomentParser : ReportFormatter {

    /**
     * Copies ring fields from details whose type matches exactly, including case. Unrecognised
     * types are skipped, and fields with no matching entry keep their RingMoment defaults.
     */
    private fun applyRingDetails(
        details: ArrayList<MomentValue<String>>,
        brushingMoment: RingMoment
    ) {
        for (detail in details) {
            when (detail.type) {
                "RingId" -> {
                    brushingMoment.ringId = detail.value
                }
                "LifetimeUsage" -> {
                    brushingMoment.lifetimeUsage = detail.value
                }
                "Type" -> {
                    brushingMoment.type = detail.value
                }
                "SerialNumber" -> {
                    brushingMoment.serialNumber = detail.value
                }
                "LifeTimeLimit" -> {
                    brushingMoment.lifeTimeLimit = detail.value
                }
                "RemainingBrushingFromHandle" -> {
                    // Only this field is guarded against a null value, so a null here leaves any
                    // earlier remainingBrushingFromHandle in place.
                    detail.value?.let {
                        brushingMoment.remainingBrushingFromHandle = it
                    }
                }
            }
        }
    }

    /**
     * Reads handle-level details taken from the top of a moment, using the same exact-match rule
     * in which unknown types are ignored.
     */
    private fun applyHandleDetails(
        details: ArrayList<MomentValue<String>>,
        brushingMoment: BrushingMoment2
    ) {
        for (detail in details) {
            when (detail.type) {
                "HandleMode" -> {
                    brushingMoment.handleMode = detail.value
                }
                "BHId" -> {
                    brushingMoment.bhId = detail.value
                }
                "HandleIntensity" -> {
                    brushingMoment.handleIntensity = detail.value
                }
                "HandleSessionID" -> {
                    brushingMoment.handleSessionId = detail.value
                }
            }
        }
    }

    /**
     * This is the second level: each group's own details feed the session fields, and its nested
     * groups are dispatched by GroupType. The two branches run independently, so one group may
     * feed both.
     */
    private fun applyMeasurementGroups(
        measurementGroups: ArrayList<MomentDataResponse>,
        brushingMoment: BrushingMoment2
    ) {
        for (group in measurementGroups) {
            group.details?.run {
                if (this.isNotEmpty()) {
                    applySessionDetails(this, brushingMoment)
                }
            }
            group.measurementGroups?.run {
                if (this.isNotEmpty()) {
                    applyGroupTypes(this, brushingMoment)
                }
            }
        }
    }

    /**
     * Reads the moment's top-level float measurements. ElviVikWear and Duration are the only types
     * used, and if a type repeats, the last value wins.
     */
    private fun applyBrushHeadAndDuration(
        measurements: ArrayList<MomentValue<Float>>,
        brushingMoment: BrushingMoment2
    ) {
        for (measurement in measurements) {
            when (measurement.type) {
                "ElviVikWear" -> {
                    brushingMoment.elviVikWear = measurement.value
                }
                "Duration" -> {
                    brushingMoment.duration = measurement.value
                }
            }
        }
    }

    /**
     * Scores are matched by exact type name. Any score type that is absent leaves the SubSegment
     * default unchanged.
     */
    private fun applySubSegmentScores(
        measurements: ArrayList<MomentValue<Float>>,
        subSegment: SubSegment
    ) {
        for (measurement in measurements) {
            when (measurement.type) {
                "LocationScore" -> {
                    subSegment.locationScore = measurement.value
                }
                "PressureScore" -> {
                    subSegment.pressureScore = measurement.value
                }
                "ScrubbingScore" -> {
                    subSegment.scrubbingScore = measurement.value
                }
            }
        }
    }

    /**
     * Session fields come from a measurement group's own details. When several groups carry the
     * same type, the last group processed sets the value.
     */
    private fun applySessionDetails(
        details: ArrayList<MomentValue<String>>,
        brushingMoment: BrushingMoment2
    ) {
        for (detail in details) {
            when (detail.type) {
                "SessionID" -> {
                    brushingMoment.sessionId = detail.value
                }
                "StartTimestamp" -> {
                    brushingMoment.startTimestamp = detail.value
                }
                "PressureCount" -> {
                    brushingMoment.pressureCount = detail.value
                }
                "EndTimestamp" -> {
                    brushingMoment.endTimestamp = detail.value
                }
                "ScrubbingCount" -> {
                    brushingMoment.scrubbingCount = detail.value
                }
            }
        }
    }

    /**
     * Builds a new list and replaces brushingMoment.subSegments with it, so when several
     * SessionScores groups exist, only the last group's list survives.
     */
    private fun applySubSegments(
        measurementGroups: ArrayList<MomentDataResponse>,
        brushingMoment: BrushingMoment2
    ) {
        val list = ArrayList<SubSegment>()
        for (group in measurementGroups) {
            // A SubSegment is added for every group, even one without a SubSegment detail, so the
            // list length always equals the number of groups.
            val subSegment = SubSegment()
            group.details?.run {
                if (this.isNotEmpty()) {
                    for (detail in this) {
                        if (detail.type == "SubSegment") {
                            subSegment.subSegment = detail.value
                            // Scores are read only after a SubSegment detail is found. If one
                            // group has two such details, the scores are applied twice and the
                            // label takes the later value.
                            group.measurements?.let {
                                if(it.isNotEmpty()) {
                                    applySubSegmentScores(it, subSegment)
                                }
                            }
                        }
                    }
                }
            }
            list.add(subSegment)
        }

        brushingMoment.subSegments = list
    }

    private fun applySessionSummary(
        momentValues: ArrayList<MomentValue<Float>>,
        brushingMoment: BrushingMoment2
    ) {
        // A new summary replaces any earlier one. Types absent from this group therefore fall back
        // to SessionSummaryValues defaults rather than keeping values from a previous summary.
        val summary = SessionSummaryValues()
        for (value in momentValues) {
            when (value.type) {
                "LOWER_PRESSURE" -> {
                    summary.lowerPressure = value.value
                }
                "LOWER_SCRUBBING" -> {
                    summary.lowerScrubbing = value.value
                }
                "LOWER_COVERAGE" -> {
                    summary.lowerCoverage = value.value
                }
                "UPPER_SCRUBBING" -> {
                    summary.upperScrubbing = value.value
                }
                "UPPER_PRESSURE" -> {
                    summary.upperPressure = value.value
                }
                "UPPER_COVERAGE" -> {
                    summary.upperCoverage = value.value
                }
            }
        }
        brushingMoment.sessionSummary = summary
    }

    // Dispatches each nested group by the value of its leading "GroupType" detail.
    private fun applyGroupTypes(
        measurementGroups: ArrayList<MomentDataResponse>,
        brushingMoment: BrushingMoment2
    ) {
        for (group in measurementGroups) {
            val details = group.details
            details?.run {
                // Only the first detail is checked, so a GroupType at any other index is ignored.
                // Example: details [GroupType=SessionSummary] with measurements
                // [UPPER_PRESSURE=2.0] give a summary whose upperPressure is 2.0.
                if (this.isNotEmpty() && details[0].type == "GroupType") {
                    val groupType = details[0].value
                    // Group types other than these two are skipped without effect.
                    if (groupType == "SessionScores") {
                        val nestedGroups = group.measurementGroups
                        nestedGroups?.let {
                            if (it.isNotEmpty()) {
                                applySubSegments(it, brushingMoment)
                            }
                        }
                    } else if (groupType == "SessionSummary") {
                        val measurements = group.measurements
                        measurements?.let {
                            if (it.isNotEmpty()) {
                                applySessionSummary(it, brushingMoment)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each moment gets its own BrushingMoment2, so the result holds one string per moment in input
     * order. A moment with no details, measurements or groups still yields the default object's
     * string.
     */
    override suspend fun formatHeaders(data: MomentResponse): List<String>? {
        data.moments?.run {
            if (this.isNotEmpty()) {
                val stringList = ArrayList<String>()
                for (moment in this) {
                    val brushingMoment = BrushingMoment2()
                    moment.details?.run {
                        if (this.isNotEmpty()) {
                            applyHandleDetails(this, brushingMoment)
                        }
                    }
                    moment.measurements?.run {
                        if (this.isNotEmpty()) {
                            applyBrushHeadAndDuration(this, brushingMoment)
                        }
                    }
                    moment.measurementGroups?.run {
                        if (this.isNotEmpty()) {
                            applyMeasurementGroups(this, brushingMoment)
                        }
                    }
                    stringList.add(brushingMoment.toString())
                }
                return stringList
            }
        }
        return null
    }

    /**
     * Only moment details are read here; measurements and measurement groups are not used for
     * rows.
     */
    override suspend fun formatRows(data: MomentResponse): List<String>? {
        data.moments?.run {
            if (this.isNotEmpty()) {
                val stringList = ArrayList<String>()
                for (moment in this) {
                    val ringMoment = RingMoment()
                    moment.details?.run {
                        if (this.isNotEmpty()) {
                            applyRingDetails(this, ringMoment)
                        }
                    }
                    stringList.add(ringMoment.toString())
                }
                return stringList
            }
        }
        return null
    }
}
