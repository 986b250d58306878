package com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects;

import com.google.gson.annotations.Expose;

/**
 * The backend's answer to a moments query: the moments of the asked type. Gson fills the array;
 * it stays null when the body has no "moments" key.
 */
public class MomentResponse {
    @Expose
    private Moments[] moments;

    public Moments[] getMoments() {
        return moments;
    }
}
