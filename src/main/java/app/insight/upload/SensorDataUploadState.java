/*
 * Uploads stored raw sensor packet contents one at a time, each as a device-data post. startUpload
 * loads contents with sync state 0. uploadNextMoment advances index and builds the request
 * parameters: sensor samples and results as gzip-compressed, Base64-encoded JSON, an optional
 * correction model, and fixed values. fetchSessionDetails then looks up the content's session, and
 * onSessionLoaded adds its fields and posts. RawPacketsUploadResponse deletes the session's
 * packets on 201 before the next content is taken. A content whose data cannot be built, or whose
 * session is missing, is skipped; after the last one, finishUpload reports the upload finished.
 */
package app.insight.upload;

import android.content.Context;
import android.util.Base64;

import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPackets;
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPacketsContent;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.datamodel.model.watsonresults.WatsonResult;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.cdp.ohc.watson.model.WatsonCorrectionModel;
import com.philips.cdp.ohc.watson.model.WatsonSensorData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import app.elvivik.support.AppCacheHelper;
import app.elvivik.support.TimeUtils;
import app.elvivik.support.TuscanyUtils;

import circuitbreaker.CircuitBreakerListener;

public class SensorDataUploadState extends MomentUploadState {
    /**
     * Contents from the last load. index is the position being uploaded and starts at -1, so the
     * first increment in uploadNextMoment selects element 0.
     */
    private ArrayList<RawSensorPacketsContent> contents;
    private int index = -1;
    /**
     * Request parameters for the content in flight. uploadNextMoment clears and fills the map,
     * onSessionLoaded adds session fields, and the same map is then posted, so it must not be
     * cleared between those steps.
     */
    HashMap<String, String> params;

    /**
     * Receives the loaded contents. A null result ends the stage at once; otherwise the position
     * is reset and the walk begins.
     */
    private final CallerDataCallback contentsCallback = new CallerDataCallback() {
        private void resetIndex() {
            index = -1;
        }

        @Override
        public void onContainerResponse(int requestToken, Object mSensorContent) {
            TuscanyLog.d("Backend", "Device data onContainerResponse");
            if (mSensorContent == null) {
                TuscanyLog.d("Backend", "No Device data to upload");
                finishUpload();
                return;
            }
            // Reset before the new list is read, so a repeated load starts from its first element.
            resetIndex();
            contents = (ArrayList<RawSensorPacketsContent>) mSensorContent;
            uploadNextMoment();
        }

    };

    /**
     * Called after an uploaded session's packets are deleted; it ignores its arguments and only
     * advances to the next content.
     */
    private final CallerDataCallback deviceResponseCallback = (responseCode, rawSensorPacketContainerHelper) -> onDeviceDataResponse(responseCode, rawSensorPacketContainerHelper);

    public SensorDataUploadState(Context context, DataUploadManager backend) {
        super(context, backend);
        params = new HashMap<>(4);
    }

    private String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Compresses a byte array with gzip at level 1, the fastest setting, copying the input in
     * 4096-byte chunks.
     */
    public static byte[] gzipCompress(byte[] uncompressedData) throws IOException {
        // take advantage of try-with-resources statement so we don't need to explicitly call close/flush on the streams
        try (InputStream is = new ByteArrayInputStream(uncompressedData);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            int size = 4096;
            // the outputstream is a GZIPOutputStream so as data is read into the buffer it's compressed and written to the underlying
            // bytearrayoutputstream
            try (OutputStream os = new GZIPOutputStream(bos, 1)) {
                final byte[] buffer = new byte[size];
                int length = is.read(buffer, 0, size);
                while (length != -1) {
                    os.write(buffer, 0, length);
                    length = is.read(buffer, 0, size);
                }
            }
            // Read only after the inner try has closed the GZIPOutputStream, which writes the
            // remaining compressed data and the gzip trailer; reading earlier would give a
            // truncated stream.
            return bos.toByteArray();
        }
    }

    /**
     * Joins each sample's JSON with trailing commas and compresses the result under the key
     * sensorstream. A sample whose JSON cannot be built is logged and left out. If none succeeds,
     * or the list is null, null is returned and the caller skips the content.
     */
    private String buildSensorDataString(List<RawSensorPackets> sensorData) {
        TuscanyLog.i("Backend", "getSensorDataString");
        if (sensorData == null) {
            return null;
        }

        StringBuilder jsonToCompress = new StringBuilder();
        for (RawSensorPackets sensorPackets : sensorData) {
            try {
                jsonToCompress.append(buildSensorJson(sensorPackets.getSensorData())).append(",");
            } catch (Exception ex) {
                TuscanyLog.i("Backend", ex.getMessage());
            }
        }

        if (jsonToCompress.length() == 0) {
            return null;
        }

        return toCompressedJson(jsonToCompress, "sensorstream");
    }

    /**
     * Looks up the content's session by id and continues in onSessionLoaded. With no profile the
     * stage ends immediately, and the remaining contents are not uploaded in this pass.
     */
    private void fetchSessionDetails(final long sessionId) {
        if (UtilityAppContext.getInstance().getProfile() == null) {
            finishUpload();
            return;
        }

        TuscanyLog.d("Backend", "getSessionDetails");
        CallerDataCallback sessionCallback = (responseCode, response) -> onSessionLoaded(sessionId, responseCode, response);
        AppCacheHelper.getBackendClient(context).getDataStore().getSessionContainerHelper().getSessionById(context.getContentResolver(), sessionCallback, sessionId);
    }

    /**
     * Only results with a sub-segment above 0 are included, e.g. of sub-segments 0, 2 and 3 only
     * the last two are sent. If none qualify, null is returned and the content is skipped.
     */
    private String buildResultString(List<WatsonResult> results) {

        if (results == null) return null;

        StringBuilder jsonToCompress = new StringBuilder();
        for (WatsonResult result : results) {
            if (result.getSubSegment() > 0)
                jsonToCompress.append(buildResultJson(result)).append(",");
        }

        if (jsonToCompress.length() == 0) {
            return null;
        }
        return toCompressedJson(jsonToCompress, "resultstream");
    }

    /**
     * Wraps comma-terminated items as a JSON object holding one array, e.g. "{a},{b}," with
     * arrayName resultstream becomes { "resultstream" : [{a},{b}] }. It then encodes the text as
     * UTF-8, gzips it and returns Base64 text, or null if compression fails.
     */
    private String toCompressedJson(StringBuilder jsonToCompress, String arrayName) {
        byte[] gzipData = null;
        TuscanyLog.i("Backend", "jsonToUTF8GZIP()");
        jsonToCompress.insert(0, " { \"" + arrayName + "\" : [");

        // Drops the last item's trailing comma; both callers return null before this point when
        // nothing was appended, so a comma is always present.
        jsonToCompress.deleteCharAt(jsonToCompress.length() - 1);
        jsonToCompress.append("] }");
        String jsonDataString = jsonToCompress.toString();

        try {
            byte[] uncompressedData = jsonDataString.getBytes(StandardCharsets.UTF_8);
            gzipData = gzipCompress(uncompressedData);

            // Base64.DEFAULT wraps the output into lines, so the value may contain line breaks.
            jsonDataString = toBase64(gzipData);
            TuscanyLog.i("Watson", "SensorDataStream :" + jsonDataString);
        } catch (IOException e) {
            TuscanyLog.e("Backend", "Error while compressing sensor data!!!");
            jsonDataString = null;
        }
        return jsonDataString;
    }

    /**
     * Adds the session's default CTN for its source type, its id, its source id as the serial
     * number and its duration to the parameters built in uploadNextMoment, then posts them. A
     * missing session skips the content without posting.
     */
    private void onSessionLoaded(long sessionId, int responseCode, Object response) {
        if (response == null) {
            TuscanyLog.e("Backend", "Session not available!!");
            uploadNextMoment();
            return;
        }
        Session session = (Session) response;
        params.put("HandleCTN", TuscanyUtils.getDefaultCtnNumber(context, session.getSourceType()));
        params.put("HandleSessionID", String.valueOf(session.getSessionId()));
        params.put("DeviceSerialNumber", session.getSourceId());
        params.put("Duration", String.valueOf(session.getDuration()));
        TuscanyLog.d("Backend", "session: " + session.getSessionId());

        // The response handler carries this state and the session id so an accepted upload can
        // delete that session's packets.
        AppCacheHelper.getBackendClient(context).postDeviceData(new RawPacketsUploadResponse(this, backend, sessionId), params);
    }

    private void onDeviceDataResponse(int responseCode, Object response) {
        uploadNextMoment();
    }

    private void uploadNextMoment() {
        // Cleared first so values from a skipped or finished content never carry into the next
        // request.
        params.clear();
        // Advanced before the bounds check, so each call, including the recursive skips below,
        // moves exactly one position.
        index++;
        TuscanyLog.d("Backend", "Device data uploadNextMoment");
        if (index < contents.size()) {
            RawSensorPacketsContent content = contents.get(index);
            String sensorData = buildSensorDataString(content.getRawSensorPacketsList());
            TuscanyLog.d("Backend", "SensorData: " + sensorData);
            // A skip recurses straight into the next content instead of waiting for a callback.
            if (sensorData == null) {
                TuscanyLog.e("Backend", "Error while processing sensor data!!!");
                uploadNextMoment();
                return;
            }
            params.put("SensorData", sensorData);

            String resultData = buildResultString(content.getWatsonResultList());
            TuscanyLog.d("Backend", "SensorData: " + resultData);
            if (resultData == null) {
                TuscanyLog.e("Backend", "Error while processing WatsonResult!!!");
                uploadNextMoment();
                return;
            }
            params.put("WatsonResult", resultData);

            // The correction model is optional and is sent as plain JSON, not compressed.
            if (content.getWatsonCorrectionModel() != null){
                params.put("CorrectionModel", buildCorrectionJson(content.getWatsonCorrectionModel()));
            }
            // The calibration version comes from sync preferences; the values below it are sent
            // unchanged with every content.
            String watsonVersion = SharedPreferencesHelper.getInstance(context).syncPreference.getCalibrationVersion();
            params.put("WatsonVersion", watsonVersion);
            params.put("Platform", "Android");
            params.put("AppVersion", "1.5.0");
            params.put("KAcc", String.valueOf(0.0023936400000000003));
            params.put("KGyro", String.valueOf(0.0005833333333333334));
            params.put("DeltaTime", String.valueOf(0.031512605042016806));

            TuscanyLog.d("Backend", "devicedata: " + params);

            // The post itself happens after the session lookup, in onSessionLoaded.
            fetchSessionDetails(content.getSessionID());
        } else {
            finishUpload();
        }
    }

    /**
     * Builds a one-element JSON array whose object holds the formatted timestamp, the six gx, gy
     * and gz values, and tempMax and tempMin, each written as a JSON string.
     */
    private String buildCorrectionJson(WatsonCorrectionModel correctionModel) {
        String watsonGyroDataJsonString = "[{" +
                "\"timestamp\":\"" +
                TimeUtils.formatTimestamp(correctionModel.getTimeStamp()) +
                "\",\"gxT0\":\"" +
                correctionModel.getGxT0() +
                "\",\"gxT1\":\"" +
                correctionModel.getGxT1() +
                "\",\"gyT0\":\"" +
                correctionModel.getGyT0() +
                "\",\"gyT1\":\"" +
                correctionModel.getGyT1() +
                "\",\"gzT0\":\"" +
                correctionModel.getGzT0() +
                "\",\"gzT1\":\"" +
                correctionModel.getGzT1() +
                "\",\"tempMax\":\"" +
                correctionModel.getValidTempMax() +
                "\",\"tempMin\":\"" +
                correctionModel.getValidTempMin() +
                "\"}]";

        TuscanyLog.d("Model", " watsonGyroDataJsonString " + watsonGyroDataJsonString);
        return watsonGyroDataJsonString;
    }

    /**
     * Writes the millisecond timestamp as seconds with three zero-padded decimals, e.g. 1234007
     * becomes "1234.007"; every field is a JSON string.
     */
    private String buildResultJson(WatsonResult watsonResult) {
        return "{ \n" +
                "\"Timestamp\" : \"" + (watsonResult.getTimestamp() / 1000) + "." + String.format(Locale.US, "%03d", watsonResult.getTimestamp() % 1000) + "\" , \n" +
                "\"GuidedSegment\" : \"" + watsonResult.getGuidedSegment() + "\" , \n" +
                "\"SubSegment\" : \"" + watsonResult.getSubSegment() + "\" , \n" +
                "\"Scrubbing\" : \"" + watsonResult.getScrubbing() + "\" , \n" +
                "\"Pressure\" : \"" + watsonResult.getPressure() + "\" \n" +
                " }\n";
    }

    /**
     * Uses the same seconds format as buildResultJson, e.g. a time of 5042 gives "5.042", followed
     * by the accelerometer, gyroscope, both pressure values and temperature as strings.
     */
    private String buildSensorJson(WatsonSensorData sensorData) {
        String sensorDataString = "{ " +
                "\"Timestamp\" : \"" + sensorData.getTime() / 1000 + "." + String.format(Locale.US, "%03d", sensorData.getTime() % 1000) + "\" , " +
                "\"Ax\" : \"" + sensorData.getAccX() + "\" , " +
                "\"Ay\" : \"" + sensorData.getAccY() + "\" , " +
                "\"Az\" : \"" + sensorData.getAccZ() + "\" , " +
                "\"Gx\" : \"" + sensorData.getGyroX() + "\" , " +
                "\"Gy\" : \"" + sensorData.getGyroY() + "\" , " +
                "\"Gz\" : \"" + sensorData.getGyroZ() + "\" , " +
                "\"P1\" : \"" + sensorData.getPressure1() + "\" , " +
                "\"P2\" : \"" + sensorData.getPressure2() + "\" , " +
                "\"temperature\" : \"" + sensorData.getTemperature() + "\" " +
                "}";
        TuscanyLog.i("Backend", "sensorDataString : " + sensorDataString);
        return sensorDataString;
    }

    @Override
    public void startUpload() {
        TuscanyLog.d("Backend", "Device data checkForLocalModification");
        // Loads contents whose sync state is 0; the result arrives in contentsCallback.
        AppCacheHelper.getBackendClient(context).getDataStore().getRawSensorPacketContainerHelper().getRawPacketsBySyncState(contentsCallback, context.getContentResolver(), 0);
    }

    @Override
    public void finishUpload() {
        // Last stage: reports completion to the manager instead of setting another uploader.
        backend.onUploadFinished();
    }

    /**
     * Handles the device-data post for one session. Because the class is static and has no outer
     * reference, it holds the state and the session id itself.
     */
    static class RawPacketsUploadResponse extends ResponseCallback {

        final SensorDataUploadState uploadState;
        final long sessionId;

        RawPacketsUploadResponse(SensorDataUploadState uploadState, CircuitBreakerListener backend, long sessionID) {
            super(backend);
            this.uploadState = uploadState;
            this.sessionId = sessionID;

        }

        /**
         * A 201 deletes the session's raw packets and lets deviceResponseCallback advance once the
         * delete reports back. Any other code keeps the packets and advances at once. resume
         * ensures that only one of these paths starts the next content.
         */
        @Override
        public void onResponse(int responseCode, String responseBody) {
            boolean resume = false;
            if (201 == responseCode) {
                AppCacheHelper.getBackendClient(uploadState.context).getDataManager().getRawSensorPacketContainerHelper().deleteRawPacketsForSession(sessionId, uploadState.deviceResponseCallback,
                        uploadState.context.getContentResolver());
                resume=true;
            }
            TuscanyLog.d("Backend", "Upload response code: " + responseCode);
            if (!resume) {
                uploadState.uploadNextMoment();
            }
        }
    }
}
