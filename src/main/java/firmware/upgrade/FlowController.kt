package firmware.upgrade

/**
 * The screen side of a firmware update: the update flow hands it its UpgradeView and drives its
 * dialogs, button and progress through these calls.
 */
interface FlowController {
    fun setUiEventHandler(firmwareUpdateUiEventHandler: UpgradeView)

    fun onDeployStart()

    fun dismissFirmwareDialog()

    fun showUpdatePrompt()

    fun showLowBatteryDialog(lowBatteryDismissListener: () -> Unit)

    fun enableUpdateButton()

    fun disableUpdateButton()

    /** The firmware image to send, or null when it cannot be read. */
    fun readFirmwareBytes(): ByteArray?

    fun onDownloadProgress(progress: Int)

    fun showNoHandFoundNotification()

    /** Called when the update has finished; completeClickListener runs when the user continues. */
    fun startUpdate(completeClickListener: () -> Unit)

    fun startDownloadDialog()

    fun onUpdateFailed(errorCode: String)
}
