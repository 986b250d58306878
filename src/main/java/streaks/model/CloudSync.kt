/*
 * Pairs a cloud-sync flag, false by default, with a generated random GUID.
 */
package streaks.model

import com.philips.c2me.streaks.streakutils.utilities.randomUuid

data class CloudSync(
    var cloudSyncStatus: Boolean = false,
    var guid: String = randomUuid()
)
