package app.adapters;

import hv.a_2;

class NestedSupplier implements a_2 {
    private final NestedSource source;

    public NestedSupplier(NestedSource source) {
        this.source = source;
    }

    @Override
    public Object invoke() {
        return NestedSource.compute(source);
    }
}
