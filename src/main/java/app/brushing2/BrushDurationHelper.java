/*
 * Returns 20, raised to 30 only when a Xian handle is connected and its saved routine id, read
 * with a -1 default, equals the DEEP_CLEAN ordinal.
 */
package app.brushing2;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.RoutineIdToBrushMode;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;

public class BrushDurationHelper {

    public static int getBrushTimeMinutes(Context context) {
        int brushTime = 20;
        if (ConnectedProductHelper.isXianHandle()) {
            if (SharedPreferencesHelper.getInstance(context).devicePreference.getXianHandleRoutineId(-1) == RoutineIdToBrushMode.DEEP_CLEAN.ordinal()) {
                brushTime = 30;
            }
        }
        return brushTime;
    }
}
