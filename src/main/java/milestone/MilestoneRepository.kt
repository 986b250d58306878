/*
 * Declares a milestone data source that can be built only from inside its module and keeps
 * milestone groups, milestones, a preferences helper and an object cache in private read-only
 * properties.
 */
package milestone

import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.MilestoneGroupModelContainer
import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.MilestoneModelContainer
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import storage.ObjectStore

class MilestoneRepository internal constructor(
    private val milestoneGroups: MilestoneGroupModelContainer,
    private val milestones: MilestoneModelContainer,
    private val preferences: SharedPreferencesHelper,
    private val cache: ObjectStore
) : MilestoneDataSource {

    companion object
}
