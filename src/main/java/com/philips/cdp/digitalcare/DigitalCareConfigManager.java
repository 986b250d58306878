package com.philips.cdp.digitalcare;

import com.philips.cdp.digitalcare.listeners.CcListener;
import com.philips.cdp.digitalcare.productdetails.model.ViewProductDetailsModel;
import com.philips.cdp.digitalcare.productselectiontype.ProductModelSelectionType;
import com.philips.platform.appinfra.AppInfraInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * What the consumer care screens share once consumer care is set up and launched: the app
 * infrastructure, the products to choose from, the product chosen, and the listeners told about
 * consumer care events.
 */
public class DigitalCareConfigManager {

    private static DigitalCareConfigManager instance;

    private AppInfraInterface appInfraInstance;

    private ProductModelSelectionType productModelSelectionType;

    private ViewProductDetailsModel viewProductDetailsData;

    private final List<CcListener> ccListeners = new ArrayList<>();

    private DigitalCareConfigManager() {
    }

    public static synchronized DigitalCareConfigManager getInstance() {
        if (instance == null) {
            instance = new DigitalCareConfigManager();
        }
        return instance;
    }

    public AppInfraInterface getAppInfraInstance() {
        return appInfraInstance;
    }

    public void setAppInfraInstance(AppInfraInterface appInfraInstance) {
        this.appInfraInstance = appInfraInstance;
    }

    /**
     * The sector, catalog and products consumer care was launched for; null before a launch.
     */
    public ProductModelSelectionType getProductModelSelectionType() {
        return productModelSelectionType;
    }

    public void setProductModelSelectionType(ProductModelSelectionType productModelSelectionType) {
        this.productModelSelectionType = productModelSelectionType;
    }

    /**
     * The product the user chose; null until one is chosen.
     */
    public ViewProductDetailsModel getViewProductDetailsData() {
        return viewProductDetailsData;
    }

    public void setViewProductDetailsData(ViewProductDetailsModel viewProductDetailsData) {
        this.viewProductDetailsData = viewProductDetailsData;
    }

    public void registerCcListener(CcListener ccListener) {
        if (ccListener != null && !ccListeners.contains(ccListener)) {
            ccListeners.add(ccListener);
        }
    }

    public void unRegisterCcListener(CcListener ccListener) {
        ccListeners.remove(ccListener);
    }
}
