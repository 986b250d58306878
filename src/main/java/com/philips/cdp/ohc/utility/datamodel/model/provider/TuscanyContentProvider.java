/*
 * Exposes an SQLCipher-encrypted SQLite database through Android's ContentProvider interface,
 * where each registered URI path names the table of the same name. onCreate reads the passphrase
 * and may wipe app data when an existing "Tuscany.db" cannot be paired with a passphrase. It then
 * exports an older "Tuscany" file into "Tuscany.db" when needed, upgrades that export, and builds
 * the helper that bulkInsert, delete, insert, query and update reach through getSQLiteDatabase.
 * Those five data operations are serialized on the provider instance. Write paths notify observers
 * of the URI, and the traced operations stop their Firebase Performance trace before each normal
 * return.
 */
package com.philips.cdp.ohc.utility.datamodel.model.provider;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.philips.cdp.ohc.utility.datamodel.model.DbUtils;
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLikeTable;
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.InsightTable;
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMapTable;
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsightTable;
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMapTable;
import com.philips.cdp.ohc.utility.datamodel.model.provider.tuscanyUpgrade.TuscanySQLiteHelper;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.helper.TuscanyConstants;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class TuscanyContentProvider extends ContentProvider {
    private static final String TAG = "TuscanyContentProvider";
    //The below are DB and Table Ids and also they are part of The URI matcher
    private static final int PROFILE = 100;
    private static final int SESSION = 200;
    private static final int RAWSENSORPACKETS = 300;
    private static final int DEVICE = 600;
    private static final int MOUTHMAPSCORE = 700;
    private static final int FLOSSMOMENT = 800;
    private static final int TONGUE_CLEAN_MOMENT = 900;
    private static final int RINSE_MOMENT = 1000;
    private static final int ON_BOARDING = 1100;
    private static final int DP_VISIT = 1300;
    private static final int BRUSH_HEAD = 2000;
    private static final int QUESION_ANSWER = 2100;
    private static final int SESSION_CACHE = 2200;
    private static final int INSURANCE = 2300;
    private static final int OFFLINE_SESSION_SUMMARY = 2400;
    private static final int OFFLINE_SESSION_SUMMARY_CACHE = 2500;
    private static final int MOUTHMAPSCORE_CACHE = 2600;
    private static final int SETTINGS_PREFERENCE = 2700;
    private static final int BRUSH_HEAD_CACHE = 2800;
    private static final int INSIGHT_GENERIC = 2900;
    private static final int INSIGHT_WEEKLY = 3000;
    private static final int INSIGHT_WEEKLY_SUMMARY_MAP = 3100;
    private static final int INSIGHT_SESSION_SUMMARY_MAP = 3200;
    private static final int CONTENTFUL_LIKE = 3300;
    private static final int SESSION_BASELINE = 3400;
    private static final int STREAKS = 3500;

    /**
     * Each path is registered under a single authority with no wildcard segment, so only exact
     * paths such as ".../Sessions" match. A URI with an appended row id, such as ".../Sessions/5",
     * yields UriMatcher.NO_MATCH.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Every path string here is also the literal returned by getTableName; for example
        // "PelveRixScores" maps to MOUTHMAPSCORE and back to "PelveRixScores". A new table needs
        // an entry here, a case in getTableName, and a case in insert's switch if single-row
        // inserts must work.
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "Profile", PROFILE);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "Sessions", SESSION);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "BaselineSession", SESSION_BASELINE);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "RawSensorPackets", RAWSENSORPACKETS);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "Device", DEVICE);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "PelveRixScores", MOUTHMAPSCORE);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "PelveRixScoresCache", MOUTHMAPSCORE_CACHE);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "FlossMoment", FLOSSMOMENT);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "TongueCleanMoment", TONGUE_CLEAN_MOMENT);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "RinseMoment", RINSE_MOMENT);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "OnBoarding", ON_BOARDING);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "DentalProfessionalVisit", DP_VISIT);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "ElviVik", BRUSH_HEAD);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "QuestionAnswer", QUESION_ANSWER);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "SessionsCache", SESSION_CACHE);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "Insurance", INSURANCE);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "OfflineSessionSummary", OFFLINE_SESSION_SUMMARY);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "OfflineSessionSummaryCache", OFFLINE_SESSION_SUMMARY_CACHE);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "SettingsPreference", SETTINGS_PREFERENCE);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "ElviVikCache", BRUSH_HEAD_CACHE);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "Insight", INSIGHT_GENERIC);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "WeeklyInsight", INSIGHT_WEEKLY);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "WeeklyInsightsBrushingSummaryMap", INSIGHT_WEEKLY_SUMMARY_MAP);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "InsightSessionMap", INSIGHT_SESSION_SUMMARY_MAP);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "ContentLike", CONTENTFUL_LIKE);
        sURIMatcher.addURI("com.philips.ohc.sonicpro.provider", "Streak", STREAKS);

    }

    /**
     * Captured once at construction so query can compare the calling thread against the UI thread.
     * Looper.getMainLooper works from any thread, so this does not depend on where the provider is
     * constructed.
     */
    private final Thread mainThread;
    /**
     * Shared by every data operation. onCreate and migrateCipher both replace it, and the
     * replacement stays in effect for all later calls.
     */
    private TuscanySQLiteHelper databaseHelper;
    /**
     * Stays null until onCreate fills it from DbUtils. onDBPasswordDecryptionFail treats a null
     * value, together with an existing database file, as grounds for wiping app data.
     */
    private String sqlPassPhrase = null;

    public TuscanyContentProvider() {
        this.mainThread = Looper.getMainLooper().getThread();
    }

    /**
     * clearApplicationUserData removes all of the app's data, including the database files and
     * preferences, and the system then stops the app. Callers therefore should not rely on any
     * state after this call.
     */
    private void clearAppData(Context context, String reason) {
        TuscanyLog.i(TAG, "App Data clear initiated: " + reason);
        ((ActivityManager) Objects.requireNonNull(context.getSystemService(Context.ACTIVITY_SERVICE))).clearApplicationUserData();
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected. The id > 0
     * test maps -1, and also 0, to a null result. For example, id 42 with a base of ".../Sessions"
     * yields ".../Sessions/42". The base is the fixed table URI passed in, not the URI the caller
     * used.
     */
    private Uri getNewRecordUri(final SQLiteDatabase db,
                                final ContentValues contentValues,
                                final String tableName, final Uri uri) {
        Uri newUri;
        final long id = db.insert(tableName, null, contentValues);
        if (id > 0) {
            newUri = ContentUris.withAppendedId(uri, id);
        }else{
            newUri = null;
        }
        return newUri;
    }

    /**
     * First tries the current helper. On any SQLiteException it swaps in the cipher-migrate helper
     * and retries once. If the retry fails with a "not a database" style message, it wipes app
     * data and returns null, and every caller checks for that null. Any other retry failure is
     * rethrown to the caller.
     */
    private SQLiteDatabase getSQLiteDatabase(final boolean writable) {
        SQLiteDatabase mInstance = null;
        try {
            if (writable) {
                mInstance = databaseHelper.getWritableDatabase();
            } else {
                mInstance = databaseHelper.getReadableDatabase();
            }
        } catch (SQLiteException err) {
            //Cipher Migrate
            migrateCipher();
            try {
                if (writable) {
                    mInstance = databaseHelper.getWritableDatabase();
                } else {
                    mInstance = databaseHelper.getReadableDatabase();
                }
            } catch (SQLiteException async_err) {
                // requireNonNull means a retry exception with no message surfaces as a
                // NullPointerException rather than reaching either branch.
                if (Objects.requireNonNull(async_err.getMessage()).contains("file is encrypted or is not a database") || async_err.getMessage().contains("file is not a database")) {
                    clearAppData(Objects.requireNonNull(getContext()), "Cannot Open DB");
                } else {
                    throw async_err;
                }
            }
        }
        // Null is returned only on the data-wipe path, because the other paths either assign an
        // instance or throw.
        return mInstance;
    }

    /**
     * Inverse of the URI matcher. Any URI that does not match throws IllegalArgumentException
     * rather than returning null, so delete, update, bulkInsert and the non-raw query path fail
     * loudly on such URIs.
     */
    private String getTableName(Uri uri) {
        switch (sURIMatcher.match(uri)) {
            case PROFILE:
                return "Profile";
            case SESSION:
                return "Sessions";
            case SESSION_BASELINE:
                return "BaselineSession";
            case RAWSENSORPACKETS:
                return "RawSensorPackets";
            case DEVICE:
                return "Device";
            case MOUTHMAPSCORE:
                return "PelveRixScores";
            case MOUTHMAPSCORE_CACHE:
                return "PelveRixScoresCache";
            case FLOSSMOMENT:
                return "FlossMoment";
            case TONGUE_CLEAN_MOMENT:
                return "TongueCleanMoment";
            case RINSE_MOMENT:
                return "RinseMoment";
            case ON_BOARDING:
                return "OnBoarding";
            case DP_VISIT:
                return "DentalProfessionalVisit";
            case BRUSH_HEAD:
                return "ElviVik";
            case BRUSH_HEAD_CACHE:
                return "ElviVikCache";
            case INSURANCE:
                return "Insurance";
            case QUESION_ANSWER:
                return "QuestionAnswer";
            case SESSION_CACHE:
                return "SessionsCache";
            case OFFLINE_SESSION_SUMMARY:
                return "OfflineSessionSummary";
            case OFFLINE_SESSION_SUMMARY_CACHE:
                return "OfflineSessionSummaryCache";
            case SETTINGS_PREFERENCE:
                return "SettingsPreference";
            case INSIGHT_GENERIC:
                return "Insight";
            case INSIGHT_WEEKLY:
                return "WeeklyInsight";
            case INSIGHT_WEEKLY_SUMMARY_MAP:
                return "WeeklyInsightsBrushingSummaryMap";
            case INSIGHT_SESSION_SUMMARY_MAP:
                return "InsightSessionMap";
            case CONTENTFUL_LIKE:
                return "ContentLike";
            case STREAKS:
                return "Streak";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Rebuilds the helper with the migrate hook and error handler from DbUtils and the same
     * passphrase. The field is never restored to the plain helper, so every later open in this
     * process uses the migrate configuration.
     */
    private void migrateCipher() {
        databaseHelper = DbUtils.getTuscanySQLiteHelper(Objects.requireNonNull(getContext()), DbUtils.getCipherMigrateSQLiteDatabaseHook(), DbUtils.getCipherMigrateSQLiteDatabaseErrorHandler(), sqlPassPhrase);
    }

    /**
     * Returns true only when a legacy file named "Tuscany" (no extension) exists at schema version
     * 4 or lower and was exported into "Tuscany.db". onCreate then upgrades the exported schema.
     * Returns false when there is no legacy file, its version is above 4, the new file cannot
     * be created, or a non-empty "Tuscany.db" already exists.
     */
    private boolean migrateDatabaseToSqlCipherIfRequired(Context context, String passPhrase) {
        // Starts as true and is cleared only on the paths that skip the export; the early returns
        // inside the version branch return false directly.
        boolean isMigrateIsRequired = true;
        File databaseFile = context.getDatabasePath("Tuscany");
        if (databaseFile.exists()) {
            TuscanyLog.i(TAG, "DB Export start time : " + System.currentTimeMillis());
            // The older file is opened with the constant passphrase from TuscanyConstants, not
            // with the per-install passphrase passed to this method.
            SQLiteDatabase dbObject = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), TuscanyConstants.TUSCANY_DB_PASS_PHRASE, null, 0, null);
            try {
                int version = dbObject.getVersion();
                // Only schema versions up to 4 are exported. For example, a file at version 3 is
                // copied here and later upgraded by updateSqlCipherDbVersion from 3 to 38.
                if (version <= 4) {
                    File newDatabaseFile = context.getDatabasePath("Tuscany.db");
                    try {
                        // createNewFile returns false when the file already exists. A non-empty
                        // existing file already holds an export, so it is kept as it is.
                        boolean isNewFileCreated = newDatabaseFile.createNewFile();
                        TuscanyLog.d(TAG, "New Db file created : " + isNewFileCreated);
                        if (!isNewFileCreated && newDatabaseFile.length() > 0) {
                            TuscanyLog.i(TAG, "DB Export skipped. Encrypted db file already exists");
                            return false;
                        }
                    } catch (IOException ioException) {
                        TuscanyLog.d(TAG, "DB Export failed. Could not create new db file ");
                        TuscanyLog.printStackTrace(ioException);
                        return false;
                    }

                    // ATTACH with KEY opens the new file as a second database keyed with
                    // passPhrase. sqlcipher_export copies the schema and rows from the main
                    // database into it, and DETACH releases it before it is reopened on its own.
                    dbObject.execSQL("ATTACH DATABASE '" + newDatabaseFile.getAbsolutePath() + "' AS encrypted KEY '" + passPhrase + "';");
                    dbObject.execSQL("SELECT sqlcipher_export('encrypted')");
                    dbObject.execSQL("DETACH DATABASE encrypted;");
                    // The version read from the older file is written into the new file so that
                    // updateSqlCipherDbVersion can start its upgrade from that number instead of
                    // from 0.
                    SQLiteDatabase encryptedDbObject = SQLiteDatabase.openDatabase(newDatabaseFile.getAbsolutePath(), passPhrase, null, 0, null);
                    try {
                        encryptedDbObject.setVersion(version);
                    } finally {
                        encryptedDbObject.close();
                    }

                    // The older file is deleted only after the export and the version write
                    // succeed. The delete result is only logged; if deletion fails, the next
                    // launch finds a non-empty "Tuscany.db" and returns false.
                    TuscanyLog.d(TAG, "DB file deleted : " + databaseFile.delete());
                    TuscanyLog.i(TAG, "DB Export end  time : " + System.currentTimeMillis());
                } else {
                    TuscanyLog.i(TAG, "DB Export is only allowed for version <= 4. current version is : " + version);
                    isMigrateIsRequired = false;
                }
            } finally {
                // Closes the older handle on every path out of the try, including the early
                // returns after createNewFile.
                dbObject.close();
            }
        } else {
            // No older file means nothing to export, so onCreate skips the version upgrade.
            isMigrateIsRequired = false;
        }
        return isMigrateIsRequired;
    }

    /**
     * Runs before migration and helper creation. It wipes app data only when all three conditions
     * hold: "Tuscany.db" exists, the preference says a password was generated, and DbUtils
     * returned no passphrase. A fresh install has no file, so it passes through untouched.
     */
    private void onDBPasswordDecryptionFail(Context context) {
        File databaseFile = context.getDatabasePath("Tuscany.db");
        boolean isPassPhaseSet = SharedPreferencesHelper.getInstance(context).generalPreference.isSqlPasswordGenerated();
        TuscanyLog.i(TAG, "isPassPhaseSet :  " + isPassPhaseSet);
        if (databaseFile.exists() && isPassPhaseSet && (sqlPassPhrase == null)) {
            clearAppData(context, "onDBPasswordDecryptionFail");
        }
    }

    /**
     * Opens the exported file directly, runs the helper's onUpgrade from the stored version to 38,
     * and then stamps 38. For example, a stored version of 4 leads to onUpgrade(db, 4, 38). This
     * happens outside the helper's own open path.
     */
    private void updateSqlCipherDbVersion(Context context, String passPhrase, TuscanySQLiteHelper sqLiteHelper) {
        TuscanyLog.i(TAG, "DB Export onUpgrade start... ");
        SQLiteDatabase encryptedDbObject = SQLiteDatabase.openDatabase(context.getDatabasePath("Tuscany.db").getAbsolutePath(), passPhrase, null, 0, null);
        int version = encryptedDbObject.getVersion();

        sqLiteHelper.onUpgrade(encryptedDbObject, version, 38);

        encryptedDbObject.setVersion(38);
        encryptedDbObject.close();
        TuscanyLog.i(TAG, "DB Export onUpgrade end ... ");
    }

    /**
     * All rows go through one transaction. A rejected row is only logged and not counted, and the
     * transaction is still marked successful, so the accepted rows commit. For example, 5 values
     * with 1 rejected returns 4. Observers are notified even when the count is 0, but not when the
     * database could not be opened.
     */
    @Override
    public synchronized int bulkInsert(final Uri uri, final ContentValues[] values) {
        final SQLiteDatabase mInstance = getSQLiteDatabase(true);
        if (mInstance == null) {
            TuscanyLog.w("TuscanyContentProvider", "SQLiteDatabase null instance");
            return 0;
        }
        // Foreign key enforcement is switched on for this connection before writing, so a row that
        // breaks a reference is rejected by insert instead of being stored.
        mInstance.setForeignKeyConstraintsEnabled(true);
        String table_name = getTableName(uri);
        int dataBulkInserted = 0;
        if (table_name != null) {
            mInstance.beginTransaction();
            final int size = values.length;
            Long id;
            for (int i = 0; i < size; i++) {
                id = mInstance.insert(table_name, null, values[i]);
                if (id <= 0) TuscanyLog.e("Model", "Data not inserted!!!");
                else dataBulkInserted++;
            }
            // setTransactionSuccessful must come before endTransaction, or the whole batch rolls
            // back.
            mInstance.setTransactionSuccessful();
            mInstance.endTransaction();
        }
        final Context context = requireContext();
        final ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(uri, null);
        return dataBulkInserted;
    }

    /**
     * A null whereClause makes SQLiteDatabase.delete remove every row of the table and return that
     * count. Observers are notified only when at least one row was removed.
     */
    @Override
    public synchronized int delete(final Uri uri, final String whereClause, final String[] whereArgs) {
        final Trace trace = FirebasePerformance.startTrace("db_delete");
        final SQLiteDatabase mInstance = getSQLiteDatabase(true);
        int rowsDeleted = 0;
        if (mInstance == null) {
            TuscanyLog.w(TAG, "SQLiteDatabase instance null");
            // The trace is stopped on this early return too, so every normal exit ends the
            // "db_delete" trace it started.
            trace.stop();
            return rowsDeleted;
        }
        String table_name = getTableName(uri);
        if (table_name != null) {
            rowsDeleted = mInstance.delete(table_name, whereClause, whereArgs);
        }
        if (rowsDeleted > 0) {
            requireContext().getContentResolver().notifyChange(uri, null);
        }
        trace.stop();
        return rowsDeleted;
    }

    /**
     * Returns null for every URI, so no MIME type is reported for any table.
     */
    @Nullable
    @Override
    public String getType(@NonNull final Uri uri) {
        return null;
    }

    /**
     * Only the cases listed below perform an insert. SESSION_CACHE, MOUTHMAPSCORE_CACHE,
     * OFFLINE_SESSION_SUMMARY_CACHE and BRUSH_HEAD_CACHE match a URI but fall to the default
     * branch, so single inserts into those tables return null, while bulkInsert can still write
     * them through getTableName. An unmatched URI also returns null here instead of throwing.
     */
    @Nullable
    @Override
    public synchronized Uri insert(final Uri uri, final ContentValues contentValues) {
        final Trace trace = FirebasePerformance.startTrace("db_insert");
        Uri insertedUri;
        // The match is computed before the database is opened, so a wiped or null database still
        // returns null rather than throwing for an unknown URI.
        final int match = sURIMatcher.match(uri);
        final SQLiteDatabase mInstance = getSQLiteDatabase(true);
        if (mInstance == null) {
            TuscanyLog.w(TAG, "SQLiteDatabase instance is null");
            trace.stop();
            return (Uri) null;
        }
        mInstance.setForeignKeyConstraintsEnabled(true);
        switch (match) {
            case PROFILE:
                insertedUri = getNewRecordUri(mInstance, contentValues, "Profile", DBConstants.PROFILE_CONTENT_URI);
                break;
            case SESSION:
                insertedUri = getNewRecordUri(mInstance, contentValues, "Sessions", DBConstants.SESSION_CONTENT_URI);
                break;
            case SESSION_BASELINE:
                insertedUri = getNewRecordUri(mInstance, contentValues, "BaselineSession", DBConstants.SESSION_BASELINE_CONTENT_URI);
                break;
            case RAWSENSORPACKETS:
                insertedUri = getNewRecordUri(mInstance, contentValues, "RawSensorPackets", DBConstants.RAWPACKETS_CONTENT_URI);
                break;
            case DEVICE:
                insertedUri = getNewRecordUri(mInstance, contentValues, "Device", DBConstants.DEVICE_CONTENT_URI);
                break;
            case MOUTHMAPSCORE:
                insertedUri = getNewRecordUri(mInstance, contentValues, "PelveRixScores", DBConstants.MOUTHMAPSCORES_CONTENT_URI);
                break;
            case FLOSSMOMENT:
                insertedUri = getNewRecordUri(mInstance, contentValues, "FlossMoment", DBConstants.FLOSSMOMENT_CONTENT_URI);
                break;
            case TONGUE_CLEAN_MOMENT:
                insertedUri = getNewRecordUri(mInstance, contentValues, "TongueCleanMoment", DBConstants.TONGUE_CLEAN_MOMENT_CONTENT_URI);
                break;
            case RINSE_MOMENT:
                insertedUri = getNewRecordUri(mInstance, contentValues, "RinseMoment", DBConstants.RINSE_MOMENT_CONTENT_URI);
                break;
            case ON_BOARDING:
                insertedUri = getNewRecordUri(mInstance, contentValues, "OnBoarding", DBConstants.ON_BOARDING_CONTENT_URI);
                break;
            case DP_VISIT:
                insertedUri = getNewRecordUri(mInstance, contentValues, "DentalProfessionalVisit", DBConstants.DPVISIT_CONTENT_URI);
                break;
            case BRUSH_HEAD:
                insertedUri = getNewRecordUri(mInstance, contentValues, "ElviVik", DBConstants.BRUSH_HEAD_CONTENT_URI);
                break;
            case INSURANCE:
                insertedUri = getNewRecordUri(mInstance, contentValues, "Insurance", DBConstants.INSURANCE_CONTENT_URI);
                break;
            case QUESION_ANSWER:
                insertedUri = getNewRecordUri(mInstance, contentValues, "QuestionAnswer", DBConstants.QUESTION_ANSWER_CONTENT_URI);
                break;
            case OFFLINE_SESSION_SUMMARY:
                insertedUri = getNewRecordUri(mInstance, contentValues, "OfflineSessionSummary", DBConstants.OFFLINE_SESSION_SUMMARY_CONTENT_URI);
                break;
            case SETTINGS_PREFERENCE:
                insertedUri = getNewRecordUri(mInstance, contentValues, "SettingsPreference", DBConstants.SETTING_PREFERENCE_CONTENT_URI);
                break;
            case INSIGHT_GENERIC:
                // The insight and like tables take their base URI from their table companions,
                // while the other tables use DBConstants.
                insertedUri = getNewRecordUri(mInstance, contentValues, "Insight", InsightTable.Companion.getURI());
                break;
            case INSIGHT_WEEKLY:
                insertedUri = getNewRecordUri(mInstance, contentValues, "WeeklyInsight", WeeklyInsightTable.Companion.getURI());
                break;
            case INSIGHT_WEEKLY_SUMMARY_MAP:
                insertedUri = getNewRecordUri(mInstance, contentValues, "WeeklyInsightsBrushingSummaryMap", WeeklyInsightBrushingSummaryMapTable.Companion.getURI());
                break;
            case INSIGHT_SESSION_SUMMARY_MAP:
                insertedUri = getNewRecordUri(mInstance, contentValues, "InsightSessionMap", InsightSessionMapTable.Companion.getURI());
                break;
            case CONTENTFUL_LIKE:
                insertedUri = getNewRecordUri(mInstance, contentValues, "ContentLike", ContentLikeTable.Companion.getURI());
                break;
            case STREAKS:
                insertedUri = getNewRecordUri(mInstance, contentValues, "Streak", DBConstants.STREAK_CONTENT_URI);
                break;
                default:
                TuscanyLog.e("Model", "INSERT UNDEFINED!!!");
                insertedUri = null;
                break;
        }
        // A null result covers both rejected rows and unsupported URIs, and in either case
        // observers are not notified.
        if (insertedUri == null) {
            TuscanyLog.e("Model", "Unable to add the new record");
        } else {
            // Observers are notified on the URI the caller passed, while the returned URI is built
            // from the fixed base with the new row id appended.
            requireContext().getContentResolver().notifyChange(uri, null);
        }
        trace.stop();
        return insertedUri;
    }

    /**
     * The order here matters. The passphrase is read first, the native library is loaded before
     * any SQLCipher call, the wipe check runs before any file is touched, and the export finishes
     * before the helper is built so the helper opens the exported file. The upgrade runs only when
     * an export happened, and the method always returns true.
     */
    @Override
    public boolean onCreate() {
        TuscanyLog.i(TAG, "TuscanyContentProvider onCreate");
        sqlPassPhrase = DbUtils.getSqlPassPhrase(getContext());

        // The native library must be loaded before openDatabase in the migration step, or that
        // call fails.
        System.loadLibrary("sqlcipher");

        onDBPasswordDecryptionFail(requireContext());
        boolean isUpgradeRequred = migrateDatabaseToSqlCipherIfRequired(requireContext(), sqlPassPhrase);
        databaseHelper = DbUtils.getTuscanySQLiteHelper(requireContext(), null, null, sqlPassPhrase);
        if(isUpgradeRequred){
            updateSqlCipherDbVersion(requireContext(), sqlPassPhrase, databaseHelper);
        }

        return true;
    }

    /**
     * Runs under a lock on the provider instance, the same monitor the synchronized write methods
     * use. The returned cursor stays open, and the caller is responsible for closing it.
     */
    @Nullable
    @Override
    public Cursor query(final Uri uri, final String[] projection, final String whereClause, final String[] whereArgs, final String sortOrder) {
        synchronized (this) {
            final Trace trace = FirebasePerformance.startTrace("db_query");
            final SQLiteDatabase mInstance = getSQLiteDatabase(false);
            Cursor returnCursor;
            if (mInstance != null) {
                // The check only logs a warning. The query still runs on the UI thread.
                if (Thread.currentThread() == mainThread) {
                    TuscanyLog.w(TAG, "database query on main thread %s", uri);
                }

                // For RAW_QUERY_URI, whereClause holds a complete SQL statement and whereArgs bind
                // its "?" placeholders. projection and sortOrder are ignored on this path.
                if (DBConstants.RAW_QUERY_URI.equals(uri)) {
                    // Anticipate a query which cannot be parsed using the API
                    returnCursor = mInstance.rawQuery(whereClause, whereArgs);
                    trace.stop();
                    return returnCursor;
                }

                // A whereClause that matches one of the statements below is run raw whatever the
                // URI. Most must match exactly, one is matched with contains, and the Insight
                // statement is matched by prefix so that the caller can append a variable IN list.
                // The last pattern accepts any table name between "SELECT * FROM " and the fixed
                // suffix. A change in spacing, such as the double space before "GROUP BY", sends
                // the string to the table query below instead.
                if (whereClause != null) {
                    if (whereClause.equals("SELECT locationScore, pressureScore, scrubbingScore, watsonSubSegment from Sessions INNER JOIN PelveRixScores ON Sessions.startTime >= ? AND Sessions._id = PelveRixScores.session_id AND Sessions.sessionInValidity = 0")
                            || whereClause.equals("SELECT locationScore, pressureScore, scrubbingScore, watsonSubSegment from Sessions INNER JOIN PelveRixScores ON Sessions.startTime > ? AND Sessions.startTime <= ? AND Sessions._id = PelveRixScores.session_id AND Sessions.sessionInValidity = 0")
                            || whereClause.equals("SELECT PelveRixScores.* from PelveRixScores INNER JOIN Sessions ON PelveRixScores.session_id == Sessions._id AND Sessions.startTime >= ? AND Sessions.profileID == ? AND Sessions.sessionInValidity = 0 ORDER BY Sessions.startTime DESC")
                            || whereClause.equals("SELECT PelveRixScores.* from PelveRixScores INNER JOIN Sessions ON PelveRixScores.session_id == Sessions._id AND Sessions.startTime >= ? AND Sessions.profileID == ? AND Sessions.sessionInValidity = 0 ORDER BY Sessions.startTime DESC LIMIT ?")
                            || whereClause.equals("SELECT AVG(locationScore) as locationScoreAvg, AVG(scrubbingScore) as scrubbingScoreAvg, AVG(pressureScore) as pressureScoreAvg from PelveRixScores INNER JOIN Sessions ON PelveRixScores.session_id == Sessions._id AND Sessions.startTime >= ? AND Sessions.startTime <= ? AND Sessions.profileID == ? AND Sessions.sessionInValidity = 0 GROUP BY DATE(Sessions.startTime / 1000, 'unixepoch')")
                            || whereClause.equals("SELECT locationScore, pressureScore, scrubbingScore, watsonSubSegment, elapsedTime, PelveRixScores.session_id from Sessions INNER JOIN PelveRixScores ON Sessions.startTime >= ? AND Sessions._id = PelveRixScores.session_id AND Sessions.isConsolidated = 0 AND Sessions.sessionInValidity = 0")
                            || whereClause.equals("SELECT locationScore, pressureScore, scrubbingScore, watsonSubSegment, elapsedTime, PelveRixScores.session_id from Sessions INNER JOIN PelveRixScores ON Sessions.startTime >= ? AND Sessions.startTime <= ? AND Sessions._id = PelveRixScores.session_id AND Sessions.isConsolidated = 0 AND Sessions.sessionInValidity = 0")
                            || whereClause.contains("SELECT Sessions._id, Sessions.session_id, Sessions.purpose, Sessions.startTime, Sessions.duration, Sessions.rfid, Sessions.pressureCount, Sessions.session_timestamp, Sessions.downTime, Sessions.mmScoreVersion, offlineSessionSummary.scrubbingUpper, offlineSessionSummary.scrubbingLower, offlineSessionSummary.pressureUpper, offlineSessionSummary.pressureLower, offlineSessionSummary.CoverageUpper, offlineSessionSummary.CoverageLower, GROUP_CONCAT(PelveRixScores.watsonSubSegment || ',' || PelveRixScores.locationscore, '|') as allCoverage, GROUP_CONCAT(PelveRixScores.watsonSubSegment || ',' || PelveRixScores.pressureScore, '|') as allPressure, GROUP_CONCAT(PelveRixScores.watsonSubSegment || ',' || PelveRixScores.scrubbingScore, '|') as allScrubbing, Sessions.timeZone FROM Sessions LEFT JOIN PelveRixScores ON (PelveRixScores.session_id = Sessions._id) LEFT JOIN offlineSessionSummary ON (offlineSessionSummary.session_id = Sessions._id AND Sessions.purpose = 2) WHERE Sessions.startTime >= ? AND Sessions.startTime <= ?  AND Sessions.isConsolidated = 0 AND Sessions.profileID = ? AND Sessions.brushingMode != 'TONGUE_CLEAN' AND Sessions.sessionInValidity = 0 AND Sessions.active = 1")
                            || whereClause.equals("SELECT _id FROM Sessions WHERE Sessions.startTime < ? AND (Sessions.synced = 1 OR Sessions.isConsolidated = 1) AND Sessions.sessionInValidity = 0 LIMIT ?")
                            || whereClause.startsWith("SELECT Insight.* from Insight INNER JOIN WeeklyInsightsBrushingSummaryMap ON Insight.timeStamp == WeeklyInsightsBrushingSummaryMap.timeStamp AND WeeklyInsightsBrushingSummaryMap.WeeklyInsightBrushingWeekID == ? AND Insight.bucketId IN")
                            || (whereClause.startsWith("SELECT * FROM ") && whereClause.endsWith(" WHERE active = 1 AND timestamp >= ? AND timestamp <= ? AND profileID = ?  GROUP BY DATE(timestamp / 1000, 'unixepoch')"))) {
                        returnCursor = mInstance.rawQuery(whereClause, whereArgs);
                        trace.stop();
                        return returnCursor;
                    }
                }
                // On this path whereClause is only a WHERE fragment. groupBy and having are always
                // null, and a URI that does not match throws from getTableName.
                final String table_name = getTableName(uri);
                returnCursor = mInstance.query(table_name, projection, whereClause, whereArgs, null, null, sortOrder);
                trace.stop();
                return returnCursor;
            } else {
                TuscanyLog.w("TuscanyContentProvider", "SQLiteDatabase instance is null");
                trace.stop();
                return (Cursor) null;
            }
        }
    }

    /**
     * Deletes "Tuscany.db" and reruns onCreate, which reads the passphrase again and builds a
     * fresh helper. With the file gone, the wipe check in onDBPasswordDecryptionFail does not
     * trigger.
     */
    public void resetDatabase(final Context context) {
        context.deleteDatabase("Tuscany.db");
        onCreate();
    }

    /**
     * Foreign key enforcement is enabled before writing, just as in insert and bulkInsert.
     * Observers are notified only when at least one row changed, and a null whereClause updates
     * every row of the table.
     */
    @Override
    public synchronized int update(final Uri uri, final ContentValues contentValues, final String whereClause, final String[] whereArgs) {
        final Trace trace = FirebasePerformance.startTrace("db_update");
        final SQLiteDatabase mInstance = getSQLiteDatabase(true);
        int rowsUpdated = 0;
        if (mInstance == null) {
            TuscanyLog.w(TAG, "SQLiteDatabase null instance");
            trace.stop();
            return rowsUpdated;
        }
        mInstance.setForeignKeyConstraintsEnabled(true);
        String table_name = getTableName(uri);
        if (table_name != null) {
            rowsUpdated = mInstance.update(table_name, contentValues, whereClause, whereArgs);
            if (rowsUpdated > 0) {
                requireContext().getContentResolver().notifyChange(uri, null);
            }
        }
        trace.stop();
        return rowsUpdated;
    }
}
