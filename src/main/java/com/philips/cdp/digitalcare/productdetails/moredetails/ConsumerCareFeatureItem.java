package com.philips.cdp.digitalcare.productdetails.moredetails;

import java.util.ArrayList;

/**
 * One group of product features as the features tab shows it: the group's name and its features.
 */
public class ConsumerCareFeatureItem {

    private final String featureName;
    private final ArrayList<FeatureValue> featureValues;

    public ConsumerCareFeatureItem(String featureName, ArrayList<FeatureValue> featureValues) {
        this.featureName = featureName;
        this.featureValues = featureValues;
    }

    public String getFeatureName() {
        return featureName;
    }

    public ArrayList<FeatureValue> getFeatureValues() {
        return featureValues;
    }
}
