package mlkit.common;

import com.google.android.gms.internal.mlkit_common.zzsh;
import com.google.android.gms.internal.mlkit_common.zzss;
import com.google.mlkit.common.sdkinternal.MlKitContext;

/** A class to hold unchanged objects from the common internal sdk. */
public final class MlKitCommonHolder {

  /**
   * Both fields are set once per holder; the component is always fetched with the fixed name
   * "common".
   */
  private final zzsh component;
  private final MlKitContext sdk;

  public MlKitCommonHolder(MlKitContext sdk) {
    this.component = zzss.zzb("common");
    this.sdk = sdk;
  }
}
