package sessionlist;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import appstate.StateItem;
import compose.state2.SessionListProvider;
import dagger.internal.Preconditions;

/**
 * Provides the session state list of the singleton component from SessionListProvider.
 */
public final class ProvideSessionListFactory {
    private ProvideSessionListFactory() {
    }

    public static SnapshotStateList<StateItem> provideSessionList(SessionListProvider instance) {
        return Preconditions.checkNotNullFromProvides(instance.getSessionList());
    }
}
