package com.philips.cdp.digitalcare;

import androidx.fragment.app.FragmentActivity;

import com.philips.cdp.digitalcare.faq.fragments.FaqListFragment;
import com.philips.cdp.digitalcare.productdetails.model.ViewProductDetailsModel;
import com.philips.cdp.digitalcare.productselectiontype.ProductModelSelectionType;
import com.philips.platform.uappframework.launcher.FragmentLauncher;

/**
 * Entry of consumer care: init hands the app infrastructure to the shared config, launch puts the
 * support screen for the launched product into the launcher's container.
 */
public class CcInterface {

    private static final String TAG = "CcInterface";

    public void init(CcDependencies ccDependencies, CcSettings ccSettings) {
        DigitalCareConfigManager.getInstance().setAppInfraInstance(ccDependencies.getAppInfra());
    }

    /**
     * The first CTN of the selection is the product whose support is shown; until its details
     * are fetched, the CTN also stands for its name. The screen goes on the back stack, so going
     * back from it returns to the host.
     */
    public void launch(FragmentLauncher fragmentLauncher, CcLaunchInput ccLaunchInput) {
        final DigitalCareConfigManager configManager = DigitalCareConfigManager.getInstance();
        final ProductModelSelectionType selectionType = ccLaunchInput.getProductModelSelectionType();
        configManager.setProductModelSelectionType(selectionType);
        configManager.registerCcListener(ccLaunchInput.getConsumerCareListener());

        final String[] ctnList = selectionType != null ? selectionType.getHardCodedProductList() : null;
        final String ctn = ctnList != null && ctnList.length > 0 ? ctnList[0] : null;
        final ViewProductDetailsModel productDetails = new ViewProductDetailsModel();
        productDetails.setCtnName(ctn);
        productDetails.setProductName(ctn);
        configManager.setViewProductDetailsData(productDetails);

        final FragmentActivity activity = fragmentLauncher.getFragmentActivity();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(fragmentLauncher.getParentContainerResourceID(),
                        new FaqListFragment(FaqListFragment.ArticleSupportType.FAQ), TAG)
                .addToBackStack(TAG)
                .commitAllowingStateLoss();
    }
}
