/*
 * Shows a troubleshooting page from a fixed layout, bolding three texts and setting a toolbar
 * title and back action. The view binding exists only between bindView and unbindView, and
 * requireBinding throws outside that span, so initUiOnViewCreated needs bindView to have run.
 */
package app.troubleshooting

import android.graphics.Typeface
import android.view.View
import app.databinding.TroubleshootResetBinding
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.ohc.sonicpro.R

class TroubleshootingResetHandleFragment : BaseFragment() {
    private var binding: TroubleshootResetBinding? = null
    private fun requireBinding(): TroubleshootResetBinding = binding!!

    override fun getLayoutId() = R.layout.troubleshooting_reset_handle_layout

    override fun getPageName(): String? = null

    override fun bindView(rootView: View) {
        binding = TroubleshootResetBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    override fun initUiOnViewCreated() {
        requireBinding().run {
            troubleshootResetQuestionTextTwo.typeface = Typeface.DEFAULT_BOLD
            troubleshootResetQuestionTextThree.typeface = Typeface.DEFAULT_BOLD
            noteText.typeface = Typeface.DEFAULT_BOLD
            titleBar.run {
                title.text = getText(R.string.ALRT_MSG_CALIB_TRBLSHOOT)
                backButton.setOnClickListener {
                    // Routes back through the dispatcher so that any registered back callbacks
                    // run, rather than the activity simply finishing.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }
}
