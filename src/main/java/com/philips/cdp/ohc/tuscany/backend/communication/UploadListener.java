package com.philips.cdp.ohc.tuscany.backend.communication;

/**
 * Told how one stage of the Datacore upload ended. DataUploadManager chains its stages through
 * it: a completed stage starts the next one, a failed stage ends the run. A listener registered
 * with BackendCommunicator.registerListener hears when a whole run has ended.
 */
public interface UploadListener {
    void onUploadCompleted();

    void onUploadFailed();
}
