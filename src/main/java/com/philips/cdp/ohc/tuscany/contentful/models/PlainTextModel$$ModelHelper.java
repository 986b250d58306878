/*
 * Lets Vault store and rebuild PlainTextModel entries. Both fields, uid and description, are text
 * columns of a per-locale table, so fromCursor can rebuild the whole object from a single row,
 * while setField assigns one field by name. fromCursor's indexes follow the column order of the
 * create statement.
 */
package com.philips.cdp.ohc.tuscany.contentful.models;

import android.database.Cursor;
import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps PlainTextModel (plainText entries) to and from its Vault table, one table per locale; text fields are
 * columns.
 */
public final class PlainTextModel$$ModelHelper extends ModelHelper<PlainTextModel> {
    /**
     * Field descriptions in the order they are added; getFields returns this same list each time.
     */
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public PlainTextModel$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("description").setName("description").setSqliteType("TEXT").build());
    }

    @Override
    public String getTableName() {
        return "entry_plaintext";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // For a locale en-US this gives `entry_plaintext$en-US`, with uid and description
            // after the three bookkeeping columns.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT, `description` TEXT);");
        }
        return statements;
    }

    @Override
    public PlainTextModel fromCursor(Cursor cursor) {
        PlainTextModel result = new PlainTextModel();
        setContentType(result, "plainText");
        result.uid = cursor.getString(3);
        // uid and description sit at 3 and 4 because remote_id, created_at and updated_at take 0
        // to 2.
        result.description = cursor.getString(4);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(PlainTextModel target, String name, Object value) {
        if ("uid".equals(name)) {
            target.uid = (String) value;
        } else if ("description".equals(name)) {
            target.description = (String) value;
        } else {
            // false reports that the name matched neither uid nor description, and the target is
            // left unchanged.
            return false;
        }
        return true;
    }
}
