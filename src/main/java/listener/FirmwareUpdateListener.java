package listener;

import com.philips.connectivity.condor.core.port.firmware.util.FirmwareUpdateException;

/**
 * Receives the results of a firmware upload over the firmware port: upload progress and end,
 * programming (deploy) end and cancel end.
 */
public interface FirmwareUpdateListener {
    void onUploadProgress(int sentBytes, int totalBytes);

    void onUploadFinished();

    void onUploadFailed(FirmwareUpdateException exception);

    void onDeployFinished();

    void onDeployFailed(FirmwareUpdateException exception);

    void onCancelFinished();

    void onCancelFailed();
}
