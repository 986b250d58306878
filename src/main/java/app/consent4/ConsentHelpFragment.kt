/*
 * Help screen for a consent. It shows a help string passed in its arguments, and otherwise falls
 * back to a string resource id from the arguments or a default help text.
 */
package app.consent4

import com.philips.platform.csw.permission.help.HelpFragment
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.philips.ohc.sonicpro.R

class ConsentHelpFragment : HelpFragment() {

    /**
     * The help_text string is preferred; when it is absent, setDefaultHelpText runs instead. With
     * no arguments at all, nothing is set. The trailing let {} discards the result so the override
     * returns Unit.
     */
    override fun bindDescription(description: TextView) = arguments?.let { arguments ->
        arguments.getString("help_text", null)?.apply {
            description.text = this
        } ?: setDefaultHelpText(arguments, description)
    }.let { }

    private fun setDefaultHelpText(arguments: Bundle, description: TextView) {
        description.setText(arguments.getInt("help", R.string.mya_default_help_text))
    }

    companion object {
        fun show(fragmentManager: FragmentManager?, helpText: String?, containerViewId: Int) {
            val args = Bundle()
            // A null helpText makes bindDescription use the default text resource.
            args.putString("help_text", helpText)
            openFragment(ConsentHelpFragment(), fragmentManager, containerViewId, args)
        }
    }
}
