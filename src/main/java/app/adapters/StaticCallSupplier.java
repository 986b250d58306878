package app.adapters;

import hv.a_2;

class StaticCallSupplier implements a_2 {
    public static final StaticCallSupplier INSTANCE = new StaticCallSupplier();

    public StaticCallSupplier() {}

    @Override
    public Object invoke() {
        return StaticSource.create();
    }
}
