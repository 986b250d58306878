// Stands in for the consent toolkit's client of the consent server: keeps the states stored through it, no server.
package com.philips.platform.catk;

import com.philips.platform.appinfra.logging.LoggingInterface;
import com.philips.platform.pif.chi.datamodel.ConsentStates;
import com.philips.platform.pif.chi.datamodel.ConsentStatus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ConsentsClient {
    private static final ConsentsClient INSTANCE = new ConsentsClient();

    private final Map<String, ConsentStatus> consents = new HashMap<>();
    private CatkInputs catkInputs;
    private String accessToken;
    private String userId;

    private ConsentsClient() {
    }

    public static ConsentsClient getInstance() {
        return INSTANCE;
    }

    synchronized void init(CatkInputs catkInputs) {
        this.catkInputs = catkInputs;
    }

    public synchronized void setJanrainInfo(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    /** The state stored last for the type, inactive (version 0) when none was. */
    synchronized ConsentStatus getConsentState(String consentType) {
        ConsentStatus status = consents.get(consentType);
        log("fetch " + consentType + ": " + (status != null ? status.getConsentState() : ConsentStates.inactive));
        return status != null ? status : new ConsentStatus(ConsentStates.inactive, 0, now());
    }

    synchronized void storeConsentState(String consentType, boolean status, int version) {
        consents.put(consentType, new ConsentStatus(status ? ConsentStates.active : ConsentStates.rejected, version, now()));
        log("store " + consentType + ": " + status + " (version " + version + ")");
    }

    private Date now() {
        return catkInputs != null && catkInputs.getTimeInterface() != null ? catkInputs.getTimeInterface().getUTCTime() : new Date();
    }

    private void log(String message) {
        if (catkInputs != null && catkInputs.getLoggingInterface() != null) {
            catkInputs.getLoggingInterface().log(LoggingInterface.LogLevel.DEBUG, "ConsentsClient", message);
        }
    }
}
