package com.philips.cdp.ohc.utility.datamodel.model.tonguecleanmoment;

import com.philips.cdp.ohc.utility.datamodel.model.MomentTable;
import com.philips.cdp.ohc.utility.datamodel.model.provider.DBConstants;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * The TongueCleanMoment table: one row per tongue clean moment, with the columns every moment table has.
 */
public class TongueCleanMomentTable {

    private TongueCleanMomentTable() {
    }

    public static void onCreate(SQLiteDatabase database) {
        MomentTable.onCreate(database, DBConstants.TABLE_TONGUE_CLEAN_MOMENT);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion) {
        MomentTable.onUpgrade(database, DBConstants.TABLE_TONGUE_CLEAN_MOMENT, oldVersion);
    }
}
