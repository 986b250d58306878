package brushing

import android.os.Handler
import app.brushing.sync.BrushHandleListener
import app.device2.ZalvoriaDevice

/**
 * Takes the handles whose model passed the support check and hands each one on to the listener,
 * which then treats it as connected. Keeps the connector's UI response handler.
 */
class BrushHeadManager {

    private var listener: BrushHandleListener? = null
    private var responseHandler: Handler? = null

    fun setListener(listener: BrushHandleListener) {
        this.listener = listener
    }

    fun setResponseHandler(responseHandler: Handler?) {
        this.responseHandler = responseHandler
    }

    /**
     * Without a listener the handle is dropped.
     */
    fun onSupportedHandle(brushHandle: ZalvoriaDevice, modelNumber: String) {
        listener?.onBrushHandle(brushHandle)
    }
}
