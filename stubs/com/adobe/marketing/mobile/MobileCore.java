// Stands in for the analytics vendor's mobile core (not served by the registry this build uses):
// keeps the application, the configuration read from the bundled asset file, the log level and
// the registered extensions; it sends nothing anywhere.
package com.adobe.marketing.mobile;

import android.app.Application;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class MobileCore {

    private static Application application;
    private static JSONObject configuration = new JSONObject();
    private static LoggingMode logLevel = LoggingMode.ERROR;
    private static final List<Class<? extends Extension>> extensions = new ArrayList<>();

    private MobileCore() {
    }

    public static synchronized void setApplication(Application app) {
        application = app;
    }

    public static synchronized void configureWithFileInAssets(String fileName) {
        if (application == null) {
            return;
        }
        try (InputStream in = application.getAssets().open(fileName)) {
            configuration = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            configuration = new JSONObject();
        }
    }

    public static synchronized void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    public static void registerExtensions(List<Class<? extends Extension>> list, AdobeCallback<?> completion) {
        synchronized (MobileCore.class) {
            for (Class<? extends Extension> extension : list) {
                if (!extensions.contains(extension)) {
                    extensions.add(extension);
                }
            }
        }
        if (completion != null) {
            completion.call(null);
        }
    }
}
