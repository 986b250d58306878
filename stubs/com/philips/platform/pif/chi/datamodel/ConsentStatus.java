// Stands in for the platform interface's consent status: state, version and time of the state.
package com.philips.platform.pif.chi.datamodel;

import java.util.Date;

public class ConsentStatus {
    private final ConsentStates consentState;
    private final int version;
    private final Date timestamp;

    public ConsentStatus(ConsentStates consentState, int version, Date timestamp) {
        this.consentState = consentState;
        this.version = version;
        this.timestamp = timestamp;
    }

    public ConsentStates getConsentState() {
        return consentState;
    }

    public int getVersion() {
        return version;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
