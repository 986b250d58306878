/*
 * Adds a builder and a fragment subclass to AlertDialogFragment. Each builder constructor turns a
 * model into base setter calls and keeps the hideSystemBar flag, which create() copies into a new
 * fragment before the base create(fragment) runs. In onCreateView the fragment lets the base
 * inflate the layout and then restyles it: the buttons, the title lines, the minimum width, the
 * message text and the control area's start constraint. onStart hides the status and navigation
 * bars when the flag is set. setMessageText and setHideSystemBar only take effect if called before
 * the view is created or the dialog starts.
 */
package alertdialog2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.LinearLayout
import android.widget.TextView

import com.philips.platform.uid.R

import com.philips.platform.uid.view.widget.AlertDialogFragment
import com.philips.platform.uid.view.widget.Button

class CustomAlertDialogFragment : AlertDialogFragment() {

    /**
     * The base builder holds no hideSystemBar setting in this code, so the flag lives here until
     * create() hands it to the fragment.
     */
    class CustomAlertDialogBuilder : AlertDialogFragment.Builder {
        private var hideSystemBar: Boolean = false
        /**
         * Holds the view inflated from layoutId by the custom-model constructor. It stays null for
         * the other constructors and can only be read from outside.
         */
        var customView: View? = null
            private set

        constructor(context: Context) : super(context)
        /**
         * Takes a theme resource id. Only the custom-model constructor calls it.
         */
        private constructor(context: Context, resId: Int) : super(context, resId)

        @SuppressLint("RestrictedApi")
        constructor(alertDialogModel: AlertDialogModel) : this(alertDialogModel.context) {
            setDialogType(alertDialogModel.dialogType)
            setDimLayer(alertDialogModel.dimLayer)
            setCancelable(alertDialogModel.isCancelable)
            // Ids of zero or below skip the call, so the default of 0 sets no title.
            if (alertDialogModel.titleStringId > 0)
                setTitle(alertDialogModel.titleStringId)
            if (!alertDialogModel.titleString.isNullOrEmpty())
                setTitle(alertDialogModel.titleString)
            if (alertDialogModel.messageStringId > 0)
                setMessage(alertDialogModel.messageStringId)
            if (!alertDialogModel.messageString.isNullOrEmpty())
                setMessage(alertDialogModel.messageString)

            // A button is added only for a positive string id. Its listener may be null.
            if (alertDialogModel.positiveButtonStrId > 0)
                setPositiveButton(
                    alertDialogModel.positiveButtonStrId,
                    alertDialogModel.positiveButtonListener
                )
            if (alertDialogModel.negativeButtonStrId > 0)
                setNegativeButton(
                    alertDialogModel.negativeButtonStrId,
                    alertDialogModel.negativeButtonListener
                )
            // Kept until create(), which passes it to the fragment.
            this.hideSystemBar = alertDialogModel.hideSystemBar
        }

        @SuppressLint("RestrictedApi")
        constructor(alertDialogModelCustom: AlertDialogModelCustom) : this(
            alertDialogModelCustom.context, alertDialogModelCustom.theme
        ) {
            // dialog type for a custom content view
            setDialogType(1)
            setDimLayer(alertDialogModelCustom.dimLayer)
            setCancelable(alertDialogModelCustom.isCancelable)
            if (alertDialogModelCustom.titleStringId > 0)
                setTitle(alertDialogModelCustom.titleStringId)
            if (alertDialogModelCustom.positiveButtonStrId > 0)
                setPositiveButton(
                    alertDialogModelCustom.positiveButtonStrId,
                    alertDialogModelCustom.positiveButtonListener
                )
            if (alertDialogModelCustom.negativeButtonStrId > 0)
                setNegativeButton(
                    alertDialogModelCustom.negativeButtonStrId,
                    alertDialogModelCustom.negativeButtonListener
                )
            // Inflated with a null root, so the layout's root attributes get no parent
            // LayoutParams. The result is also exposed through customView.
            customView =
                View.inflate(alertDialogModelCustom.context, alertDialogModelCustom.layoutId, null)
            setDialogView(customView)

            hideSystemBar = alertDialogModelCustom.hideSystemBar
        }

        /**
         * The flag is set on the fresh instance before the base create(fragment) configures it.
         * The result is then cast back to this subclass.
         */
        override fun create(): CustomAlertDialogFragment {
            val alertDialogFragment = CustomAlertDialogFragment()
            alertDialogFragment.setHideSystemBar(hideSystemBar)
            return create(alertDialogFragment) as CustomAlertDialogFragment
        }

    }


    @SuppressLint("RestrictedApi")
    private fun styleButton(button: Button) {
        // The same horizontal padding goes on both sides, while the existing top and bottom
        // padding are kept.
        val hzPadding = resources.getDimensionPixelSize(R.dimen.dialog_uid_button_padding_left_right)

        button.setPaddingRelative(
            hzPadding, button.paddingTop,
            hzPadding, button.paddingBottom
        )
        // The dimension is already in pixels, so it is set with COMPLEX_UNIT_PX. The default sp
        // unit would scale it a second time.
        val scaledSizeInPixels = button.resources.getDimensionPixelSize(R.dimen.dialog_button_textsize)
        button.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            scaledSizeInPixels.toFloat()
        )
        // The cast needs the button's parent to be a LinearLayout. With weight 1 each, the
        // positive and negative buttons share the leftover width equally.
        val params = button.layoutParams as LinearLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.weight = 1f
        params.gravity = Gravity.CENTER
        button.layoutParams = params

        // Long labels wrap to at most three lines, then end with an ellipsis.
        button.maxLines = 3
        button.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Does nothing unless the parent is a ConstraintLayout. It clones the parent's current
     * constraints so they are kept, pins the view's start edge to the parent's start with zero
     * margin, and applies the result back. ConstraintSet matches views by id.
     */
    private fun constrainToParent(view: LinearLayout) {
        if (view.parent !is androidx.constraintlayout.widget.ConstraintLayout)
            return
        val parentConstraintView = view.parent as androidx.constraintlayout.widget.ConstraintLayout
        val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
        constraintSet.clone(parentConstraintView)
        constraintSet.connect(
            view.id, androidx.constraintlayout.widget.ConstraintSet.START,
            androidx.constraintlayout.widget.ConstraintSet.PARENT_ID,
            androidx.constraintlayout.widget.ConstraintSet.START, 0
        )
        constraintSet.applyTo(parentConstraintView)
    }

    /**
     * Set through setMessageText. While it is null, the message text from the base is left alone.
     */
    private var messageText: Spannable? = null
    private fun applyMessageText(messageView: TextView) {
        messageText?.let {
            messageView.text = it
            // Lets clickable spans in the message respond to taps.
            messageView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private var hideSystemBar: Boolean = false

    /**
     * A null insetsController leaves the bars unchanged. Hidden bars come back for a moment when
     * the user swipes from the edge.
     */
    private fun hideSystemBars(window: Window) {
        window.insetsController?.run {

            hide(WindowInsets.Type.statusBars())
            hide(WindowInsets.Type.navigationBars())
            systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    /**
     * Read in onStart, so it must be set before the dialog starts.
     */
    fun setHideSystemBar(hideSystemBar: Boolean) {
        this.hideSystemBar = hideSystemBar
    }

    /**
     * Used in onCreateView, so it must be called before the view is created.
     */
    fun setMessageText(message: Spannable?) {
        messageText = message
    }


    @SuppressLint("RestrictedApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base inflates and fills the layout. A null root is returned without changes.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        rootView?.let {
            val controlAreaLinearLayout = it.findViewById<LinearLayout>(R.id.uid_dialog_control_area)
            // Each view lookup may return null, and that step is then skipped.
            controlAreaLinearLayout?.let { controlAreaLinearLayout -> constrainToParent(controlAreaLinearLayout) }
            val negativeButton = it.findViewById<Button>(R.id.uid_dialog_negative_button)
            negativeButton?.let { styleButton(negativeButton) }

            val positiveButton =
                it.findViewById<Button>(R.id.uid_dialog_positive_button)
            positiveButton?.let { styleButton(positiveButton) }

            // Caps the title at three lines.
            val titleView = it.findViewById<TextView>(R.id.uid_dialog_title)
            titleView?.let {
                it.maxLines = 3
            }

            val mainLayout = it.findViewById<View>(R.id.uid_alert)
            // Keeps narrow content from shrinking the dialog below the dimension width.
            mainLayout?.minimumWidth = it.resources.getDimensionPixelSize(R.dimen.dialog_uid_alert_dialog_width)

            val messageTextView = it.findViewById<TextView>(R.id.uid_alert_message)
            messageTextView?.let { applyMessageText(messageTextView) }

            return rootView
        } ?: run {
            return rootView
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window exists by onStart. Because this runs on every start, the bars are
        // hidden again whenever the dialog returns to the foreground.
        if (hideSystemBar) dialog?.window?.let { hideSystemBars(it) }
    }
}
