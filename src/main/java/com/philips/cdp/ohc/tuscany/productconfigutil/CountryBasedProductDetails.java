/*
 * Holds one country's product configuration as Gson maps it from JSON, with each annotated field
 * filled from the named key, and exposes it through getters and a few derived queries. The dart,
 * data-extraction and GDPR queries turn a missing settings object into false, null or an empty map
 * instead of failing. Device models are parsed again on each call from the JSON object of the
 * chosen product CTN entry into key-value pairs.
 */
package com.philips.cdp.ohc.tuscany.productconfigutil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.philips.cdp.ohc.utility.productconfig.DeviceModel;
import com.philips.cdp.ohc.utility.productconfig.ProductCTN;
import com.philips.cdp.ohc.utility.productconfig.ShopForProducts;
import com.philips.cdp.ohc.utility.productconfig.Solutions;
import com.philips.cdp.ohc.utility.productconfig.SupportedProducts;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CountryBasedProductDetails {

    @SerializedName("ProductCTN")
    private ProductCTN productctn;

    @SerializedName("DentalNotation")
    private String dentalNotation;

    @SerializedName("ElvivikName")
    private BrushHeadName brushHeadNameStringKey;

    @SerializedName("Notifications")
    private List<Notifications> notifications;

    @SerializedName("BlackListedRetailers")
    private List<String> blackListedRetailers;

    /**
     * Starts as true and stays true when the JSON omits the key, because Gson builds the object
     * through its implicit no-argument constructor, which runs this initializer.
     */
    @SerializedName("helpSupported")
    private boolean helpAndSupport = true;

    @SerializedName("ShopForProducts")
    private ShopForProducts shopForProducts;

    @SerializedName("Solutions")
    private List<Solutions> solutions;

    @SerializedName("SupportedProducts")
    private List<SupportedProducts> supportedProducts;

    @SerializedName("dataExtraction")
    private DataExtractionSettings dataExtractionSettings;

    @SerializedName("IS_DATA_EXTRACTION_ENABLED")
    private boolean isDataExtractionEnabled = false;

    @SerializedName("dart")
    private DartSettings dartSettings;

    @SerializedName("gdpr")
    private GDPRConsents gdpr;

    /**
     * Has no SerializedName, so Gson reads it from a key spelled exactly phCloudSupported, and it
     * stays true when that key is absent.
     */
    private boolean phCloudSupported = true;

    public boolean isHelpAndSupport() {
        return helpAndSupport;
    }

    public void isHelpAndSupport(boolean helpAndSupport) {
        this.helpAndSupport = helpAndSupport;
    }

    /**
     * Turns the object into JSON text and reads it back as a string-to-string map, then makes one
     * DeviceModel per entry from its key and value. Any exception is swallowed, so a null object
     * or a nested object as a value gives an empty list instead of an error.
     */
    private List<DeviceModel> parseDeviceModels(JsonObject deviceJsonObject) {

        List<DeviceModel> deviceModels = new ArrayList<>();

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType(); // Map the data into hashmap
            Map<String, String> map = gson.fromJson(deviceJsonObject.toString(), type);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                DeviceModel deviceModel = new DeviceModel(entry.getKey(), entry.getValue());
                deviceModels.add(deviceModel);
            }
        } catch (Exception e) {
            //Do Nothing
        }
        return deviceModels;
    }

    public boolean doesCountrySupportDart() {
        return (dartSettings != null && dartSettings.getIsEnabled());

    }

    public List<String> getBlackListedRetailers() {
        return blackListedRetailers;
    }

    public BrushHeadName getBrushHeadNameStringKey() {
        return brushHeadNameStringKey;
    }

    public String getDartRedirectURL() {
        if(dartSettings != null){
            return dartSettings.getDartRedirectURL();
        }
        return null;
    }

    /**
     * Maps each supported handle's model id to its dart model id. It returns a new empty map when
     * dart is off, the settings are missing, or the handle list is null or empty. Collectors.toMap
     * throws IllegalStateException on a repeated model id and NullPointerException on a null dart
     * model id.
     */
    public Map<String, String> getDartSettings() {
        Map<String, String> dartOrderModel = new HashMap<>();
        if (!doesCountrySupportDart()) {
            return dartOrderModel;
        }

        final List<DartSupportedHandles> supportedHandlesReplenishmentKeys = dartSettings == null ? null : dartSettings.getSupportedHandlesReplenishmentKeys();
        if (supportedHandlesReplenishmentKeys == null || supportedHandlesReplenishmentKeys.isEmpty()) {
            return dartOrderModel;
        }


        return supportedHandlesReplenishmentKeys.stream().collect(Collectors.toMap(DartSupportedHandles::getModelId, DartSupportedHandles::getDartModelId));
    }

    public String getDentalNotation() {
        return dentalNotation;
    }

    /**
     * Picks the CTN entry by device code: 128 selects the Cairo2 entry and 64 the Cairo1 entry.
     * Any other code, a missing productctn or a missing entry gives null, while a parse failure
     * gives an empty list, so callers can tell the two cases apart.
     */
    public List<DeviceModel> getDeviceModels(int device) {
        if (productctn == null) {
            return null;
        }

        switch (device) {
            case 128:
                return productctn.getCairo2ProductCtn() != null ? parseDeviceModels(productctn.getCairo2ProductCtn().getAllModels()) : null;
            case 64:
                return productctn.getCairo1ProductCtn() != null ? parseDeviceModels(productctn.getCairo1ProductCtn().getAllModels()) : null;
            default:
                return null;
        }
    }

    public List<Notifications> getNotifications() {
        return notifications;
    }

    public ProductCTN getProductCtns() {
        return productctn;
    }

    /**
     * Returns null, not an empty map, when the JSON had no gdpr block; otherwise the consent map
     * comes straight from the GDPR settings.
     */
    public Map<String, Boolean> getRemoteConfigConsent() {
        if(gdpr==null){
            return null;
        }else{
            return gdpr.getConsentsList();
        }

    }

    public ShopForProducts getShopForProducts() {
        return shopForProducts;
    }

    /**
     * Does not check the enabled flag, so a dart block that is present but disabled still returns
     * its promotion.
     */
    public SmartOrderPromotion getSmartOrderPromotion() {
        return dartSettings != null ? dartSettings.getSmartOrderPromotion() : null;
    }

    public List<Solutions> getSolutions() {
        return solutions;
    }

    public List<SupportedProducts> getSupportedProducts() {
        return supportedProducts;
    }

    public boolean isDataExtractionEnabled() {
        return dataExtractionSettings != null && dataExtractionSettings.getIsEnabled();
    }

    public boolean isPhCloudSupported() {
        return phCloudSupported;
    }

    public boolean isRemoteConfigConsentEnabled() {
        return gdpr!=null && gdpr.getIsEnabled();
    }

    public void setBlackListedRetailers(List<String> blackListedRetailers) {
        this.blackListedRetailers = blackListedRetailers;
    }

    public void setBrushHeadNameStringKey(BrushHeadName brushHeadNameStringKey) {
        this.brushHeadNameStringKey = brushHeadNameStringKey;
    }

    public void setPhCloudSupported(boolean phCloudSupported) {
        this.phCloudSupported = phCloudSupported;
    }

    public void setProductctn(ProductCTN productctn) {
        this.productctn = productctn;
    }

    public void setSolutions(List<Solutions> solutions) {
        this.solutions = solutions;
    }

    public void setSupportedProducts(List<SupportedProducts> supportedProducts) {
        this.supportedProducts = supportedProducts;
    }
}
