/*
 * A full-screen troubleshoot page whose only wired control is the toolbar close button, which
 * dismisses it; the listener given to create is attached before the fragment is returned.
 */
package app.calibration

import android.content.DialogInterface
import android.view.View
import app.databinding.HeaderBinding
import com.philips.cdp.ohc.tuscany.FullScreenDialogFragment
import com.philips.ohc.sonicpro.R

class TroubleshootFragment : FullScreenDialogFragment() {

    companion object TroubleshootFactory {
        fun create(onDismissListener: DialogInterface.OnDismissListener): TroubleshootFragment {
            val fragment = TroubleshootFragment()
            fragment.setDismissListener(onDismissListener)
            return fragment
        }
    }

    /**
     * Non-null only between bindView and unbindView; requireBinding throws a NullPointerException
     * outside that window.
     */
    private var binding: HeaderBinding? = null

    override fun getLayoutId(): Int = R.layout.calibration_troubleshoot_fragment

    override fun bindView(rootView: View) {
        binding = HeaderBinding.bind(rootView)
    }

    /**
     * Relies on bindView having run first, since requireBinding reads the binding.
     */
    override fun initUiOnViewCreated() {
        requireBinding().toolbar.closeBtn.setOnClickListener(::onCloseClick)
    }

    override fun unbindView() {
        binding = null
    }

    override fun getPageName(): String? {
        return null
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }

    private fun requireBinding(): HeaderBinding {
        return binding!!
    }

}
