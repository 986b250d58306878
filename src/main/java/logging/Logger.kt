package logging

/**
 * Tagged debug and error messages; the tag names where the message comes from.
 */
interface Logger {
    fun debug(tag: String, message: String)
    fun error(tag: String, message: String)

    companion object {
        /**
         * The logger of untagged messages.
         */
        @JvmStatic
        fun getInstance(): MessageLog = MessageLog
    }
}
