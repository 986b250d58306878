package guide

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

/**
 * The guide overlay shown over the brushing screen before brushing starts: one message in a
 * dialog that does not take the focus from the screen behind it. The dialog is made on first use.
 */
class BaseConnector(private val context: Context) {

    private var dialog: Dialog? = null
    private var messageView: TextView? = null
    private var message: String? = null

    fun showMessage(message: String) {
        val overlay = dialog ?: createDialog().also { dialog = it }
        this.message = message
        messageView?.text = message
        if (!overlay.isShowing) {
            overlay.show()
        }
    }

    /**
     * Shows the last message again if the overlay is up, so it follows a configuration change.
     */
    fun refresh() {
        if (dialog?.isShowing == true) {
            messageView?.text = message
        }
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

    private fun createDialog(): Dialog {
        val text = TextView(context).apply {
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        messageView = text
        return Dialog(context).apply {
            setContentView(text)
            setCancelable(true)
            window?.addFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
        }
    }
}
