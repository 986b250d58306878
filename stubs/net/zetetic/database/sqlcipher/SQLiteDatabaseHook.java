package net.zetetic.database.sqlcipher;

/**
 * Stand-in for SQLCipher's keying hook: preKey runs before the key would be applied to a
 * connection and postKey after it.
 */
public interface SQLiteDatabaseHook {
    void preKey(SQLiteConnection connection);

    void postKey(SQLiteConnection connection);
}
