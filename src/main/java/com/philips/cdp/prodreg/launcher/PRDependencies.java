/*
 * Pairs the app infrastructure with the signed-in user. PRInterface.init reads both and copies
 * them into PRUiHelper. Both fields are final, so changing either one needs a new instance. The
 * constructor stores its arguments as given, including nulls.
 */
package com.philips.cdp.prodreg.launcher;

import com.philips.platform.appinfra.AppInfraInterface;
import com.philips.platform.pif.DataInterface.USR.UserDataInterface;

/**
 * What product registration works with: the app infrastructure and the signed-in user.
 */
public class PRDependencies {

    private final AppInfraInterface appInfra;
    private final UserDataInterface userDataInterface;

    public PRDependencies(AppInfraInterface appInfra, UserDataInterface userDataInterface) {
        this.appInfra = appInfra;
        this.userDataInterface = userDataInterface;
    }

    public AppInfraInterface getAppInfra() {
        return appInfra;
    }

    public UserDataInterface getUserDataInterface() {
        return userDataInterface;
    }
}
