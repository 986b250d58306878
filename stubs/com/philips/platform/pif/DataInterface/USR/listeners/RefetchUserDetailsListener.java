// Stands in for the platform interface's listener of a user-details refetch.
package com.philips.platform.pif.DataInterface.USR.listeners;

import com.philips.platform.pif.DataInterface.USR.enums.Error;

public interface RefetchUserDetailsListener {
    void onRefetchSuccess();

    void onRefetchFailure(Error error);
}
