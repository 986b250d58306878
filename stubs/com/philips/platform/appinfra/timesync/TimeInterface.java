// Stands in for the app infrastructure's time service: the current UTC time.
package com.philips.platform.appinfra.timesync;

import java.util.Date;

public interface TimeInterface {

    Date getUTCTime();
}
