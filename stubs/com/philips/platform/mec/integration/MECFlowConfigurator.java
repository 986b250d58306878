// Stands in for the shop library's flow configuration: which screen the shop opens on.
package com.philips.platform.mec.integration;

public class MECFlowConfigurator {

    /** The screen the shop flow opens on. */
    public enum MECLandingView {
        MEC_PRODUCT_DETAILS_VIEW,
        MEC_CATEGORIZED_PRODUCT_LIST_VIEW
    }
}
