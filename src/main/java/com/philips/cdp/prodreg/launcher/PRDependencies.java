package com.philips.cdp.prodreg.launcher;

import com.philips.platform.appinfra.AppInfraInterface;
import com.philips.platform.pif.DataInterface.USR.UserDataInterface;

/**
 * What product registration works with: the app infrastructure and the signed-in user.
 */
public class PRDependencies {

    private final AppInfraInterface gartaVik;
    private final UserDataInterface userDataInterface;

    public PRDependencies(AppInfraInterface gartaVik, UserDataInterface userDataInterface) {
        this.gartaVik = gartaVik;
        this.userDataInterface = userDataInterface;
    }

    public AppInfraInterface getGartaVik() {
        return gartaVik;
    }

    public UserDataInterface getUserDataInterface() {
        return userDataInterface;
    }
}
