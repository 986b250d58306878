/*
 * Supplies the device list held by a SessionListProvider as a provider, failing when that list is
 * null.
 */
package compose.state2;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import config.ConfigDevice;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SnapshotStateListFactory implements Provider {

  private final SessionListProvider sessionListProvider;

  public SnapshotStateListFactory(SessionListProvider sessionListProvider) {
    this.sessionListProvider = sessionListProvider;
  }

  public static SnapshotStateListFactory create(SessionListProvider sessionListProvider) {
    return new SnapshotStateListFactory(sessionListProvider);
  }

  /**
   * The session state list of the provider this factory was created with.
   */
  @Override
  public SnapshotStateList<ConfigDevice> get() {
    // Fetches the list again on each call with no caching, so every get returns whatever the
    // provider holds at that moment.
    return toSnapshotList(sessionListProvider);
  }

  public static SnapshotStateList<ConfigDevice> toSnapshotList(SessionListProvider sessionListProvider) {
    // checkNotNullFromProvides throws a NullPointerException if getSessionList returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(sessionListProvider.getSessionList());
  }
}
