/*
 * Declares the activity-level component type: it combines the activity injectors for the
 * app-upgrade and data-act screens, the session-list source, and Hilt entry points for view-model
 * factories and fragment component builders. ActivityComponentImpl in DaggerAppComponent extends
 * it.
 */
package com.philips.cdp.ohc.tuscany;

import com.philips.c2me.appupgrade.launch.AppUpgradeActivityInjector;
import com.philips.c2me.dataact.DataActActivityInjector;

import compose.state2.SessionListSource;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityComponent implements AppUpgradeActivityInjector, DataActActivityInjector, SessionListSource, dagger.hilt.android.components.ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {}
