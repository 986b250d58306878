package com.philips.cdp.ohc.utility.datamodel.model.flossmoment;

import com.philips.cdp.ohc.utility.datamodel.model.MomentTable;
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * The FlossMoment table: one row per floss moment, with the columns every moment table has.
 */
public class FlossMomentTable {

    private FlossMomentTable() {
    }

    public static void onCreate(SQLiteDatabase database) {
        MomentTable.onCreate(database, DBConstants.TABLE_FLOSS_MOMENT);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion) {
        MomentTable.onUpgrade(database, DBConstants.TABLE_FLOSS_MOMENT, oldVersion);
    }
}
