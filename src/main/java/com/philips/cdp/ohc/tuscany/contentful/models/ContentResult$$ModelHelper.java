/*
 * Tells the Vault database layer how to store and rebuild a ContentResult of content type
 * payerStreakItem. uid and content are both text columns in a table per locale. fromCursor reads
 * them back by position and setField assigns them by field id. Both paths turn a null uid into an
 * empty string.
 */
package com.philips.cdp.ohc.tuscany.contentful.models;

import android.database.Cursor;
import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps ContentResult (payerStreakItem entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class ContentResult$$ModelHelper extends ModelHelper<ContentResult> {
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public ContentResult$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("content").setName("content").setSqliteType("TEXT").build());
    }

    @Override
    public String getTableName() {
        return "entry_payerstreakitem";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT, `content` TEXT);");
        }
        return statements;
    }

    @Override
    public ContentResult fromCursor(Cursor cursor) {
        ContentResult result = new ContentResult();
        setContentType(result, "payerStreakItem");
        String uid = cursor.getString(3);
        // uid is a non-null String in the Kotlin model, so a NULL column becomes "" rather than a
        // null that Kotlin code does not expect.
        result.uid = uid != null ? uid : "";
        // content may stay null, since the model declares it as String?.
        result.content = cursor.getString(4);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(ContentResult target, String name, Object value) {
        if ("uid".equals(name)) {
            // Applies the same null-to-empty rule as fromCursor, so a missing uid from Vault also
            // yields "". A value of any type other than String throws ClassCastException.
            target.uid = value != null ? (String) value : "";
        } else if ("content".equals(name)) {
            target.content = (String) value;
        } else {
            return false;
        }
        return true;
    }
}
