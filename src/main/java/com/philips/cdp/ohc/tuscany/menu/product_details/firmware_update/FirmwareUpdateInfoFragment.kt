/*
 * Shows release notes for one new firmware version. newInstance stores that version in the
 * fragment arguments. When the view is created, the toolbar is set up and both texts are filled
 * in. The long description is looked up by a resource name built from the version, with a default
 * text when the lookup fails. The binding is valid only between bindView and unbindView.
 */
package com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update

import android.os.Bundle
import android.view.View
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.databinding.UpdateInformationBinding

class FirmwareUpdateInfoFragment : BaseFragment() {
    private var binding: UpdateInformationBinding? = null
    /**
     * Kept in the arguments by newInstance; reading it without them throws.
     */
    private val newVersionNumber: String get() = requireArguments().getString("newVersionNumber")!!

    override fun getLayoutId(): Int {
        return R.layout.firmware_update_information_layout
    }

    public override fun bindView(rootView: View) {
        binding = UpdateInformationBinding.bind(rootView)
    }

    public override fun initUiOnViewCreated() {
        initToolbar()
        bindVersionTexts()
    }

    private fun initToolbar() {
        val toolbar = binding!!.toolbar
        toolbar.title.text = getText(R.string.FWUP_INFORMATION)
        toolbar.backButton.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
    }

    private fun bindVersionTexts() {
        // Replaces the literal "%s" in the title string with the version rather than formatting
        // it.
        binding!!.updateInformationTitle.text = getString(R.string.BRUS_FW_INFO_TITLE).replace("%s", "" + newVersionNumber, false)
        try {
            // Version "2.4.1" becomes "2_4_1", which is passed after the
            // "FWUP_UPDATE_RELEASE_LONG_DESC_" prefix.
            val versionName = newVersionNumber.replace("\\.".toRegex(), "_")
            val resId = ConnectedProductHelper.getStringIdentifier(context, "FWUP_UPDATE_RELEASE_LONG_DESC_", versionName)
            val string = getString(resId)
            binding!!.updateInformationOne.text = string
        } catch (e: Exception) {
            // Any exception from the lookup or from getString leads to the default long
            // description.
            TuscanyLog.printStackTrace(e)
            binding!!.updateInformationOne.text = getString(R.string.FWUP_UPDATE_RELEASE_LONG_DESC_DEFAULT)
        }
    }

    public override fun unbindView() {
        // After this, every binding!! access in this fragment throws.
        binding = null
    }

    public override fun getPageName(): String {
        return "FW Update Information"
    }

    companion object {
        fun newInstance(newVersionNumber: String): FirmwareUpdateInfoFragment {
            val firmwareUpdateFragment = FirmwareUpdateInfoFragment()
            firmwareUpdateFragment.arguments = Bundle().apply { putString("newVersionNumber", newVersionNumber) }
            return firmwareUpdateFragment
        }
    }
}
