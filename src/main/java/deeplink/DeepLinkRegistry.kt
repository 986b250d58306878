package deeplink

import androidx.collection.arrayMapOf
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartProgressFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser.ObDartProgressFragment
import com.philips.cdp.ohc.tuscany.bhm.SmartBhTrackerJetPackFragment
import com.philips.cdp.ohc.tuscany.brushing.live.BleConsentFragment
import com.philips.cdp.ohc.tuscany.menu.dpvisit.DentalProfessionalFragment
import com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update.FirmwareUpdateFragment
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import app.troubleshooting.TroubleshootingResetHandleFragment
import app.dranolor.InvalidChargerWarningFragment
import com.philips.cdp.ohc.tuscany.deltadental.DdLaunchActivity
import com.philips.cdp.ohc.tuscany.evlefen.HsLaunchActivity
import com.philips.cdp.ohc.tuscany.payers.bcbs.BcBsLaunchActivity
import com.philips.cdp.ohc.tuscany.payers.insurance.InsuranceOnBoardingActivity
import com.philips.cdp.ohc.tuscany.welcomeinsurance.InsuranceActivity

object DeepLinkRegistry {

    private val DEEP_LINK_MAP = arrayMapOf(
        "aurora://system/appSettings" to
            DeepLinkDictionaryData(action = "android.settings.WIRELESS_SETTINGS", openAsActivity = true),
        "aurora://system/bluetoothSettings" to
            DeepLinkDictionaryData(action = "android.settings.BLUETOOTH_SETTINGS", openAsActivity = true),
        "aurora://system/bluetoothEnableRequest" to
            DeepLinkDictionaryData(action = "android.bluetooth.adapter.action.REQUEST_ENABLE", openAsActivity = true),
        "aurora://system/LocationEnableRequest" to
            DeepLinkDictionaryData(action = "android.settings.LOCATION_SOURCE_SETTINGS", openAsActivity = true),
        "aurora://bleConsent" to
            DeepLinkDictionaryData(action = BleConsentFragment::class.java.name),
        "aurora://firmwareupdate" to
            DeepLinkDictionaryData(action = FirmwareUpdateFragment::class.java.name),
        "aurora://invalidCharger" to
            DeepLinkDictionaryData(action = InvalidChargerWarningFragment::class.java.name),
        "aurora://bhm" to
            DeepLinkDictionaryData(action = SmartBhTrackerJetPackFragment::class.java.name),
        "aurora://resetHandleTroubleShoot" to
            DeepLinkDictionaryData(action = TroubleshootingResetHandleFragment::class.java.name),
        "aurora://dentalAppointment" to
            DeepLinkDictionaryData(action = DentalProfessionalFragment::class.java.name),
        "aurora://login" to
            DeepLinkDictionaryData(action = UserRegistrationActivity::class.java.name, requestCode = 100, openAsActivity = true),
        "aurora://dart" to
            DeepLinkDictionaryData(action = DartProgressFragment::class.java.name),
        "aurora://dartob" to
            DeepLinkDictionaryData(action = ObDartProgressFragment::class.java.name),
        "aurora://insurance" to
            DeepLinkDictionaryData(action = InsuranceActivity::class.java.name, openAsActivity = true),
        "aurora://bcbs" to
            DeepLinkDictionaryData(action = BcBsLaunchActivity::class.java.name, openAsActivity = true),
        "aurora://payers" to
            DeepLinkDictionaryData(action = InsuranceOnBoardingActivity::class.java.name, openAsActivity = true),
        "aurora://deltadental" to
            DeepLinkDictionaryData(action = DdLaunchActivity::class.java.name, openAsActivity = true),
        "aurora://henryschein" to
            DeepLinkDictionaryData(action = HsLaunchActivity::class.java.name, openAsActivity = true)
    )

    /**
     * For system links this becomes the intent action; for app links it is the class to start or
     * instantiate.
     */
    fun getTargetClassName(key : String) : String? {
        return DEEP_LINK_MAP[key]?.action
    }

    fun getRequestCode(key : String) : Int? {
        return DEEP_LINK_MAP[key]?.requestCode
    }

    /**
     * Null for an unknown link; the handler compares with true, so null and false both take the
     * fragment path.
     */
    fun getOpenAsActivity(key : String) : Boolean? {
        return DEEP_LINK_MAP[key]?.openAsActivity
    }
}
