package com.philips.cdp.ohc.tuscany.productconfigutil;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The "gdpr" block of the country config: whether the remote consent defaults apply, and the
 * default state of each consent type.
 */
public class GDPRConsents {
    @SerializedName("enable")
    private boolean isEnabled = false;

    @SerializedName("consents")
    private Map<String, Boolean> consentsList;

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public Map<String, Boolean> getConsentsList() {
        return consentsList;
    }
}
