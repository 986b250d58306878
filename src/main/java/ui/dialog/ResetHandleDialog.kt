/*
 * Full-screen dialog for the reset-handle layout. It binds the view in bindView, wires the close
 * button to dismiss in initUiOnViewCreated, and drops the binding in unbindView.
 */
package ui.dialog

import android.view.View
import app.databinding.ImuTroubleshootingResetHandleLayoutBinding
import com.philips.cdp.ohc.tuscany.FullScreenDialogFragment
import com.philips.ohc.sonicpro.R

class ResetHandleDialog: FullScreenDialogFragment() {

    private var _binding: ImuTroubleshootingResetHandleLayoutBinding? = null
    /**
     * The !! throws NullPointerException if read before bindView or after unbindView, so use it
     * only between those two calls.
     */
    private val binding get() = _binding!!

    override fun getPageName(): String? {
        return null
    }

    override fun getLayoutId() = R.layout.imu_troubleshooting_reset_handle_layout

    override fun bindView(rootView: View) {
        _binding = ImuTroubleshootingResetHandleLayoutBinding.bind(rootView)
    }

    override fun unbindView() {
        // Clearing the binding releases the view references once the view is unbound.
        _binding = null
    }

    override fun initUiOnViewCreated() {
        binding.layoutDialog.btnClose.setOnClickListener { dismissOnClick() }
    }

    private fun dismissOnClick() {
        dismiss()
    }
}
