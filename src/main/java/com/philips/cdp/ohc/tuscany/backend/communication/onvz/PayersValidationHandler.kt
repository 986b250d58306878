/*
 * Decides whether the user still needs insurance validation, and records the result in
 * preferences. It combines a stored validated user id, the offline insurance from
 * InsuranceValidator and insurance moments fetched from the backend. checkIsUserValid stops early
 * when an id is stored. Otherwise it compares the offline insurance with the backend moments
 * through isExistingInsurance and hasValidInsuranceId. validateUser asks the payers API for a
 * status, stores the mapped insurance, saves the validated id and clears the validate flag.
 * setValidationIdExpired marks the stored id Expired on the server and removes it. The companion
 * reads and writes the same validate flag key.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.onvz

import android.content.Context

import analytics7.ActionTracker

import app.elvivik.support.TuscanyUtils

import app.insurance.InsuranceValidator

import io.reactivex.rxjava3.disposables.CompositeDisposable

import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.MomentResponse
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments
import com.philips.cdp.ohc.tuscany.payers.PayersResponse
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.helper.PreferenceStorage
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.pif.chi.datamodel.ConsentStates

import io.reactivex.rxjava3.functions.Consumer

import io.reactivex.rxjava3.schedulers.Schedulers

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class PayersValidationHandler(var context: Context, val sharedPreferencesHelper: SharedPreferencesHelper, val dataCoreManager: BackendCommunicator, private val insuranceManager: InsuranceManager, private val payersApiRequest: PayersApiRequest) {
    /**
     * Shared by setValidationIdExpired subscriptions; each callback clears it, and
     * disposeDisposables disposes it.
     */
    private val disposable = CompositeDisposable()
    private val preferenceStorage: PreferenceStorage = sharedPreferencesHelper.preferenceStorage
    /**
     * Checks whether the user is validated, first by the stored validated id
     * if user valid -> return true
     *       invalid -> return false
     */
    fun checkIsUserValid(): Observable<Boolean> {
        val offlineParams = InsuranceValidator.getOfflineParams(context)
        val insurance = offlineParams?.insurance
        val validatedUserId = preferenceStorage.getString(VALIDATED_USER_ID, null)
        TuscanyLog.v(TAG, "checkIsUserValid: $validatedUserId")

        // A stored validated id counts as valid without any backend call, and the validate flag is
        // cleared first.
        return if (validatedUserId == null) {
            checkIsUserValidFromInsurance(insurance)
        } else {
            disableValidation(true)
            return Observable.just(true)
        }
    }


    /**
     * Checks the insurance details against the insurances stored on the backend
     * if user valid -> return true
     *       invalid -> return false
     */
    private fun checkIsUserValidFromInsurance(insurance: Insurance?): Observable<Boolean> {
        TuscanyLog.v(TAG, "checkIsUserValidFromFromInsurance:..")
        // When there is no offline insurance or no logged-in user, this emits whether an insurance
        // id is present, and clears the flag in that case.
        if (insurance == null || !TuscanyUtils.isUserLoggedIn()) return Observable.just(insurance?.insuranceId != null).also {
            disableValidation(insurance?.insuranceId != null)
        } else {
            val insuranceIdExists = isExistingInsurance(insurance).toObservable()
            // doOnNext does not change the emitted value, so subscribers get the backend match
            // result. For example, a match gives isUserValid false, so disableValidation(true)
            // removes the flag and true is emitted.
            return insuranceIdExists.doOnNext {
                val isUserValid = if (it != true)insurance.insuranceId==null else false

                TuscanyLog.v(TAG, "checkIsUserValid : $isUserValid ")
                disableValidation(!isUserValid)
            }
        }
    }

    private fun disableValidation(isIdExists: Boolean) {
        // Only removes the flag; passing false leaves it unchanged rather than setting it.
        if (isIdExists)
            preferenceStorage.remove(VALIDATE_USER)

    }

    /**
     * Validates user with insurance id
     * @param insuranceId insurance id to validate
     */
    fun validateUser(insuranceId: String): Observable<Insurance>? {
        val offlineParams = InsuranceValidator.getOfflineParams(context)
        val insurance = offlineParams?.insurance
        // Writes the given id into the insurance object returned by getOfflineParams before it is
        // sent to the API.
        insurance?.insuranceId=insuranceId
        TuscanyLog.d(TAG, "validateUser :  insurance_id ${insurance?.insuranceId} ")

        if(insurance!=null) {
            val insuranceEmittable = payersApiRequest.getUserStatus(insurance)

            // The mapped insurance may be null, and it is passed on that way. The consent argument
            // is true only when the first offline consent state equals the active ordinal.
            val userSuccess = insuranceEmittable.flatMap {
                val baseUrl = it
                TuscanyLog.v(TAG, "validateUser : baseUrl  $baseUrl")
                val insuranceObj = extractDetailsFromResponse(baseUrl)
                insuranceManager.storeInsuranceAndUpdateConsent(
                        insuranceObj,
                        offlineParams?.consentState?.get(0) == ConsentStates.active.ordinal)
            }
            // Preferences change only after storeInsuranceAndUpdateConsent emits, so a failed
            // request leaves the flag and any old id in place.
            return userSuccess?.doOnNext {
                TuscanyLog.d(TAG, "validateUser :  success ")
                preferenceStorage.remove(VALIDATE_USER)
                preferenceStorage.putString(VALIDATED_USER_ID, insuranceId)
            }
        }
        // Null, not an empty Observable, when there is no offline insurance.
        return null

    }

    /**
     * Gets insurance details fron insurance API response
     * returns insurance object
     */
    private fun extractDetailsFromResponse(response: PayersResponse?): Insurance? {
        if (response != null) {
            // A response lacking either the provider or the id yields no insurance at all.
            if (response.insuranceProvider.isNullOrEmpty()
                    || response.insuranceId.isNullOrEmpty())
                return null

            val insurance = Insurance()
            insurance.insuranceId = response.insuranceId
            insurance.insuranceName = response.insuranceProvider
            insurance.programCode = response.programCode

            val properties = response.properties
            // Properties map by position: one property sets subGroup1 and leaves subGroup2 null.
            if (properties != null && properties.isNotEmpty()) {
                insurance.subGroup1 = properties[0]?.value
                insurance.subGroup2 = properties.getOrNull(1)?.value
            }
            return insurance
        }
        return null
    }

    /*
     set user id as expired payer with insurance id
     */
    fun setValidationIdExpired() {
        val offlineParams = InsuranceValidator.getOfflineParams(context)
        val insurance = offlineParams?.insurance
        insurance?.insuranceId = preferenceStorage.getString(VALIDATED_USER_ID, null)
        TuscanyLog.d(TAG, " setValidationIdExpired : ${insurance?.insuranceName} ")
        // Runs only when a validated id was stored.
        if (insurance != null && insurance.insuranceId != null) {
            val isExistingInsuranceEmtable = isExistingInsurance(insurance).subscribeOn(Schedulers.io())

            disposable.add(isExistingInsuranceEmtable.subscribe(
                    Consumer { _ ->
                        setUserValidated(insurance)
                        disposable.clear()
                    },
                    Consumer {
                        disposable.clear()
                    }))
        }
    }

    /*
    update user id on server as expired
     */
    private fun setUserValidated(insurance: Insurance?) {
        TuscanyLog.d(TAG, " setUserValidate : ${insurance?.insuranceId} ")
        // Local container holding this one subscription; either callback disposes it.
        val disposible = CompositeDisposable()
        val statusBody = PayersApiRequest.StatusBody("Expired")

        val emittable = payersApiRequest.setUserStatus(insurance, statusBody)

        // The stored id is removed on each emission, before the success consumer logs.
        emittable.doOnNext {
            preferenceStorage.remove(VALIDATED_USER_ID)
        }?.subscribeOn(Schedulers.io())?.subscribe(Consumer {
            TuscanyLog.d(TAG, "setUserValidated: user validated successfully ")
            disposible.dispose()
        }, Consumer {
            TuscanyLog.d(TAG, "setUserValidated: user validated failed  ")
            ActionTracker.track("sendData", "error", "Participant acknowledgement failure")
            disposible.dispose()
        })?.let { disposible.add(it) }
    }


    /**
     * @param obj MomentResponse which contains insurance details from server
     * @param insurance contains insurance details
     * checks details exits and validated
     */
    fun isInsuranceIdExists(insurance: Insurance, obj: MomentResponse): Boolean {
        // True as soon as any single moment matches; false for an empty list.
        for (moment in obj.moments) {
            if (hasValidInsuranceId(moment, insurance))
                return true
        }
        return false
    }

    /**
     * @param moment contains details of insurance
     * @param insurance gets offline insurance details
     * This method extracts each parameters and validates with offline details
     */
    private fun hasValidInsuranceId(moment: Moments, insurance: Insurance): Boolean {
        var hasId = false
        var hasName = false
        var hasCode = false

        val details = moment.details

        // All three flags must be set by some detail in the same moment. The name is compared
        // ignoring case, any non-null id value counts without comparing it to insuranceId, and
        // programCode must be equal, so null matches null.
        for (detail in details) {
            if (detail.type == "company" && detail.value.equals(insurance.insuranceName, ignoreCase = true)) {
                hasName = true
            }
            if (detail.type == "id" && detail.value != null) {
                hasId = true
            }

            if (detail.type == "programCode" && detail.value == insurance.programCode) {
                hasCode = true
            }
        }
        return hasId && hasName && hasCode
    }

    /**
     * Get all insurance for a user from backend
     */
    private fun isExistingInsurance(insurance: Insurance): Single<Boolean> {
        return Single.create {
            dataCoreManager.fetchInsuranceMoment(object : ResponseCallback(null) {
                override fun onResponse(responseCode: Int, response: String) {
                    val hasInsurance: Boolean?
                    if (responseCode == 200 && response.length > 0) {
                        try {
                            val obj = Gson().fromJson(response, MomentResponse::class.java)
                            hasInsurance = if (obj.moments.isNotEmpty()) isInsuranceIdExists(insurance, obj) else null
                            it.onSuccess(hasInsurance == true)
                        } catch (e: Exception) {
                            TuscanyLog.printStackTrace(e)
                            it.onError(Exception("no moment"))
                        }
                    } else {
                        it.onError(Exception("no moment"))
                    }
                }
            })
        }
    }

    /**
     * After this, anything later added to the shared container is disposed immediately.
     */
    fun disposeDisposables() {
        disposable.dispose()
    }

    /**
     * Static helpers reach the same preference storage through the SharedPreferencesHelper
     * singleton, so code with only a Context can set or read the validate flag.
     */
    companion object{

        fun setValidationRequired(context: Context) {
            getPrefStorage(context).putBoolean(VALIDATE_USER,true)
        }
        /**
         * False when the flag was never set or has been removed.
         */
        fun isRequiredValidation(context: Context): Boolean {
            return getPrefStorage(context).getBoolean(VALIDATE_USER,false)
        }

        private fun getPrefStorage(context: Context): PreferenceStorage {
            return SharedPreferencesHelper.getInstance(context).preferenceStorage;
        }

        /**
         * Preference keys shared by the instance methods and the companion helpers.
         */
        const val VALIDATED_USER_ID = "validatedUserId"
        const val VALIDATE_USER = "validateUser"

        const val TAG = "PayersValidationHandler"
    }
}
