package app.elvivik.support

import android.view.View

fun View.setVisible() {
    this.visibility = View.VISIBLE
}

/**
 * INVISIBLE keeps the view's layout space, while setGone releases it.
 */
fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

fun View.setGone() {
    this.visibility = View.GONE
}

/**
 * When no views are passed, this and disableViews do nothing.
 */
fun enableViews(vararg views: View) {
    for (v in views) {
        v.isEnabled = true
    }
}

fun disableViews(vararg views: View) {
    for (v in views) {
        v.isEnabled = false
    }
}

/**
 * The same as the extensions above, for callers that pass the view as an argument.
 */
@JvmName("setVisibleOf")
fun setVisible(view: View) = view.setVisible()

@JvmName("setGoneOf")
fun setGone(view: View) = view.setGone()
