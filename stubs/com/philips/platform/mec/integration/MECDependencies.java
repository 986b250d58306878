// Stands in for the shop library's dependencies: the app infrastructure and the signed-in user.
package com.philips.platform.mec.integration;

import com.philips.platform.appinfra.AppInfra;
import com.philips.platform.pif.DataInterface.USR.UserDataInterface;

public class MECDependencies {
    private final AppInfra appInfra;
    private final UserDataInterface userDataInterface;

    public MECDependencies(AppInfra appInfra, UserDataInterface userDataInterface) {
        this.appInfra = appInfra;
        this.userDataInterface = userDataInterface;
    }

    public AppInfra getAppInfra() {
        return appInfra;
    }

    public UserDataInterface getUserDataInterface() {
        return userDataInterface;
    }
}
