/*
 * Tells the Vault database layer how to store and rebuild a GreetingDetails entry. uid and message
 * are text columns in a table per locale, while image is an asset link with no column. fromCursor
 * reads the two columns back by position, and setField assigns all three fields by id.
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
 * Maps GreetingDetails (greetingDetails entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class GreetingDetails$$ModelHelper extends ModelHelper<GreetingDetails> {
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public GreetingDetails$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        // image sits between uid and message in this list but takes no column, so message is
        // column 4, right after uid.
        fields.add(FieldMeta.builder().setId("image").setName("image").setLinkType("ASSET").build());
        fields.add(FieldMeta.builder().setId("message").setName("message").setSqliteType("TEXT").build());
    }

    @Override
    public String getTableName() {
        return "entry_greetingdetails";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // Builds one statement per locale, so two locales give two tables, and an empty locale
            // list gives an empty list and no tables.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT, `message` TEXT);");
        }
        return statements;
    }

    @Override
    public GreetingDetails fromCursor(Cursor cursor) {
        GreetingDetails result = new GreetingDetails();
        setContentType(result, "greetingDetails");
        result.uid = cursor.getString(3);
        result.message = cursor.getString(4);
        // image is not read here; it stays null until setField assigns the asset.
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(GreetingDetails target, String name, Object value) {
        if ("uid".equals(name)) {
            target.uid = (String) value;
        } else if ("image".equals(name)) {
            target.image = (Asset) value;
        } else if ("message".equals(name)) {
            target.message = (String) value;
        } else {
            // Returning false tells the caller that the name matched no field of this model.
            return false;
        }
        return true;
    }
}
