// Stands in for the app infrastructure's app identity: read from the "appinfra" group of the configuration.
package com.philips.platform.appinfra.appidentity;

import com.philips.platform.appinfra.appconfiguration.AppConfigurationInterface;

public class AppIdentityManager implements AppIdentityInterface {
    private static final String GROUP = "appinfra";

    private final AppConfigurationInterface configuration;

    public AppIdentityManager(AppConfigurationInterface configuration) {
        this.configuration = configuration;
    }

    @Override
    public AppState getAppState() {
        Object state = configuration.getPropertyForKey("appState", GROUP, new AppConfigurationInterface.AppConfigurationError());
        if (state instanceof String) {
            for (AppState appState : AppState.values()) {
                if (appState.name().equalsIgnoreCase((String) state)) {
                    return appState;
                }
            }
        }
        return AppState.DEVELOPMENT;
    }

    @Override
    public String getMicrositeId() {
        Object micrositeId = configuration.getPropertyForKey("micrositeId", GROUP, new AppConfigurationInterface.AppConfigurationError());
        return micrositeId != null ? micrositeId.toString() : "";
    }
}
