/*
 * Stateless shared Function1 that casts each argument to Map.Entry and returns
 * ProxyFunctions.fromEntry of it.
 */
package proxies;

import java.util.Map;

import kotlin.jvm.functions.Function1;

class EntryMapper implements Function1 {

    public static final EntryMapper INSTANCE = new EntryMapper();

    public EntryMapper() {
    }

    @Override
    public Object invoke(final Object o) {
        return ProxyFunctions.fromEntry((Map.Entry) o);
    }

}
