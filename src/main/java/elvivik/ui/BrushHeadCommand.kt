/*
 * Three objects a brush head screen can report: dismissed, confirmed or cancelled.
 */
package elvivik.ui

sealed class BrushHeadCommand {
    object Dismissed : BrushHeadCommand()
    object Confirmed : BrushHeadCommand()
    object Cancelled : BrushHeadCommand()
}
