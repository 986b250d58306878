package utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The shop's error dialog: a title, a message and one button that closes it.
 */
object DialogUtils {

    private const val TAG = "MecErrorDialog"

    fun showErrorDialog(context: Context, fragmentManager: FragmentManager, buttonText: String, title: String, message: String) {
        ErrorDialogFragment(buttonText, title, message).show(fragmentManager, TAG)
    }

    class ErrorDialogFragment(
        private val buttonText: String = "",
        private val title: String = "",
        private val message: String = "",
    ) : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: android.os.Bundle?): android.app.Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText) { dialog, _ -> dialog.dismiss() }
                .create()
    }
}
