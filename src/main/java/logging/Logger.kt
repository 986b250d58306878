package logging

/**
 * Tagged debug and error messages; the tag names where the message comes from.
 */
interface Logger {
    fun debug(tag: String, message: String)
    fun error(tag: String, message: String)

    /** Short form of [debug]. */
    fun d(tag: String, message: String) = debug(tag, message)

    /** Short form of [error]. */
    fun e(tag: String, message: String) = error(tag, message)

    companion object {
        /**
         * The logger of untagged messages.
         */
        @JvmStatic
        fun getInstance(): MessageLog = MessageLog
    }
}
