/*
 * Shows a full-screen dialog giving the number of toothbrushes found, built through the base class
 * hooks: bindView creates the view binding, initUiOnViewCreated fills the message and wires the
 * button, and unbindView drops the binding. The try-again button only dismisses the dialog.
 */
package app.onboarding

import android.os.Bundle
import android.view.View
import app.elvivik.support.setInvisible
import app.databinding.ToothbrushesFoundBinding
import app.systembar.SystemBarStyle
import com.philips.cdp.ohc.tuscany.FullScreenDialogFragment
import com.philips.ohc.sonicpro.R

/**
 * Dialog shown when several toothbrushes are found; toothbrushCount fills the message placeholder.
 * It travels in the arguments, so a fragment the system recreates shows the same count.
 */
class MultipleHandlesFragment() : FullScreenDialogFragment() {

    /**
     * The no-argument primary constructor stays available for the system to recreate the fragment;
     * this one only stores the count.
     */
    constructor(toothbrushCount: Int) : this() {
        arguments = Bundle().apply { putInt("toothbrushCount", toothbrushCount) }
    }

    /**
     * requireArguments throws if the fragment was built with the no-argument constructor, and
     * getInt returns 0 if the key is absent.
     */
    private val toothbrushCount get() = requireArguments().getInt("toothbrushCount")

    private var _binding: ToothbrushesFoundBinding? = null
    /**
     * Valid only between bindView and unbindView; use outside that span throws.
     */
    private val binding get(): ToothbrushesFoundBinding = _binding!!

    override fun getLayoutId(): Int {
        return R.layout.fragment_multiple_handle_found
    }

    override fun bindView(rootView: View) {
        _binding = ToothbrushesFoundBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        binding.toolbar.closeBtn.setInvisible()

        binding.tryAgainButton.setOnClickListener {
            onCloseClicked()
        }
        binding.toothbrushesFoundTextView.text =
            getString(R.string.MULTIPLE_TOOTHBRUSHES_FOUND, toothbrushCount)
    }

    override fun unbindView() {
        // Clearing the reference means the binding no longer holds the views after unbindView.
        _binding = null
    }

    override fun getPageName(): String {
        return "Multiple Handles found"
    }

    override fun getSystemBarStyle(): SystemBarStyle {
        return SystemBarStyle(
            statusBarColor = R.color.white,
            isStatusBarColorLight = true
        )
    }

    private fun onCloseClicked() {
        dismiss()
    }
}
