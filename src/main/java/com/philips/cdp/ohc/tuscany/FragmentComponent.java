/*
 * Declares the fragment-level component type, combining injectors for the three app-upgrade
 * fragments with Hilt's fragment view-model entry point; FragmentControllerImpl in
 * DaggerAppComponent extends it and implements each inject method.
 */
package com.philips.cdp.ohc.tuscany;

import com.philips.c2me.appupgrade.fragments.AppUpgradeBaseFragmentInjector;
import com.philips.c2me.appupgrade.fragments.AppUpgradeDescriptionFragmentInjector;
import com.philips.c2me.appupgrade.fragments.AppUpgradeMessageFragmentInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FragmentComponent implements AppUpgradeBaseFragmentInjector, AppUpgradeDescriptionFragmentInjector, AppUpgradeMessageFragmentInjector, dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {}
