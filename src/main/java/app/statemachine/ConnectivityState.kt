package app.statemachine

import com.philips.connectivity.tagging.TagEventCode
import com.philips.connectivity.tagging.TagEventComponent
import app.tagging.TagEventRegistry
import connectivity.logging.ConnectivityLog

/**
 * This is the base state object for all state machine states.
 */
abstract class ConnectivityState<S : ConnectivityState<S, M>, M : StateMachine<M, S>>(
    protected val stateMachine: M
) {

    /**
     * This gets called when this state machine state is entered (the current state is changed to
     * this state.
     */
    abstract fun onEnter()

    /**
     * This gets called when this state is exited (this is done before entering the next state).
     */
    abstract fun onExit()

    /**
     * A tag used for logging that identifies the component this state is part of.
     */
    abstract val tag: String

    /**
     * Logs the error and dispatches a BLUETOOTH_OFF tag event, both under this state's tag. The
     * same text is attached as ERROR_MESSAGE metadata, so log and event carry matching messages.
     */
    protected fun reportBluetoothDisabled() {
        ConnectivityLog.logErrorWithStack(tag, "Bluetooth disabled.")
        TagEventRegistry.dispatch(
            TagEventComponent.ConnectivityBluetoothAdapter,
            tag,
            TagEventCode.BLUETOOTH_OFF,
            mapOf("ERROR_MESSAGE" to "Bluetooth disabled.")
        )
    }
}
