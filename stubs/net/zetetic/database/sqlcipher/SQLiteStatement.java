/*
 * Calls go to Android's own statement, so nothing is encrypted, unlike SQLCipher.
 */
package net.zetetic.database.sqlcipher;

/**
 * Stand-in for SQLCipher's compiled statement, handing on to Android's.
 */
public final class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void execute() {
        statement.execute();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public void close() {
        statement.close();
    }

}
