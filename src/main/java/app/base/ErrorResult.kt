package app.base

/**
 * A shop error as the screens show it: the message, and what it is about.
 */
class ErrorResult(
    val errorMessage: String?,
    val errorData: ErrorInfo?,
)
