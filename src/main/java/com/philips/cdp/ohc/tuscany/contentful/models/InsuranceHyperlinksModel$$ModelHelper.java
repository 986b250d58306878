/*
 * Tells the Vault database layer how to store and rebuild an InsuranceHyperlinksModel of content
 * type hyperlink. text, url and placeholder are all text columns in a table per locale. fromCursor
 * reads them back by position, and setField assigns them by field id. DpContent's hyperlinks array
 * holds entries of this type.
 */
package com.philips.cdp.ohc.tuscany.contentful.models;

import android.database.Cursor;
import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps InsuranceHyperlinksModel (hyperlink entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class InsuranceHyperlinksModel$$ModelHelper extends ModelHelper<InsuranceHyperlinksModel> {
    /**
     * All three entries have a SQLite type, so each maps to one column in list order.
     */
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public InsuranceHyperlinksModel$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("text").setName("text").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("url").setName("url").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("placeholder").setName("placeholder").setSqliteType("TEXT").build());
    }

    @Override
    public String getTableName() {
        return "entry_hyperlink";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // fromCursor's indices follow from this order: text 3, url 4 and placeholder 5.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `text` TEXT, `url` TEXT, `placeholder` TEXT);");
        }
        return statements;
    }

    @Override
    public InsuranceHyperlinksModel fromCursor(Cursor cursor) {
        InsuranceHyperlinksModel result = new InsuranceHyperlinksModel();
        setContentType(result, "hyperlink");
        result.text = cursor.getString(3);
        result.url = cursor.getString(4);
        // placeholder is the last column, at index 5, after the three key columns and the two
        // other texts.
        result.placeholder = cursor.getString(5);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(InsuranceHyperlinksModel target, String name, Object value) {
        if ("text".equals(name)) {
            target.text = (String) value;
        } else if ("url".equals(name)) {
            target.url = (String) value;
        } else if ("placeholder".equals(name)) {
            target.placeholder = (String) value;
        } else {
            return false;
        }
        return true;
    }
}
