/*
 * Hosts the cancel-order screen on a plain AppCompatActivity and checks three things in order. The
 * reference text ends with the order number from the arguments, and the call button starts a dial
 * intent for the consumer care number. An error passed to onChanged appears as the MecErrorDialog
 * with its message, and it still shows after the activity is recreated.
 */
package com.philips.platform.mec.screens.history.orderDetail

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import analytics.tracking.AddressFormState
import app.base.ErrorInfo
import app.base.ErrorResult
import com.philips.cdp.prxclient.datamodels.cdls.CDLSDetails
import com.philips.platform.appinfra.tagging.ErrorCategory
import com.philips.platform.ecs.microService.error.ECSErrorType
import com.philips.platform.mec.common.MECRequestType
import com.philips.platform.mec.utils.MECDataHolder
import dependencies.AppDependencies
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Cancelling an order: the screen names the order, dials consumer care and shows the shop's errors, also after a turn. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MECCancelOrderFragmentTest {

    @Test
    fun namesTheOrderDialsConsumerCareAndShowsErrors() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        // AppCompatActivity rejects themes that are not AppCompat ones, so the theme is set before
        // setup() creates the activity.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        controller.setup()
        // What the shop launch hands the shop screens: the app's infrastructure.
        AppDependencies.init(activity)
        // The infrastructure is set before the fragment is added, so it is already present when
        // the fragment starts.
        MECDataHolder.setAppInfra(AppDependencies.getAppInfra())
        val fragment = MECCancelOrderFragment()
        fragment.arguments = bundleOf(AddressFormState.orderNumberKey() to "8000123", AddressFormState.cdlsDetailsKey() to CDLSDetails("+31 20 1234567"))
        // commitNow adds the fragment synchronously, so its view exists for the lookups that
        // follow.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        assertTrue(fragment.requireView().findViewById<TextView>(com.philips.ohc.sonicpro.R.id.mec_cancel_order_reference)
            .text.toString().endsWith("8000123"))
        fragment.requireView().findViewById<android.view.View>(com.philips.ohc.sonicpro.R.id.mec_cancel_order_call).performClick()
        // Robolectric records started activities instead of launching them, and
        // nextStartedActivity returns the dial intent that the click produced.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The number goes into the tel: URI unchanged, spaces included.
        assertEquals(Uri.parse("tel:+31 20 1234567"), dial.data)

        val type = ECSErrorType.ECSPIL_NOT_FOUND_orderId
        // The ErrorResult carries the error type's message as its text and the type's code and
        // name inside ErrorInfo.
        fragment.onChanged(ErrorResult(type.errorMessage, ErrorInfo(null, ErrorCategory.TECHNICAL_ERROR,
            type.errorCode, null, type.name, MECRequestType.MEC_FETCH_PRODUCTS)))
        // DialogFragment shows its dialog through a fragment transaction, so the looper is drained
        // before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("MecErrorDialog") as DialogFragment)
            .requireDialog() as AlertDialog
        assertEquals(type.errorMessage, dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
        // The phone turns: the dialog is built again with the same message
        val turned = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val again = (turned.supportFragmentManager.findFragmentByTag("MecErrorDialog") as DialogFragment).requireDialog() as AlertDialog
        assertEquals(type.errorMessage, again.findViewById<TextView>(android.R.id.message)?.text.toString())
    }
}
