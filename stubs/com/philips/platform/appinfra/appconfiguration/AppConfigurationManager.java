// Stands in for the app infrastructure's configuration: reads the asset AppConfig.json ({"group": {"key": value}}).
package com.philips.platform.appinfra.appconfiguration;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class AppConfigurationManager implements AppConfigurationInterface {
    private static final String TAG = "AppConfiguration";
    private static final String CONFIG_ASSET = "AppConfig.json";

    private final Context context;
    private JSONObject config;

    public AppConfigurationManager(Context context) {
        this.context = context;
    }

    private synchronized JSONObject getConfig() {
        if (config == null) {
            config = new JSONObject();
            try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                config = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                Log.w(TAG, "No readable " + CONFIG_ASSET + ": " + e.getMessage());
            }
        }
        return config;
    }

    @Override
    public Object getPropertyForKey(String key, String group, AppConfigurationError configError) {
        JSONObject groupObject = group != null ? getConfig().optJSONObject(group) : null;
        if (groupObject == null) {
            setError(configError, AppConfigurationError.AppConfigErrorEnum.GroupNotExists);
            return null;
        }
        if (key == null || !groupObject.has(key)) {
            setError(configError, AppConfigurationError.AppConfigErrorEnum.KeyNotExists);
            return null;
        }
        setError(configError, AppConfigurationError.AppConfigErrorEnum.NoError);
        return toValue(groupObject.opt(key));
    }

    private static void setError(AppConfigurationError configError, AppConfigurationError.AppConfigErrorEnum value) {
        if (configError != null) {
            configError.setErrorCode(value);
        }
    }

    // Objects come back as their JSON text, arrays as lists, plain values as they are.
    private static Object toValue(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return value.toString();
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        return value;
    }
}
