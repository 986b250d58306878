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

    /** The texts are kept in the arguments, so a dialog the system recreates shows them again. */
    class ErrorDialogFragment() : DialogFragment() {
        constructor(buttonText: String, title: String, message: String) : this() {
            arguments = android.os.Bundle().apply { putString("buttonText", buttonText); putString("title", title); putString("message", message) }
        }

        override fun onCreateDialog(savedInstanceState: android.os.Bundle?): android.app.Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(arguments?.getString("title", ""))
                .setMessage(arguments?.getString("message", ""))
                .setPositiveButton(arguments?.getString("buttonText", "")) { dialog, _ -> dialog.dismiss() }
                .create()
    }
}
