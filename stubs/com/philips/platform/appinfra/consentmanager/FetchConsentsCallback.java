// Stands in for the app infrastructure's callback of a consent fetch: the states of the asked definitions.
package com.philips.platform.appinfra.consentmanager;

import com.philips.platform.pif.chi.ConsentError;
import com.philips.platform.pif.chi.datamodel.ConsentDefinitionStatus;

import java.util.List;

public interface FetchConsentsCallback {

    void onGetConsentsSuccess(List<ConsentDefinitionStatus> consentDefinitionStatusList);

    void onGetConsentsFailed(ConsentError error);
}
