/*
 * Base for the handle screen, built on the firmware update fragment. Once the view is created, it
 * sets up the back toolbar and shows the device's firmware version, the current handle image and a
 * short release description. It then puts the screen in its up-to-date state.
 * super.initUiOnViewCreated runs first, so the view model listener is added before the views are
 * filled. Both binding getters throw before bindView and after unbindView.
 */
package com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update

import android.content.res.Resources
import android.view.View
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.ohc.sonicpro.R
import app.databinding.FirmwareUpdateBinding
import handle.models.HandleAssetFactory
import app.elvivik.support.setGone
import app.elvivik.support.setVisible

abstract class HandleUpdateFragment : BaseFirmwareUpdateFragment() {
    private var nullableBinding: FirmwareUpdateBinding? = null

    val binding: FirmwareUpdateBinding
        get() = nullableBinding!!

    /**
     * Behaves exactly like binding, through the same !! dereference.
     */
    val requireBinding: FirmwareUpdateBinding
        get() = nullableBinding!!

    override fun getLayoutId(): Int {
        return R.layout.handle_update_layout
    }

    override fun getPageName(): String {
        return "HandleUpdatePage"
    }

    public override fun bindView(rootView: View) {
        nullableBinding = FirmwareUpdateBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        initBackToolbar()
        bindVersionInfo()
        showUpToDateState()
    }

    private fun bindVersionInfo() {
        // Joins the version label and the device version with a space. A null version prints as
        // "null".
        binding!!.versionText.text = String.format("%s %s", getString(R.string.FW_VERSION), viewModelInstance.deviceVersionNumber)
        val currentHandle = HandleAssetFactory.createCurrentHandle()
        binding!!.deviceImage.setImageResource(currentHandle.menuImageRes)
        // The short description is keyed on the installed device version, not on the available
        // one.
        showShortDescription(viewModelInstance.deviceVersionNumber)
    }

    private fun initBackToolbar() {
        val backToolbarBinding = binding!!.toolbarBinding
        backToolbarBinding.title.text = getText(R.string.HMBG_MENU_MY_HANDLE)
        backToolbarBinding.backButton.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
    }

    protected fun showShortDescription(versionString: String?) {
        // A null version leaves the description text as it was.
        if (versionString == null) return
        // For example "1.2" becomes "1_2", which is appended to the
        // "FWUP_UPDATE_RELEASE_SHORT_DESC_" prefix. Only Resources.NotFoundException falls back to
        // the default text.
        val versionName = versionString.replace("\\.".toRegex(), "_")
        try {
            val resId = ConnectedProductHelper.getStringIdentifier(context, "FWUP_UPDATE_RELEASE_SHORT_DESC_", versionName)
            val infoString = getString(resId)
            binding!!.updateDescText.text = infoString
        } catch (e: Resources.NotFoundException) {
            // No short description string exists for this version, so the default one is shown
            logI("MANDATORY_FIRMWARE_UPDATE", "Resources.NotFoundException: " + e.message)
            binding!!.updateDescText.text = getString(R.string.FWUP_UPDATE_RELEASE_SHORT_DESC_DEFAULT)
        }
    }

    protected fun showUpToDateState() {
        binding!!.let { binding ->
            binding.updateLayout.setGone()
            binding.statusText.text = getString(R.string.BRUS_FW_UPTO_DATE)
            binding.statusText.setVisible()
            // The description stays visible only when an available version is recorded, while the
            // update layout and read-more link are always hidden here.
            if (viewModelInstance.getUpdateState().availableUpdateVersionNumber != null) binding.updateDescText.setVisible() else binding.updateDescText.setGone()
            binding.readMoreText.setGone()
        }
    }

    public override fun unbindView() {
        // Later binding or requireBinding reads throw NullPointerException.
        nullableBinding = null
    }
}
