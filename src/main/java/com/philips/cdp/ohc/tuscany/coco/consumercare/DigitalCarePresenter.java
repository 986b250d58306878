/*
 * Picks the product CTN string for whichever device the user onboarded. It reads the
 * onboarded-device value and the model name from preferences once, at construction.
 * getCTNListByCountry tries the payer CTN table first when the caller marks a payer and fast
 * configuration is on, and falls back to the country-based table from ProductConfig when that
 * gives null. In both cases getProductCtnOnBasedOfDeviceOnboarded maps the stored device value to
 * one family's CTN entry.
 */
package com.philips.cdp.ohc.tuscany.coco.consumercare;

import com.philips.cdp.ohc.remoteconfig.ProductConfig;
import com.philips.cdp.ohc.tuscany.payers.PayersConfig;
import com.philips.cdp.ohc.tuscany.productconfigutil.CountryBasedProductDetails;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.datamodel.model.device.Device;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.cdp.ohc.utility.productconfig.ProductCTN;

public class DigitalCarePresenter {
    private static final String TAG = "RegisterYourProductFragment";
    /**
     * Both values are read once here, so a later change in preferences is not seen by this
     * instance.
     */
    private final int mSelectedDevice;
    private final String selectedModelName;
    private final ProductConfig productConfig;

    public DigitalCarePresenter(SharedPreferencesHelper mSharedPreferencesHelper, ProductConfig productConfig) {
        this.mSelectedDevice = mSharedPreferencesHelper.onboardingPreference.getDevicesOnboarded();
        this.selectedModelName = mSharedPreferencesHelper.onboardingPreference.getDeviceModelName();
        this.productConfig = productConfig;

    }

    /**
     * A device whose model number classes as "medium" gets the medium CTN, or the default when no
     * medium entry exists. Any other device, including a null one, gets the default. Null is
     * returned when the Viking entry itself is missing.
     */
    private String getProductCtnForOsloViking(final ProductCTN productCTN) {
        final Device device = UtilityAppContext.getInstance().getDevice();
        if (device != null && Device.getDeviceType(device.getModelNumber()).equalsIgnoreCase("medium")) {
            if (productCTN.getVikingProductCtn() != null) {
                if (productCTN.getVikingProductCtn().getMedium() == null)
                    return productCTN.getVikingProductCtn().getDefault();
                else
                    return productCTN.getVikingProductCtn().getMedium();
            }
            return null;
        } else {
            if (productCTN.getVikingProductCtn() != null)
                return productCTN.getVikingProductCtn().getDefault();
            else return null;
        }
    }

    /**
     * Returns null for a null table, for an unrecognised device value and for a recognised family
     * whose entry is absent; ctn stays null on every path that reaches the end.
     */
    public String getProductCtnOnBasedOfDeviceOnboarded(final ProductCTN productCTN) {

        String ctn = null;
        if (productCTN == null) return null;

        // the onboarded device is stored as a single flag value
        switch (mSelectedDevice) {

            case 1:
                if (productCTN.getTuscanyProductCtn() != null)
                    return productCTN.getTuscanyProductCtn().getDefault();
                break;
            case 16:
                if (productCTN.getOsakaProductCtn() != null)
                    return productCTN.getOsakaProductCtn().getDefault();
                break;
            case 4:
                if (productCTN.getShanghaiProductCtn() != null)
                    return productCTN.getShanghaiProductCtn().getDefault();
                break;
            case 8:
                return getProductCtnForOsloViking(productCTN);
            // These two families choose by the stored model name, not a default entry.
            case 64:
                if (productCTN.getCairo1ProductCtn() != null)
                    return productCTN.getCairo1ProductCtn().getSelectedModelCTN(selectedModelName);
                break;
            case 128:
                if (productCTN.getCairo2ProductCtn() != null)
                    return productCTN.getCairo2ProductCtn().getSelectedModelCTN(selectedModelName);
                break;
            case 32:
                if (productCTN.getXianProductCtn() != null)
                    return productCTN.getXianProductCtn().getDefault();
                break;
            default:
                TuscanyLog.i("UIModule", "Device Onboarding Error");
        }

        return ctn;
    }


    /**
     * Null when either the country details or their CTN table is absent.
     */
    public ProductCTN getProductCtnsBasedOnCountry() {
        final CountryBasedProductDetails countryBasedProductDetails = productConfig.getCountryBasedProductDetails();
        if (countryBasedProductDetails != null)
            if (countryBasedProductDetails.getProductCtns() != null) {
                return countryBasedProductDetails.getProductCtns();
            }
        return null;
    }

    public int getSelectedDeviceOnboarded() {
        return mSelectedDevice;
    }

    /**
     * @param isPayer true if device is payer model
     * @return product ctn based on payer and non payer model
     */
    public String getCTNListByCountry(boolean isPayer) {

        String ctn = null;
        // A payer lookup that yields null, for example because the payer table has no entry for
        // the onboarded family, still falls through to the country table below.
        if (isPayer && PayersConfig.INSTANCE.isFastConfiguration()) {
            TuscanyLog.i(TAG, "isPayer: true");
            final ProductCTN payerProductCtn = PayersConfig.INSTANCE.getProductCtn();
            ctn = getProductCtnOnBasedOfDeviceOnboarded(payerProductCtn);
            TuscanyLog.i(TAG, "Payer CTN:" + ctn);
        }
        if (ctn == null) {
            TuscanyLog.i(TAG, "getProductCtnsBasedOnCountry");
            ctn = getProductCtnOnBasedOfDeviceOnboarded(getProductCtnsBasedOnCountry());
        }
        TuscanyLog.i(TAG, "CTN: " + ctn);
        return ctn;
    }
}
