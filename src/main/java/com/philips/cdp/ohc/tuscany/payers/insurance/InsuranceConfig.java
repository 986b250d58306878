package com.philips.cdp.ohc.tuscany.payers.insurance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.philips.cdp.ohc.utility.productconfig.ProductCTN;

import java.util.List;

/**
 * The configuration of one payer (insurer) program, parsed by PayersConfig from the remote config
 * entry "payerConfiguration_&lt;programCode&gt;". A key missing from the JSON keeps the default
 * below.
 */
public class InsuranceConfig {

    @Expose
    @SerializedName("programCode")
    private String programCode;

    /**
     * Preference key under which the program's consent state is stored.
     */
    @Expose
    @SerializedName("key")
    private String key;

    /**
     * "FAST" marks a program with coaching.
     */
    @Expose
    @SerializedName("configType")
    private String configType;

    /**
     * Analytics keys kept out of the tracked context data while this program is active.
     */
    @Expose
    @SerializedName("tags")
    private List<String> tags;

    @Expose
    @SerializedName("ctn")
    private ProductCTN ctn;

    @Expose
    @SerializedName("insuranceName")
    private String insuranceName;

    @Expose
    @SerializedName("companyName")
    private String companyName;

    @Expose
    @SerializedName("isEnabled")
    private boolean enabled = true;

    /**
     * Whether onboarding offers the choice between an own toothbrush and the insurer's program.
     */
    @Expose
    @SerializedName("isPathSelectorEnabled")
    private boolean pathSelectorEnabled;

    /**
     * Whether the insurer validates the user (insurance id) before the program starts.
     */
    @Expose
    @SerializedName("isValid")
    private boolean valid = true;

    @Expose
    @SerializedName("isConsentRequired")
    private boolean consentRequired;

    /**
     * False when the insurer keeps no own record of the user; the app then stores a default
     * insurance for the program.
     */
    @Expose
    @SerializedName("isOnboarded")
    private boolean onboarded = true;

    /**
     * False when the program's consents start out inactive.
     */
    @Expose
    @SerializedName("isConsentActive")
    private boolean consentActive = true;

    @Expose
    @SerializedName("consentDetails")
    private List<ConsentDetails> consentDetails;

    @Expose
    @SerializedName("contentConfig")
    private InsuranceContentConfig contentConfig;

    public String getProgramCode() {
        return programCode;
    }

    public String getKey() {
        return key;
    }

    public String getConfigType() {
        return configType;
    }

    public List<String> getTags() {
        return tags;
    }

    public ProductCTN getCtn() {
        return ctn;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPathSelectorEnabled() {
        return pathSelectorEnabled;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isConsentRequired() {
        return consentRequired;
    }

    public boolean isOnboarded() {
        return onboarded;
    }

    public boolean isConsentActive() {
        return consentActive;
    }

    public List<ConsentDetails> getConsentDetails() {
        return consentDetails;
    }

    public InsuranceContentConfig getContentConfig() {
        return contentConfig;
    }
}
