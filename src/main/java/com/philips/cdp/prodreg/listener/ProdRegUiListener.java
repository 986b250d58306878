package com.philips.cdp.prodreg.listener;

import com.philips.cdp.prodreg.constants.ProdRegError;
import com.philips.cdp.prodreg.register.RegisteredProduct;
import com.philips.cdp.prodreg.register.UserWithProducts;

import java.util.List;

/**
 * Told how a product registration launched by the app ends: continued after registering, left
 * with back, or failed.
 */
public interface ProdRegUiListener {

    void onProdRegContinue(List<? extends RegisteredProduct> registeredProducts, UserWithProducts userWithProducts);

    void onProdRegBack(List<? extends RegisteredProduct> registeredProducts, UserWithProducts userWithProducts);

    void onProdRegFailed(ProdRegError prodRegError);
}
