/*
 * Function0 capturing one Map. Every invoke calls ProxyFunctions.fromMap on it afresh, with no
 * caching.
 */
package proxies;

import java.util.Map;

import kotlin.jvm.functions.Function0;

class MapSupplier implements Function0 {

    private final Map map;

    public MapSupplier(final Map map) {
        this.map = map;
    }

    @Override
    public Object invoke() {
        return ProxyFunctions.fromMap(this.map);
    }
}
