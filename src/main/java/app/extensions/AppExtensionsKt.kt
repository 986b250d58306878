package app.extensions

/**
 * The receiver is unused; this always returns the shared PlatformApp instance.
 */
internal fun Platform.defaultInstance(): PlatformApp {
    return PlatformApp.getInstance()
}
