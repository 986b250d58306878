// Stands in for the sign-in component's dependencies: the app infrastructure, API key and requested scopes.
package com.philips.platform.pim;

import com.philips.platform.appinfra.AppInfraInterface;

import java.util.ArrayList;
import java.util.List;

public class PIMDependencies {
    private final AppInfraInterface appInfra;
    private String apiKey;
    private List<String> customScopes = new ArrayList<>();

    public PIMDependencies(AppInfraInterface appInfra) {
        this.appInfra = appInfra;
    }

    public AppInfraInterface getAppInfra() {
        return appInfra;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setCustomScopes(List<String> customScopes) {
        this.customScopes = customScopes != null ? new ArrayList<>(customScopes) : new ArrayList<>();
    }
}
