/*
 * Function0 that captures a Class and a Map. On each invoke it returns
 * ProxyFunctions.fromClassAndMap of them, recomputed on every call.
 */
package proxies;

import java.util.Map;

import kotlin.jvm.functions.Function0;

class ClassMapSupplier implements Function0 {

    private final Class type;
    private final Map map;

    public ClassMapSupplier(final Class type, final Map map) {
        this.type = type;
        this.map = map;
    }

    @Override
    public Object invoke() {
        return ProxyFunctions.fromClassAndMap(this.type, this.map);
    }

}
