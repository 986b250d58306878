package com.philips.cdp.ohc.utility.datamodel.model.rinsemoment;

import com.philips.cdp.ohc.utility.datamodel.model.MomentTable;
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * The RinseMoment table: one row per mouthwash moment, with the columns every moment table has.
 */
public class RinseMomentTable {

    private RinseMomentTable() {
    }

    public static void onCreate(SQLiteDatabase database) {
        MomentTable.onCreate(database, DBConstants.TABLE_RINSE_MOMENT);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion) {
        MomentTable.onUpgrade(database, DBConstants.TABLE_RINSE_MOMENT, oldVersion);
    }
}
