package com.philips.cdp.ohc.tuscany.backend.communication.moment;

import com.google.gson.annotations.Expose;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail;

import java.util.List;

/**
 * The JSON body of a new moment that has only details: its type, its timestamp and the details.
 */
public class MomentPostData {
    @Expose
    public String type;

    @Expose
    public String timestamp;

    @Expose
    public List<Detail> details;
}
