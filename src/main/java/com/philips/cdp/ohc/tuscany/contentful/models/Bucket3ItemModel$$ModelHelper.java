/*
 * Describes the bucket3item content type to Contentful Vault: four text fields (uid, title,
 * subTitle, type) kept as columns and an image asset link that has no column. getCreateStatements
 * makes one table per locale with those columns, fromCursor reads them back by position, and
 * setField assigns any of the five fields, image included, by name.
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
 * Maps Bucket3ItemModel (bucket3item entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class Bucket3ItemModel$$ModelHelper extends ModelHelper<Bucket3ItemModel> {
    /**
     * Filled once in the constructor; getFields returns this same list.
     */
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public Bucket3ItemModel$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("title").setName("title").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("subTitle").setName("subTitle").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("type").setName("type").setSqliteType("TEXT").build());
        // A link to an asset, so it gets no column; image is set only through setField, never by
        // fromCursor.
        fields.add(FieldMeta.builder().setId("image").setName("image").setLinkType("ASSET").build());
    }

    @Override
    public String getTableName() {
        return "entry_bucket3item";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // The column order here fixes the cursor indexes fromCursor uses: uid 3, title 4,
            // subTitle 5, type 6.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT, `title` TEXT, `subTitle` TEXT, `type` TEXT);");
        }
        return statements;
    }

    @Override
    public Bucket3ItemModel fromCursor(Cursor cursor) {
        Bucket3ItemModel result = new Bucket3ItemModel();
        setContentType(result, "bucket3item");
        // Columns 0 to 2 are remote_id, created_at and updated_at; a new text field needs an entry
        // in the fields list, in the create statement and a matching index here.
        result.uid = cursor.getString(3);
        result.title = cursor.getString(4);
        result.subTitle = cursor.getString(5);
        result.type = cursor.getString(6);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(Bucket3ItemModel target, String name, Object value) {
        if ("uid".equals(name)) {
            target.uid = (String) value;
        } else if ("title".equals(name)) {
            target.title = (String) value;
        } else if ("subTitle".equals(name)) {
            target.subTitle = (String) value;
        } else if ("type".equals(name)) {
            target.type = (String) value;
        } else if ("image".equals(name)) {
            target.image = (Asset) value;
        } else {
            // An unknown name returns false, so the caller learns that the field was not taken.
            return false;
        }
        return true;
    }
}
