/*
 * Declares the root component type: it supplies Storage and the session list, injects the
 * application, and exposes Hilt entry points for the fragment context flag and activity-retained
 * builders; SingletonComponentImpl extends it.
 */
package com.philips.cdp.ohc.tuscany;

import compose.state2.SessionListSource;

import app.storage2.StorageProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class SingletonComponent implements StorageProvider, SessionListSource, ZalvoriaApplicationInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {

}
