/*
 * Extras whose map can be written by key after construction.
 */
package viewmodel

/**
 * 可变的 [CreationExtras],可按 [Key] 读写。
 */
class MutableCreationExtras : CreationExtras {
    /**
     * Copies the source's entries into this instance's own map, so later writes leave the source
     * unchanged.
     */
    constructor(initialExtras: CreationExtras = Empty) : this(initialExtras.extras)

    @Suppress("UNCHECKED_CAST")
    override operator fun <T> get(key: Key<T>): T? = extras[key] as? T

    operator fun <T> set(key: Key<T>, t: T) {
        extras[key] = t
    }

    constructor(initialExtras: Map<Key<*>, Any?>) {
        extras.putAll(initialExtras)
    }
}
