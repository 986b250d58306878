package zalvoria.device

import callback.DataService

/**
 * Zalvoria event source interface
 *
 */
interface ZalvoriaEventSource : DataService {
    /**
     * The listener receives the handle, session, routine and sensor callbacks declared in
     * ZalvoriaListener.
     */
    fun registerListener(listener: ZalvoriaListener)
    fun stopSession2()
}
