/*
 * Describes the bucket3group content type to Contentful Vault: one text column, uid, plus an items
 * array of Bucket3ItemModel entries that gets no column. The constructor builds the field list,
 * getCreateStatements makes one table per locale, fromCursor fills uid from a row, and setField
 * assigns uid or items by name.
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
 * Maps Bucket3GroupModel (bucket3group entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class Bucket3GroupModel$$ModelHelper extends ModelHelper<Bucket3GroupModel> {
    /**
     * Filled once in the constructor; getFields returns this same list.
     */
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public Bucket3GroupModel$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        // An array field of linked bucket3item entries; it has no sqlite type and so no column in
        // the create statement.
        fields.add(FieldMeta.builder().setId("items").setName("items").setArrayType("com.philips.cdp.ohc.tuscany.contentful.models.Bucket3ItemModel").build());
    }

    @Override
    public String getTableName() {
        return "entry_bucket3group";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        // For a locale such as en-US this yields the table entry_bucket3group$en-US; every
        // locale's table has the same columns.
        for (String locale : spaceHelper.getLocales()) {
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT);");
        }
        return statements;
    }

    @Override
    public Bucket3GroupModel fromCursor(Cursor cursor) {
        Bucket3GroupModel result = new Bucket3GroupModel();
        setContentType(result, "bucket3group");
        // Index 3 is uid, after remote_id, created_at and updated_at at indexes 0 to 2 in the
        // create statement.
        result.uid = cursor.getString(3);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(Bucket3GroupModel target, String name, Object value) {
        if ("uid".equals(name)) {
            target.uid = (String) value;
        } else if ("items".equals(name)) {
            target.items = (List<Bucket3ItemModel>) value;
        } else {
            return false;
        }
        return true;
    }
}
