package com.philips.cdp.ohc.tuscany.backend.communication.moment.brushheadmoment;

import com.google.gson.annotations.Expose;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments;

/**
 * The brush head moments the backend returns; Gson fills moments from the response body, and it
 * stays null when the body has none.
 */
public class BrushHeadMomentResponse {
    @Expose
    private Moments[] moments;

    public Moments[] getMoments() {
        return moments;
    }
}
