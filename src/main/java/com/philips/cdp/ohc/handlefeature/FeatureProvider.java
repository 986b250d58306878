/*
 * Keeps one process-wide object that loads per-handle feature sets from a JSON asset and tracks
 * which device is onboarded. The constructor reads the onboarded value from the onboarding
 * preferences, registers itself for changes, and then parses the asset into five HandleFeature
 * fields. Callers use getInstance(), then getOnBoardedHandleFeature() or getFeatureOfHandle(id),
 * which picks one of those fields by device id.
 */
package com.philips.cdp.ohc.handlefeature;

import com.google.gson.Gson;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;

public class FeatureProvider implements SharedPreferencesHelper.PreferenceChangeListener {
    private static FeatureProvider featureProvider;
    private HandleFeature handleFeatureShanghai, handleFeatureTuscany,
            handleFeatureVikingOsaka, handleFeatureXian, handleFeatureCairo;
    private int currentOnBoarded;

    private FeatureProvider() {
        // Runs before registration so currentOnBoarded holds the stored value even if no change is
        // ever reported.
        onPreferenceChanged();
        SharedPreferencesHelper.getInstance(UtilityAppContext.getAppContext()).onboardingPreference.registerOnBoardedDeviceChangeListener(this);
        getEachFeatureOfHandle();
    }

    private void getEachFeatureOfHandle() {

        HandleFeatureDetails handleFeatureDetails = getHandleFeatureFromJson();
        // If parsing yields null, all five fields stay null and every lookup returns null.
        // Otherwise the list needs at least five entries, since get(4) throws
        // IndexOutOfBoundsException on a shorter one.
        if (null != handleFeatureDetails) {
            // The list index decides the set: entry 0 supplies featureSetOne, entry 1
            // featureSetTwo, and so on up to entry 4.
            handleFeatureTuscany = handleFeatureDetails.getHandleFeature().get(0).getFeatureSetOne();
            handleFeatureShanghai = handleFeatureDetails.getHandleFeature().get(1).getFeatureSetTwo();
            handleFeatureVikingOsaka = handleFeatureDetails.getHandleFeature().get(2).getFeatureSetThree();
            handleFeatureXian = handleFeatureDetails.getHandleFeature().get(3).getFeatureSetFour();
            handleFeatureCairo = handleFeatureDetails.getHandleFeature().get(4).getFeatureSetFive();
        }
    }

    private HandleFeatureDetails getHandleFeatureFromJson() {
        String dataString = ConnectedProductHelper.readAssetFile("handle_feature.json", UtilityAppContext.getAppContext());
        final Gson gson = new Gson();
        return  gson.fromJson(dataString, HandleFeatureDetails.class);
    }

    public static FeatureProvider getInstance() {
        // Locking on the class lets only one thread run the constructor, so the asset is parsed
        // once.
        synchronized (FeatureProvider.class) {
            if (null == featureProvider) {
                featureProvider = new FeatureProvider();
            }
        }
        return featureProvider;
    }

    public int getCurrentOnBoardedDevice() {
        return currentOnBoarded;
    }

    public HandleFeature getFeatureOfHandle(int deviceId) {

        // Example: id 16 returns handleFeatureVikingOsaka and 128 returns handleFeatureCairo; any
        // id not listed, such as 0, 2 or 9, falls to handleFeatureShanghai.
        switch (deviceId) {
            case 1:
                return handleFeatureTuscany;
            case 8:
            case 16:
                return handleFeatureVikingOsaka;
            case 32:
                return handleFeatureXian;
            case 64:
            case 128:
                return handleFeatureCairo;
            default:
                return handleFeatureShanghai;
        }

    }

    public HandleFeature getOnBoardedHandleFeature() {
        return getFeatureOfHandle(currentOnBoarded);
    }

    @Override
    public void onPreferenceChanged() {
        currentOnBoarded = SharedPreferencesHelper.getInstance(UtilityAppContext.getAppContext()).onboardingPreference.getDevicesOnboarded();
    }
}
