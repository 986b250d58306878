package app.firmware2

/**
 * The firmware version read back from the handle's firmware port.
 */
class FirmwareInfo(val version: String)
