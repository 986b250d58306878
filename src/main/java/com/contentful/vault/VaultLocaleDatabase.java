package com.contentful.vault;

import android.content.Context;

/**
 * Moves the Vault database of a space from one locale to another: the old locale's database is
 * closed and deleted, the new locale's database is opened (and its tables created).
 */
public final class VaultLocaleDatabase {
  private final Vault vault;

  public VaultLocaleDatabase(Vault vault) {
    this.vault = vault;
  }

  /**
   * Closes the vault's database, drops it from the open helpers so that the next
   * {@link Vault#with} opens a fresh one, and deletes the database file.
   */
  public void delete(Context context) {
    SqliteHelper sqliteHelper = vault.getSqliteHelper();
    synchronized (Vault.SQLITE_HELPERS) {
      Vault.SQLITE_HELPERS.values().remove(sqliteHelper);
      sqliteHelper.close();
    }
    context.deleteDatabase(sqliteHelper.getSpaceHelper().getDatabaseName());
  }

  /**
   * Opens the vault's database for writing, which creates it and its tables if it does not exist.
   */
  public void create(Context context) {
    vault.getSqliteHelper().getWritableDatabase();
  }
}
