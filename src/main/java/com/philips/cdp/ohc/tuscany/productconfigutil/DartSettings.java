package com.philips.cdp.ohc.tuscany.productconfigutil;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "dart" block of the country config: whether replenishment orders are offered, where sign-up
 * redirects to, which handles support it and the offer shown. Off when the key is missing.
 */
public class DartSettings {
    @SerializedName("isEnabled")
    private boolean isEnabled = false;

    @SerializedName("redirectURL")
    private String dartRedirectURL;

    @SerializedName("supportedHandlesReplenishmentKeys")
    private List<DartSupportedHandles> supportedHandlesReplenishmentKeys;

    @SerializedName("smartOrderPromotion")
    private SmartOrderPromotion smartOrderPromotion;

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public String getDartRedirectURL() {
        return dartRedirectURL;
    }

    public List<DartSupportedHandles> getSupportedHandlesReplenishmentKeys() {
        return supportedHandlesReplenishmentKeys;
    }

    public SmartOrderPromotion getSmartOrderPromotion() {
        return smartOrderPromotion;
    }
}
