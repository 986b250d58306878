package privacy

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.philips.ohc.sonicpro.R

/**
 * The China privacy policy dialog: the policy text with agree, disagree and a hotline call. Every
 * button closes the dialog before its action runs; it cannot be cancelled with Back.
 */
class ChinaTencentJetpackDialog(
    private val privacySpannableContentId: Int,
    private val onAgreeClick: () -> Unit,
    private val onDisagreeClick: () -> Unit,
    private val onHotlineClick: () -> Unit,
) : DialogFragment() {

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
