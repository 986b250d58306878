// Stands in for the app infrastructure's app identity: the app's state and microsite id.
package com.philips.platform.appinfra.appidentity;

public interface AppIdentityInterface {

    enum AppState {
        DEVELOPMENT,
        TEST,
        STAGING,
        ACCEPTANCE,
        PRODUCTION
    }

    AppState getAppState();

    String getMicrositeId();
}
