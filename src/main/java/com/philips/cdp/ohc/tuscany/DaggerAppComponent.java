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

import sessionlist.ProvideSessionListFactory;
import compose.state2.SessionListProvider;

import state.StateItem;

import storage.ProvideDataStoreFactory;
import storage.ProvideStorageFactory;
import app.storage2.StorageFactory;
import app.storage2.UpgradePreferences;

import java.util.Map;
import java.util.Set;

/**
 * Component tree: singleton, then activity-retained, then activity, then fragment, with view-model
 * components under activity-retained. Each child keeps references to its parents, so objects held
 * by a parent are shared by all of its children.
 */
public final class DaggerAppComponent {

    public static Builder builder() {
        return new Builder();
    }

    /**
     * applicationContextModule is the only input with a setter. The other three module objects are
     * always created in build().
     */
    public static final class Builder {
        private at.a_2 applicationContextModule;
        private UpgradePreferences upgradePreferences;
        private SessionListProvider sessionListProvider;
        private StorageFactory storageFactory;

        private Builder() {
        }

        public Builder applicationContextModule(at.a_2 applicationContextModule) {
            this.applicationContextModule = dt.c_2.b(applicationContextModule);
            return this;
        }

        public SingletonComponent build() {
            // applicationContextModule is the one required input. Every other builder makes the
            // same dt.c_2.a call on its required field before constructing.
            dt.c_2.a(this.applicationContextModule, at.a_2.class);
            if (this.upgradePreferences == null) {
                this.upgradePreferences = new UpgradePreferences();
            }
            if (this.sessionListProvider == null) {
                this.sessionListProvider = new SessionListProvider();
            }
            if (this.storageFactory == null) {
                this.storageFactory = new StorageFactory();
            }
            // The argument order here differs from the field order in Builder. Keep it matched to
            // the SingletonComponentImpl constructor signature.
            return new SingletonComponentImpl(this.applicationContextModule, this.upgradePreferences, this.sessionListProvider, this.storageFactory);
        }
    }

    private static final class SingletonComponentImpl extends SingletonComponent {
        dt.d_2<DataStore<Preferences>> dataStoreProvider;

        dt.d_2<Storage> storageProvider;

        dt.d_2<SnapshotStateList<StateItem>> stateListProvider;

        private final SingletonComponentImpl singletonCImpl = this;

        private final StorageFactory storageFactory;

        private final UpgradePreferences upgradePreferences;

        private final at.a_2 applicationContextModule;

        private final SessionListProvider sessionListProvider;

        SingletonComponentImpl(at.a_2 applicationContextModule, UpgradePreferences upgradePreferences, SessionListProvider sessionListProvider, StorageFactory storageFactory) {
            this.storageFactory = storageFactory;
            this.upgradePreferences = upgradePreferences;
            this.applicationContextModule = applicationContextModule;
            this.sessionListProvider = sessionListProvider;
            // initialize runs after all four fields are assigned, because SwitchingProvider.get
            // reads them from singletonCImpl.
            initialize(applicationContextModule, upgradePreferences, sessionListProvider, storageFactory);
        }

        private void initialize(at.a_2 applicationContextModule, UpgradePreferences upgradePreferences, SessionListProvider sessionListProvider, StorageFactory storageFactory) {
            // Provider ids are 0 for storage, 1 for the data store and 2 for the state list. An id
            // with no case in SwitchingProvider.get fails only at the first get(), not here.
            this.dataStoreProvider = dt.a_2.b(new SwitchingProvider<>(this.singletonCImpl, 1));
            // Storage (id 0) reads dataStoreProvider inside get(), so dataStoreProvider must be
            // assigned before any storage request.
            this.storageProvider = dt.a_2.b(new SwitchingProvider<>(this.singletonCImpl, 0));
            this.stateListProvider = dt.a_2.b(new SwitchingProvider<>(this.singletonCImpl, 2));
        }

        @Override
        public Set<Boolean> a() {
            // Always returns an empty set.
            return ImmutableSet.of();
        }

        @Override
        public Storage getStorage() {
            return this.storageProvider.get();
        }

        @Override
        public void inject(ZalvoriaApplication application) {
        }

        @Override
        public SnapshotStateList<StateItem> getSessionList() {
            return this.stateListProvider.get();
        }

        @Override
        public xs.b_2 e() {
            // Each call returns a new builder tied to this singleton.
            return new ActivityRetainedComponentBuilder(this.singletonCImpl);
        }

        /**
         * One class serves three types, chosen by id. The unchecked casts rely on each id matching
         * the type parameter of its field; for example, id 1 feeds DataStore<Preferences>. A
         * mismatch shows up as a ClassCastException at the caller.
         */
        private static final class SwitchingProvider<T> implements dt.d_2<T> {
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
                        // Storage is built from the value of dataStoreProvider, not from a data
                        // store of its own.
                        return (T) ProvideStorageFactory.provideStorage(singletonCImpl.storageFactory, singletonCImpl.dataStoreProvider.get());
                    case 1:
                        return (T) ProvideDataStoreFactory.provideDataStore(singletonCImpl.upgradePreferences, at.b_2.a(singletonCImpl.applicationContextModule));
                    case 2:
                        return (T) ProvideSessionListFactory.provideSessionList(singletonCImpl.sessionListProvider);
                    default:
                        // Reached only for an id that has no case above.
                        throw new AssertionError(this.id);
                }
            }
        }
    }

    /**
     * Holds the singleton parent and hands out activity builders. Its lifecycle provider uses id
     * 0.
     */
    private static final class ActivityRetainedComponentImpl extends ServiceComponent {
        dt.d_2<ts.a_2> activityRetainedLifecycleProvider;

        private final ActivityRetainedComponentImpl activityRetainedCImpl = this;

        private final SingletonComponentImpl singletonCImpl;

        ActivityRetainedComponentImpl(SingletonComponentImpl singletonCImpl, zs.g_2 savedStateHandleHolder) {
            this.singletonCImpl = singletonCImpl;
            initialize(savedStateHandleHolder);
        }

        private void initialize(zs.g_2 savedStateHandleHolder) {
            this.activityRetainedLifecycleProvider = dt.a_2.b(new SwitchingProvider<>(this.singletonCImpl, this.activityRetainedCImpl, 0));
        }

        @Override
        public xs.a_2 a() {
            // Each call returns a new ActivityComponentBuilder sharing this activity-retained
            // component.
            return new ActivityComponentBuilder(this.singletonCImpl, this.activityRetainedCImpl);
        }

        @Override
        public ts.a_2 b() {
            return this.activityRetainedLifecycleProvider.get();
        }

        private static final class SwitchingProvider<T> implements dt.d_2<T> {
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
                        return (T) zs.c_2.a();
                    default:
                        throw new AssertionError(this.id);
                }
            }
        }
    }

    /**
     * These providers are not passed through dt.a_2.b, and each get() runs a new constructor, so
     * every request creates a new view model. Their Storage and state list come from the singleton
     * providers.
     */
    private static final class ViewModelCImpl extends ViewModelComponent {
        dt.d_2<AppUpgradeViewModel> appUpgradeViewModelProvider;

        dt.d_2<DeviceFoundViewModel> deviceFoundViewModelProvider;

        private final ViewModelCImpl viewModelCImpl = this;

        private final SingletonComponentImpl singletonCImpl;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        ViewModelCImpl(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, SavedStateHandle savedStateHandle, ts.c_2 viewModelLifecycle) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            initialize(savedStateHandle, viewModelLifecycle);
        }

        private void initialize(SavedStateHandle savedStateHandle, ts.c_2 viewModelLifecycle) {
            this.appUpgradeViewModelProvider = new SwitchingProvider<>(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 0);
            this.deviceFoundViewModelProvider = new SwitchingProvider<>(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 1);
        }

        @Override
        public Map<Class<?>, ru.a_2<ViewModel>> a() {
            // ImmutableMap.of rejects duplicate keys with IllegalArgumentException, so the two
            // ProviderKey.key values must differ.
            return dt.b_2.a(
                    ImmutableMap.of(AppUpgradeViewModelProviderKey.key,
                            this.appUpgradeViewModelProvider,
                            DeviceFoundViewModelProviderKey.key,
                            this.deviceFoundViewModelProvider));
        }

        @Override
        public Map<Class<?>, Object> b() {
            // Always returns an empty map.
            return ImmutableMap.of();
        }

        private static final class SwitchingProvider<T> implements dt.d_2<T> {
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
                        // AppUpgradeViewModel receives the Storage taken from
                        // singletonCImpl.storageProvider.
                        return (T) new AppUpgradeViewModel(singletonCImpl.storageProvider.get());
                    case 1:
                        // DeviceFoundViewModel receives the session state list taken from
                        // singletonCImpl.stateListProvider.
                        return (T) new DeviceFoundViewModel(singletonCImpl.stateListProvider.get());
                    default:
                        throw new AssertionError(this.id);
                }
            }
        }
    }

    private static final class ActivityComponentImpl extends ActivityComponent {
        private final ActivityComponentImpl activityCImpl = this;

        private final SingletonComponentImpl singletonCImpl;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        ActivityComponentImpl(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl, Activity activity) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ys.a_2.c_2 a() {
            // Combines the flag map from b() with a new view-model builder under the same
            // activity-retained parent.
            return ys.b_2.a(b(), new ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl));
        }

        @Override
        public Map<Class<?>, Boolean> b() {
            // Flag keys must differ, for the same ImmutableMap.of reason as the provider map.
            return dt.b_2.a(ImmutableMap.of(AppUpgradeViewModelFlagKey.key, AppUpgradeViewModelKeyModule.provide(), DeviceFoundViewModelFlagKey.key, DeviceFoundViewModelKeyModule.provide()));
        }

        @Override
        public void injectDataActActivity(DataActActivity dataActActivity) {
        }

        @Override
        public void injectAppUpgradeActivity(AppUpgradeActivity appUpgradeActivity) {
        }

        @Override
        public xs.d_2 e() {
            return new ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl);
        }

        @Override
        public xs.c_2 f() {
            return new FragmentControllerBuilder(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl);
        }
    }

    /**
     * Fragment component: its a() delegates to the activity, so fragments use the activity's flags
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
        public ys.a_2.c_2 a() {
            return this.activityCImpl.a();
        }

        @Override
        public void injectAppUpgradeBaseFragment(AppUpgradeBaseFragment fragment) {
        }

        /**
         * Empty: AppUpgradeMessageFragment receives no fields.
         */
        @Override
        public void injectAppUpgradeMessageFragment(AppUpgradeMessageFragment fragment) {
        }

        @Override
        public void injectAppUpgradeDescriptionFragment(AppUpgradeDescriptionFragment fragment) {
        }
    }

    /**
     * Set the handle with a() and the lifecycle with b() before build(), which hands each field to
     * dt.c_2.a. The setters return this for chaining.
     */
    private static final class ViewModelCBuilder implements xs.d_2 {
        private SavedStateHandle savedStateHandle;

        private ts.c_2 viewModelLifecycle;

        private final SingletonComponentImpl singletonCImpl;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private ViewModelCBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ViewModelComponent build() {
            dt.c_2.a(this.savedStateHandle, SavedStateHandle.class);
            dt.c_2.a(this.viewModelLifecycle, ts.c_2.class);
            return new ViewModelCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.savedStateHandle, this.viewModelLifecycle);
        }

        @Override
        public ViewModelCBuilder a(SavedStateHandle savedStateHandle) {
            this.savedStateHandle = dt.c_2.b(savedStateHandle);
            return this;
        }

        @Override
        public ViewModelCBuilder b(ts.c_2 viewModelLifecycle) {
            this.viewModelLifecycle = dt.c_2.b(viewModelLifecycle);
            return this;
        }
    }

    /**
     * Call a(fragment) before build(), which hands the fragment to dt.c_2.a.
     */
    private static final class FragmentControllerBuilder implements xs.c_2 {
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
            dt.c_2.a(this.fragment, Fragment.class);
            return new FragmentControllerImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl, this.fragment);
        }

        @Override
        public FragmentControllerBuilder a(Fragment fragment) {
            this.fragment = dt.c_2.b(fragment);
            return this;
        }
    }

    /**
     * Call a(activity) before build(), which hands the activity to dt.c_2.a.
     */
    private static final class ActivityComponentBuilder implements xs.a_2 {
        private Activity activity;

        private final SingletonComponentImpl singletonCImpl;

        private final ActivityRetainedComponentImpl activityRetainedCImpl;

        private ActivityComponentBuilder(SingletonComponentImpl singletonCImpl, ActivityRetainedComponentImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityComponentBuilder a(Activity activity) {
            this.activity = dt.c_2.b(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            dt.c_2.a(this.activity, Activity.class);
            return new ActivityComponentImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activity);
        }
    }

    /**
     * Call a(holder) before build(). Each build() creates a new activity-retained component on the
     * same singleton.
     */
    private static final class ActivityRetainedComponentBuilder implements xs.b_2 {
        private zs.g_2 savedStateHandleHolder;

        private final SingletonComponentImpl singletonCImpl;

        private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ServiceComponent build() {
            dt.c_2.a(this.savedStateHandleHolder, zs.g_2.class);
            return new ActivityRetainedComponentImpl(this.singletonCImpl, this.savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedComponentBuilder a(zs.g_2 savedStateHandleHolder) {
            this.savedStateHandleHolder = dt.c_2.b(savedStateHandleHolder);
            return this;
        }
    }
}
