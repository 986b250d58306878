/*
 * A brush head as displayed: image resource, sessions left, last-update text, resolved model.
 */
package elvivik.ui

import nebraska.elvivik.NebraskaModel

data class BrushHeadModel(
    val brushHeadImage: Int,
    val sessionsLeft: Int,
    val lastUpdated: String,
    val nebraskaModel: NebraskaModel
)
