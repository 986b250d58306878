/*
 * Defers NestedSource.compute on the captured source until invoke, and calls it afresh on each
 * invocation.
 */
package app.adapters;

import kotlin.jvm.functions.Function0;

class NestedSupplier implements Function0 {
    private final NestedSource source;

    public NestedSupplier(NestedSource source) {
        this.source = source;
    }

    @Override
    public Object invoke() {
        return NestedSource.compute(source);
    }
}
