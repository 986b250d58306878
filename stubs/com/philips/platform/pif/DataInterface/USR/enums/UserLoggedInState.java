// Stands in for the platform interface's user login state.
package com.philips.platform.pif.DataInterface.USR.enums;

public enum UserLoggedInState {
    USER_NOT_LOGGED_IN,
    USER_LOGGED_IN
}
