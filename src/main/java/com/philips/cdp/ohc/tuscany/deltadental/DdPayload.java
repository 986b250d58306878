package com.philips.cdp.ohc.tuscany.deltadental;

/**
 * What the dental and health-insurance partner requests send about the user: the account uuid
 * and its access token (request headers), the partner's insurance id and the two subgroups the
 * register request carries. The token helper fills it before any request is made.
 */
public class DdPayload {
    private String uuid;
    private String accessToken;
    private String deltaDentalID;
    private String subgroup1;
    private String subgroup2;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getDeltaDentalID() {
        return deltaDentalID;
    }

    public void setDeltaDentalID(String deltaDentalID) {
        this.deltaDentalID = deltaDentalID;
    }

    public String getSubgroup1() {
        return subgroup1;
    }

    public void setSubgroup1(String subgroup1) {
        this.subgroup1 = subgroup1;
    }

    public String getSubgroup2() {
        return subgroup2;
    }

    public void setSubgroup2(String subgroup2) {
        this.subgroup2 = subgroup2;
    }
}
