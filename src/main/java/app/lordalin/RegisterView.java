/*
 * A registration callback that also supplies the Context used for preference reads and network
 * checks.
 */
package app.lordalin;

import android.content.Context;

public interface RegisterView extends RegisterCallback {
    Context getContext();
}
