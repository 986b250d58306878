package com.philips.cdp.ohc.handlefeature;

import java.util.List;

/**
 * The whole of handle_feature.json as Gson reads it: a list of entries, each holding the feature
 * set of one handle family under its own name (featureSetOne .. featureSetFive).
 */
public class HandleFeatureDetails {
    private List<FeatureSets> handleFeature;

    public List<FeatureSets> getHandleFeature() {
        return handleFeature;
    }

    /**
     * One entry of the list; only the set named in the entry is filled, the others stay null.
     */
    public static class FeatureSets {
        private HandleFeature featureSetOne;
        private HandleFeature featureSetTwo;
        private HandleFeature featureSetThree;
        private HandleFeature featureSetFour;
        private HandleFeature featureSetFive;

        public HandleFeature getFeatureSetOne() {
            return featureSetOne;
        }

        public HandleFeature getFeatureSetTwo() {
            return featureSetTwo;
        }

        public HandleFeature getFeatureSetThree() {
            return featureSetThree;
        }

        public HandleFeature getFeatureSetFour() {
            return featureSetFour;
        }

        public HandleFeature getFeatureSetFive() {
            return featureSetFive;
        }
    }
}
