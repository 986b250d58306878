/*
 * Shows a full-screen dialog that cannot be cancelled and offers try again or close, handing each
 * choice back through the two constructor callbacks. The view binding exists only between bindView
 * and unbindView.
 */
package com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update

import android.view.View
import app.databinding.TryAgainScreenBinding
import com.philips.cdp.ohc.tuscany.FullScreenDialogFragment
import com.philips.ohc.sonicpro.R

class FirmwareTroubleshootView(
    private val onTryAgainClick: () -> Unit,
    private val onCancelClick: () -> Unit
) : FullScreenDialogFragment(), View.OnClickListener {

    private var binding: TryAgainScreenBinding? = null
    /**
     * Throws if binding is null, so call it only after bindView and before unbindView.
     */
    private fun getBinding() = binding!!

    override fun getLayoutId(): Int {
        return R.layout.fragment_xian_firmware_troubleshoot
    }

    override fun initUiOnViewCreated() {
        isCancelable = false
        getBinding().btnTryAgain.setOnClickListener(this)
        getBinding().toolbar.closeBtn.setOnClickListener(this)
    }

    override fun bindView(rootView: View) {
        binding = TryAgainScreenBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }


    override fun onClick(v: View?) {
        // Any click dismisses first; ids other than the two buttons only close the dialog.
        dismiss()
        when (v?.id) {
            R.id.btnTryAgain -> onTryAgainClick()
            R.id.closeBtn -> onCancelClick()
        }
    }

    override fun getPageName(): String {
        return "XianFirmwareTroubleshoot"
    }
}
