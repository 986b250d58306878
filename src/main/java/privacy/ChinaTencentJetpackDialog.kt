package privacy

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.philips.ohc.sonicpro.R

/**
 * The China privacy policy dialog: the policy text with agree, disagree and a hotline call. Every
 * button closes the dialog before its action runs; it cannot be cancelled with Back. The text is
 * kept in the arguments; the actions only in fields, so a dialog the system recreates closes
 * without them (the splash shows the policy again when it resumes).
 */
class ChinaTencentJetpackDialog() : DialogFragment() {
    private var onAgreeClick: () -> Unit = {}
    private var onDisagreeClick: () -> Unit = {}
    private var onHotlineClick: () -> Unit = {}
    private val privacySpannableContentId get() = requireArguments().getInt("privacySpannableContentId")

    constructor(
        privacySpannableContentId: Int,
        onAgreeClick: () -> Unit,
        onDisagreeClick: () -> Unit,
        onHotlineClick: () -> Unit,
    ) : this() {
        arguments = Bundle().apply { putInt("privacySpannableContentId", privacySpannableContentId) }
        this.onAgreeClick = onAgreeClick
        this.onDisagreeClick = onDisagreeClick
        this.onHotlineClick = onHotlineClick
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.BRUS_PRIVACY_ACK)
            .setMessage(getText(privacySpannableContentId))
            .setPositiveButton(R.string.TENCENT_AGREE) { _, _ -> onAgreeClick() }
            .setNegativeButton(R.string.TENCENT_DISAGREE) { _, _ -> onDisagreeClick() }
            .setNeutralButton(R.string.TENCENT_HOTLINE) { _, _ -> onHotlineClick() }
            .create()
    }
}
