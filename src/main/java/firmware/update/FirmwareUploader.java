/*
 * Contract for a firmware transfer: upload, then programming, with cancel. Each call takes a
 * timeout for the state it waits on.
 */
package firmware.update;

import com.philips.connectivity.condor.core.port.firmware.util.FirmwareUpdateException;

public interface FirmwareUploader {

    public void startUpload(long firmwareStateTimeout);

    public void startProgramming(long deployStateTimeout) throws FirmwareUpdateException;

    public void cancel(long cancelTimeout) throws FirmwareUpdateException;
}
