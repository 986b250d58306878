/*
 * Runs a firmware transfer to an appliance's firmware port as a chain of asynchronous port reads,
 * port writes and state polls. startUpload arms a handler timeout and reads the port. From that
 * state it either writes DOWNLOADING and polls until the port reports it before streaming from
 * offset 0, resumes streaming at the port's stored progress, or writes CANCELING then IDLE before
 * starting a fresh download. Port failures, poll errors, uploader results and the timeout on the
 * upload path all end in complete, which informs the listener and calls finish to clear the
 * timeout and the in-progress flag. startProgramming and cancel each write one state and poll for
 * the state that ends it.
 */
package firmware.update;

import static com.philips.connectivity.condor.core.port.firmware.FirmwarePortProperties.FirmwarePortState.CANCELING;
import static com.philips.connectivity.condor.core.port.firmware.FirmwarePortProperties.FirmwarePortState.DOWNLOADING;
import static com.philips.connectivity.condor.core.port.firmware.FirmwarePortProperties.FirmwarePortState.IDLE;

import android.os.Handler;

import com.philips.connectivity.condor.core.port.PortResult;
import com.philips.connectivity.condor.core.port.firmware.FirmwarePort;
import com.philips.connectivity.condor.core.port.firmware.FirmwarePortProperties;
import com.philips.connectivity.condor.core.port.firmware.FirmwarePortProperties.FirmwarePortState;
import com.philips.connectivity.condor.core.port.firmware.util.FirmwareUpdateException;
import com.philips.connectivity.condor.core.util.CondorPoller;
import com.philips.connectivity.condor.core.util.CondorPoller.Listener;
import com.philips.connectivity.condor.core.util.HandlerProvider;

import java.util.Optional;

import listener.FirmwareUpdateListener;
import logging2.Logger;
import upload.FirmwareDataUploader;

public class FirmwareUploadController implements FirmwareUploader {

    private final FirmwarePort port;
    private final FirmwareUpdateListener updateListener;
    /**
     * firmwareData is fixed at construction, and its length is the size sent to the port;
     * uploadInProgress blocks a second startUpload until finish clears it.
     */
    private final byte[] firmwareData;    boolean uploadInProgress;
    FirmwareDataUploader uploader;
    /**
     * timeoutTask is non-null only from startUpload until finish removes it from this handler.
     */
    private final Handler handler = HandlerProvider.getHandler();    private Runnable timeoutTask;
    @SuppressWarnings("JdkObsolete")
    private CondorPoller<FirmwarePortProperties> deployPoller;
    @SuppressWarnings("JdkObsolete")
    private CondorPoller<FirmwarePortProperties> downloadingPoller;
    @SuppressWarnings("JdkObsolete")
    private CondorPoller<FirmwarePortProperties> cancelPoller;
    /**
     * Lets onStateCheck continue a transfer that the port still reports as DOWNLOADING instead of
     * restarting it.
     */
    boolean resumeAllowed;
    boolean isPaused;

    /**
     * Builds with empty data and resume disabled, so startUpload on such an instance always
     * reports the zero-length failure.
     */
    public FirmwareUploadController(FirmwarePort port, FirmwareUpdateListener updateListener) {
        this(port, updateListener, new byte[0], false);
    }

    public FirmwareUploadController(FirmwarePort port, FirmwareUpdateListener updateListener, byte[] data, boolean resumeAllowed) {
        this.port = port;
        this.updateListener = updateListener;
        this.resumeAllowed = resumeAllowed;
        this.isPaused = false;
        this.firmwareData = data;
        // Field initializers, including uploadListener, run before this constructor body, so the
        // uploader receives a listener that is already assigned.
        this.uploader = createUploader(this.port, this.firmwareData);
    }

    @Override
    public void startProgramming(final long deployStateTimeout) {
        // The deploy poll starts only after the PROGRAMMING write succeeds; a failed write goes
        // through complete(false) and is reported as an upload failure.
        putState(FirmwarePortProperties.FirmwarePortState.PROGRAMMING, null, propertiesPutted -> startDeployPoll(deployStateTimeout, propertiesPutted));
    }

    @Override
    public void cancel(final long cancelStateTimeout) {
        // Streaming and polling stop first so no further progress or downloading-state callbacks
        // arrive once cancellation begins.
        if (uploader != null) {
            uploader.stop();
        }
        if (deployPoller != null) {
            deployPoller.stop();
        }
        if (downloadingPoller != null) {
            downloadingPoller.stop();
        }
        // Clears the pending upload timeout so onUploadTimeout cannot fire after a cancel; cancel
        // itself never calls onUploadFailed.
        finish();
        putState(FirmwarePortProperties.FirmwarePortState.CANCELING, null, putProperties -> startCancelPoll(cancelStateTimeout, putProperties));
    }

    @Override
    public void startUpload(long firmwareStateTimeout) {
        if (uploadInProgress) {
            updateListener.onUploadFailed(new FirmwareUpdateException("Firmware upload already in progress."));
            return;
        }

        if (firmwareData.length == 0) {
            updateListener.onUploadFailed(new FirmwareUpdateException("Firmware data has zero length."));
            return;
        }

        uploadInProgress = true;
        // One timeout covers the whole upload. For example, with startUpload(60000), "Timed out."
        // is reported 60 s later unless complete or cancel runs finish first.
        timeoutTask = this::onUploadTimeout;
        handler.postDelayed(timeoutTask, firmwareStateTimeout);

        // This object carries only the size. It becomes the body of the later DOWNLOADING and IDLE
        // writes, where putState sets its state in place.
        final FirmwarePortProperties properties = new FirmwarePortProperties();
        properties.setSize(firmwareData.length);
        fetchProperties(properties5 -> onStateCheck(properties, properties5));
    }

    private void onUploadTimeout(){
        if (uploader != null) {
            uploader.stop();
        }
        if (downloadingPoller != null) {
            downloadingPoller.stop();
        }
        complete(false, "Timed out.");
    }

    /**
     * On a failed port result the chain ends in complete(false), so each callback only ever
     * receives values from successful results.
     */
    private void dispatchPortResult(ValueCallback<FirmwarePortProperties> callback, PortResult<FirmwarePortProperties> processProperties) {
        if (processProperties instanceof PortResult.Failure) {
            complete(false, processProperties.getErrorMessage());
            return;
        }
        callback.invoke(processProperties.getValue());
    }

    private void fetchProperties(ValueCallback<FirmwarePortProperties> callback) {
        port.getProperties(processProperties -> dispatchPortResult(callback, processProperties));
    }

    private void finish() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
        // Safe to call repeatedly; a second call finds timeoutTask already null.
        uploadInProgress = false;
    }

    /**
     * On success, progress is reported as full (2048 of 2048 for a 2048-byte image), then the port
     * is read again. onUploadFinished fires only if that read succeeds; otherwise a failure
     * follows the progress. finish runs at once, before the read returns.
     */
    private void complete(final boolean completed, String reason) {
        if (completed) {
            updateListener.onUploadProgress(firmwareData.length, firmwareData.length);
            fetchProperties(this::notifySuccess);
        } else {
            updateListener.onUploadFailed(new FirmwareUpdateException(reason));
        }
        finish();
    }


    /**
     * The Void parameter only lets this method fit ValueCallback<Void> as a put continuation.
     */
    private void startDeployPoll(final long deployStateTimeout, Void nothing) {
        deployPoller = this.createPoller(deployStateTimeout, deployStateListener);
        deployPoller.start();
    }

    private void startCancelPoll(final long cancelStateTimeout, Void nothing) {
        cancelPoller = createPoller(cancelStateTimeout, cancelStateListener);
        cancelPoller.start();
    }

    /**
     * A successful write passes null on, because every continuation only needs to know that the
     * write finished.
     */
    private void onPutPropertiesResult(ValueCallback<Void> callback, PortResult<FirmwarePortProperties> putProperties) {
        if (putProperties instanceof PortResult.Failure) {
            complete(false, putProperties.getErrorMessage());
            return;
        }
        final FirmwarePortProperties value = putProperties.getValue();
        Logger.info("ConnectivityCondorCore", "FirmwarePort",
                "Port state: " + (value != null ? value.getState().name() : null));
        callback.invoke(null);
    }

    private void putState(FirmwarePortState state, FirmwarePortProperties input, ValueCallback<Void> callback) {
        // A non-null input is changed in place, so the caller's object is sent with the new state;
        // null gets a fresh, otherwise empty properties object.
        FirmwarePortProperties value = Optional.ofNullable(input).orElse(new FirmwarePortProperties());
        value.setState(state);
        port.putProperties(value, putProperties -> onPutPropertiesResult(callback, putProperties));
    }

    /**
     * Reaching IDLE means the new firmware was deployed, and ERROR means it failed; any other
     * state leaves the poller running.
     */
    final Listener<FirmwarePortProperties> deployStateListener = new Listener<FirmwarePortProperties>() {
        @Override
        public void onTimeout() {
            Logger.error("ConnectivityCondorCore", "FirmwarePort", "onTimedOut.");
            updateListener.onDeployFailed(new FirmwareUpdateException("Timed out waiting for appliance to come back online."));
        }

        @Override
        public void onProperties(FirmwarePortProperties value) {
            if (value == null) {
                return;
            }
            if (value.getState() == FirmwarePortState.IDLE) {
                deployPoller.stop();
                updateListener.onDeployFinished();
            } else if (value.getState() == FirmwarePortState.ERROR) {
                deployPoller.stop();
                updateListener.onDeployFailed(new FirmwareUpdateException("Firmware deploy failed."));
            }
        }
    };

    /**
     * Progress is forwarded unchanged; success and error both go through complete, which also
     * clears the upload timeout.
     */
    final FirmwareDataUploader.UploadListener uploadListener = new FirmwareDataUploader.UploadListener() {
        @Override public void onProgress(int sentBytes, int totalBytes) {
            updateListener.onUploadProgress(sentBytes, totalBytes);
        }

        @Override public void onSuccess() {
            complete(true, "Firmware upload successful.");
        }

        @Override public void onError(String errorMessage, Throwable throwable) {
            complete(false, errorMessage);
        }
    };

    /**
     * Streaming must wait until the port confirms DOWNLOADING, and then always starts at offset 0;
     * ERROR aborts the upload.
     */
    final Listener<FirmwarePortProperties> downloadStateListener = new Listener<FirmwarePortProperties>() {
        @Override
        public void onTimeout() {
            Logger.error("ConnectivityCondorCore", "FirmwarePort","Timed out while waiting for downloading state.");
            complete(false, "Timed out while waiting for downloading state.");
        }

        @Override
        public void onProperties(FirmwarePortProperties value) {
            if (value == null) {
                return;
            }
            if (value.getState() == DOWNLOADING) {
                downloadingPoller.stop();
                uploader.uploadFrom(0);
            } else if (value.getState() == FirmwarePortState.ERROR) {
                Logger.error("ConnectivityCondorCore", "FirmwarePort","Error occurred while waiting for downloading state.");
                downloadingPoller.stop();
                complete(false, "Error occurred while waiting for downloading state.");
            }
            Logger.info("ConnectivityCondorCore", "FirmwarePort","State in State Poller event: " + value.getState());
        }
    };

    /**
     * Cancellation counts as finished only when the port reports ERROR; any other state keeps
     * polling until the timeout reports onCancelFailed.
     */
    final Listener<FirmwarePortProperties> cancelStateListener = new Listener<FirmwarePortProperties>() {
        @Override
        public void onTimeout() {
            updateListener.onCancelFailed();
            Logger.error("ConnectivityCondorCore", "FirmwarePort","Timed out waiting for error state.");
        }

        @Override
        public void onProperties(FirmwarePortProperties value) {
            if (value == null) {
                return;
            }
            if (value.getState() == FirmwarePortState.ERROR) {
                cancelPoller.stop();
                updateListener.onCancelFinished();
            }
            Logger.debug("ConnectivityCondorCore", "FirmwarePort","State in Cancel State Poller event: " + value.getState());
        }
    };

    private void startDownloading(final FirmwarePortProperties portProperties) {
        // The poller is built before the write but started only after the DOWNLOADING write
        // succeeds, with a fixed 10000L timeout that ignores the caller's value.
        downloadingPoller = createPoller(10000L, downloadStateListener);
        Logger.info("ConnectivityCondorCore", "FirmwarePort","1. Setting downloading state, poller should start.");
        putState(FirmwarePortState.DOWNLOADING, portProperties, properties -> startDownloadPoll(properties));
    }

    private void startDownloadPoll(Void nothing) {
        downloadingPoller.start();
    }

    /**
     * portProperties is the size-only object built in startUpload, and properties is the port's
     * current state. canDownload false stops the upload before any state is considered.
     */
    private void onStateCheck(final FirmwarePortProperties portProperties, final FirmwarePortProperties properties) {
        if (!properties.canDownload()) {
            complete(false, "Firmware upload is not possible, canDownload is set to false.");
            return;
        }
        if (properties.getState() == IDLE) {
            startDownloading(portProperties);
        } else if (isDownloading(properties.getState())) {
            // For a 4096-byte image, a stored size of 4096 resumes at the stored progress, while a
            // stored size of 8192 or null fails the upload.
            if (sizeMatches(firmwareData.length, properties.getSize())) {
                uploader.uploadFrom(properties.getProgress());
            } else {
                complete(false, "Firmware size not equal to the last known firmware.");
            }
        } else {
            // This also covers DOWNLOADING when resume is off. For example, with resumeAllowed
            // false and the port in DOWNLOADING, the port is set to CANCELING, then IDLE, then a
            // fresh download starts at offset 0.
            putState(CANCELING, null, nothing -> cancelThenResume(portProperties, nothing));
        }
    }

    private void cancelThenResume(final FirmwarePortProperties portProperties, Void nothing) {
        putState(IDLE, portProperties, nothing1 -> resumeDownload(portProperties, nothing1));
    }

    private void resumeDownload(final FirmwarePortProperties portProperties, Void nothing) {
        startDownloading(portProperties);
    }

    /**
     * A size the port did not report (null) counts as a mismatch.
     */
    private boolean sizeMatches(int uploadSize, Integer lastUploadSize) {
        return lastUploadSize != null && uploadSize == lastUploadSize;
    }

    private boolean isDownloading(FirmwarePortProperties.FirmwarePortState currentState) {
        return resumeAllowed && currentState == DOWNLOADING && firmwareData.length > 0;
    }

    /**
     * Only the success of the read matters here; its value is ignored.
     */
    private void notifySuccess(FirmwarePortProperties nothing) {
        updateListener.onUploadFinished();
    }

    FirmwareDataUploader createUploader(FirmwarePort port, byte[] firmwareData) {
        return new FirmwareDataUploader(port, firmwareData, uploadListener);
    }

    CondorPoller<FirmwarePortProperties> createPoller(long stateTimeout, Listener<FirmwarePortProperties> listener) {
        // Every poller targets the same port with a fixed 1000L second argument; only the timeout
        // and listener change per use.
        return new CondorPoller<>(port, 1000L, stateTimeout, listener);
    }

    /**
     * Continuation type that chains each asynchronous port step to the next.
     */
    @FunctionalInterface
    private interface ValueCallback<T> {
        void invoke(T value);
    }
}
