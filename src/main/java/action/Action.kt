package action

/**
 * An action that yields a value of type T. Its only user keys a cache by it, so it declares no
 * members.
 */
interface Action<T>
