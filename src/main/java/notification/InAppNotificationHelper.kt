package notification

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Shows an in-app notification banner inside the view with id idContentView of the activity the
 * context belongs to: an optional icon and title, the message, an optional action button and an
 * optional second button. Nothing is shown when that view cannot be found.
 */
class InAppNotificationHelper(mActivity: Context?, private val idContentView: Int) {

    val context: Context = requireNotNull(mActivity) { "An in-app notification needs a context" }

    private var iconRes: Int? = null
    private var isCloseVisible = true
    private var actionClickListener: ((View?) -> Unit)? = null
    private var banner: View? = null

    /**
     * Sets the banner's icon (null for none) and whether a close button may show at all.
     */
    fun configure(iconRes: Int?, isCloseVisible: Boolean) {
        this.iconRes = iconRes
        this.isCloseVisible = isCloseVisible
    }

    /**
     * Replaces any banner already shown. The action button calls the action listener; the second
     * button and the close button dismiss the banner. The close button shows when both this call
     * and configure allow it.
     */
    fun show(message: String, title: String?, actionText: String?, secondActionText: String?, isCloseVisible: Boolean) {
        val container = findContainer() ?: return
        clear()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        iconRes?.let { res -> layout.addView(ImageView(context).apply { setImageResource(res) }) }
        title?.let { layout.addView(TextView(context).apply { text = it }) }
        layout.addView(TextView(context).apply { text = message })
        actionText?.let {
            layout.addView(Button(context).apply {
                text = it
                setOnClickListener { view -> actionClickListener?.invoke(view) }
            })
        }
        secondActionText?.let {
            layout.addView(Button(context).apply {
                text = it
                setOnClickListener { dismiss() }
            })
        }
        if (isCloseVisible && this.isCloseVisible) {
            layout.addView(Button(context).apply {
                text = "\u00d7"
                setOnClickListener { dismiss() }
            })
        }
        container.addView(layout)
        container.visibility = View.VISIBLE
        banner = layout
    }

    fun setActionClickListener(listener: (View?) -> Unit) {
        actionClickListener = listener
    }

    // Popup form: the content is set first, then shown; each of its buttons calls its own listener
    // and then dismisses the banner.

    private var popupTitle: String? = null
    private var popupDescription: String? = null
    private var leftButtonText: String? = null
    private var rightButtonText: String? = null
    private var isPopupCloseVisible = true
    private var leftClickListener: (() -> Unit)? = null
    private var rightClickListener: (() -> Unit)? = null
    private var closeClickListener: (() -> Unit)? = null

    /**
     * Sets what the next show() displays; a null text leaves that part out.
     */
    fun setContent(
        title: String?,
        description: String?,
        leftButtonText: String?,
        rightButtonText: String?,
        isCloseButtonVisible: Boolean
    ) {
        popupTitle = title
        popupDescription = description
        this.leftButtonText = leftButtonText
        this.rightButtonText = rightButtonText
        isPopupCloseVisible = isCloseButtonVisible
    }

    /**
     * Same as setContent, with the banner's background colour.
     */
    fun setupNotification(
        title: String?,
        description: String?,
        leftButtonText: String?,
        rightButtonText: String?,
        backgroundColor: Int,
        isCloseButtonVisible: Boolean
    ) {
        setContent(title, description, leftButtonText, rightButtonText, isCloseButtonVisible)
        popupBackgroundColor = backgroundColor
    }

    private var popupBackgroundColor: Int? = null

    fun setLeftButtonClickListener(listener: () -> Unit) {
        leftClickListener = listener
    }

    fun setRightButtonClickListener(listener: () -> Unit) {
        rightClickListener = listener
    }

    fun setCloseClickListener(listener: () -> Unit) {
        closeClickListener = listener
    }

    /**
     * Shows the content set by setContent, replacing any banner already shown.
     */
    fun show() {
        val container = findContainer() ?: return
        clear()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        popupBackgroundColor?.let { layout.setBackgroundColor(it) }
        popupTitle?.let { layout.addView(TextView(context).apply { text = it }) }
        popupDescription?.let { layout.addView(TextView(context).apply { text = it }) }
        leftButtonText?.let { addPopupButton(layout, it) { leftClickListener?.invoke() } }
        rightButtonText?.let { addPopupButton(layout, it) { rightClickListener?.invoke() } }
        if (isPopupCloseVisible) {
            addPopupButton(layout, "\u00d7") { closeClickListener?.invoke() }
        }
        container.addView(layout)
        container.visibility = View.VISIBLE
        banner = layout
    }

    private fun addPopupButton(layout: LinearLayout, label: String, onClick: () -> Unit) {
        layout.addView(Button(context).apply {
            text = label
            setOnClickListener {
                onClick()
                dismiss()
            }
        })
    }

    /**
     * Same as dismiss: removes the banner and hides its container.
     */
    fun hide() = dismiss()

    /**
     * Removes the banner and hides its container.
     */
    fun dismiss() {
        clear()
        findContainer()?.visibility = View.GONE
    }

    /**
     * Removes the banner and leaves the container as it is.
     */
    fun clear() {
        banner?.let { view -> (view.parent as? ViewGroup)?.removeView(view) }
        banner = null
    }

    private fun findContainer(): ViewGroup? = findActivity(context)?.findViewById(idContentView)

    private fun findActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
