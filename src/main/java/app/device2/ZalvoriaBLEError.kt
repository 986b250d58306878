package app.device2

data class ZalvoriaBLEError(
    val domain: String,
    val errorCode: Int,
    val errorDescription: String?
) {
    /**
     * True when the trimmed description contains the unrecoverable marker, ignoring case; a null
     * description gives false.
     */
    fun isUnrecoverableConnection(): Boolean {
        val ERROR_STRING_UNRECOVERABLE =
            "UNRECOVERABLE_CONNECTION / Status code: 22"
        return errorDescription?.trim()?.contains(ERROR_STRING_UNRECOVERABLE, true) ?: false
    }
}
