package appstate

import android.os.Handler
import android.os.Looper

/**
 * App-wide poster to the main thread: a posted block runs after the work already queued there, so
 * a screen can defer a step until its own setup has finished.
 */
class InputState private constructor() {
    private val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }

    companion object {
        private val shared by lazy { InputState() }

        @JvmStatic
        fun getInstance(): InputState = shared
    }
}
