// Stands in for the platform interface's state of one consent definition.
package com.philips.platform.pif.chi.datamodel;

public class ConsentDefinitionStatus {
    private final ConsentStates consentState;
    private final ConsentDefinition consentDefinition;

    public ConsentDefinitionStatus(ConsentStates consentState, ConsentDefinition consentDefinition) {
        this.consentState = consentState;
        this.consentDefinition = consentDefinition;
    }

    public ConsentStates getConsentState() {
        return consentState;
    }

    public ConsentDefinition getConsentDefinition() {
        return consentDefinition;
    }
}
