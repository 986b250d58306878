/*
 * Catalogues every consent the app knows about as enum constants. Each constant supplies a string
 * resource id for its text and help text, a version, the type strings it covers, a handler to read
 * and write it, and whether privacy settings list it. getConsentDefination builds the platform
 * ConsentDefinition from the constant's own getters at call time. Changes to those getters, or to
 * the payer flag that PERSONAL reads, therefore show up in the definition. Most handlers wrap the
 * ConsentsClient singleton, while THIRDPARTY and MARKETING take theirs from CatkInitializer and
 * the Koin dependencies.
 */
package com.philips.cdp.ohc.tuscany.gdpr;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.gdpr.csw2.ConsentDefinition2;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.ohc.sonicpro.R;
import com.philips.platform.catk.CatkInitializer;
import com.philips.platform.catk.ConsentsClient;
import com.philips.platform.pif.chi.ConsentHandlerInterface;
import com.philips.platform.pif.chi.datamodel.ConsentDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di.AppKoinModules;
import consent.ConsentLaunchSync;
import consent.MarketingConsentHandler;
import consent.MarketingConsentInteractor;

/**
 * Each of the eleven constants overrides all eight abstract methods declared at the bottom, so a
 * new constant must implement every one of them or it will not compile.
 */
public enum Consent {
    DEVICE {
        @Override
        public int getText() {
            return R.string.GDPR_ALLOW_ACCESS_BRUSH_DATA;
        }

        @Override
        public int getHelptext() {
            return R.string.GDPR_BRUSHING_HELPTEXT;
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public List<String> getTypes() {
            // A one-element immutable list, so callers must not try to add to it; PERSONAL is the
            // only constant that returns a mutable list.
            return Collections.singletonList("device");
        }

        @Override
        public ConsentHandlerInterface getHandler() {
            // A new interactor is built on every call, and each one wraps the same shared
            // ConsentsClient instance.
            return new MarketingConsentInteractor(ConsentsClient.getInstance());
        }

        @Override
        public ConsentDefinition getConsentDefination() {
            // This is the four-argument form: text and help text are passed as resource ids, and
            // no revoke text is given.
            return new ConsentDefinition(getText(),getHelptext(),getTypes(),getVersion());
        }

        @Override
        public int changedVersion() {
            // Every constant returns exactly one more than its getVersion, here 2 against 1.
            return 2;
        }

        @Override
        public boolean showInPrivacySettings() {
            // Kept out of privacy settings, as COACHING and the partner consents also are.
            return false;
        }

    },
    PERSONAL {
        @Override
        public int getText() {
            return R.string.BRUSHING_GUIDANCE_CONSENT;
        }

        @Override
        public int getHelptext() {
            return R.string.BRUSHING_GUIDANCE_MOREINFO;
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public List<String> getTypes() {
            // Built fresh and mutable on each call. The order is personal, then coaching only
            // while the payer consent is active, then moment. For example, an active payer consent
            // gives [personal, coaching, moment], and an inactive one gives [personal, moment].
            List<String> list = new ArrayList<>();
            list.add("personal");
            if (ConsentLaunchSync.isPayerConsentActive()) {
                list.add("coaching");
            }
            list.add("moment");
            return list;
        }

        @Override
        public ConsentHandlerInterface getHandler() {
            return new MarketingConsentInteractor(ConsentsClient.getInstance());
        }

        @Override
        public ConsentDefinition getConsentDefination() {
                // PERSONAL is the only constant that passes a fifth argument, a revoke-text
                // resource id, to ConsentDefinition.
                return new ConsentDefinition(getText(),getHelptext(),getTypes(),getVersion(), R.string.GDPR_PERSONAL_REVOKE_TEXT);
        }

        @Override
        public int changedVersion() {
            return 2;
        }

        @Override
        public boolean showInPrivacySettings() {
            return true;
        }
    },
    MOMENT {
        @Override
        public int getText() {
            // MOMENT and COACHING use the same text and help text ids; they differ only in their
            // type string and in privacy-settings visibility.
            return R.string.TOOTHBRUSH_INFO_CONSENT;
        }

        @Override
        public int getHelptext() {
            return R.string.GDPR_PERSONAL_HELPTEXT;
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public List<String> getTypes() {
            // "moment" is also listed under PERSONAL, so this type string belongs to two
            // definitions.
            return Collections.singletonList("moment");
        }

        @Override
        public ConsentHandlerInterface getHandler() {
            return new MarketingConsentInteractor(ConsentsClient.getInstance());
        }

        @Override
        public ConsentDefinition getConsentDefination() {
            return new ConsentDefinition(getText(), getHelptext(), getTypes(), getVersion());
        }

        @Override
        public int changedVersion() {
            return 2;
        }

        @Override
        public boolean showInPrivacySettings() {
            return true;
        }
    },
    COACHING {
        @Override
        public int getText() {
            return R.string.TOOTHBRUSH_INFO_CONSENT;
        }

        @Override
        public int getHelptext() {
            return R.string.GDPR_PERSONAL_HELPTEXT;
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public List<String> getTypes() {
            // "coaching" also appears in PERSONAL's list whenever the payer consent is active.
            return Collections.singletonList("coaching");
        }

        @Override
        public ConsentHandlerInterface getHandler() {
            return new MarketingConsentInteractor(ConsentsClient.getInstance());
        }

        @Override
        public ConsentDefinition getConsentDefination() {
            return new ConsentDefinition(getText(), getHelptext(), getTypes(), getVersion());
        }

        @Override
        public int changedVersion() {
            return 2;
        }

        @Override
        public boolean showInPrivacySettings() {
            return false;
        }
    },
    THIRDPARTY {
        @Override
        public int getText() {
            return R.string.GDPR_3RD_PARTY_TITLE;
        }

        @Override
        public int getHelptext() {
            return R.string.GDPR_3RD_PARTY_HELPTEXT;
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public List<String> getTypes() {
            return Collections.singletonList("thirdParty");
        }

        @Override
        public ConsentHandlerInterface getHandler() {
            // Unlike the other constants, THIRDPARTY does not construct its handler here. It
            // returns whatever CatkInitializer provides, so whether that handler is shared depends
            // on that call.
            return CatkInitializer.fetchCatkConsentHandler();
        }

        @Override
        public ConsentDefinition getConsentDefination() {
            return new ConsentDefinition(getText(),getHelptext(),getTypes(),getVersion());
        }

        @Override
        public int changedVersion() {
            return 2;
        }

        @Override
        public boolean showInPrivacySettings() {
            return true;
        }
    },
    CLICKSTREAM {
        @Override
        public int getText() {
            return R.string.ANALYTICS_CONSENT_DESCRIPTION;
        }

        @Override
        public int getHelptext() {
            return R.string.ANALYTICS_NOTICE_MOREINFO;
        }

        @Override
        public int getVersion() {
            // CLICKSTREAM is the only constant at version 2, which makes its changedVersion 3.
            return 2;
        }

        @Override
        public List<String> getTypes() {
            return Collections.singletonList("clickStream");
        }

        @Override
        public ConsentHandlerInterface getHandler() {
            return new MarketingConsentInteractor(ConsentsClient.getInstance());
        }

        @Override
        public ConsentDefinition getConsentDefination() {
            return new ConsentDefinition(getText(),getHelptext(),getTypes(),getVersion());
        }

        @Override
        public int changedVersion() {
            return 3;
        }

        @Override
        public boolean showInPrivacySettings() {
            return true;
        }
    },
    DELTADENTAL {
        @Override
        public int getText() {
            return R.string.DELTA_DENTAL_CONSENT_TEXT;
        }

        @Override
        public int getHelptext() {
            return R.string.DELTA_DENTAL_CONSENT_HELP_TEXT;
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public List<String> getTypes() {
            // CswLauncher.addIfActive looks up the consent state by the first type string, so this
            // value must stay at index 0. The same holds for HENRY_SCHEIN and BCBS_CONSENT.
            return Collections.singletonList("delta_dental");
        }

        @Override
        public ConsentHandlerInterface getHandler() {
            return new MarketingConsentInteractor(ConsentsClient.getInstance());
        }

        @Override
        public ConsentDefinition getConsentDefination() {
            return new ConsentDefinition(getText(),getHelptext(),getTypes(),getVersion());
        }

        @Override
        public int changedVersion() {
            return 2;
        }

        @Override
        public boolean showInPrivacySettings() {
            // Kept out of the privacy list here; CswLauncher appends it separately when its state
            // is not inactive.
            return false;
        }
    },
    HENRY_SCHEIN {
        @Override
        public int getText() {
            return R.string.HENRY_SCHEIN_CONSENT_TEXT;
        }

        @Override
        public int getHelptext() {
            return R.string.HENRY_SCHEIN_CONSENT_HELP_TEXT;
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public List<String> getTypes() {
            return Collections.singletonList("henry_schein");
        }

        @Override
        public ConsentHandlerInterface getHandler() {
            return new MarketingConsentInteractor(ConsentsClient.getInstance());
        }

        @Override
        public ConsentDefinition getConsentDefination() {
            return new ConsentDefinition(getText(),getHelptext(),getTypes(),getVersion());
        }

        @Override
        public int changedVersion() {
            return 2;
        }

        @Override
        public boolean showInPrivacySettings() {
            return false;
        }
    },
    BCBS_CONSENT {
        @Override
        public int getText() {
            return R.string.BCBS_CONSENT_TEXT;
        }

        @Override
        public int getHelptext() {
            return R.string.BCBS_CONSENT_HELP_TEXT;
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public List<String> getTypes() {
            return Collections.singletonList("bcbs");
        }

        @Override
        public ConsentHandlerInterface getHandler() {
            return new MarketingConsentInteractor(ConsentsClient.getInstance());
        }

        @Override
        public ConsentDefinition getConsentDefination() {
            return new ConsentDefinition(getText(),getHelptext(),getTypes(),getVersion());
        }

        @Override
        public int changedVersion() {
            return 2;
        }

        @Override
        public boolean showInPrivacySettings() {
            return false;
        }
    },
    ONVZ_CONSENT {
        @Override
        public int getText() {
            // Both text and help text are 0, which Android never assigns to a resource. This
            // consent is identified only by its "onvz" type and its version.
            return 0;
        }

        @Override
        public int getHelptext() {
            return 0;
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public List<String> getTypes() {
            return Collections.singletonList("onvz");
        }

        @Override
        public ConsentHandlerInterface getHandler() {
            return new MarketingConsentInteractor(ConsentsClient.getInstance());
        }

        @Override
        public ConsentDefinition getConsentDefination() {
            return new ConsentDefinition(getText(),getHelptext(),getTypes(),getVersion());
        }

        @Override
        public int changedVersion() {
            return 2;
        }

        @Override
        public boolean showInPrivacySettings() {
            return false;
        }
    },
    MARKETING{
        @Override
        public int getText() {
            return R.string.ONBG_MARKETING_CONSENT_DESC_1;
        }

        @Override
        public int getHelptext() {
            // -1 is not a resource id. It reaches a definition only through the fallback path in
            // getConsentDefination, taken when no Context is available.
            return -1;
        }

        @Override
        public int getVersion() {
            return 1;
        }

        @Override
        public List<String> getTypes() {
            return Collections.singletonList("marketing");
        }

        @Override
        public ConsentHandlerInterface getHandler() {
            // AppKoinModules and its dependencies must already be set up, because the user and the
            // consent manager are read on each call.
            return new MarketingConsentHandler(AppKoinModules.INSTANCE.getDependencies().getPlfPim(),
                    AppKoinModules.INSTANCE.getDependencies().getZalvoriaConsents());
        }

        @Override
        public ConsentDefinition getConsentDefination() {
            // With an application Context, the text is resolved to a String and a
            // ConsentDefinition2 is built with no help text. Without one, the method falls back to
            // the id-based definition carrying help text -1. CswLauncher removes this method's
            // result from a list, which matches through equals on the returned object.
            Context context = UtilityAppContext.getContext();
            if (context !=null) {
                return new ConsentDefinition2(context.getString(getText()), null, getTypes(), getVersion(), false, null);
            } else {
                return new ConsentDefinition(getText(), getHelptext(), getTypes(), getVersion());
            }
        }

        @Override
        public int changedVersion() {
            return 2;
        }

        @Override
        public boolean showInPrivacySettings() {
            return true;
        }
    };

    /**
     * String resource id of the consent's main text.
     */
    public abstract int getText();

    /**
     * String resource id of the help text; MARKETING and ONVZ_CONSENT return values that are not
     * resource ids.
     */
    public abstract int getHelptext();

    /**
     * 1 for every constant except CLICKSTREAM, which returns 2.
     */
    public abstract int getVersion();

    /**
     * Type strings this consent covers; most constants return one immutable single-item list.
     */
    public abstract List<String> getTypes();

    /**
     * Each constant except THIRDPARTY constructs a new handler object on every call.
     */
    public abstract ConsentHandlerInterface getHandler();

    /**
     * Built from the constant's own getters. Every constant except PERSONAL uses the four-argument
     * constructor, and for MARKETING that applies only when no Context is available.
     */
    public abstract ConsentDefinition getConsentDefination();

    /**
     * Always getVersion plus one: 3 for CLICKSTREAM and 2 for all others.
     */
    public abstract int changedVersion();

    /**
     * True for PERSONAL, MOMENT, THIRDPARTY, CLICKSTREAM and MARKETING; false for the other six.
     */
    public abstract boolean showInPrivacySettings();
}
