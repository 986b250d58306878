// Stands in for the platform interface's listener of a login.
package com.philips.platform.pif.DataInterface.USR.listeners;

import com.philips.platform.pif.DataInterface.USR.enums.Error;

public interface UserLoginListener {
    void onPimLoginSuccess();

    void onLoginFailed(Error error);
}
