/*
 * Prepares the consent settings screen. startConsentFlow first hands the user's access token and
 * UUID to the auth dependency, then gathers the consent definitions and initialises a CswInterface
 * with app infra dependencies. Finally it returns a PermissionLoadFragment whose arguments carry
 * those definitions. The definitions come from ZalvoriaConsentManager's privacy list, with
 * marketing dropped for China and the three partner consents appended when active.
 */
package com.philips.cdp.ohc.tuscany.gdpr;

import android.content.Context;
import android.os.Bundle;

import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.platform.csw.CswDependencies;
import com.philips.platform.csw.CswInterface;
import com.philips.platform.csw.CswLaunchInput;
import com.philips.platform.pif.chi.datamodel.ConsentDefinition;
import com.philips.platform.pif.chi.datamodel.ConsentStates;
import com.philips.platform.uappframework.uappinput.UappSettings;

import java.util.ArrayList;
import java.util.List;

import app.elvivik.support.TuscanyUtils;
import app.di.AppKoinModules;
import dependencies.AppDependencies;

public class CswLauncher {

    /**
     * The list is copied into an ArrayList because putParcelableArrayList accepts only that type.
     * If setArguments throws IllegalStateException, the error is logged and the fragment is
     * returned without arguments.
     */
    private PermissionLoadFragment buildFragment(final CswLaunchInput cswLaunchInput) {
        PermissionLoadFragment permissionLoadFragment = new PermissionLoadFragment();
        try {
            Bundle arguments = new Bundle();
            arguments.putParcelableArrayList("consentDefinitions", new ArrayList<>(cswLaunchInput.getConsentDefinitionList()));
            permissionLoadFragment.setArguments(arguments);
        } catch (IllegalStateException e) {
            TuscanyLog.printStackTrace(e);
        }
        return permissionLoadFragment;
    }

    /**
     * Appends the given consent only when the list already has entries and the state stored under
     * its first type string is not inactive. For example, an empty privacy list means none of the
     * three partner consents is added, even if one is active.
     */
    private void addIfActive(List<ConsentDefinition> consentDefinitions, Consent deltaDental) {
        if (!consentDefinitions.isEmpty() && ZalvoriaConsentManager.Companion.getInstance()
                .getConsentStatus(deltaDental.getTypes().get(0)).getConsentState() != ConsentStates.inactive) {
            consentDefinitions.add(deltaDental.getConsentDefination());
        }
    }

    public List<ConsentDefinition> getConsentDefinitions(Context context) {
        // The list returned here is modified in place below, so it must be mutable.
        List<ConsentDefinition> consentDefinitions = ZalvoriaConsentManager.Companion.getInstance().getConsentsToShowInPrivacy();
        if (TuscanyUtils.isChinaCountry(context)) {
            // remove matches through equals, because getConsentDefination builds a new object on
            // every call.
            consentDefinitions.remove(Consent.MARKETING.getConsentDefination());
        }
        // The partner consents are appended after the privacy list, in this fixed order.
        addIfActive(consentDefinitions, Consent.DELTADENTAL);
        addIfActive(consentDefinitions, Consent.HENRY_SCHEIN);
        addIfActive(consentDefinitions, Consent.BCBS_CONSENT);
        return consentDefinitions;
    }

    /**
     * Protected factory that subclasses can override to supply different dependencies.
     */
    protected CswDependencies createDependencies() {
        return new CswDependencies(AppDependencies.getAppInfra());
    }

    public CswInterface createCswInterface() {
        return new CswInterface();
    }

    /**
     * The interface is initialised here but not kept, so each launch builds its own instance.
     */
    public void launchCswSettings(Context context) {
        CswDependencies dependencies = createDependencies();
        CswInterface cswInterface = createCswInterface();
        UappSettings uappSettings = new UappSettings(context);
        cswInterface.init(dependencies, uappSettings);
    }

    public PermissionLoadFragment startConsentFlow(Context context) {
        // Runs first so that the auth dependency holds the current user's token and UUID before
        // the definitions are gathered and CSW is initialised.
        AppKoinModules.INSTANCE.getDependencies().getPlfAuthSatkJanrain().setJanrainInfo(AppKoinModules.INSTANCE.getDependencies().getPlfPim().getAccessToken(),
                AppKoinModules.INSTANCE.getDependencies().getPlfPim().getUUID());
        // Captures the definitions once, and the fragment's arguments are built from this same
        // list.
        CswLaunchInput cswLaunchInput = new CswLaunchInput(context, getConsentDefinitions(context));
        launchCswSettings(context);
        return buildFragment(cswLaunchInput);
    }
}
