package com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects;

import com.google.gson.annotations.Expose;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment.Measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a moment: its details, its measurements and the groups nested in it. Only the detail
 * list exists from the start; the builders create the other two when they fill them.
 */
public class MeasurementGroup {
    @Expose
    public List<Detail> details = new ArrayList<>();

    @Expose
    public List<Measurement> measurements;

    @Expose
    public List<MeasurementGroup> measurementGroups;
}
