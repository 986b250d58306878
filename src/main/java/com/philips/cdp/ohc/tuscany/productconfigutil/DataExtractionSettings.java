package com.philips.cdp.ohc.tuscany.productconfigutil;

import com.google.gson.annotations.SerializedName;

/**
 * The "dataExtraction" block of the country config: whether data extraction is on. Off when the
 * key is missing.
 */
public class DataExtractionSettings {
    @SerializedName("isEnabled")
    private boolean isEnabled = false;

    public boolean getIsEnabled() {
        return isEnabled;
    }
}
