package com.philips.cdp.ohc.utility.datamodel.model;

/**
 * Answer of a container helper's database request: the status code of the request and its result
 * (a model, a list of models or null, as the request gives).
 */
public interface CallerDataCallback {
    void onContainerResponse(int statusCode, Object response);
}
