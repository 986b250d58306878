/*
 * A key-value bag whose lookup each subclass supplies, while equality and hashing use only the
 * shared extras map.
 */
package viewmodel

/**
 * 创建 ViewModel 时交给工厂的附加信息,本质是以 [Key] 为键的 map(`Key<*>` → `Any?`)。
 */
abstract class CreationExtras {
    /**
     * 类型安全 key。
     */
    interface Key<T>

    /**
     * 内置空 extras,用作默认值。
     */
    object Empty : CreationExtras() {
        override fun <T> get(key: Key<T>): T? = null
    }

    companion object

    @Suppress("UNCHECKED_CAST")
    abstract operator fun <T> get(key: Key<T>): T?

    /** 内部容器 */
    internal val extras: MutableMap<Key<*>, Any?> = mutableMapOf()

    /**
     * Compares maps only, so subclass type and get logic do not affect equality.
     */
    override fun equals(other: Any?): Boolean {
        return other is CreationExtras && extras == other.extras
    }

    override fun hashCode(): Int = extras.hashCode()

    override fun toString(): String = "CreationExtras(extras=$extras)"
}
