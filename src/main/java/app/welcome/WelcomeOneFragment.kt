/*
 * Welcome page variant whose layout has a legal text view, so bindItem also fills in the legal
 * text. bindView, createViewHolder and getLayoutId are overridden together, because the base cast
 * would fail on this binding.
 */
package app.welcome

import android.view.View
import androidx.annotation.LayoutRes
import app.databinding.LegalWelcomeBinding
import com.philips.ohc.sonicpro.R

class WelcomeOneFragment : WelcomeFragment() {

    override fun createViewHolder(): ViewHolder {
        (binding as LegalWelcomeBinding).apply {
            return ViewHolder(
                messageText, descriptionText, welcomeImage,
                legalText, continueButton, progressBar
            )
        }
    }

    override fun bindView(rootView: View) {
        // Goes through setBinding because _binding is private to the base class.
        setBinding(LegalWelcomeBinding.bind(rootView))
    }

    companion object Factory {
        fun create(): WelcomeOneFragment = WelcomeOneFragment()
    }

    @LayoutRes
    override fun getLayoutId(): Int
        = R.layout.fragment_insurance_welcome_one
}
