package app.adapters;

import descriptors.BaseViewModel;

import hv.l_2;

class ValueMapper implements l_2 {
    public static final ValueMapper INSTANCE = new ValueMapper();

    public ValueMapper() {}

    @Override
    public Object invoke(Object o) {
        // Throws ClassCastException unless o is a BaseViewModel.
        return InputState.fromViewModel((BaseViewModel) o);
    }
}
