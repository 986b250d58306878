// Stands in for the consent settings component's launch input: the consents to show.
package com.philips.platform.csw;

import android.content.Context;

import com.philips.platform.pif.chi.datamodel.ConsentDefinition;

import java.util.ArrayList;
import java.util.List;

public class CswLaunchInput {
    private final Context context;
    private final List<ConsentDefinition> consentDefinitionList;

    public CswLaunchInput(Context context, List<ConsentDefinition> consentDefinitionList) {
        this.context = context;
        this.consentDefinitionList = consentDefinitionList != null ? consentDefinitionList : new ArrayList<>();
    }

    public List<ConsentDefinition> getConsentDefinitionList() {
        return consentDefinitionList;
    }
}
