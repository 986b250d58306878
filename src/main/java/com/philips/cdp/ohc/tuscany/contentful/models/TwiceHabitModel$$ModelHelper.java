/*
 * Lets Vault store and rebuild TwiceHabitModel entries. Ten of its twelve fields are text columns
 * of a per-locale table and come back together through fromCursor; the image and icon assets have
 * no column, so they stay null there and only setField can assign them. Because the two links are
 * left out of the table, the cursor indexes do not match the positions in the field list, so the
 * create statement and fromCursor have to be edited together whenever a field is added, removed or
 * moved.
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
 * Maps TwiceHabitModel (twiceHabit entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class TwiceHabitModel$$ModelHelper extends ModelHelper<TwiceHabitModel> {
    /**
     * Field descriptions in the order they are added; getFields returns this same list on every
     * call.
     */
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public TwiceHabitModel$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("title").setName("title").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("subtitle").setName("subtitle").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("description").setName("description").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("heading").setName("heading").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("caption").setName("caption").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("footnote").setName("footnote").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("linkText").setName("linkText").setSqliteType("TEXT").build());
        // image and icon are asset links, so they carry a link type instead of a SQLite type and
        // get no column; the text fields after them shift down by two in the table.
        fields.add(FieldMeta.builder().setId("image").setName("image").setLinkType("ASSET").build());
        fields.add(FieldMeta.builder().setId("icon").setName("icon").setLinkType("ASSET").build());
        fields.add(FieldMeta.builder().setId("analyticsId").setName("analyticsId").setSqliteType("TEXT").build());
        // action is the last field and, in the table, the last column.
        fields.add(FieldMeta.builder().setId("action").setName("action").setSqliteType("TEXT").build());
    }

    @Override
    public String getTableName() {
        return "entry_twicehabit";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // Columns in order: remote_id 0, created_at 1, updated_at 2, then uid 3 through action
            // 12, with image and icon left out; for a locale en-US the table is
            // `entry_twicehabit$en-US`, and with no locales the list is empty.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `heading` TEXT, `caption` TEXT, `footnote` TEXT, `linkText` TEXT, `analyticsId` TEXT, `action` TEXT);");
        }
        return statements;
    }

    @Override
    public TwiceHabitModel fromCursor(Cursor cursor) {
        TwiceHabitModel result = new TwiceHabitModel();
        setContentType(result, "twiceHabit");
        // Each index is the column's place in the create statement; for example analyticsId is the
        // twelfth field added but the twelfth column, index 11, only because the two skipped links
        // offset the three bookkeeping columns at the front.
        result.uid = cursor.getString(3);
        result.title = cursor.getString(4);
        result.subtitle = cursor.getString(5);
        result.description = cursor.getString(6);
        result.heading = cursor.getString(7);
        result.caption = cursor.getString(8);
        result.footnote = cursor.getString(9);
        result.linkText = cursor.getString(10);
        result.analyticsId = cursor.getString(11);
        // image and icon are not read from the row and stay null until setField assigns them.
        result.action = cursor.getString(12);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(TwiceHabitModel target, String name, Object value) {
        if ("uid".equals(name)) {
            target.uid = (String) value;
        } else if ("title".equals(name)) {
            target.title = (String) value;
        } else if ("subtitle".equals(name)) {
            target.subtitle = (String) value;
        } else if ("description".equals(name)) {
            target.description = (String) value;
        } else if ("heading".equals(name)) {
            target.heading = (String) value;
        } else if ("caption".equals(name)) {
            target.caption = (String) value;
        } else if ("footnote".equals(name)) {
            target.footnote = (String) value;
        } else if ("linkText".equals(name)) {
            target.linkText = (String) value;
        } else if ("image".equals(name)) {
            // A value that is not an Asset fails this cast, and the one for icon, with a
            // ClassCastException.
            target.image = (Asset) value;
        } else if ("icon".equals(name)) {
            target.icon = (Asset) value;
        } else if ("analyticsId".equals(name)) {
            // A value that is not a String fails this cast, as it does for every text field above.
            target.analyticsId = (String) value;
        } else if ("action".equals(name)) {
            target.action = (String) value;
        } else {
            // false reports a name matching none of the twelve fields, and the target is left
            // unchanged.
            return false;
        }
        return true;
    }
}
