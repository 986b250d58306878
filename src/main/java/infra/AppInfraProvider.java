package infra;

import com.philips.platform.appinfra.AppInfraInterface;
import com.philips.platform.appinfra.tagging.AppTaggingInterface;

/**
 * Holds the app infrastructure the sign-in component was set up with, for its trackers.
 */
public class AppInfraProvider {

    private static AppInfraProvider instance;

    private AppInfraInterface appInfra;

    private AppInfraProvider() {
    }

    public static synchronized AppInfraProvider getInstance() {
        if (instance == null) {
            instance = new AppInfraProvider();
        }
        return instance;
    }

    public void setAppInfra(AppInfraInterface appInfra) {
        this.appInfra = appInfra;
    }

    /**
     * Null until the app infrastructure is set.
     */
    public AppTaggingInterface getAppTagging() {
        return appInfra != null ? appInfra.getTagging() : null;
    }
}
