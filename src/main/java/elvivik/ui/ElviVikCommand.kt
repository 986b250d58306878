package elvivik.ui

/**
 * Singletons, so outcomes compare by identity and a when over them is exhaustive.
 */
sealed class ElviVikCommand {
    object Dismissed : ElviVikCommand()
    object Confirmed : ElviVikCommand()
    object Cancelled : ElviVikCommand()
}
