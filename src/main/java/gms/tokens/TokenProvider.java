/*
 * Declares how to get a token, directly or as a Task, and how to register listeners; TokenListener
 * declares no methods.
 */
package gms.tokens;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

@KeepForSdk
public interface TokenProvider {
  @KeepForSdk
  Task<String> getTokenTask();

  @KeepForSdk
  String getToken();

  @KeepForSdk
  void addTokenListener(TokenListener listener);

  @KeepForSdk
  public interface TokenListener{

  }
}
