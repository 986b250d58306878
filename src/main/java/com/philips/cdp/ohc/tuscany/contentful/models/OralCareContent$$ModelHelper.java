/*
 * Lets Vault store and rebuild OralCareContent entries. getCreateStatements makes one table per
 * locale that holds only the uid column, fromCursor turns a row of such a table back into an
 * object, and setField writes a single field by name, including the items list, which has no
 * column. The cursor indexes in fromCursor depend on the column order of the create statement, so
 * the two must change together.
 */
package com.philips.cdp.ohc.tuscany.contentful.models;

import android.database.Cursor;
import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps OralCareContent (oralCareContentGroup entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class OralCareContent$$ModelHelper extends ModelHelper<OralCareContent> {
    /**
     * Field descriptions in the order they are added; getFields returns this same list on every
     * call.
     */
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public OralCareContent$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        // items is an array of linked entries, so it is given an array type instead of a SQLite
        // type and gets no column.
        fields.add(FieldMeta.builder().setId("items").setName("items").setArrayType("com.philips.cdp.ohc.tuscany.contentful.models.OralCareContentItem").build());
    }

    @Override
    public String getTableName() {
        return "entry_oralcarecontentgroup";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // The table name joins the base name, "$" and the locale inside backticks; for a
            // locale en-US this gives `entry_oralcarecontentgroup$en-US`. With no locales the list
            // comes back empty.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT);");
        }
        return statements;
    }

    @Override
    public OralCareContent fromCursor(Cursor cursor) {
        OralCareContent result = new OralCareContent();
        setContentType(result, "oralCareContentGroup");
        // Index 3 is uid because remote_id, created_at and updated_at take 0 to 2; items is not
        // read from the row and stays null here.
        result.uid = cursor.getString(3);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(OralCareContent target, String name, Object value) {
        if ("uid".equals(name)) {
            target.uid = (String) value;
        } else if ("items".equals(name)) {
            target.items = (List<OralCareContentItem>) value;
        } else {
            // false reports that the name matched no field, and the target is left unchanged.
            return false;
        }
        return true;
    }
}
