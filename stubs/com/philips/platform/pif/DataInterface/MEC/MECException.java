// Stands in for the platform interface's exception of a failed shop launch.
package com.philips.platform.pif.DataInterface.MEC;

public class MECException extends Exception {
    public MECException(String message) {
        super(message);
    }
}
