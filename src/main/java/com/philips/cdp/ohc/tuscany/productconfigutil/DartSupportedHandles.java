package com.philips.cdp.ohc.tuscany.productconfigutil;

import com.google.gson.annotations.SerializedName;

/**
 * One handle model that supports replenishment orders, with the model id the order service uses
 * for it.
 */
public class DartSupportedHandles {
    @SerializedName("modelId")
    private String modelId;

    @SerializedName("dartModelId")
    private String dartModelId;

    public String getModelId() {
        return modelId;
    }

    public String getDartModelId() {
        return dartModelId;
    }
}
