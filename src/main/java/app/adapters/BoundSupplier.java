/*
 * Defers Resolver.resolve on a fixed receiver and resolver until this no-argument Kotlin function
 * is invoked.
 */
package app.adapters;

import kotlin.jvm.functions.Function0;

import model.Receiver;

class BoundSupplier implements Function0 {
    private final Receiver receiver;
    private final Resolver argument;

    public BoundSupplier(Receiver receiver, Resolver argument) {
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public Object invoke() {
        // Recomputed on every call, because nothing is cached.
        return Resolver.resolve(this.receiver, this.argument);
    }
}
