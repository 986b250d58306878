package com.philips.cdp.digitalcare.productdetails.moredetails;

/**
 * One feature of a product as the feature list shows it: its long description, its glossary text
 * and the URL of its image; any of them may be null or empty.
 */
public class FeatureValue {

    private final String featureLongDescription;
    private final String featureGlossary;
    private final String singleFeatureImage;

    public FeatureValue(String featureLongDescription, String featureGlossary, String singleFeatureImage) {
        this.featureLongDescription = featureLongDescription;
        this.featureGlossary = featureGlossary;
        this.singleFeatureImage = singleFeatureImage;
    }

    public String getFeatureLongDescription() {
        return featureLongDescription;
    }

    public String getFeatureGlossary() {
        return featureGlossary;
    }

    public String getSingleFeatureImage() {
        return singleFeatureImage;
    }
}
