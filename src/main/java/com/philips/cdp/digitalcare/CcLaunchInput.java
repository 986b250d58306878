package com.philips.cdp.digitalcare;

import com.philips.cdp.digitalcare.listeners.CcListener;
import com.philips.cdp.digitalcare.productselectiontype.ProductModelSelectionType;

/**
 * What one launch of consumer care is for: the products to support and the listener told about
 * menu taps.
 */
public class CcLaunchInput {

    private ProductModelSelectionType productModelSelectionType;

    private CcListener consumerCareListener;

    public ProductModelSelectionType getProductModelSelectionType() {
        return productModelSelectionType;
    }

    public void setProductModelSelectionType(ProductModelSelectionType productModelSelectionType) {
        this.productModelSelectionType = productModelSelectionType;
    }

    public CcListener getConsumerCareListener() {
        return consumerCareListener;
    }

    public void setConsumerCareListener(CcListener consumerCareListener) {
        this.consumerCareListener = consumerCareListener;
    }
}
