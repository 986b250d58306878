/*
 * Consent status whose timestamp is always the moment of construction, taken from Calendar's
 * current time.
 */
package com.philips.cdp.ohc.tuscany.gdpr;

import com.philips.platform.pif.chi.datamodel.ConsentStates;
import com.philips.platform.pif.chi.datamodel.ConsentStatus;

import java.util.Calendar;

public class TimestampedConsentStatus extends ConsentStatus {
    public TimestampedConsentStatus(ConsentStates consentState, int version) {
        super(consentState, version, Calendar.getInstance().getTime());
    }
}
