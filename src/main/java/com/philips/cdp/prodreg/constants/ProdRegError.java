package com.philips.cdp.prodreg.constants;

/**
 * Why a product registration failed, with the text that describes it.
 */
public enum ProdRegError {
    USER_NOT_SIGNED_IN("User is not signed in"),
    NETWORK_ERROR("Network error"),
    UNKNOWN("Product registration failed");

    private final String description;

    ProdRegError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
