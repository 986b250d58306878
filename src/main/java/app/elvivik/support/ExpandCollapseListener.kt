package app.elvivik.support

/**
 * Told by CollapsibleTextController when a card body is expanded; collapsing sends no callback.
 */
fun interface ExpandCollapseListener {
    fun onExpanded()
}
