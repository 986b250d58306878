package com.philips.cdp.prodreg.launcher;

import com.philips.cdp.prodreg.listener.ProdRegUiListener;
import com.philips.cdp.prodreg.register.Product;

import java.util.ArrayList;

/**
 * One launch of product registration: the products to register, whether it runs as part of the
 * app's launch, and the listener told how it ends.
 */
public class PRLaunchInput {

    private final ArrayList<Product> products;
    private final boolean isAppLaunch;
    private ProdRegUiListener prodRegUiListener;

    public PRLaunchInput(ArrayList<Product> products, boolean isAppLaunch) {
        this.products = products;
        this.isAppLaunch = isAppLaunch;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public boolean isAppLaunch() {
        return isAppLaunch;
    }

    public ProdRegUiListener getProdRegUiListener() {
        return prodRegUiListener;
    }

    public void setProdRegUiListener(ProdRegUiListener prodRegUiListener) {
        this.prodRegUiListener = prodRegUiListener;
    }
}
