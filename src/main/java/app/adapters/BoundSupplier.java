package app.adapters;

import hv.a_2;

import model.Receiver;

/**
 * Delays Resolver.resolve on the captured pair until invoke, running it again on every call.
 */
class BoundSupplier implements a_2 {
    private final Receiver receiver;
    private final Resolver argument;

    public BoundSupplier(Receiver receiver, Resolver argument) {
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public Object invoke() {
        return Resolver.resolve(this.receiver, this.argument);
    }
}
