/*
 * Wires the app's dependency graph as a chain of component objects: a singleton root, an
 * activity-retained child, activity and fragment components below it, and view-model components.
 * Each child keeps references to its parents and reads shared bindings from them, so the root's
 * Storage and session list reach every activity and view model. Integer-keyed SwitchingProvider
 * classes decide what each provider builds; providers wrapped in DoubleCheck build once per owning
 * component, while view-model providers build on each call. Builders check required inputs, which
 * must be set before build().
 */
package com.philips.cdp.ohc.tuscany;

import android.app.Activity;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.philips.c2me.appupgrade.fragments.AppUpgradeBaseFragment;
import com.philips.c2me.appupgrade.fragments.AppUpgradeDescriptionFragment;
import com.philips.c2me.appupgrade.fragments.AppUpgradeMessageFragment;
import com.philips.c2me.appupgrade.launch.AppUpgradeActivity;
import com.philips.c2me.appupgrade.navgraph.AppUpgradeViewModel;
import com.philips.c2me.appupgrade.navgraph.AppUpgradeViewModelFlagKey;
import com.philips.c2me.appupgrade.navgraph.AppUpgradeViewModelKeyModule;
import com.philips.c2me.appupgrade.navgraph.AppUpgradeViewModelProviderKey;
import com.philips.c2me.core.storage.Storage;
import com.philips.c2me.dataact.DataActActivity;
import com.philips.c2me.dataact.devicefound.DeviceFoundViewModel;
import com.philips.c2me.dataact.devicefound.DeviceFoundViewModelFlagKey;
import com.philips.c2me.dataact.devicefound.DeviceFoundViewModelKeyModule;
import com.philips.c2me.dataact.devicefound.DeviceFoundViewModelProviderKey;

import compose.state2.SnapshotStateListFactory;
import compose.state2.SessionListProvider;

import config.ConfigDevice;

import storage.ProvideDataStoreFactory;
import storage.ProvideStorageFactory;
import app.storage2.StorageFactory;
import app.storage2.UpgradePreferences;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

/**
 * The only entry point is the static builder(); the component classes below are private and
 * reached through the abstract types they extend.
 */
public final class DaggerAppComponent {

    /**
     * Returns a new Builder on every call; Hilt_ZalvoriaApplication chains
     * applicationContextModule(...) and then build() on it.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only applicationContextModule has a setter, so at the first build() the other three fields
     * are always null and receive instances from their no-argument constructors.
     */
    public static final class Builder {
        private ApplicationContextModule applicationContextModule;
        private UpgradePreferences upgradePreferences;
        private SessionListProvider sessionListProvider;
        private StorageFactory storageFactory;

        private Builder() {
        }

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            // checkNotNull throws NullPointerException at once for a null module, so the failure
            // shows here rather than at build().
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public SingletonComponent build() {
            // applicationContextModule is the one required input. Every other builder makes the
            // same Preconditions.checkBuilderRequirement call on its required field before constructing.
            Preconditions.checkBuilderRequirement(this.applicationContextModule, ApplicationContextModule.class);
            // Defaults are created only while a field is still null, so a second build() on the
            // same Builder reuses the instances made by the first.
            if (this.upgradePreferences == null) {
                this.upgradePreferences = new UpgradePreferences();
            }
            if (this.sessionListProvider == null) {
                this.sessionListProvider = new SessionListProvider();
            }
            if (this.storageFactory == null) {
                this.storageFactory = new StorageFactory();
            }
            // Each build() returns a new root; values cached in one root's DoubleCheck providers
            // are not seen by another root.
            return new SingletonComponentImpl(this.applicationContextModule, this.upgradePreferences, this.sessionListProvider, this.storageFactory);
        }
    }

    /**
     * Root component: owns the objects passed from the Builder and the three cached providers that
     * every lower component reads.
     */
    private static final class SingletonComponentImpl extends SingletonComponent {
        /**
         * Package-private so SwitchingProvider and the child components can call these providers
         * directly through singletonCImpl.
         */
        Provider<DataStore<Preferences>> dataStoreProvider;

        Provider<Storage> storageProvider;

        Provider<SnapshotStateList<ConfigDevice>> stateListProvider;

        /**
         * Self reference handed to providers and child builders so they reach the root's fields.
         */
        private final SingletonComponentImpl singletonCImpl = this;

        private final StorageFactory storageFactory;

        private final UpgradePreferences upgradePreferences;

        private final ApplicationContextModule applicationContextModule;

        private final SessionListProvider sessionListProvider;

        SingletonComponentImpl(ApplicationContextModule applicationContextModule, UpgradePreferences upgradePreferences, SessionListProvider sessionListProvider, StorageFactory storageFactory) {
            this.storageFactory = storageFactory;
            this.upgradePreferences = upgradePreferences;
            this.applicationContextModule = applicationContextModule;
            this.sessionListProvider = sessionListProvider;
            // initialize() runs after the final fields are assigned; the providers it creates read
            // those fields only when get() is first called.
            initialize(applicationContextModule, upgradePreferences, sessionListProvider, storageFactory);
        }

        private void initialize(ApplicationContextModule applicationContextModule, UpgradePreferences upgradePreferences, SessionListProvider sessionListProvider, StorageFactory storageFactory) {
            // The id picks the switch case in SwitchingProvider.get(): 1 is the DataStore, 0 the
            // Storage, 2 the session list. DoubleCheck caches the first result, so later get()
            // calls return the same object.
            this.dataStoreProvider = DoubleCheck.provider(new SwitchingProvider<>(this.singletonCImpl, 1));
            this.storageProvider = DoubleCheck.provider(new SwitchingProvider<>(this.singletonCImpl, 0));
            this.stateListProvider = DoubleCheck.provider(new SwitchingProvider<>(this.singletonCImpl, 2));
        }

        @Override
        public Set<Boolean> getDisableFragmentGetContextFix() {
            // Empty set: no binding supplies a value for the fragment getContext flag.
            return ImmutableSet.of();
        }

        @Override
        public Storage getStorage() {
            // The first call builds the DataStore through the id-1 provider, then the Storage on
            // top of it; later calls return the cached Storage.
            return this.storageProvider.get();
        }

        @Override
        public void inject(ZalvoriaApplication application) {
        }

        @Override
        public SnapshotStateList<ConfigDevice> getSessionList() {
            // Same cached list that activity components and DeviceFoundViewModel receive, so a
            // change made through one reference is seen through the others.
            return this.stateListProvider.get();
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // A new builder per call; every retained component it builds shares this root.
            return new ActivityRetainedComponentBuilder(this.singletonCImpl);
        }

        /**
         * One provider class serves all three root bindings, selected by id. The (T) casts are
         * unchecked, so an id paired with a field of the wrong type fails only where the caller
         * uses the value, as a ClassCastException.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonComponentImpl singletonCImpl;

            private final int id;

            SwitchingProvider(SingletonComponentImpl singletonCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.id = id;
            }

            @Override
            public T get() {
                switch (this.id) {
                    case 0:
                        // Storage needs the DataStore, so this case calls dataStoreProvider.get();
                        // the Storage therefore wraps the root's single cached DataStore.
                        return (T) ProvideStorageFactory.provideStorage(singletonCImpl.storageFactory, singletonCImpl.dataStoreProvider.get());
                    case 1:
                        // The DataStore is made from upgradePreferences and the application
                        // Context taken from applicationContextModule.
                        return (T) ProvideDataStoreFactory.provideDataStore(singletonCImpl.upgradePreferences, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
                    case 2:
                        // The session list is converted from sessionListProvider on the first
                        // request and then cached by DoubleCheck.
                        return (T) SnapshotStateListFactory.toSnapshotList(singletonCImpl.sessionListProvider);
                    default:
                        // Reached only for an id outside 0 to 2; the error carries that id.
                        throw new AssertionError(this.id);
                }
            }
        }
    }

    /**
     * Activity-retained level: holds the root and a cached retained lifecycle, and creates
     * activity component builders.
     */
    private static final class ActivityRetainedComponentImpl extends ServiceComponent {
        Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

        private final ActivityRetainedComponentImpl activityRetainedCImpl = this;

        private final SingletonComponentImpl singletonCImpl;

        ActivityRetainedComponentImpl(SingletonComponentImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolder) {
            this.singletonCImpl = singletonCImpl;
            initialize(savedStateHandleHolder);
        }

        private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
            // Cached per retained component, so each retained component has its own lifecycle
            // object while all activities built from it share one.
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(this.singletonCImpl, this.activityRetainedCImpl, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Each call gives a fresh builder tied to this retained component and the root.
            return new ActivityComponentBuilder(this.singletonCImpl, this.activityRetainedCImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return this.activityRetainedLifecycleProvider.get();
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonComponentImpl singletonCImpl;

            private final ActivityRetainedComponentImpl activityRetainedCImpl;

            private final int id;

            SwitchingProvider(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.id = id;
            }

            @Override
            public T get() {
                switch (this.id) {
                    case 0:
                        // Only id 0 is defined here; the lifecycle object comes from Hilt's
                        // retained-lifecycle factory.
                        return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                    default:
                        throw new AssertionError(this.id);
                }
            }
        }
    }

    /**
     * These providers are not passed through DoubleCheck.provider, and each get() runs a new constructor, so
     * every request creates a new view model. Their Storage and state list come from the singleton
     * providers.
     */
    private static final class ViewModelCImpl extends ViewModelComponent {
        Provider<AppUpgradeViewModel> appUpgradeViewModelProvider;

        Provider<DeviceFoundViewModel> deviceFoundViewModelProvider;

        private final ViewModelCImpl viewModelCImpl = this;

        private final SingletonComponentImpl singletonCImpl;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        ViewModelCImpl(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            initialize(savedStateHandle, viewModelLifecycle);
        }

        private void initialize(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            // Ids 0 and 1 select AppUpgradeViewModel and DeviceFoundViewModel in
            // SwitchingProvider.get().
            this.appUpgradeViewModelProvider = new SwitchingProvider<>(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 0);
            this.deviceFoundViewModelProvider = new SwitchingProvider<>(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 1);
        }

        @Override
        public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
            // Keys are the provider-key values of the two view models; the raw (Provider) casts
            // let the typed providers stand in as providers of ViewModel. Hilt's view-model
            // factory looks up the provider for a requested class in this map.
            return LazyClassKeyMap.of(
                    ImmutableMap.of(AppUpgradeViewModelProviderKey.key,
                            (Provider) this.appUpgradeViewModelProvider,
                            DeviceFoundViewModelProviderKey.key,
                            (Provider) this.deviceFoundViewModelProvider));
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            // Empty: neither view model here takes assisted arguments.
            return ImmutableMap.of();
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonComponentImpl singletonCImpl;

            private final ActivityRetainedComponentImpl activityRetainedCImpl;

            private final ViewModelCImpl viewModelCImpl;

            private final int id;

            SwitchingProvider(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = id;
            }

            @Override
            public T get() {
                switch (this.id) {
                    case 0:
                        // Every AppUpgradeViewModel gets the root's single cached Storage, so
                        // separate view models share one Storage object.
                        return (T) new AppUpgradeViewModel(singletonCImpl.storageProvider.get());
                    case 1:
                        // DeviceFoundViewModel receives the same list that getSessionList()
                        // returns on the root and activity components.
                        return (T) new DeviceFoundViewModel(singletonCImpl.stateListProvider.get());
                    default:
                        throw new AssertionError(this.id);
                }
            }
        }
    }

    /**
     * Activity level: reaches bindings through the root and retained parent and makes view-model
     * and fragment builders.
     */
    private static final class ActivityComponentImpl extends ActivityComponent {
        private final ActivityComponentImpl activityCImpl = this;

        private final SingletonComponentImpl singletonCImpl;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        ActivityComponentImpl(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, Activity activity) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Combines the flag map from getViewModelKeys() with a new view-model builder under the same
            // activity-retained parent.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl));
        }

        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            // Maps each view model's flag key to the value its key module provides; the factory
            // from getHiltInternalFactoryFactory() receives this map.
            return LazyClassKeyMap.of(ImmutableMap.of(AppUpgradeViewModelFlagKey.key, AppUpgradeViewModelKeyModule.provide(), DeviceFoundViewModelFlagKey.key, DeviceFoundViewModelKeyModule.provide()));
        }

        @Override
        public void injectDataActActivity(DataActActivity dataActActivity) {
        }

        @Override
        public void injectAppUpgradeActivity(AppUpgradeActivity appUpgradeActivity) {
        }

        @Override
        public SnapshotStateList<ConfigDevice> getSessionList() {
            // Reads the root's cached list, so every activity sees one shared list.
            return this.singletonCImpl.stateListProvider.get();
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // A new builder per call; the view-model component it builds shares this activity's
            // root and retained parent.
            return new ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl);
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Passes this activity component so fragments can delegate their view-model factory to
            // it.
            return new FragmentControllerBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl);
        }
    }

    /**
     * Fragment component: its getHiltInternalFactoryFactory() delegates to the activity, so fragments use the activity's flags
     * and a view-model builder from the same parents.
     */
    private static final class FragmentControllerImpl extends FragmentComponent {
        private final FragmentControllerImpl fragmentCImpl = this;

        private final SingletonComponentImpl singletonCImpl;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private final ActivityComponentImpl activityCImpl;

        FragmentControllerImpl(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl, Fragment fragment) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return this.activityCImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectAppUpgradeBaseFragment(AppUpgradeBaseFragment fragment) {
        }

        @Override
        public void injectAppUpgradeMessageFragment(AppUpgradeMessageFragment fragment) {
        }

        @Override
        public void injectAppUpgradeDescriptionFragment(AppUpgradeDescriptionFragment fragment) {
        }
    }

    /**
     * Set the handle with savedStateHandle() and the lifecycle with viewModelLifecycle() before build(), which hands each field to
     * Preconditions.checkBuilderRequirement. The setters return this for chaining.
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private SavedStateHandle savedStateHandle;

        private ViewModelLifecycle viewModelLifecycle;

        private final SingletonComponentImpl singletonCImpl;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private ViewModelCBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ViewModelComponent build() {
            // A missing handle or lifecycle makes checkBuilderRequirement throw
            // IllegalStateException, so build() fails before any view-model component exists.
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.savedStateHandle, this.viewModelLifecycle);
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
            // checkNotNull rejects null at once, so a null handle fails here instead of at
            // build().
            this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }
    }

    /**
     * Call fragment(fragment) before build(), which hands the fragment to Preconditions.checkBuilderRequirement.
     */
    private static final class FragmentControllerBuilder implements FragmentComponentBuilder {
        private Fragment fragment;

        private final SingletonComponentImpl singletonCImpl;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private final ActivityComponentImpl activityCImpl;

        private FragmentControllerBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public FragmentComponent build() {
            // Throws IllegalStateException if fragment(...) was not called.
            Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
            return new FragmentControllerImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragment);
        }

        @Override
        public FragmentControllerBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Call activity(activity) before build(), which hands the activity to Preconditions.checkBuilderRequirement.
     */
    private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        private Activity activity;

        private final SingletonComponentImpl singletonCImpl;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private ActivityComponentBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Throws IllegalStateException if activity(...) was not called; each build() yields a
            // new activity component.
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            return new ActivityComponentImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activity);
        }
    }

    /**
     * Call savedStateHandleHolder(holder) before build(). Each build() creates a new activity-retained component on the
     * same singleton.
     */
    private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder savedStateHandleHolder;

        private final SingletonComponentImpl singletonCImpl;

        private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ServiceComponent build() {
            // Throws IllegalStateException without a holder; the holder is handed to the new
            // component's initialize().
            Preconditions.checkBuilderRequirement(this.savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(this.singletonCImpl, this.savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
            return this;
        }
    }
}
