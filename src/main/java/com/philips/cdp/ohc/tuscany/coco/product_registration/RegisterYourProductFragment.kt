/*
 * Starts product registration for the connected device as soon as its view is set up. It first
 * gathers the cached device, a product name chosen from the onboarded device type and a CTN from
 * the care presenter. It then hands one product to the registration library, along with a listener
 * for the library's callbacks. initUiOnViewCreated drives the flow: it stops early if a re-login
 * is needed, fills the fields in initRequiredInfo, logs them and calls launchProductRegistration.
 * Results come back only as log lines, plus a toast when the user is not signed in.
 */
package com.philips.cdp.ohc.tuscany.coco.product_registration

import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.di.AppKoinModules
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.coco.CoCoBaseFragment
import com.philips.cdp.ohc.tuscany.coco.consumercare.DigitalCarePresenter
import com.philips.cdp.ohc.tuscany.coco.plf.PlfProductRegImpl
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.prodreg.constants.ProdRegError
import com.philips.cdp.prodreg.listener.ProdRegUiListener
import com.philips.cdp.prodreg.logging.ProdRegLogger
import com.philips.cdp.prodreg.register.Product
import com.philips.cdp.prodreg.register.RegisteredProduct
import com.philips.cdp.prodreg.register.UserWithProducts
import com.philips.cdp.prxclient.PrxConstants
import com.philips.ohc.sonicpro.R
import dependencies.AppDependencies
import org.koin.android.ext.android.inject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RegisterYourProductFragment : CoCoBaseFragment() {
    private val productConfig: ProductConfig by inject()
    private val sharedPreferencesHelper: SharedPreferencesHelper by inject()
    /**
     * Built in the init block from the two injected helpers rather than injected itself.
     */
    private val digitalCarePresenter: DigitalCarePresenter

    private var ctnNumber: String? = null
    private var dbCacheDevice: Device? = null
    private var productName: String? = null

    companion object {
        private const val TAG = "ProductRegistration"
    }

    init {
        digitalCarePresenter = DigitalCarePresenter(sharedPreferencesHelper, productConfig)
    }

    override fun getDefaultTitle() = R.string.PROD_REGISTER_PRODUCT

    override fun handleControlToCoCo(root: View, bundle: Bundle?) {
        root.setBackgroundResource(R.color.white)
    }

    private fun initRequiredInfo() {
        dbCacheDevice = UtilityAppContext.getInstance().device
        // Maps the onboarded device type to the product name shown during registration
        productName = when (digitalCarePresenter.getSelectedDeviceOnboarded()) {
            1 -> {
                getString(R.string.ONBG_FLEXCARE_CONN)
            }
            4 -> {
                getString(R.string.ONBG_DIAMOND_CONNECTED)
            }
            8 -> {
                getString(R.string.ONBG_EXPERT_CLEAN_CONNECT)
            }
            16 -> {
                getString(R.string.ONBG_OSAKA_CONNECT)
            }
            32 -> {
                getString(R.string.ONBG_XIAN_CONNECTED)
            }
            // For types 64 and 128 the name comes from the model name stored in the onboarding
            // preferences instead of a string resource.
            64, 128 -> {
                val onboardingPref =
                    sharedPreferencesHelper.onboardingPreference
                onboardingPref.deviceModelName
            }
            else -> {
                getString(R.string.ONBG_FLEXCARE_CONN)
            }
        }
    }


    override fun initUiOnViewCreated() {

        // Returns before super.initUiOnViewCreated when checkForReLogin reports true, so in that
        // case nothing is set up and nothing is launched.
        if (checkForReLogin()) return
        super.initUiOnViewCreated()
        // Must run before the log and launch below, which read dbCacheDevice and productName with
        // !!; a null device or product name throws there.
        initRequiredInfo()
        logI(
            "RegisterYourProductFragment",
            "CTN: $ctnNumber, Serial: ${dbCacheDevice!!.serialNumber}, Product Name: $productName"
        )

        // The CTN passed here is the presenter's getCTNListByCountry(true) result, not the
        // ctnNumber field.
        launchProductRegistration(
            dbCacheDevice!!.serialNumber,
            digitalCarePresenter.getCTNListByCountry(true),
            productName!!
        )

    }

    /**
     * Listener for the product registration UI callbacks.
     */
    private val prodRegUiListener: ProdRegUiListener
        get() = object : ProdRegUiListener {
            // Only USER_NOT_SIGNED_IN produces a toast; every other error is only logged with its
            // description.
            override fun onProdRegFailed(prodRegError: ProdRegError) {
                ProdRegLogger.v(
                    TAG,
                    "" + prodRegError.description
                )
                if (prodRegError == ProdRegError.USER_NOT_SIGNED_IN) Toast.makeText(
                    activity,
                    prodRegError.description,
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onProdRegContinue(
                registeredProduct: MutableList<out RegisteredProduct>,
                userWithProduct: UserWithProducts
            ) {
                // Reads index 0 only, so it logs the state of the first product; since
                // launchProductRegistration submits a single product, that is the one being
                // registered.
                ProdRegLogger.v(
                    TAG,
                    "" + registeredProduct[0].registrationState
                )
            }

            // Going back needs no handling here, so the callback is empty.
            override fun onProdRegBack(
                registeredProduct: MutableList<out RegisteredProduct>,
                userWithProduct: UserWithProducts
            ) {
            }

        }

    private fun launchProductRegistration(
        serialNumber: String,
        ctnNumber: String,
        productName: String
    ) {
        val calendar = Calendar.getInstance()
        // Locale.US keeps the date digits in Western form whatever the device locale is, so the
        // purchase date is the device's current day in a fixed year-month-day form.
        val simpleDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val productsToRegister = arrayListOf<Product>().apply {
            val p1 = Product(ctnNumber, PrxConstants.Sector.B2C, PrxConstants.Catalog.CARE).apply {
                this.serialNumber = serialNumber
                purchaseDate = simpleDateFormat.format(calendar.time)
                this.friendlyName = productName
                // The stored country code is compared case-insensitively with Locale.CHINA's
                // country code "CN"; a match turns the email off and any other code turns it on.
                if (SharedPreferencesHelper.getInstance(requireContext())
                        .generalPreference.countryCode
                        .equals(Locale.CHINA.country, true)
                ) {
                    sendEmail(false)
                } else sendEmail(true)
            }
            add(p1)
        }

        // Builds the registration entry point from the app infrastructure and the plfPim user data
        // interface, then launches it with the one-item list, the fragment launcher and a fresh
        // listener object from the prodRegUiListener getter.
        PlfProductRegImpl.getInstance(requireContext(), AppDependencies.getAppInfra(),
            AppKoinModules.dependencies.plfPim.getUserDataInterface()
        )
            .launchProductRegistration(
                productsToRegister,
                fragmentLauncher,
                prodRegUiListener
            )
    }

}
