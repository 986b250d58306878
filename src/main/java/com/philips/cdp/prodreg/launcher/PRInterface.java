package com.philips.cdp.prodreg.launcher;

import android.os.Bundle;

import app.gartavik.AppInfraHolder;

import com.philips.cdp.prodreg.fragments.ProdRegCTNListFragment;
import com.philips.cdp.prodreg.register.Product;
import com.philips.cdp.prodreg.register.RegisteredProduct;
import com.philips.platform.uappframework.launcher.FragmentLauncher;
import com.philips.platform.uappframework.uappinput.UappSettings;

import java.util.ArrayList;

/**
 * Entry of product registration: init hands the app infrastructure and the signed-in user to the
 * screens, launch puts the product list screen for the launched products into the launcher's
 * container, with the app's listener.
 */
public class PRInterface {

    private static final String TAG = "PRInterface";

    public void init(PRDependencies prDependencies, UappSettings uappSettings) {
        PRUiHelper.getInstance().setAppInfraInstance(prDependencies.getAppInfra());
        PRUiHelper.getInstance().setUserDataInterface(prDependencies.getUserDataInterface());
        // The product registration service of the post-purchase-care SDK reads it from its holder
        if (AppInfraHolder.getInstance().getAppInfra() == null) {
            AppInfraHolder.getInstance().setAppInfra(prDependencies.getAppInfra());
            AppInfraHolder.getInstance().initLogging();
        }
    }

    /**
     * Every product is handed on as a registered product carrying what the app filled in, under
     * "mul_prod_reg". The screen goes on the back stack, so going back from it returns to the
     * host.
     */
    public void launch(FragmentLauncher fragmentLauncher, PRLaunchInput prLaunchInput) {
        PRUiHelper.getInstance().setProdRegUiListener(prLaunchInput.getProdRegUiListener());
        final ArrayList<RegisteredProduct> registeredProducts = new ArrayList<>();
        for (Product product : prLaunchInput.getProducts()) {
            final RegisteredProduct registeredProduct = new RegisteredProduct(product.getCtn(), product.getSector(), product.getCatalog());
            registeredProduct.setSerialNumber(product.getSerialNumber());
            registeredProduct.setPurchaseDate(product.getPurchaseDate());
            registeredProduct.setFriendlyName(product.getFriendlyName());
            registeredProduct.setProductTitle(product.getFriendlyName());
            registeredProduct.sendEmail(product.getEmail());
            registeredProducts.add(registeredProduct);
        }
        final Bundle arguments = new Bundle();
        arguments.putSerializable("mul_prod_reg", registeredProducts);
        final ProdRegCTNListFragment fragment = new ProdRegCTNListFragment();
        fragment.setArguments(arguments);
        fragmentLauncher.getFragmentActivity().getSupportFragmentManager().beginTransaction()
                .replace(fragmentLauncher.getParentContainerResourceID(), fragment, TAG)
                .addToBackStack(TAG)
                .commitAllowingStateLoss();
    }
}
