package com.philips.cdp.ohc.tuscany.payers.insurance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Contentful entries of a payer program: the welcome content and the participant code that
 * selects the insurance id screen's content.
 */
public class InsuranceContentConfig {

    @Expose
    @SerializedName("contentId")
    private String contentId;

    @Expose
    @SerializedName("participantCode")
    private String participantCode;

    public String getContentId() {
        return contentId;
    }

    public String getParticipantCode() {
        return participantCode;
    }
}
