/*
 * Gives the inherited OfflineDataParser the id saved by EvleFenFlow.keepInsurance, read from
 * SharedPreferencesHelper on each call with the context passed at construction.
 */
package app.evlefen;

import android.content.Context;

import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;

import app.lordalin.OfflineDataParser;

public class EvleFenIdProvider extends OfflineDataParser {
    public EvleFenIdProvider(Context context) {
        super(context);
    }

    @Override
    protected String getEvleFenId() {
        return SharedPreferencesHelper.getInstance(context).insurancePreference.getEvleFenId();
    }
}
