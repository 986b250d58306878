/*
 * Validates an insurance ID by subscribing to the observable from payersValidator.validateUser on
 * the IO scheduler, then posts Success, Error or NetworkError to a LiveData that the UI reads
 * through getValidationStatus. Each request gets its own CompositeDisposable tracker, which is
 * added to the shared disposables so that onCleared can cancel any request still running. Both the
 * success and the error callback remove their tracker once they finish.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance.id_validation

import androidx.lifecycle.MutableLiveData
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.PayersValidationHandler
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.ValidationStatus
import com.philips.cdp.ohc.tuscany.payers.InsuranceContentFulViewModel
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.InsuranceViewModelContainer
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

class InsuranceIdValidationViewModel(
    private val payersValidator: PayersValidationHandler,
    sharedPreferencesHelper: SharedPreferencesHelper,
    insuranceViewModelContainer: InsuranceViewModelContainer
) : InsuranceContentFulViewModel(insuranceViewModelContainer, sharedPreferencesHelper) {

    companion object {}

    private var validationStatus = MutableLiveData<ValidationStatus>()

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun postValidationError(errorString: String) {
        // Connectivity is checked when the error arrives, so an offline failure always becomes
        // NetworkError and its message is dropped.
        if (isInternetAvailable())
            // postValue is used because the subscribe callbacks run off the main thread.
            validationStatus.postValue(ValidationStatus.Error(errorString))
        else
            validationStatus.postValue(ValidationStatus.NetworkError)
    }

    private fun onValidationError(insurance: Throwable, tracker: CompositeDisposable) {
        TuscanyLog.d("InsuranceIdValidationViewModel", " validateUserId : error ${insurance.message}")
        // A Throwable with no message yields an Error with an empty string.
        postValidationError(insurance.message.orEmpty())
        // CompositeDisposable.remove also disposes the removed tracker, so finished requests do
        // not pile up in disposables.
        disposables.remove(tracker)
    }

    private fun onValidationSuccess(insurance: Insurance, tracker: CompositeDisposable) {
        validationStatus.postValue(ValidationStatus.Success)
        disposables.remove(tracker)
    }

    fun getValidationStatus(): MutableLiveData<ValidationStatus> = validationStatus

    fun validateInsuranceId(insuranceId: String) {
        // A per-call tracker lets one finished request be released without disposing other
        // requests that are still in flight.
        val tracker = CompositeDisposable()
        disposables.add(tracker)
        val validateUserObservable = payersValidator.validateUser(insuranceId)
        // If validateUser returns null, nothing is subscribed and no status is posted.
        validateUserObservable?.run {
            tracker.add(
                subscribeOn(Schedulers.io())
                    .subscribe(
                        { onValidationSuccess(it, tracker) },
                        { onValidationError(it, tracker) })
            )
        }
    }

}
