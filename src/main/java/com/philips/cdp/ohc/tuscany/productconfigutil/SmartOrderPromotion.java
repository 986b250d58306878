package com.philips.cdp.ohc.tuscany.productconfigutil;

import com.google.gson.annotations.SerializedName;

/**
 * The replenishment offer: the content id of its description text and the discount percentages of
 * the first order and of reorders, which are formatted into that text.
 */
public class SmartOrderPromotion {
    @SerializedName("descriptionContentId")
    private String descriptionContentId;

    @SerializedName("firstOrder")
    private double firstOrder;

    @SerializedName("reOrder")
    private double reOrder;

    public String getDescriptionContentId() {
        return descriptionContentId;
    }

    public double getFirstOrder() {
        return firstOrder;
    }

    public double getReOrder() {
        return reOrder;
    }
}
