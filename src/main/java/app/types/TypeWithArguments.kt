package app.types

/**
 * Parent for all types containing type arguments
 */
abstract class TypeWithArguments<T> {
    /**
     * Starts empty; typed as List, so callers replace it rather than mutate it.
     */
    var arguments: List<T> = ArrayList()
}
