package appstate

/**
 * Process-wide holder of the app's state store.
 */
object AppContainer {
    private val stateStore = StateStore()

    fun getStateStore(): StateStore = stateStore
}
