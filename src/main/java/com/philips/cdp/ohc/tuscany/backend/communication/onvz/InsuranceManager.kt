/*
 * Reads an insurance passed in an intent, looks up its stored row by name and id, and stores it
 * with consent details through the task handler's insurance container helper.
 * storeInsuranceAndUpdateConsent first fills the program code, consent fields and profile id on
 * the given object. storeInsurance then asks getInsuranceByNameId for a stored row: on success it
 * copies that row's id and earlier consent start and updates it, and on any error it creates the
 * row instead. The public methods return RxJava types whose lookups and writes start on
 * subscription and finish in a helper callback. A null context leaves the profile id unset and
 * passes a null content resolver.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.onvz

import android.content.Context
import android.content.Intent
import android.os.Build
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.tuscany.payers.insurance.InsuranceConfig
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.elvivik.support.AppCacheHelper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.util.Calendar

class InsuranceManager(val context: Context?) {
    companion object {
        const val TAG: String = "InsuranceManager"
        /**
         * Message of every error raised when isValidInsurance fails; storeInsurance does not tell
         * it apart from a missing row.
         */
        const val INVALID_OBJECT: String = "invalid object"
    }

    /**
     * Set by loadInsurance to the intent's extra, or to null when there is none, before the lookup
     * runs, so it keeps that value even when the returned Single fails.
     */
    var insurance: Insurance? = null

    /**
     * The extra is read and logged at call time, but the lookup runs only when the Single is
     * subscribed, and again for each subscriber. It fails with INVALID_OBJECT when the extra is
     * missing or lacks a name or id, fails with no data when nothing matches, and otherwise emits
     * the first stored match.
     */
    fun loadInsurance(intent: Intent?): Single<Insurance> {
        this.insurance = intent.extractDetailsFromDeepLink()
        TuscanyLog.d(
            TAG,
            "loadInsurance " + this.insurance?.getInsuranceName() + " " + this.insurance?.getInsuranceId()
        )
        return this.insurance.getInsuranceByNameId()
    }

    /**
     * A null intent, a missing extra or, below API 33, an extra of another type all yield null;
     * API 33 and up use the typed overload.
     */
    private fun Intent?.extractDetailsFromDeepLink(): Insurance? = this?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            it.getParcelableExtra("insurance", Insurance::class.java)
        } else {
            it.getParcelableExtra("insurance") as? Insurance
        }
    }

    /**
     * The emitter completes from the helper's callback, so the Single ends only when that callback
     * fires.
     */
    private fun Insurance?.getInsuranceByNameId(): Single<Insurance> {
        return Single.create { singleSubscriber: SingleEmitter<Insurance> ->
            if (!this.isValidInsurance())
                singleSubscriber.onError(Exception(INVALID_OBJECT))
            else
                UtilityAppContext.getTaskHandler().insuranceContainerHelper.getInsuranceForNameId(CallerDataCallback { cursorLoaderId, data ->
                    (data as ArrayList<*>?).let {
                        // A null or empty result fails with no data, which storeInsurance reads as
                        // not stored yet and answers by creating the row.
                        if (it.isNullOrEmpty().not())
                            singleSubscriber.onSuccess(it?.get(0) as Insurance)
                        else
                            singleSubscriber.onError(Exception("no data"))
                    }
                }, context?.contentResolver, this?.getInsuranceName(), this?.getInsuranceId())
        }
    }

    /**
     * The log line runs when the Single is built, which storeInsurance does up front even when the
     * create path is never taken; the validity check, profile read and store run only on
     * subscription.
     */
    private fun createInsurance(insurance: Insurance?): Single<Insurance> {
        TuscanyLog.v(
            TAG,
            "createInsurance " + insurance?.getInsuranceName() + " " + insurance?.getInsuranceId()
        )
        return Single.create { singleSubscriber: SingleEmitter<Insurance> ->
            if (!insurance.isValidInsurance().also {
                    if (it.not())
                        TuscanyLog.v(TAG, "createInsurance not a valid insurance")
                }) {
                singleSubscriber.onError(Exception(INVALID_OBJECT))
            } else {
                TuscanyLog.v(TAG, "createInsurance  valid insurance")
                val profile =
                    context?.let {
                        AppCacheHelper.getCacheFor(context).getProfile()
                    }
                TuscanyLog.v(TAG, "createInsurance  valid insurance profile id " + profile?.id)
                TuscanyLog.v(
                    TAG,
                    "createInsurance " + profile?.id
                )
                // With no context or no cached profile, the insurance keeps whatever profile id it
                // already had; the validity check above has ruled out a null insurance for the
                // non-null assertion.
                profile?.let {
                    insurance!!.setProfileId(it.id)
                }

                UtilityAppContext.getTaskHandler().insuranceContainerHelper
                    .storeInsurance(insurance, CallerDataCallback { cursorLoaderId, data ->
                        TuscanyLog.i("Insurance", "Inserted :: $data")
                        // Success emits the same object that was passed in, whatever the
                        // callback's data holds.
                        singleSubscriber.onSuccess(insurance!!)
                    }, context?.contentResolver
                    )
            }
        }
    }

    /**
     * Writes the whole insurance through updateConsentEdit and emits the same object once the
     * callback fires; on the storeInsurance path it already carries the stored row's id.
     */
    private fun updateInsurance(insurance: Insurance?): Single<Insurance> {
        return Single.create { singleSubscriber: SingleEmitter<Insurance> ->
            if (!insurance.isValidInsurance()) singleSubscriber.onError(Exception(INVALID_OBJECT))
            else {
                UtilityAppContext.getTaskHandler().insuranceContainerHelper
                    .updateConsentEdit(CallerDataCallback { cursorLoaderId, data ->
                        singleSubscriber.onSuccess(insurance!!)
                        TuscanyLog.d(
                            TAG,
                            "updateInsurance : success" + insurance?.getInsuranceName() + " " + insurance?.getProgramCode()
                        )
                    }, context?.contentResolver, insurance)
            }
        }
    }

    /**
     * Only null checks are made, so an empty name still counts as valid.
     */
    private fun Insurance?.isValidInsurance(): Boolean =
        this != null && this.getInsuranceName() != null && this.getInsuranceId() != null

    /**
     * Mutates the given insurance in place before storing it, so the caller sees the new program
     * code and consent fields. The program code step runs first so that an empty name can be
     * filled from the config before the validity checks. A null insurance skips both updates, then
     * fails the lookup and the create with INVALID_OBJECT, so the Observable errors.
     */
    fun storeInsuranceAndUpdateConsent(
        insurance: Insurance?,
        isConsentGiven: Boolean
    ): Observable<Insurance> {
        TuscanyLog.d(
            TAG,
            "storeInsuranceAndUpdateConsent " + insurance?.getInsuranceName() + " " + insurance?.getInsuranceId()
        )
        insurance?.apply {
            updateProgramCode()
            updateConsentDetails(isConsentGiven)
        }
        return insurance.storeInsurance()
    }

    private fun Insurance.updateConsentDetails(isConsentGiven: Boolean): Insurance = this.apply {
        // Consent is stored as 1 when given and 0 otherwise.
        setConsent(if (isConsentGiven) 1 else 0)
        setConsentEdited(System.currentTimeMillis())
        // A start of 0 is treated as unset and stamped with the current time; any other start is
        // kept, and storeInsurance may still replace it with the stored row's start.
        setConsentStart(if (this.getConsentStart() == 0L) System.currentTimeMillis() else this.getConsentStart())
        // The end is the fixed day from getConsentEndDate, not a span counted from the start.
        setConsentEnd(getConsentEndDate())

        context?.let {
            val profile = AppCacheHelper.getCacheFor(context).getProfile()
            profile?.let { setProfileId(it.id) }
        }
    }

    private fun Insurance?.updateProgramCode() {
        val insuranceConfig: InsuranceConfig? = PayersConfig.getEnabledConfiguration()
        TuscanyLog.v(
            TAG,
            "Insurance updating programCode " + insuranceConfig?.getProgramCode() + "   "
        )
        // Without an enabled configuration, neither the program code nor the name changes.
        if (insuranceConfig != null) {
            TuscanyLog.v(
                TAG,
                "Insurance updating companyName " + insuranceConfig.getCompanyName() + "   "
            )

            if (this != null) {
                this.setProgramCode(insuranceConfig.getProgramCode())
            }
            if (this != null) {
                // Only an empty name is replaced; a null name stays null, which later makes
                // isValidInsurance fail.
                if (this.getInsuranceName()?.length == 0) {
                    this.setInsuranceName(insuranceConfig.getCompanyName())
                }
            }
        }
    }

    private fun getConsentEndDate(): Long {
        // The year, month and day are set on the current instant, so the hour, minute, second and
        // milliseconds come from the call and the result differs between calls.
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, 2018)
        calendar.set(Calendar.MONTH, Calendar.DECEMBER)
        calendar.set(Calendar.DAY_OF_MONTH, 31)
        return calendar.getTimeInMillis()
    }

    // Updates the stored insurance when one is found, otherwise creates it.
    private fun Insurance?.storeInsurance(): Observable<Insurance> {
        TuscanyLog.d(
            TAG,
            "StoreInsurance : " + this?.getInsuranceName() + " " + this?.getProgramCode()
        )
        // onErrorResumeWith falls back to create on any upstream error: an invalid object, no
        // stored row, or a failed update. For a null or nameless insurance the create fails too,
        // with INVALID_OBJECT.
        return (this.getInsuranceByNameId().toObservable()
            .flatMap { stored ->
                // The new values go to the stored row, which keeps its first consent start
                this?.setId(stored.getId())
                // A stored start of 0 counts as unset, so the start stamped in
                // updateConsentDetails survives.
                if (stored.getConsentStart() != 0L) this?.setConsentStart(stored.getConsentStart())
                updateInsurance(this).toObservable()
            }
            .onErrorResumeWith(createInsurance(this).toObservable()))
    }
}
