/*
 * Shows a web-view dialog page with a share button. When the device is online, the button opens
 * the system chooser with text from a sharing option loaded by location; offline, it shows an
 * in-app notice instead. Create the fragment through newInstance so the location argument exists.
 * The binding is valid only between bindView and unbindView.
 */
package share2

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.elvivik.support.SharingOptionsLoader
import app.elvivik.support.TuscanyUtils
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import app.databinding.WebViewBinding
import auth.AuthInfo
import browser2.BrowserDialogFragment
import notification.InAppNotificationHelper
import com.philips.ohc.sonicpro.R

class ShareFragment : BrowserDialogFragment() {
    private var shareContent: AuthInfo? = null

    private fun updateTitle() {
        // Leaves the title unchanged unless the fragment is resumed and userId is non-empty.
        if (isResumed && !TextUtils.isEmpty(shareContent?.userId))
            activity?.title = shareContent!!.userId
    }

    private fun requireBinding(): WebViewBinding {
        // Throws if called outside the window between bindView and unbindView, when binding is
        // null.
        return binding!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_subscription
    }

    override fun getPageName(): String {
        return "WeChatShareScreen"
    }

    override fun bindView(rootView: View) {
        super.bindView(rootView)
        binding = WebViewBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        requireBinding().shareButton.setOnClickListener {
            handleShareClick()
        }
        // Throws if the fragment was created without the location argument that newInstance
        // supplies.
        shareContent = SharingOptionsLoader().loadSharingOption(
            requireContext(),
            arguments?.getString("param_location")!!)

        updateTitle()
    }

    private fun shareText() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, shareContent?.token)
        intent.putExtra(Intent.EXTRA_TEXT, shareContent?.email)
        // Null fields in the loaded option leave the matching extras and the chooser title null.
        startActivity(Intent.createChooser(intent, shareContent?.userId))
    }

    private fun handleShareClick() {
        if (TuscanyUtils.isNetworkAvailable(context)) {
            shareText()
        } else {
            showOfflineMessage()
        }
    }

    private fun showOfflineMessage() {
        // The notice is anchored to the subscription_layout view, and the offline event is also
        // sent to analytics.
        val helper = InAppNotificationHelper(context, R.id.subscription_layout)
        helper.configure(null, true)
        helper.show(getString(R.string.ONBG_INTERNET_OFFLINE), null, null, null, false)
        AnalyticsTracker.trackAction("Internet connection is offline")
    }

    override fun unbindView() {
        super.unbindView()
        // Cleared so the fragment holds no view references after its view is gone.
        binding = null
    }


    private var binding: WebViewBinding? = null


    companion object {
        fun newInstance(shareLocations: String, shareOptionsUrl: String): ShareFragment {
            val fragment = ShareFragment()
            val args = Bundle()
            args.putString("param_location", shareLocations)
            fragment.arguments = args
            fragment.setUrlAndTitle(shareOptionsUrl, 0)
            return fragment
        }
    }
}
