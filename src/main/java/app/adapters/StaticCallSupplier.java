/*
 * Exposes StaticCallSupplier's StaticSource.create as a no-argument Kotlin function that calls it
 * again on every invoke.
 */
package app.adapters;

import kotlin.jvm.functions.Function0;

class StaticCallSupplier implements Function0 {
    public static final StaticCallSupplier INSTANCE = new StaticCallSupplier();

    public StaticCallSupplier() {}

    @Override
    public Object invoke() {
        return StaticSource.create();
    }
}
