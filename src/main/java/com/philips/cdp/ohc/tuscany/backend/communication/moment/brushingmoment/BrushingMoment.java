package com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment;

import com.google.gson.annotations.Expose;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.MeasurementGroup;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments;

import java.util.ArrayList;

/**
 * A brushing (or baseline) session as a backend moment: the moment fields and details, plus the
 * session's measurement groups and its session-level measurements, which go into the JSON.
 */
public class BrushingMoment extends Moments {
    @Expose
    public ArrayList<MeasurementGroup> measurementGroups = new ArrayList<>();

    @Expose
    public ArrayList<Measurement> measurements = new ArrayList<>();
}
