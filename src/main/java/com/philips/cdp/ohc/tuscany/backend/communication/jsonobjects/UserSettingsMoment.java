package com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The user settings as a backend moment: profile values as details, and the focus areas, handles
 * and habit configuration as measurement groups, which go into the JSON.
 */
public class UserSettingsMoment extends Moments {
    @Expose
    public ArrayList<MeasurementGroup> measurementGroups = new ArrayList<>();
}
