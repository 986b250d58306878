package com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects;

import com.google.gson.annotations.Expose;

/**
 * One type/value pair of a moment or measurement group, as the backend's JSON holds it.
 */
public class Detail {
    @Expose
    public String type;

    @Expose
    public String value;
}
