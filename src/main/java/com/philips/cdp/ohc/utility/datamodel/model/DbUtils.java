package com.philips.cdp.ohc.utility.datamodel.model;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.philips.cdp.ohc.utility.datamodel.model.provider.TuscanyContentProvider;
import com.philips.cdp.ohc.utility.datamodel.model.provider.tuscanyUpgrade.TuscanySQLiteHelper;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import net.zetetic.database.DatabaseErrorHandler;
import net.zetetic.database.sqlcipher.SQLiteConnection;
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook;

@SuppressWarnings("unchecked")
public class DbUtils implements Serializable {

    private static final long serialVersionUID = 4898223791849849981L;
    /**
     * One instance is handed to every caller of emptyArrayList; each add and addAll variant throws
     * IllegalStateException, so a caller that tries to fill the returned list fails instead of
     * adding to a list others share.
     */
    private static final ArrayList EMPTY_ARRAY_LIST = new ArrayList<Object>() {
        private static final long serialVersionUID = -1113770532019005230L;
        private static final String MSG = "can't add to null list";

        @Override
        public void add(int location, Object object) {
            throw new IllegalStateException(MSG);
        }

        @Override
        public boolean addAll(Collection collection) {
            throw new IllegalStateException(MSG);
        }

        @Override
        public boolean add(Object object) {
            throw new IllegalStateException(MSG);
        }

        @Override
        public boolean addAll(int location, Collection collection) {
            throw new IllegalStateException(MSG);
        }
    };

    /*
     * Adds the passed callbacks, resolver and request id to a list and returns it
     * */
    public static List<Object> getCallBacksList(int requestID, CallerDataCallback callerDataCallback, ContentResolver contentResolver, ContainerHelperCallback containerHelperCallback) {
        // Element order is a contract: TaskHandler's QueueHandler casts index 0 to
        // ContainerHelperCallback and index 2 to ContentResolver, so reordering these adds breaks
        // dispatch. The ArrayList type also matters, since QueueHandler sends only ArrayList
        // payloads to onResponse.
        List<Object> callbackList = new ArrayList<>();
        callbackList.add(containerHelperCallback);
        callbackList.add(callerDataCallback);
        callbackList.add(contentResolver);
        callbackList.add(requestID);
        return callbackList;
    }

    /*
     * Adds the passed callbacks, resolver and request ids to a list and returns it
     * */
    public static List<Object> getCallBacksList(int[] requestID, CallerDataCallback callerDataCallback, ContentResolver contentResolver, ContainerHelperCallback containerHelperCallback) {
        List<Object> callbackList = new ArrayList<>();
        callbackList.add(containerHelperCallback);
        callbackList.add(callerDataCallback);
        callbackList.add(contentResolver);
        // Same layout as the single-id overload except that index 3 holds the whole array;
        // QueueHandler still takes the request id it passes on from message.arg1.
        callbackList.add(requestID);
        return callbackList;
    }

    private DbUtils() {
        // Throwing here, rather than only hiding the constructor, also blocks instantiation
        // through reflection.
        throw new IllegalStateException("DbUtils class");
    }

    public static void clearDatabase(Context context) {
        // Looks the provider up by authority; if no client is returned, requireNonNull fails fast
        // with NullPointerException.
        ContentProviderClient contentProviderClient = context.getContentResolver().acquireContentProviderClient("com.philips.ohc.sonicpro.provider");
        Objects.requireNonNull(contentProviderClient);

        // getLocalContentProvider returns an object only when the provider runs in the same
        // process, so the cast and the null check depend on that.
        TuscanyContentProvider tuscanyContentProvider = (TuscanyContentProvider) contentProviderClient.getLocalContentProvider();
        Objects.requireNonNull(tuscanyContentProvider);
        tuscanyContentProvider.resetDatabase(context);

        contentProviderClient.close();
    }

    public static <E> List<E> emptyArrayList() {
        return (List<E>) EMPTY_ARRAY_LIST;
    }

    private static String generatePassPhrase() {
        Random r = new SecureRandom();
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        int length = 12;
        int n = 9;
        // random length between 12 and 20 characters
        int upperpart = (int) (r.nextDouble() * n) + length;
        final StringBuilder stringBuilder = new StringBuilder();
        // upperpart is (int)(nextDouble() * 9) + 12, which gives 12 to 20 characters; a draw of
        // 0.5 gives (int)4.5 = 4, so 16 characters. Each index is (int)(nextDouble() * 62) over
        // the 62-symbol alphabet, which always stays in 0 to 61 because nextDouble is below 1.
        for (int index = upperpart; index != 0; index--) {
            stringBuilder.append(alphabet.charAt((int) (r.nextDouble() * alphabet.length())));
        }
        return stringBuilder.toString();
    }

    public static String getAlterStatement(String tableName, String columnName, String datatype) {
        // datatype is appended with no separator, so callers pass it with a leading space:
        // ("Moment", "active", " INTEGER DEFAULT 1") yields ALTER TABLE Moment ADD COLUMN active
        // INTEGER DEFAULT 1.
        return "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + datatype;
    }

    public static DatabaseErrorHandler getCipherMigrateSQLiteDatabaseErrorHandler() {
        return (dbObject, holder) -> {
            try (Cursor cursor = dbObject.rawQuery("PRAGMA cipher_migrate", null)) {
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            } catch (Exception e) {
                TuscanyLog.e("DBTaskHandler", "Cipher migration failed: " + e.getMessage());
            }
        };
    }

    public static SQLiteDatabaseHook getCipherMigrateSQLiteDatabaseHook() {
        // preKey only logs; the migration runs in postKey, after the key has been applied to the
        // connection.
        return new SQLiteDatabaseHook() {
            @Override
            public void postKey(SQLiteConnection connection) {
                connection.execute("PRAGMA cipher_migrate", new String[]{}, null);
            }

            @Override
            public void preKey(SQLiteConnection connection) {
                TuscanyLog.d("DBTaskHandler", "Migrating Cipher");
            }
        };
    }

    public static String[] getDataCoreTableAlterations(String tableName) {
        String activeAlteration = getAlterStatement(tableName, "active", " INTEGER DEFAULT 1");
        String syncedAlteration = getAlterStatement(tableName, "synced", " INTEGER DEFAULT 0");
        String dcId = getAlterStatement(tableName, "dc_id", " TEXT DEFAULT NULL");
        String version = getAlterStatement(tableName, "version", " INTEGER DEFAULT 0");

        // Order is active, synced, dc_id, version, the same four columns MomentTable's create
        // statement defines; MomentTable applies them to tables upgraded from version 1.
        return new String[]{activeAlteration, syncedAlteration, dcId, version};
    }

    public static String getSqlPassPhrase(Context context) {
        // Three cases. A saved phrase with the generated flag unset is kept and the flag is set.
        // No saved phrase and the flag unset means a new phrase is generated, stored and flagged.
        // Once the flag is set, the saved phrase is returned as is and never regenerated.
        String savedPassPhrase = SharedPreferencesHelper.getInstance(context).generalPreference.getSqlPassPhrase();
        boolean isPassPhraseGeneratedOnce = SharedPreferencesHelper.getInstance(context).generalPreference.isSqlPasswordGenerated();
        if (!isPassPhraseGeneratedOnce && savedPassPhrase != null) {
            TuscanyLog.i("Utils", "App Upgrade Handled");
            SharedPreferencesHelper.getInstance(context).generalPreference.setSqlPasswordGenerated();
            return savedPassPhrase;
        }

        if (!isPassPhraseGeneratedOnce) {
            TuscanyLog.i("Utils", "SQL PassPhase Generated");
            savedPassPhrase = generatePassPhrase();
            SharedPreferencesHelper.getInstance(context).generalPreference.setSqlPassPhrase(savedPassPhrase);
            SharedPreferencesHelper.getInstance(context).generalPreference.setSqlPasswordGenerated();
        }
        return savedPassPhrase;
    }

    public static TuscanySQLiteHelper getTuscanySQLiteHelper(Context context, SQLiteDatabaseHook sqLiteDatabaseHook, DatabaseErrorHandler errorHandler, String name) {
        return new TuscanySQLiteHelper(context, sqLiteDatabaseHook, errorHandler, name);
    }
}
