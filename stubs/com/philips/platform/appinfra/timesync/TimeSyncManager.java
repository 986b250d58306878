// Stands in for the app infrastructure's time service: the device clock.
package com.philips.platform.appinfra.timesync;

import java.util.Date;

public class TimeSyncManager implements TimeInterface {

    @Override
    public Date getUTCTime() {
        return new Date(System.currentTimeMillis());
    }
}
