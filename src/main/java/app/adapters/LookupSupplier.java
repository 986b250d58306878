package app.adapters;

import hv.a_2;

class LookupSupplier implements a_2 {
    private final LookupSource source;

    public LookupSupplier(LookupSource source) {
        this.source = source;
    }

    @Override
    public Object invoke() {
        return LookupSource.lookup(source);
    }
}
