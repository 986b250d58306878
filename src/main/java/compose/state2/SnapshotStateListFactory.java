package compose.state2;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import appstate.StateItem;

import dt.c_2;
import dt.d_2;

public final class SnapshotStateListFactory implements d_2 {

  public static SnapshotStateList<StateItem> toSnapshotList(SessionListProvider sessionListProvider) {
    // getSessionList is called on every invocation; nothing is cached here.
    return c_2.e(sessionListProvider.getSessionList());
  }
}
