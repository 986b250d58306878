package consent

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * Shows the errors of the consent screens.
 */
class ConsentPresenter {

    /**
     * A dialog with the title, the message and an OK button that closes it; nothing is shown once
     * the activity is finishing.
     */
    fun showErrorDialog(activity: Activity, title: String, message: String) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
