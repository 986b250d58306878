package com.philips.connectivity.condor.core.port.firmware.util;

/**
 * A firmware upload or deploy that failed; the message says why.
 */
public class FirmwareUpdateException extends Exception {

    public FirmwareUpdateException(String message) {
        super(message);
    }
}
