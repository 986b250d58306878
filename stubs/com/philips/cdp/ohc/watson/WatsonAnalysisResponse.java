// Stands in for the brushing-analysis library's result channel: one listener at a time receives the analysis callbacks.
package com.philips.cdp.ohc.watson;

import com.philips.cdp.ohc.watson.model.WatsonAnalysisResult;
import com.philips.cdp.ohc.watson.model.WatsonState;

public final class WatsonAnalysisResponse {

    public interface WatsonAnalysisListener {
        void onCalibrationDone(boolean isCalibrationSuccessful);

        void onProcessDone(WatsonAnalysisResult result);

        void onError(int error);

        void onWatsonStateChanged(WatsonState watsonState);
    }

    private static WatsonAnalysisListener listener;

    private WatsonAnalysisResponse() {
    }

    /**
     * Replaces the listener; null stops the callbacks.
     */
    public static synchronized void setWatsonAnalysisListener(WatsonAnalysisListener analysisListener) {
        listener = analysisListener;
    }

    static synchronized WatsonAnalysisListener getListener() {
        return listener;
    }
}
