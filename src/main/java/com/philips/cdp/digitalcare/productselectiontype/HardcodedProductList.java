package com.philips.cdp.digitalcare.productselectiontype;

/**
 * A selection of products given by the app as a fixed list of CTNs.
 */
public class HardcodedProductList extends ProductModelSelectionType {

    private final String[] hardcodedProductList;

    public HardcodedProductList(String[] ctnList) {
        hardcodedProductList = ctnList;
    }

    @Override
    public String[] getHardCodedProductList() {
        return hardcodedProductList;
    }
}
