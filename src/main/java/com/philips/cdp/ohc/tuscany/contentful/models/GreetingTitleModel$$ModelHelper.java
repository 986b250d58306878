/*
 * Tells the Vault database layer how to store and rebuild a GreetingTitleModel. Its two fields,
 * uid and title, are both text columns in a table per locale. fromCursor reads them back by
 * position, and setField assigns them by id.
 */
package com.philips.cdp.ohc.tuscany.contentful.models;

import android.database.Cursor;
import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps GreetingTitleModel (greetingTitle entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class GreetingTitleModel$$ModelHelper extends ModelHelper<GreetingTitleModel> {
    /**
     * Both entries have a SQLite type, so each maps to exactly one column.
     */
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public GreetingTitleModel$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("title").setName("title").setSqliteType("TEXT").build());
    }

    @Override
    public String getTableName() {
        return "entry_greetingtitle";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // The three leading columns hold the record keys and dates, which puts uid at index 3
            // and title at 4.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT, `title` TEXT);");
        }
        return statements;
    }

    @Override
    public GreetingTitleModel fromCursor(Cursor cursor) {
        GreetingTitleModel result = new GreetingTitleModel();
        setContentType(result, "greetingTitle");
        result.uid = cursor.getString(3);
        result.title = cursor.getString(4);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(GreetingTitleModel target, String name, Object value) {
        if ("uid".equals(name)) {
            target.uid = (String) value;
        } else if ("title".equals(name)) {
            // value must be a String or null; any other type throws ClassCastException.
            target.title = (String) value;
        } else {
            // Any other name is left to the caller, which learns of it from the false result.
            return false;
        }
        return true;
    }
}
