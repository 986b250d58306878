/*
 * Declares the view-model component type that exposes the view-model provider maps; ViewModelCImpl
 * extends it.
 */
package com.philips.cdp.ohc.tuscany;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
