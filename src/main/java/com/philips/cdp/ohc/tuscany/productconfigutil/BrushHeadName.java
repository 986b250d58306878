/*
 * Gson fills these twenty private fields by reflection from the keys given in @SerializedName, and
 * callers only read them back through the matching getters. The class has no setters and no
 * constructor logic, so deserialization is the only way values get in.
 */
package com.philips.cdp.ohc.tuscany.productconfigutil;

import com.google.gson.annotations.SerializedName;

/**
 * The "ElvivikName" block of the country config: for each brush head type, the name of the string
 * resource that holds its display name in that country. A missing key leaves null, and the
 * dictionary then falls back to its default name.
 */
public class BrushHeadName {
    /**
     * Each JSON key here and below matches its field name exactly. Renaming a field is harmless
     * because the annotation keeps the key, but editing a key string stops that value from being
     * read.
     */
    @SerializedName("gentleClean")
    private String gentleClean;

    @SerializedName("gumCare")
    private String gumCare;

    @SerializedName("interCare")
    private String interCare;

    /**
     * Compact variants have keys of their own, so a country can name interCare and
     * interCareCompact differently, and one key never fills the other.
     */
    @SerializedName("interCareCompact")
    private String interCareCompact;

    @SerializedName("optimalGumCare")
    private String optimalGumCare;

    @SerializedName("optimalPlaque")
    private String optimalPlaque;

    @SerializedName("optimalWhite")
    private String optimalWhite;

    @SerializedName("optimalWhiteCompact")
    private String optimalWhiteCompact;

    @SerializedName("plaque")
    private String plaque;

    @SerializedName("premiumAllInOne")
    private String premiumAllInOne;

    @SerializedName("premiumGumCare")
    private String premiumGumCare;

    @SerializedName("premiumPlaque")
    private String premiumPlaque;

    @SerializedName("premiumWhite")
    private String premiumWhite;

    @SerializedName("proResults")
    private String proResults;

    /**
     * s2Sensitive and sensitive are separate keys. Gson matches names exactly and by case, so
     * neither field is filled from the other.
     */
    @SerializedName("s2Sensitive")
    private String s2Sensitive;

    @SerializedName("sensitive")
    private String sensitive;

    @SerializedName("simplyClean")
    private String simplyClean;

    @SerializedName("tongueCare")
    private String tongueCare;

    @SerializedName("tongueCarePlus")
    private String tongueCarePlus;

    @SerializedName("white")
    private String white;

    /**
     * Getters hand back the stored reference unchanged and add no default, so each caller must
     * handle null.
     */
    public String getGentleClean() {
        return gentleClean;
    }

    public String getGumCare() {
        return gumCare;
    }

    public String getInterCare() {
        return interCare;
    }

    public String getInterCareCompact() {
        return interCareCompact;
    }

    public String getOptimalGumCare() {
        return optimalGumCare;
    }

    public String getOptimalPlaque() {
        return optimalPlaque;
    }

    public String getOptimalWhite() {
        return optimalWhite;
    }

    public String getOptimalWhiteCompact() {
        return optimalWhiteCompact;
    }

    public String getPlaque() {
        return plaque;
    }

    public String getPremiumAllInOne() {
        return premiumAllInOne;
    }

    public String getPremiumGumCare() {
        return premiumGumCare;
    }

    public String getPremiumPlaque() {
        return premiumPlaque;
    }

    public String getPremiumWhite() {
        return premiumWhite;
    }

    public String getProResults() {
        return proResults;
    }

    public String getS2Sensitive() {
        return s2Sensitive;
    }

    public String getSensitive() {
        return sensitive;
    }

    public String getSimplyClean() {
        return simplyClean;
    }

    public String getTongueCare() {
        return tongueCare;
    }

    public String getTongueCarePlus() {
        return tongueCarePlus;
    }

    /**
     * Gson ignores keys that have no field, so a new brush head type needs both a field and a
     * getter here before its name can be read.
     */
    public String getWhite() {
        return white;
    }
}
