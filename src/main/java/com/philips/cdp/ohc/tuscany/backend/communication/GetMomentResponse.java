package com.philips.cdp.ohc.tuscany.backend.communication;

import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;

/**
 * The database access of BackendCommunicator: a TaskHandler of its own, so that storing moments
 * from the backend runs on its own thread beside the app's database requests.
 */
public class GetMomentResponse extends TaskHandler {
    private static final String BACKEND_DB_HANDLER_THREAD = "BackendDBHandlerThread";

    @Override
    protected String getBackgroundThreadName() {
        return BACKEND_DB_HANDLER_THREAD;
    }
}
