/*
 * Wraps the list of registered products it is given in its own copy, so later changes to the
 * caller's list do not show here.
 */
package com.philips.cdp.prodreg.register;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's products as one registration left them.
 */
public class UserWithProducts {

    private final List<RegisteredProduct> registeredProducts;

    public UserWithProducts(List<RegisteredProduct> registeredProducts) {
        this.registeredProducts = new ArrayList<>(registeredProducts);
    }

    public List<RegisteredProduct> getRegisteredProducts() {
        // Hands out that internal copy itself, so changes made through the returned list alter
        // this object's products.
        return registeredProducts;
    }
}
