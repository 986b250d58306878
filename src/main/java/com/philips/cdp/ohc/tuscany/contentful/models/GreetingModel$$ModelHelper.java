/*
 * Tells the Vault database layer how to store and rebuild a GreetingModel. uid, title, message,
 * startTime and endTime are text columns in a table per locale, and image is an asset link with no
 * column. fromCursor reads the five columns back by position, and setField assigns all six fields
 * by id.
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
 * Maps GreetingModel (greeting entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class GreetingModel$$ModelHelper extends ModelHelper<GreetingModel> {
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public GreetingModel$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("title").setName("title").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("message").setName("message").setSqliteType("TEXT").build());
        // startTime and endTime are kept as TEXT. Nothing here parses or checks them, so they
        // reach the model as the stored strings.
        fields.add(FieldMeta.builder().setId("startTime").setName("startTime").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("endTime").setName("endTime").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("image").setName("image").setLinkType("ASSET").build());
    }

    @Override
    public String getTableName() {
        return "entry_greeting";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // Positions follow from this statement: uid 3, title 4, message 5, startTime 6 and
            // endTime 7.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT, `title` TEXT, `message` TEXT, `startTime` TEXT, `endTime` TEXT);");
        }
        return statements;
    }

    @Override
    public GreetingModel fromCursor(Cursor cursor) {
        GreetingModel result = new GreetingModel();
        setContentType(result, "greeting");
        // Because fields are read by index, any reordering of the CREATE columns has to be
        // mirrored here.
        result.uid = cursor.getString(3);
        result.title = cursor.getString(4);
        result.message = cursor.getString(5);
        result.startTime = cursor.getString(6);
        result.endTime = cursor.getString(7);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(GreetingModel target, String name, Object value) {
        if ("uid".equals(name)) {
            target.uid = (String) value;
        } else if ("title".equals(name)) {
            target.title = (String) value;
        } else if ("message".equals(name)) {
            target.message = (String) value;
        } else if ("startTime".equals(name)) {
            target.startTime = (String) value;
        } else if ("endTime".equals(name)) {
            target.endTime = (String) value;
        } else if ("image".equals(name)) {
            // The asset arrives only through this branch; value must be an Asset or null, and any
            // other type throws ClassCastException.
            target.image = (Asset) value;
        } else {
            return false;
        }
        return true;
    }
}
