/*
 * Lets Vault store and rebuild OralCareContentItem entries. Each locale gets its own table with
 * uid, title and description columns; fromCursor reads those three back from a row, and setField
 * writes any one field by name, which is the only path by which the banner asset reaches the
 * object. The indexes in fromCursor follow the column order of the create statement, so changing
 * one means changing the other.
 */
package com.philips.cdp.ohc.tuscany.contentful.models;

import android.database.Cursor;
import com.contentful.vault.Asset;
import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps OralCareContentItem (oralCareContent entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class OralCareContentItem$$ModelHelper extends ModelHelper<OralCareContentItem> {
    /**
     * Field descriptions in the order they are added; getFields returns this same list each time.
     */
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public OralCareContentItem$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("title").setName("title").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("description").setName("description").setSqliteType("TEXT").build());
        // The banner is an asset link, so it gets a link type instead of a SQLite type and no
        // column in the table.
        fields.add(FieldMeta.builder().setId("banner").setName("banner").setLinkType("ASSET").build());
    }

    @Override
    public String getTableName() {
        return "entry_oralcarecontent";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // Columns 0 to 2 hold remote_id, created_at and updated_at, so uid, title and
            // description sit at 3, 4 and 5; the backticks quote a name such as
            // `entry_oralcarecontent$en-US`.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT, `title` TEXT, `description` TEXT);");
        }
        return statements;
    }

    @Override
    public OralCareContentItem fromCursor(Cursor cursor) {
        OralCareContentItem result = new OralCareContentItem();
        setContentType(result, "oralCareContent");
        result.uid = cursor.getString(3);
        result.title = cursor.getString(4);
        // banner is not read from the row and stays null until setField assigns it.
        result.description = cursor.getString(5);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(OralCareContentItem target, String name, Object value) {
        if ("uid".equals(name)) {
            target.uid = (String) value;
        } else if ("title".equals(name)) {
            target.title = (String) value;
        } else if ("description".equals(name)) {
            target.description = (String) value;
        } else if ("banner".equals(name)) {
            // A value that is not an Asset fails this cast with a ClassCastException.
            target.banner = (Asset) value;
        } else {
            // false tells the caller that the name matched none of the four fields.
            return false;
        }
        return true;
    }
}
