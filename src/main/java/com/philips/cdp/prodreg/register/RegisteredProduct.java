package com.philips.cdp.prodreg.register;

import com.philips.cdp.prodreg.constants.RegistrationState;
import com.philips.cdp.prxclient.PrxConstants;

/**
 * A product as the registration screens show it: the product, its group and catalogue title,
 * whether the user picked it in the list, and how far its registration got.
 */
public class RegisteredProduct extends Product {

    private static final long serialVersionUID = 1L;

    private String groupName;
    private String productTitle;
    private boolean selected;
    private RegistrationState registrationState = RegistrationState.PENDING;

    public RegisteredProduct(String ctn, PrxConstants.Sector sector, PrxConstants.Catalog catalog) {
        super(ctn, sector, catalog);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RegistrationState getRegistrationState() {
        return registrationState;
    }

    public void setRegistrationState(RegistrationState registrationState) {
        this.registrationState = registrationState;
    }
}
