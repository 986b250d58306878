// Stands in for the shop library's flow configuration: which screen the shop opens on.
package com.philips.platform.mec.integration;

public class MECFlowConfigurator {
    private java.util.ArrayList<String> productCTNs;
    private MECLandingView landingView;

    public void setProductCTNs(java.util.ArrayList<String> productCTNs) {
        this.productCTNs = productCTNs;
    }

    public java.util.ArrayList<String> getProductCTNs() {
        return productCTNs;
    }

    public void setLandingView(MECLandingView landingView) {
        this.landingView = landingView;
    }

    public MECLandingView getLandingView() {
        return landingView;
    }

    /** The screen the shop flow opens on. */
    public enum MECLandingView {
        MEC_PRODUCT_DETAILS_VIEW,
        MEC_CATEGORIZED_PRODUCT_LIST_VIEW
    }
}
