package pelverix.storage;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.views.pelverix.FocusArea;
import com.philips.cdp.ohc.tuscany.views.pelverix.FocusAreaType;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class FocusAreaStorage {

    private Context context;

    public FocusAreaStorage(Context context) {
        this.context = context;
    }

    /**
     * Load focus areas from local application storage
     *
     * @return List of FocusAreas in form of FocusArea objects. Can be less then 3 elements, because
     * it must be possible, that not already all 3 areas are set
     */
    public List<FocusArea> getFocusAreas() {
        List<FocusArea> focusAreas = new ArrayList<>();
        String focusAreaInfo;
        focusAreaInfo = SharedPreferencesHelper.getInstance(context).brushingPreference.getFocusAreaInfo();
        String[] focusAreaStrs;
        if (focusAreaInfo != null){
            // Limit -1 keeps empty trailing pieces, so "a," yields two entries, and each piece,
            // empty ones included, is passed to parseValues.
            focusAreaStrs = focusAreaInfo.split(",", -1);
            for (int i = 0; i < focusAreaStrs.length; i++) {
                String focusAreaStr = focusAreaStrs[i];
                if (focusAreaStr != null) {
                    int[] ints = FocusArea.parseValues(focusAreaStr);
                    if (ints.length>0){
                        // The second parsed value indexes FocusAreaType.values(), so reordering
                        // that enum changes what stored areas load as.
                        FocusArea focusArea = new FocusArea(ints[0], FocusAreaType.values()[ints[1]]);
                        focusAreas.add(focusArea);
                    }
                }
            }
        }
        return focusAreas;
    }

    /**
     * Save focus areas in local application storage
     *
     * @param focusAreas (List<FocusArea>)  List of areas to focus (should be 3 areas)
     */
    public void saveFocusAreas(List<FocusArea> focusAreas) {
        StringBuilder focusAreaStr = new StringBuilder();
        // Only the first three areas are written, comma-separated; a shorter list writes fewer and
        // an empty list stores an empty string.
        for (int i = 0; i < 3; i++) {
            if (focusAreas.size() > i) {
                if (focusAreaStr.length() > 0) {
                    focusAreaStr.append(",");
                }
                focusAreaStr.append(focusAreas.get(i).toStorageString());
            }
        }
        SharedPreferencesHelper.getInstance(context).brushingPreference.setFocusAreaInfo(focusAreaStr.toString());
        // The update time is stamped on every save, even when the stored string did not change.
        SharedPreferencesHelper.getInstance(context).brushingPreference.setFocusedAreaLastUpdateTime(System.currentTimeMillis());
    }
}
