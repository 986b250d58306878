/*
 * Shows an error dialog that taps outside cannot close. It reports every dismissal through an
 * optional callback, whether the close view or some other path caused it.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.philips.ohc.sonicpro.R

class ErrorDialogFragment : DialogFragment() {

    fun interface DismissListener {
        fun onDismissed()
    }

    /**
     * Held only in memory, so a recreated fragment has no listener until setListener is called
     * again.
     */
    private var listener: DismissListener? = null
    fun setListener(listener: DismissListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.error_dialog_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        view.findViewById<View>(R.id.tv_close).setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal handling, so the callback fires for any dismissal path and
        // not only for the close view.
        listener?.onDismissed()
    }
}
