// Stands in for the brushing-analysis library's engine. It keeps the calibration state, takes the
// gyroscope offsets of a still handle as the calibration (offsets beyond STILL_OFFSET_LIMIT on an
// axis fail it), and reports one result per analysis window of sensor samples for the segment the
// user is guided to; it detects no scrubbing and no pressure.
package com.philips.cdp.ohc.watson;

import com.philips.cdp.ohc.watson.model.GyroCompensationData;
import com.philips.cdp.ohc.watson.model.WatsonAnalysisResult;
import com.philips.cdp.ohc.watson.model.WatsonCorrectionModel;
import com.philips.cdp.ohc.watson.model.WatsonLibraryConfig;
import com.philips.cdp.ohc.watson.model.WatsonSensorData;
import com.philips.cdp.ohc.watson.model.WatsonState;

import java.nio.ByteBuffer;

public class WatsonAnalysis {
    private static final String VERSION = "1.0";
    /** Samples in one analysis window. */
    private static final int SAMPLES_PER_RESULT = 31;
    /**
     * The most a gyroscope at rest reads on an axis, in counts (about 3 degrees a second at the
     * app's gyroscope gain of 0.000583 rad/s a count); larger offsets were measured while the
     * handle moved.
     */
    private static final double STILL_OFFSET_LIMIT = 100;

    private WatsonLibraryConfig config;
    private WatsonState state = new WatsonState();
    private GyroCompensationData gyroCompensation;
    private int guidedSubSegment;
    private int sampleCount;

    public void setLibraryConfig(WatsonLibraryConfig libraryConfig, WatsonState watsonState) {
        config = libraryConfig;
        state = watsonState;
    }

    public String getVersion() {
        return VERSION;
    }

    /**
     * 1 when calibration data is held, else 0.
     */
    public int isCalibrated() {
        return state != null && state.getSize() > 0 ? 1 : 0;
    }

    /**
     * Takes the offsets of a still handle as the calibration and reports the new state; offsets
     * of a moving one fail the calibration and keep none.
     */
    public void addGyroSensorData(GyroCompensationData data) {
        if (Math.abs(data.getGx()) > STILL_OFFSET_LIMIT || Math.abs(data.getGy()) > STILL_OFFSET_LIMIT
                || Math.abs(data.getGz()) > STILL_OFFSET_LIMIT) {
            WatsonAnalysisResponse.WatsonAnalysisListener listener = WatsonAnalysisResponse.getListener();
            if (listener != null) {
                listener.onCalibrationDone(false);
            }
            return;
        }
        gyroCompensation = data;
        byte[] bytes = ByteBuffer.allocate(4 * 8)
                .putDouble(data.getGx()).putDouble(data.getGy()).putDouble(data.getGz())
                .putDouble(data.getTemperature()).array();
        state.setVersion(VERSION);
        state.setData(bytes);
        state.setSize(bytes.length);
        WatsonAnalysisResponse.WatsonAnalysisListener listener = WatsonAnalysisResponse.getListener();
        if (listener != null) {
            listener.onWatsonStateChanged(state);
            listener.onCalibrationDone(true);
        }
    }

    public void addSensorData(WatsonSensorData data, int sessionType) {
        if (++sampleCount < SAMPLES_PER_RESULT) {
            return;
        }
        sampleCount = 0;
        WatsonAnalysisResult result = new WatsonAnalysisResult();
        result.setSubSegment(guidedSubSegment);
        WatsonAnalysisResponse.WatsonAnalysisListener listener = WatsonAnalysisResponse.getListener();
        if (listener != null) {
            listener.onProcessDone(result);
        }
    }

    /**
     * The segment (numbered from 1) the user is now guided to, and its first sub-segment.
     */
    public void guideToSegment(int segment, int subSegment) {
        guidedSubSegment = segment;
    }

    /**
     * Fills the model from the gyroscope offsets; it stays invalid without them.
     */
    public void getCorrectionModelString(WatsonCorrectionModel model) {
        if (gyroCompensation == null) {
            model.setModelValid(false);
            return;
        }
        model.setGxT0(gyroCompensation.getGx());
        model.setGyT0(gyroCompensation.getGy());
        model.setGzT0(gyroCompensation.getGz());
        model.setValidTempMin(gyroCompensation.getTemperature());
        model.setValidTempMax(gyroCompensation.getTemperature());
        model.setModelValid(true);
    }

    public void watsonDestruct() {
        sampleCount = 0;
        gyroCompensation = null;
    }
}
