package com.philips.connectivity.condor.core.port.firmware.util;

/**
 * Why a firmware upload, deploy or cancel over the firmware port failed.
 */
public class FirmwareUpdateException extends Exception {

    public FirmwareUpdateException(String message) {
        super(message);
    }
}
