/*
 * Configures the consent toolkit from an AppInfra instance and exposes consent fetch and store as
 * calls that take success and failure lambdas. Construction runs initializeCATk first. It fills
 * the caller's builder with AppInfra services, the auth wrapper and a CatkConfig read from app
 * configuration, then builds the inputs and hands them to CatkInitializer. Only after that is
 * consentManagerInterface set from appInfra.consentManager. The two consent methods call the
 * aliased IO extension functions on that manager and turn their callback objects into the supplied
 * lambdas.
 */
package com.philips.cdp.ohc.tuscany.coco.plf

import com.philips.cdp.ohc.tuscany.coco.PlfBase
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.fetchConsentStatesIO as fetchConsentStatesAsync
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.storeConsentStateIO as storeConsentStateAsync
import com.philips.platform.appinfra.AppInfra
import com.philips.platform.appinfra.appconfiguration.AppConfigurationInterface
import com.philips.platform.appinfra.consentmanager.ConsentManagerInterface
import com.philips.platform.appinfra.consentmanager.FetchConsentsCallback
import com.philips.platform.appinfra.consentmanager.PostConsentCallback
import com.philips.platform.catk.CatkInitializer
import com.philips.platform.catk.CatkInputs
import com.philips.platform.catk.config.CatkConfig
import com.philips.platform.pif.chi.ConsentError
import com.philips.platform.pif.chi.datamodel.ConsentDefinition
import com.philips.platform.pif.chi.datamodel.ConsentDefinitionStatus

internal class PlfCatkImpl private constructor(private val plfCatkAuthSatkWrapper: PlfCatkAuthSatkWrapper, private val appInfra: AppInfra, private val catkBuilder: CatkInputs.Builder) : PlfBase(), PlfCatk {

    /**
     * Has no initializer, so the init block must assign it; it is a var, so a later assignment
     * redirects both consent methods to another manager.
     */
    override var consentManagerInterface: ConsentManagerInterface
    init {
        logI("Init PlfCatkImpl.....")
        // Init blocks run in source order, so the toolkit is initialized before the manager
        // reference is captured; both use the same appInfra.consentManager.
        initializeCATk()
        consentManagerInterface = appInfra.consentManager
    }

    private fun initializeCATk() {
        catkBuilder.apply {
            setLoggingInterface(appInfra.logging)
            setRestInterface(appInfra.restClient)
            setServiceDiscovery(appInfra.serviceDiscovery)
            setTimeInterface(appInfra.time)
            setConsentManager(appInfra.consentManager)
            setInternationalization(appInfra.internationalization)
            // Reading the config here means a missing or mistyped key throws during construction,
            // before build or initCatk run.
            setCatkConfig(providesCatkConfig())
            setAuthSatk(plfCatkAuthSatkWrapper)
        }
        val catkInputs = catkBuilder.build()
        CatkInitializer().initCatk(catkInputs)
    }

    private fun providesCatkConfig(): CatkConfig {
        // A single error object is passed to all three lookups and is never read afterwards.
        val configError = AppConfigurationInterface.AppConfigurationError()
        // A null or non-String value for this key makes the cast throw, so construction fails.
        val appName = appInfra.configInterface.getPropertyForKey(KEY_APP_NAME, GROUP_NAME_HSDP, configError) as String
        val propositionName = appInfra.configInterface.getPropertyForKey(KEY_PROPOSITION_NAME, GROUP_NAME_HSDP, configError) as String
        // The TTL comes from the "css" group and must be stored as an Int; any other type makes
        // the cast throw.
        val cacheTtl = appInfra.configInterface.getPropertyForKey(KEY_CONSENT_CATCH_TIME_IN_MINUTE, GROUP_NAME_CSS, configError) as Int

        return CatkConfig(appName, propositionName, cacheTtl)
    }

    /**
     * Exactly one of the two lambdas is called, from the matching FetchConsentsCallback method;
     * the mutable list is passed on unchanged.
     */
    override fun fetchConsentStates(consentDefinitions: List<ConsentDefinition>, onSuccess: (List<ConsentDefinitionStatus>) -> Unit, onFail: (ConsentError) -> Unit) {
        consentManagerInterface.fetchConsentStatesAsync(consentDefinitions, object : FetchConsentsCallback {
            override fun onGetConsentsFailed(consentError: ConsentError) {
                onFail(consentError)
            }

            override fun onGetConsentsSuccess(list: MutableList<ConsentDefinitionStatus>) {
                onSuccess(list)
            }

        })
    }

    /**
     * Stores one definition's state; the PostConsentCallback result is forwarded as onSuccess() or
     * onFail(error).
     */
    override fun storeConsentStates(consentDefinition: ConsentDefinition, consentState: Boolean, onSuccess: () -> Unit, onFail: (ConsentError) -> Unit) {
        consentManagerInterface.storeConsentStateAsync(consentDefinition, consentState, object : PostConsentCallback {
            override fun onPostConsentFailed(consentError: ConsentError) {
                onFail(consentError)
            }
            override fun onPostConsentSuccess() {
                onSuccess()
            }
        })
    }

    companion object {

        private const val GROUP_NAME_HSDP = "hsdp"
        private const val GROUP_NAME_CSS = "css"

        private const val KEY_APP_NAME = "appName"
        private const val KEY_PROPOSITION_NAME = "propositionName"
        private const val KEY_CONSENT_CATCH_TIME_IN_MINUTE = "ConsentCacheTTLInMinutes"

        /**
         * Each call builds a new instance, so each call runs initializeCATk and
         * CatkInitializer().initCatk again.
         */
        fun getInstance(plfCatkAuthSatkWrapper: PlfCatkAuthSatkWrapper, appInfra: com.philips.platform.appinfra.AppInfra, catkBuilder: CatkInputs.Builder) : PlfCatk = PlfCatkImpl(plfCatkAuthSatkWrapper, appInfra, catkBuilder)
    }

}
