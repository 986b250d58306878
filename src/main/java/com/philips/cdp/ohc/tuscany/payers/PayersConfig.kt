/*
 * Keeps the payer (insurance) program in effect, its parsed remote configuration and the consent
 * flags that follow from it, all as process-wide state in one object. init must run first, because
 * every preference read and write goes through the helper it stores. With a null context those
 * calls yield null or false, or do nothing. Choosing a program, by selectProgram or from the
 * insurance list fetched in awaitInsuranceInit, goes through enableConfigs and refreshConfigs.
 * These store the code, clear the cached configuration and re-derive the analytics tags.
 * getEnabledConfiguration then parses the remote config again on demand.
 */
package com.philips.cdp.ohc.tuscany.payers

import android.content.ContentResolver
import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.philips.cdp.ohc.remoteconfig.RemoteConfig
import com.philips.cdp.ohc.tuscany.payers.insurance.InsuranceConfig
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.utility.productconfig.ProductCTN
import com.philips.platform.pif.chi.datamodel.ConsentStates
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object PayersConfig {

    private var sharedPreferencesHelper : SharedPreferencesHelper? = null
    private var activeProgramCode: String? = null
    /**
     * Cache of the parsed configuration. refreshConfigs clears it so the next read parses again
     * for the current code.
     */
    private var enabledConfiguration: InsuranceConfig? = null
    var configTimestamp: Long = 0
    /**
     * Initialize payers configuration
     * @param context Application context
     */

    fun init(context: Context?){
        context?.let {
            sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context)
            refreshConfigs()
        }
    }

    suspend fun awaitInsuranceInit(taskHandler: TaskHandler, contentResolver: ContentResolver): Boolean =
        suspendCancellableCoroutine { cont ->

            TuscanyLog.v("PayersConfig"," initBehaviour ${getActiveProgramCode()}")
            // An active code means a program was enabled earlier, so this resumes with false
            // without fetching. Otherwise the callback resumes later with the result of
            // processInsuranceList.
            if(getActiveProgramCode() != null) {
                //already enabled
                cont.resume(false)
            } else {
                //fetch the enabled insurances
                taskHandler.getInsuranceContainerHelper().getInsuranceOfPrograms(InsuranceListCallback(cont), contentResolver)

            }

        }

    /**
     * Retrieve the enabled program configuration
     * @return Enabled configuration or null
     */
    fun getEnabledConfiguration(): InsuranceConfig? {
        TuscanyLog.v("PayersConfig","getEnabledConfiguration : $activeProgramCode")
        // A null result is not cached, so while no config can be loaded, each call fetches and
        // parses again.
        if (enabledConfiguration == null) {
            enabledConfiguration = loadConfiguration(activeProgramCode)
        }
        return enabledConfiguration
    }

    fun hasEnabledConfiguration(): Boolean {
        return getEnabledConfiguration() != null
    }

    /**
     * Check if coaching is enabled based on consent and configuration
     * @return Boolean indicating coaching status
     */
    fun isCoachingEnabled(): Boolean {
        if (isFastConfiguration()) {
            return sharedPreferencesHelper?.consentPreference?.isCoachingConsentGiven?: false
        }
        return false
    }

    /**
     * Retrieve the active program code
     * @return Active program code or null
     */
    @JvmStatic
    fun getActiveProgramCode(): String? {
        return activeProgramCode
    }

    /**
     * Check if fast configuration is enabled
     * @return Boolean indicating fast configuration status
     */
    fun isFastConfiguration(): Boolean {
        TuscanyLog.v("PayersConfig"," : ${getEnabledConfiguration()?.configType}")
        // Matches configType without regard to case, so "fast" or "Fast" counts. A missing
        // configuration or type gives false.
        return getEnabledConfiguration()?.configType?.equals("FAST", true) == true
    }

    fun getProductCtn(): ProductCTN? {
        return getEnabledConfiguration()?.ctn
    }

    /**
     * Process insurance list from containers
     * @param insuranceList List of enabled insurances
     */
    private fun processInsuranceList(insuranceList: ArrayList<*>): Boolean {

        var isEnable = false
        // Each insurance is enabled in turn, so the last one in the list ends up active. An empty
        // list returns false.
        insuranceList?.forEach {
            val programCode = (it as Insurance).programCode
            enableConfigs(programCode)
            initConsentStateIfNeeded()

            // The program code is asserted non-null here.
            sharedPreferencesHelper?.insurancePreference?.setPayersOnBoardingComplete(programCode!!, true)
            isEnable = true
        }
        return isEnable
    }


    // Private helper methods
    private fun fetchPayerConfiguration(programCode: String): String {
        return RemoteConfig.getOrCreate().getProgramConfig("payerConfiguration_$programCode")
    }

    private fun loadConfiguration(programCode: String?): InsuranceConfig? {
        return parseConfig(programCode?.let { fetchPayerConfiguration(it) })
    }

    private fun initConsentStateIfNeeded() {
        sharedPreferencesHelper?.preferenceStorage?.let { preferences ->
            val configCode = getEnabledConfiguration()?.key
            // The default -1 marks a key that is absent, so a consent state stored earlier is
            // never overwritten with the inactive ordinal.
            if (preferences.getInt(configCode, -1) == -1) {
                preferences.putInt(
                    getEnabledConfiguration()?.key,
                    ConsentStates.inactive.ordinal
                )
            }
        }
    }

    private fun refreshConfigs() {
        TuscanyLog.v("PayersConfig","initConfigs : ")
        enabledConfiguration = null
        // With no active code stored, the payers program code is promoted to active. This restores
        // the choice after init on a later start.
        if(sharedPreferencesHelper?.insurancePreference?.getActiveProgramCode() == null) {
            sharedPreferencesHelper?.insurancePreference?.setActiveProgramCode(sharedPreferencesHelper?.insurancePreference?.getPayersProgramCode())
        }
        activeProgramCode = sharedPreferencesHelper?.insurancePreference?.getActiveProgramCode()
        // Reading the configuration here refills the cache and updates the analytics tag filter
        // for the new program.
        AnalyticsTracker.setFilteredTags(getEnabledConfiguration()?.tags)
    }

    private fun refreshZalvoriaConsents() {
        ZalvoriaConsentManager.getInstance().syncPayers()
        // A coaching consent is registered only for FAST configurations, after the payers consents
        // are synced.
        if(isFastConfiguration()){
            ZalvoriaConsentManager.getInstance().registerCoachingConsent()
        }
    }

    /**
     * Check if there is no payers program code stored
     * @return Boolean indicating whether no program code is present
     */
    fun hasNoPayersProgramCode(): Boolean {
        // Check if the program code is not set
        return sharedPreferencesHelper?.insurancePreference?.getPayersProgramCode() == null
    }

    /**
     * Enable a specific program configuration
     * @param programCode Program code to enable
     */
    fun enableConfigs(programCode: String?) {
        sharedPreferencesHelper?.insurancePreference?.let { preferences ->
            TuscanyLog.v("PayersConfig","enableConfigs : ")

            // The payers code is cleared before the active code is set. selectProgram writes it
            // back afterwards, while processInsuranceList leaves it cleared.
            preferences.clearPayersProgramCode()
            preferences.setActiveProgramCode(programCode)

            refreshConfigs()
        }
    }

    /**
     * Select a specific program configuration
     * @param programCode Program code to enable
     */
    fun selectProgram(programCode: String?): Boolean {
        // A program is rejected when its code is null or empty, or when the remote config holds an
        // empty value under "payerConfiguration_" followed by the code.
        if((programCode.isNullOrEmpty() || fetchPayerConfiguration(programCode).isEmpty())) {
            return false
        }

        enableConfigs(programCode)
        // This runs after enableConfigs, because enableConfigs clears the payers code that is
        // being written here.
        sharedPreferencesHelper?.insurancePreference?.setPayersProgramCode(programCode)
        refreshZalvoriaConsents()
        return true
    }

    fun parseConfig(configJson: String?): InsuranceConfig? {
        return try {
            // Gson returns null for null input. Only syntax errors are caught and turned into
            // null, and any other exception propagates.
            Gson().fromJson<InsuranceConfig>(configJson, InsuranceConfig::class.java)
        } catch (jsonSyntaxException: JsonSyntaxException) {
            TuscanyLog.e("PayersConfig","parseConfigFromJson : ${jsonSyntaxException.message}")
            null
        }
    }

    fun isKnownPayerProgram(programCode: String): Boolean {
        // The code counts as known when it contains either marker text, ignoring case.
        return programCode.contains("bcbs_program_code", ignoreCase = true) || programCode.contains("onvz_program_code", ignoreCase = true)
    }

    private class InsuranceListCallback(
        private val cont: CancellableContinuation<Boolean>
    ) : CallerDataCallback {
        override fun onContainerResponse(requestCode: Int, response: Any?) {
            // A non-null response is cast to a list and resumes with whether any insurance was
            // enabled. A null response resumes with false.
            response?.let { safeResponse ->
                processInsuranceList(safeResponse as ArrayList<*>).let { isComplete ->
                    cont.resume(isComplete)
                }
            } ?: run {
                cont.resume(false)
            }
        }
    }

}
