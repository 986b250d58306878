package com.philips.cdp.ohc.tuscany.productconfigutil;

import com.google.gson.annotations.SerializedName;

/**
 * One promotion of the remote configuration: the feature it belongs to, the content it shows and
 * the service that serves it, the dates ("yyyy-MM-dd") it runs from and until, and the app
 * version it is meant for.
 */
public class Notifications {
    @SerializedName("feature")
    private String feature;

    @SerializedName("contentID")
    private String contentID;

    @SerializedName("serviceID")
    private String serviceID;

    @SerializedName("startDate")
    private String startDate;

    @SerializedName("endDate")
    private String endDate;

    @SerializedName("appVersion")
    private String appVersion;

    public String getFeature() {
        return feature;
    }

    public String getContentID() {
        return contentID;
    }

    public String getServiceID() {
        return serviceID;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
