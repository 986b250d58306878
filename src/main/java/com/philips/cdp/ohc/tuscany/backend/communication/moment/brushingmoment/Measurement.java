package com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment;

import com.google.gson.annotations.Expose;

/**
 * One measured value of a moment, with its type and unit.
 */
public class Measurement {
    @Expose
    public String type;

    @Expose
    public double value;

    @Expose
    public String unit;
}
