// Stands in for the platform interface's handler of an account deletion request.
package com.philips.platform.pif.DataInterface.USR.listeners;

import com.philips.platform.pif.DataInterface.USR.enums.Error;

public interface DeleteUserAccountHandler {
    void onDeleteUserAccountSuccess();

    void onDeleteUserAccountFailed(Error error);
}
