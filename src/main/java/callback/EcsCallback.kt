package callback

/**
 * Receives the outcome of one shop-service request: the parsed result, or an error of type E (one
 * error, or a list of them for requests that report several).
 *
 * Requests report a failure through onFailure or onError; both end in handleError, so an
 * implementation overrides whichever of the three it needs.
 */
interface EcsCallback<in R, E> {

    fun onResponse(result: R)

    fun onFailure(error: E) {
        onError(error)
    }

    fun onError(error: E) {
        handleError(error)
    }

    /**
     * Does nothing unless overridden.
     */
    fun handleError(error: E) {
    }
}
