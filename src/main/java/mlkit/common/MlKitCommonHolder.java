package mlkit.common;

import com.google.android.gms.internal.mlkit_common.zzpz;
import com.google.android.gms.internal.mlkit_common.zzqk;
import com.google.mlkit.common.sdkinternal.i_2;

/** A class to hold unchanged objects from the common internal sdk. */
public final class MlKitCommonHolder {

  /**
   * Both fields are set once per holder; the component is always fetched with the fixed name
   * "common".
   */
  private final zzpz component;
  private final i_2 sdk;

  public MlKitCommonHolder(i_2 sdk) {
    this.component = zzqk.zzb("common");
    this.sdk = sdk;
  }
}
