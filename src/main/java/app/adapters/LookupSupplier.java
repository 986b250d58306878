/*
 * Defers LookupSource.lookup on the captured source until invoke, and calls it afresh on each
 * invocation.
 */
package app.adapters;

import kotlin.jvm.functions.Function0;

class LookupSupplier implements Function0 {
    private final LookupSource source;

    public LookupSupplier(LookupSource source) {
        this.source = source;
    }

    @Override
    public Object invoke() {
        return LookupSource.lookup(source);
    }
}
