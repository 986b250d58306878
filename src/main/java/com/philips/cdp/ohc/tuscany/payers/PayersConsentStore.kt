/*
 * Turns payer consent settings from remote configuration into consent definitions, registers a
 * handler for those consent types with the consent manager, and copies server consent results into
 * local consent state. getPayerConsentGroups feeds getConsentDefinitions, which feeds
 * registerConsents. The registered ConsentInteractorImpl then records each successful fetch or
 * store through ConsentHelper and drops the matching queued consent from zalvoriaConsents.
 * getInactiveConsentDetails and updateConsentStates work only on the enabled configuration from
 * PayersConfig, reading or writing those same local states.
 */
package com.philips.cdp.ohc.tuscany.payers

import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.tuscany.gdpr.csw2.ConsentDefinition2
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.payers.insurance.ConsentDetails
import com.philips.cdp.ohc.tuscany.payers.insurance.InsuranceConfig
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.appinfra.consentmanager.ConsentManagerInterface
import com.philips.platform.catk.ConsentInteractor
import com.philips.platform.catk.ConsentsClient
import com.philips.platform.pif.chi.ConsentError
import com.philips.platform.pif.chi.FetchConsentTypeStateCallback
import com.philips.platform.pif.chi.PostConsentTypeCallback
import com.philips.platform.pif.chi.datamodel.ConsentStates
import com.philips.platform.pif.chi.datamodel.ConsentStatus
import app.insurance.ConsentHelper
import notifications2.NotificationHelper

class PayersConsentStore {

    companion object {}

    private val zalvoriaConsents = ZalvoriaConsentManager.getInstance()

    // Non-positive versions fall back to version 2
    private fun buildConsentDefinition(consentType: String?, version: Int = -1): ConsentDefinition2 {
        // A null consent type gives an empty type list, not a list holding null; for example
        // buildConsentDefinition(null, 3) has no types and version 3.
        val types = listOfNotNull(consentType)
        return ConsentDefinition2(types, if (version <= 0) 2 else version)
    }

    private fun getConsentManager(): ConsentManagerInterface {
        return zalvoriaConsents.getConsentManagerInterface()
    }

    private fun applyConsentStatus(consentType: String?, accepted: Boolean) {
        // Only this one hard-coded consent type shows or cancels the notification; any other type
        // does nothing here.
        if (consentType == "zilveren_kruis_phase_2") {
            if (accepted) {
                NotificationHelper.showPayersConsentNotification()
            } else {
                NotificationHelper.cancelPayersConsentNotification()
            }
        }
    }

    /**
     * Keeps remote config entries whose key contains payerConfiguration_ and that PayersConfig
     * does not treat as a known program. Each kept value is parsed, and only configs with at least
     * one consent detail are collected; a parse result of null is dropped. The set from
     * mutableSetOf drops configs equal to one already kept and keeps first-seen order.
     */
    fun getPayerConsentGroups(): List<InsuranceConfig> {
        val configs = mutableSetOf<InsuranceConfig>()
        val remoteConfig = RemoteConfig.getOrCreate().getAllConfigs()
        remoteConfig.entries.forEach { entry ->
            if (entry.key.contains("payerConfiguration_")) {
                if (!PayersConfig.isKnownPayerProgram(entry.key)) {
                    TuscanyLog.v("PayersConsentStore", "getConsentConfigs reg: ${entry.key}")
                    val config = PayersConfig.parseConfig(entry.value.asString())
                    if (config?.consentDetails != null && config.consentDetails!!.isNotEmpty()) {
                        configs.add(config)
                    }
                }
            }
        }
        return configs.toList()
    }

    /**
     * Builds one definition per consent detail, in group order. No version is passed, so every
     * definition here is version 2 whatever the detail says, and a detail with no type yields a
     * definition with no types.
     */
    fun getConsentDefinitions(): List<ConsentDefinition2> {
        val definitions = ArrayList<ConsentDefinition2>()
        val configurations = getPayerConsentGroups()
        configurations.forEach {
            it.consentDetails?.let { details ->
                details.forEach {
                    TuscanyLog.v("PayersConsentStore", "getConsentList consentType: ${it.consentType}")
                    definitions.add(buildConsentDefinition(it.consentType))
                }
            }

        }
        return definitions
    }

    /**
     * Unlike getConsentDefinitions, this keeps the detail's own version, though zero or negative
     * versions still become 2.
     */
    fun toConsentDefinition(consentDetails: ConsentDetails): ConsentDefinition2? {
        if (!consentDetails.consentType.isNullOrEmpty()) {
            return buildConsentDefinition(consentDetails.consentType, consentDetails.version)
        }
        return null
    }

    fun createConsentDefinition(
        consentType: String?,
        title: String?,
        helpText: String?,
        version: Int
    ): ConsentDefinition2? {
        // Returns null unless type, title and help text are all non-empty. Only -1 becomes 2 here,
        // so a version of 0 or -5 passes through unchanged.
        if (!consentType.isNullOrEmpty() && !title.isNullOrEmpty() && !helpText.isNullOrEmpty()) {
            return ConsentDefinition2(
                title,
                helpText,
                listOf(consentType),
                if (version == -1) 2 else version
            )
        }
        return null
    }

    /**
     * Returns null when there is no enabled configuration or it has no details. Otherwise it lists
     * details whose stored state is not the active ordinal, which includes details with a null
     * type or no stored state.
     */
    fun getInactiveConsentDetails(): List<ConsentDetails>? {
        val config = PayersConfig.getEnabledConfiguration()
        config?.consentDetails?.let { consentDetails ->
            val result = ArrayList<ConsentDetails>()
            consentDetails.forEach {
                val state = it.consentType?.let { type -> ConsentHelper.getConsentState2(type) }
                if (state == null || state != ConsentStates.active.ordinal) {
                    result.add(it)
                }
            }
            return result
        }
        return null
    }

    /**
     * Only the first type of each definition is used, and the set registers repeated types once
     * and skips definitions without types. Deregistering first lets a repeat call replace the
     * earlier handler; nothing is called when the set is empty.
     */
    fun registerConsents() {
        val registers = mutableSetOf<String>()
        this.getConsentDefinitions().forEach {
            val types = it.types.firstOrNull()
            if (types != null) {
                TuscanyLog.v("PayersConsentStore", "registerConsent : $it")
                registers.add(types)
            }
        }
        if (registers.isNotEmpty()) {
            this.getConsentManager().deregisterHandler(registers.toList())
            this.getConsentManager().registerHandler(registers.toList(), ConsentInteractorImpl(ConsentsClient.getInstance()))
        }
    }

    /**
     * Inner class so callbacks reach this store's zalvoriaConsents and applyConsentStatus.
     */
    inner class ConsentInteractorImpl(consentsClient: ConsentsClient) :
        ConsentInteractor(consentsClient) {

        /**
         * Removes the queued consent built from this type at version 2, then stores active or
         * rejected; a null type still triggers the removal but stores nothing.
         */
        private fun updateConsentState(consentType: String?, accepted: Boolean) {
            zalvoriaConsents.removeQueuedConsent(buildConsentDefinition(consentType))
            val state = if (accepted) ConsentStates.active else ConsentStates.rejected
            if (consentType != null) {
                ConsentHelper.setConsentState2(consentType, state)
            }
        }

        override fun fetchConsentTypeState(consentType: String?, callback: FetchConsentTypeStateCallback?) {
            super.fetchConsentTypeState(consentType, object : FetchConsentTypeStateCallback {
                override fun onGetConsentsSuccess(status: ConsentStatus?) {
                    // An inactive result records nothing. A null status is not inactive, so it
                    // reaches updateConsentState with accepted false and is stored as rejected.
                    if (status?.consentState != ConsentStates.inactive) {
                        this@ConsentInteractorImpl.updateConsentState(
                            consentType,
                            status?.consentState == ConsentStates.active
                        )
                    }
                    TuscanyLog.v("PayersConsentStore", "fetchConsentTypeState : $consentType")
                    callback?.onGetConsentsSuccess(status)
                }

                override fun onGetConsentsFailed(error: ConsentError?) {
                    callback?.onGetConsentsFailed(error)
                }

            })
        }

        override fun storeConsentTypeState(
            consentType: String?,
            status: Boolean,
            version: Int,
            callback: PostConsentTypeCallback?
        ) {
            super.storeConsentTypeState(
                consentType,
                status,
                version,
                object : PostConsentTypeCallback {

                    override fun onPostConsentFailed(error: ConsentError?) {
                        callback?.onPostConsentFailed(error)
                    }

                    // On success, local state and the queue are updated first, then the caller's
                    // callback runs, then the notification changes; on failure none of these
                    // happen.
                    override fun onPostConsentSuccess() {
                        TuscanyLog.i("PayersConsentStore", "onPostConsentSuccess : $consentType")
                        updateConsentState(consentType, status)
                        callback?.onPostConsentSuccess()
                        applyConsentStatus(consentType, status)
                    }

                }
            )
        }
    }

    /**
     * Writes the same state to every typed consent of the enabled configuration without touching
     * the queue or the server; with no enabled configuration or no details it does nothing.
     */
    fun updateConsentStates(state: ConsentStates) {
        val config = PayersConfig.getEnabledConfiguration()
        config?.consentDetails?.let { consentDetails ->
            consentDetails.forEach {
                val consentType = it.consentType
                if (consentType != null) {
                    ConsentHelper.setConsentState2(consentType, state)
                }
            }
        }
    }
}
