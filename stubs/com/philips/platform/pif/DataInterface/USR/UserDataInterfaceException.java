// Stands in for the platform interface's exception for failed user-data reads.
package com.philips.platform.pif.DataInterface.USR;

public class UserDataInterfaceException extends Exception {
    public UserDataInterfaceException(String message) {
        super(message);
    }
}
