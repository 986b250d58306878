/*
 * Sealed base for progress milestones; NoMilestone is the only subclass declared here.
 */
package app.gamification.progress

import com.philips.cdp.ohc.tuscany.contentful.models.MilestoneModel

sealed class Milestone(
    val id: Int,
    val analyticsName: String? = null,
    val milestoneCount: Long,
    val milestoneModel: MilestoneModel? = null,
) {
    /**
     * Placeholder with id 0, count 0, and no analytics name or model.
     */
    data object NoMilestone : Milestone(0, null, 0, null)
}
