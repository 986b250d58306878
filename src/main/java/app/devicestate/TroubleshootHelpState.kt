/*
 * Card state offering connection help for a new brush, with the error image. It has no destination
 * of its own, and its action runs the callback supplied by its creator.
 */
package app.devicestate

import com.philips.ohc.sonicpro.R

class TroubleshootHelpState(
    lastHandleSyncTimeStamp: Long,
    private val onClickNavigation: () -> Unit,
) : SyncTimestampState(lastHandleSyncTimeStamp) {

    private var titleRes2 = R.string.CONNECT_NEW_BRUSH
    private var subtitleRes3 = R.string.CONNECTION_HELP
    private var imageRes = R.drawable.ic_error_big

    override fun getTitleRes(): Int {
        return titleRes2
    }

    override fun getSubtitleRes(): Int {
        return subtitleRes3
    }

    override fun getImageRes(): Int {
        return imageRes
    }

    /**
     * Replaces the base logging with the injected callback.
     */
    override fun onAction() {
        onClickNavigation()
    }
}
