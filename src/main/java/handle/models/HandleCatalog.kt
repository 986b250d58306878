/*
 * Maps handle ids and model-name keys to handle classes. HandleAssetFactory builds each map once,
 * looks up a key and creates the class through its no-arg constructor, falling back to
 * ShanghaiHandle when the key is absent.
 */
package handle.models

class HandleCatalog {
    /**
     * Keys are matched exactly. For example, an id of 12 finds no entry and yields ShanghaiHandle,
     * and no id maps to OsloMediumHandle.
     */
    fun getClassesById(): HashMap<Int, Class<*>> {
        return hashMapOf<Int, Class<*>>().also {
            it[1] = TuscanyHandle::class.java
            it[4] = ShanghaiHandle::class.java
            it[8] = VikingHandle::class.java
            it[16] = OsakaHandle::class.java
            it[32] = XianHandle::class.java
            it[64] = Cairo1Handle::class.java
            it[128] = Cairo2Handle::class.java
        }
    }

    /**
     * Keys must equal what Device.getDeviceType returns for a model number.
     */
    fun getClassesByName(): HashMap<String, Class<*>> {
        return hashMapOf<String, Class<*>>().also {
            it["tuscany"] = TuscanyHandle::class.java
            it["shanghai"] = ShanghaiHandle::class.java
            it["medium"] = OsloMediumHandle::class.java
            it["viking"] = VikingHandle::class.java
            it["osaka"] = OsakaHandle::class.java
            it["xian"] = XianHandle::class.java
            it["cairo1"] = Cairo1Handle::class.java
            it["cairo2"] = Cairo2Handle::class.java
        }
    }

}
