// Stands in for the platform interface's handler of a user-details update.
package com.philips.platform.pif.DataInterface.USR.listeners;

import com.philips.platform.pif.DataInterface.USR.enums.Error;

public interface UpdateUserDetailsHandler {
    void onUpdateSuccess();

    void onUpdateFailedWithError(Error error);
}
