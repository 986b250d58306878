package compose.state2;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import appstate.StateItem;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SnapshotStateListFactory implements Provider {

  public static SnapshotStateList<StateItem> toSnapshotList(SessionListProvider sessionListProvider) {
    // getSessionList is called on every invocation; nothing is cached here.
    return Preconditions.checkNotNullFromProvides(sessionListProvider.getSessionList());
  }
}
