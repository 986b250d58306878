/*
 * Adapts InputState.fromViewModel into a one-argument Kotlin function over view models.
 */
package app.adapters;

import descriptors.BaseViewModel;

import kotlin.jvm.functions.Function1;

class ValueMapper implements Function1 {
    public static final ValueMapper INSTANCE = new ValueMapper();

    public ValueMapper() {}

    @Override
    public Object invoke(Object o) {
        // Throws ClassCastException unless the argument is a BaseViewModel.
        return InputState.fromViewModel((BaseViewModel) o);
    }
}
