package handle.models

/*
   Represents an individual toothbrush handle that can be paired with the app.
 */

interface HandleAsset {
    /**
     * Resource ID for the human-readable name of the toothbrush handle
     */
    val name: Int

    /**
     * The model name of this handle.
     */
    val modelName: String?

    /**
     * Resource ID string array for all supported
     * brush modes for this handle.
     */
    val brushModesRes: Int

    /**
     * String array for all supported brush modes for this handle.
     */
    val brushModeNames: Array<String>

    /**
     * Resource ID for drawable image of the device for device list
     */
    val listImageRes: Int

    /**
     * Resource ID for drawable image of the device for automatic screen
     */
    val automaticImageRes: Int

    /**
     * Resource ID for drawable image of the device for menu screen
     */
    val menuImageRes: Int

    /**
     * Resource ID for drawable image of the device for connection screen
     */
    val connectImageRes: Int

    /**
     * Resource ID for string message indicating brush type mismatch
     */
    val brushMismatchRes: Int

    /**
     * Resource ID for string array of all supported DFU step titles
     */
    val dfuTitlesRes: Int

    /**
     * Resource ID for string array of all supported DFU step descriptions
     */
    val dfuDescriptionsRes: Int

    /**
     * Resource IDs for the DFU steps
     */
    val dfuFirmwareRes: IntArray

    /**
     * Firmware file path
     */
    val firmwarePath: String

    /**
     * Array containing the DFU page names of this handle
     */
    val dfuPageNames: Array<String>?
}
