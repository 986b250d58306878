package com.philips.cdp.ohc.condor.services.extended;

import com.philips.connectivity.condor.core.port.CondorPortProperties;

/**
 * Properties of the Condor Extended port: the handle's feature settings. A field left null is not
 * written.
 */
public class ExtendedPortProperties implements CondorPortProperties {
    private Integer featureCtrl;

    public Integer getFeatureCtrl() {
        return featureCtrl;
    }

    public void setFeatureCtrl(Integer featureCtrl) {
        this.featureCtrl = featureCtrl;
    }
}
