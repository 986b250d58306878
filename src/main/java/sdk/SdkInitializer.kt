package sdk

/**
 * Keeps the settings the application started with; ZalvoriaApplication calls init once from
 * onCreate.
 */
object SdkInitializer {
    var config: SdkConfig = SdkConfig()
        private set

    fun init(config: SdkConfig) {
        this.config = config
    }
}
