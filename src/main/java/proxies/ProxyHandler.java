/*
 * InvocationHandler for java.lang.reflect.Proxy objects. It routes every call, together with its
 * captured Class, Map, two Lazy values and List, to ProxyFunctions.handleInvocation.
 */
package proxies;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

class ProxyHandler implements InvocationHandler {

    private final Class type;
    private final Map map;
    private final Lazy converter;
    private final Lazy checker;
    private final List values;

    public ProxyHandler(final Class type, final Map map, final Lazy converter, final Lazy checker, final List values) {
        this.type = type;
        this.map = map;
        this.converter = converter;
        this.checker = checker;
        this.values = values;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) {
        // The Lazy values are passed on as wrappers and are not read here. args is null for
        // methods that take no arguments, as Proxy supplies it.
        return ProxyFunctions.handleInvocation(this.type, this.map, this.converter, this.checker, this.values, proxy, method, args);
    }

}
