// Stands in for the shop library's entry point. The shop's own screens are not part of this
// build, so a launch reports a MECException, which the app catches and logs.
package com.philips.platform.mec.integration;

import com.philips.platform.pif.DataInterface.MEC.MECException;
import com.philips.platform.uappframework.launcher.FragmentLauncher;

public class MECInterface {
    private MECDependencies dependencies;
    private MECSettings settings;

    public void init(MECDependencies dependencies, MECSettings settings) {
        this.dependencies = dependencies;
        this.settings = settings;
    }

    public void launch(FragmentLauncher fragmentLauncher, MECLaunchInput launchInput) throws MECException {
        throw new MECException("The shop is not available in this build");
    }
}
