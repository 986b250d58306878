// Stands in for the consent settings component's row: a consent definition, its texts and its current state.
package com.philips.platform.csw.permission;

import com.philips.platform.pif.chi.datamodel.ConsentDefinition;
import com.philips.platform.pif.chi.datamodel.ConsentStates;

public class PermissionDefinition {
    private final ConsentDefinition definition;
    private final String text;
    private final String helpText;
    private ConsentStates consentState = ConsentStates.inactive;

    public PermissionDefinition(ConsentDefinition definition, String text, String helpText) {
        this.definition = definition;
        this.text = text;
        this.helpText = helpText;
    }

    public ConsentDefinition getDefinition() {
        return definition;
    }

    public String getText() {
        return text;
    }

    public String getHelpText() {
        return helpText;
    }

    public ConsentStates getConsentState() {
        return consentState;
    }

    public void setConsentState(ConsentStates consentState) {
        this.consentState = consentState;
    }
}
