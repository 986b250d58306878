package com.philips.cdp.digitalcare.productselectiontype;

import com.philips.cdp.prxclient.PrxConstants;

/**
 * The products consumer care is launched for, with the sector and catalog their support content
 * is looked up in. The screens read mSector and mCatalog directly.
 */
public abstract class ProductModelSelectionType {

    public PrxConstants.Sector mSector;

    public PrxConstants.Catalog mCatalog;

    /**
     * The CTNs of the products to choose from, in the order they were given.
     */
    public abstract String[] getHardCodedProductList();

    public void setSector(PrxConstants.Sector sector) {
        mSector = sector;
    }

    public void setCatalog(PrxConstants.Catalog catalog) {
        mCatalog = catalog;
    }
}
