package completion

/**
 * Told once a login has been completed, whether or not the user ended up logged in.
 */
fun interface CompletionListener {
    fun onComplete()
}
