/*
 * Drives an insurance welcome screen. It reads a welcome URL, an optional navigation intent and
 * the insurance record from the launching intent, and it shows fragments in the root layout.
 * Accept and reject both go through updateConsent. That method saves the consent state, stores the
 * insurance when it has an id, saves its program code, enables payers configurations for the
 * stored code, and navigates. Navigation starts navigatorIntent if it is set and always finishes
 * the view. Subclasses change navigatorIntent or override these hooks.
 */
package insurance.onboarding

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.philips.cdp.ohc.tuscany.backend.communication.onvz.InsuranceManager
import com.philips.cdp.ohc.tuscany.gdpr.Consent
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import com.philips.platform.pif.chi.datamodel.ConsentStates
import io.reactivex.rxjava3.core.Observer

open class InsuranceWelcomePresenter(insuranceWelcomeView: InsuranceView) {
    var welcomeUrl: String? = null
        private set
    private val insuranceManager = InsuranceManager(insuranceWelcomeView.context)
    var insurance: Insurance? = null
    /**
     * The target started by navigateNext; when it is null, the view only finishes.
     */
    protected var navigatorIntent: Intent? = null
    @JvmField
    val view: InsuranceView
    /**
     * Loading is asynchronous: until the stored record has loaded, insurance is the link's own.
     */
    private fun loadInsuranceFromIntent(intent: Intent) {
        // If the source emits synchronously, dispose runs before add; a disposed
        // CompositeDisposable disposes whatever is added later, so the subscription is still
        // released.
        val completionTracker = CompositeDisposable()
        val insuranceSource = insuranceManager.loadInsurance(intent)
        // The link's own record until the stored one has loaded, so the page shows its name at once
        insurance = insuranceManager.insurance
        completionTracker.add(insuranceSource.subscribe({ loadedInsurance: Insurance ->
            insurance = loadedInsurance
            completionTracker.dispose()
        }) { throwable: Throwable ->
            // fall back to the locally known insurance
            insurance = insuranceManager.insurance
            completionTracker.dispose()
        })
    }

    open fun showFragment(activity: FragmentActivity?, fragment: Fragment?) {
        if (activity != null && fragment != null) {
            val fm = activity.supportFragmentManager
            val transaction = fm.beginTransaction()
            // The class name serves as both tag and back-stack name, so Back returns to the
            // previous fragment. Nothing happens if the activity or fragment is null.
            transaction.replace(R.id.root_layout, fragment, fragment.javaClass.name)
            transaction.addToBackStack(fragment.javaClass.name)
            transaction.commit()
        }
    }

    open fun readIntentExtras(intent: Intent) {
        welcomeUrl = intent.getStringExtra("welcome_url")
        // On API 33 and above, the typed lookup is used. Older versions read any Parcelable and
        // keep it only if it is an Intent.
        navigatorIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                "navigator",
                Intent::class.java
            )
        } else {
            val param = intent.getParcelableExtra<Parcelable>(
                "navigator"
            )
            param as? Intent
        }
        // Called last, so welcomeUrl and navigatorIntent are already set while the insurance may
        // still be loading.
        loadInsuranceFromIntent(intent)
    }

    open fun initStartState() {
        TuscanyLog.i("InsuranceActivityPresenter", "initStartState")
    }

    protected open fun navigateNext() {
        if (navigatorIntent != null) {
            view.context?.startActivity(navigatorIntent)
        }
        view.finish()
    }

    open fun onContinue() {
        navigateNext()
    }

    open fun onAccept(activity: FragmentActivity?) {
        updateConsent(true)
    }

    open fun onReject() {
        updateConsent(false)
    }

    /**
     * Requires the view's context to be a FragmentActivity, or the cast fails.
     */
    protected fun popBackStack() {
        (view.context as FragmentActivity).supportFragmentManager.popBackStackImmediate()
    }

    class InsuranceStoreObserver internal constructor() :
        Observer<Insurance> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(insurance: Insurance) {
            TuscanyLog.d(
                "InsuranceActivityPresenter",
                "Insurance stored successfully"
            )
        }

        override fun onError(error: Throwable) {
            TuscanyLog.d(
                "InsuranceActivityPresenter",
                "Insurance error storing insurance"
            )
        }

        override fun onComplete() {}
    }

    protected fun storeInsurance(accepted: Boolean) {
        TuscanyLog.d("InsuranceActivityPresenter", "Insurance insuranceId " + insurance?.insuranceId)
        // Skipped when the insurance or its id is null or empty.
        if (insurance?.insuranceId.isNullOrEmpty().not()) {
            val observable = insuranceManager.storeInsuranceAndUpdateConsent(
                insurance,
                accepted
            )
            observable?.subscribe(InsuranceStoreObserver())
        }
    }

    open fun updateConsent(accepted: Boolean) {
        // Saves the enum ordinal: active if accepted, rejected otherwise.
        SharedPreferencesHelper.getInstance(view.context).consentPreference.setOnvzConsentState(
            if (accepted) ConsentStates.active.ordinal else ConsentStates.rejected.ordinal)
        ZalvoriaConsentManager.getInstance()
            .updateConsent(Consent.ONVZ_CONSENT.consentDefination, accepted)
        //store insurance data
        storeInsurance(accepted)
        val insurancePreference = SharedPreferencesHelper.getInstance(view.context).insurancePreference
        // The insurer's link names its program in its record
        insurance?.programCode?.let { insurancePreference.setOnvzProgramCodeKey(it) }
        // Reads the stored key, which keeps an earlier value when this insurance has no program
        // code.
        PayersConfig.enableConfigs(insurancePreference.getOnvzProgramCodeKey())
        navigateNext()
    }

    init {
        this.view = insuranceWelcomeView
    }
}
