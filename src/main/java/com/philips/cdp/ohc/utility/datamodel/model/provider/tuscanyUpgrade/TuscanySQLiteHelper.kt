/*
 * Opens the encrypted Tuscany.db through SQLCipher and builds or migrates its schema. A new
 * database gets every table from onCreate. An existing one with a lower stored version goes to
 * onUpgrade, which first upgrades each table's schema and then runs the 9x and 10x helpers for
 * data held outside the tables. The PreferenceStorage and SharedPreferencesHelper created here are
 * handed to both helpers.
 */
package com.philips.cdp.ohc.utility.datamodel.model.provider.tuscanyUpgrade

import android.content.Context

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHeadTable
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLikeTable
import com.philips.cdp.ohc.utility.datamodel.model.device.DeviceTable
import com.philips.cdp.ohc.utility.datamodel.model.dpvisit.EventTable
import com.philips.cdp.ohc.utility.datamodel.model.flossmoment.FlossMomentTable
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.InsightTable
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMapTable
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsightTable
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMapTable
import com.philips.cdp.ohc.utility.datamodel.model.insurance.InsuranceTable
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScoreTable
import com.philips.cdp.ohc.utility.datamodel.model.profile.ProfileTable
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPacketTable
import com.philips.cdp.ohc.utility.datamodel.model.rinsemoment.RinseMomentTable
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionBaselineTable
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionTable
import com.philips.cdp.ohc.utility.datamodel.model.session.StreakTable
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummaryTable
import com.philips.cdp.ohc.utility.datamodel.model.settingspreference.SettingsPreferenceTable
import com.philips.cdp.ohc.utility.datamodel.model.tonguecleanmoment.TongueCleanMomentTable
import com.philips.cdp.ohc.utility.helper.PreferenceStorage
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

import net.zetetic.database.DatabaseErrorHandler
import net.zetetic.database.sqlcipher.SQLiteDatabase
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook
import net.zetetic.database.sqlcipher.SQLiteOpenHelper

/**
 * Passes the file name, the password, no cursor factory, schema version 38, minimum supported
 * version 0, the given error handler and hook, and write-ahead logging turned off. Raising 38 is
 * what makes onUpgrade run on existing installs.
 */
class TuscanySQLiteHelper
/**
 * Instantiates a new database helper.
 *
 * @param context the context
 */
(private val context: Context, sqLiteDatabaseHook: SQLiteDatabaseHook?, databaseErrorHandler: DatabaseErrorHandler?, password: String) : SQLiteOpenHelper(context,
    "Tuscany.db", password,null, 38,0,databaseErrorHandler, sqLiteDatabaseHook,false) {

    // These instances are shared by both upgrade helpers rather than created separately by each.
    private val preferenceStorage: PreferenceStorage = PreferenceStorage(context)
    private val sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context)
    // Kept null until the first onUpgrade, because the helpers need the database passed to that
    // call.
    private var tuscany9xUpgradeHelper :   com.philips.cdp.ohc.utility.datamodel.model.provider.tuscanyUpgrade.Tuscany9xUpgradeHelper? = null
    private var tuscany10xUpgradeHelper :  com.philips.cdp.ohc.utility.datamodel.model.provider.tuscanyUpgrade.Tuscany10xUpgradeHelper? = null

    // Runs only when the database file is new, so each table listed in upgradeTables also has to
    // be created here for fresh installs.
    override fun onCreate(db: SQLiteDatabase) {
        db.let {
            ProfileTable.onCreate(it)
            SessionTable.onCreate(it)
            RawSensorPacketTable.onCreate(it)
            DeviceTable.onCreate(db)
            MouthMapScoreTable.onCreate(db)
            FlossMomentTable.onCreate(db)
            TongueCleanMomentTable.onCreate(db)
            RinseMomentTable.onCreate(db)
            EventTable.onCreate(db)
            BrushHeadTable.onCreate(db)
            InsuranceTable.onCreate(db)
            OfflineSessionSummaryTable.onCreate(db)
            SettingsPreferenceTable.onCreate(db)
            InsightTable().onCreate(db)
            WeeklyInsightTable().onCreate(db)
            WeeklyInsightBrushingSummaryMapTable().onCreate(db)
            InsightSessionMapTable().onCreate(db)
            ContentLikeTable().onCreate(db)
            SessionBaselineTable.onCreate(db)
            StreakTable.onCreate(db)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        TuscanyLog.i("TuscanySQLiteHelper", "Upgrade DB : old version : $oldVersion new version : $newVersion")
        // Each helper is created once, bound to the database given on that first upgrade, and
        // reused on any later call.
        if (tuscany9xUpgradeHelper == null) tuscany9xUpgradeHelper = Tuscany9xUpgradeHelper(context, preferenceStorage, sharedPreferencesHelper, db)
        if (tuscany10xUpgradeHelper == null) tuscany10xUpgradeHelper = Tuscany10xUpgradeHelper(context, preferenceStorage, sharedPreferencesHelper, db)
        // Table schemas are upgraded before the preference migrations, and the 9x helper runs
        // before the 10x helper, both with the same oldVersion.
        upgradeTables(oldVersion, db)
        tuscany9xUpgradeHelper?.startUpgrade(oldVersion)
        tuscany10xUpgradeHelper?.startUpgrade(oldVersion)
    }

    // Every table receives the same oldVersion regardless of its own history; MouthMapScoreTable
    // and EventTable are given only the version and not the database.
    private fun upgradeTables(oldVersion: Int, db: SQLiteDatabase) {
        ProfileTable.onUpgrade(db, oldVersion)
        SessionTable.onUpgrade(db, oldVersion)
        RawSensorPacketTable.onUpgrade(db, oldVersion)
        // Drops BrushMoment on every upgrade; IF EXISTS keeps this from failing once the table is
        // already gone.
        db.execSQL("DROP TABLE IF EXISTS " + "BrushMoment")
        DeviceTable.onUpgrade(db, oldVersion)
        MouthMapScoreTable.onUpgrade(oldVersion)
        FlossMomentTable.onUpgrade(db, oldVersion)
        TongueCleanMomentTable.onUpgrade(db, oldVersion)
        RinseMomentTable.onUpgrade(db, oldVersion)
        EventTable.onUpgrade(oldVersion)
        BrushHeadTable.onUpgrade(db, oldVersion)
        InsuranceTable.onUpgrade(db, oldVersion)
        OfflineSessionSummaryTable.onUpgrade(db, oldVersion)
        SettingsPreferenceTable.onUpgrade(db, oldVersion)
        InsightTable().onUpgrade(db, oldVersion)
        WeeklyInsightTable().onUpgrade(db, oldVersion)
        WeeklyInsightBrushingSummaryMapTable().onUpgrade(db, oldVersion)
        InsightSessionMapTable().onUpgrade(db, oldVersion)
        ContentLikeTable().onUpgrade(db, oldVersion)
        SessionBaselineTable.onUpgrade(db, oldVersion)
        StreakTable.onUpgrade(db, oldVersion)
    }
}
