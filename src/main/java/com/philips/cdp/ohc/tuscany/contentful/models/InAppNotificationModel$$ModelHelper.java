/*
 * Tells the Vault database layer how to store and rebuild an InAppNotificationModel. uid, title,
 * message and url are text columns, order is an INT column and openInFullScreen a BOOL column, in
 * a table per locale. fromCursor reads them by position, keeping null for an unset order and the
 * model's default for an unset flag. setField converts the same two values from what Vault passes
 * in. detail, a CardDetail entry, and icon, an asset, have no column and reach the model only
 * through setField.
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
 * Maps InAppNotificationModel (notification entries) to and from its Vault table, one table per
 * locale; text, number and flag fields are columns, the icon asset and the detail card link are
 * resolved by Vault. localIcon is not a Contentful field and is left at its default.
 */
public final class InAppNotificationModel$$ModelHelper extends ModelHelper<InAppNotificationModel> {
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public InAppNotificationModel$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("title").setName("title").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("message").setName("message").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("url").setName("url").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("order").setName("order").setSqliteType("INT").build());
        fields.add(FieldMeta.builder().setId("openInFullScreen").setName("openInFullScreen").setSqliteType("BOOL").build());
        fields.add(FieldMeta.builder().setId("detail").setName("detail").setLinkType("ENTRY").build());
        fields.add(FieldMeta.builder().setId("icon").setName("icon").setLinkType("ASSET").build());
    }

    @Override
    public String getTableName() {
        return "entry_notification";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // Column positions are uid 3, title 4, message 5, url 6, order 7 and openInFullScreen
            // 8, and fromCursor reads exactly these indices.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT, `title` TEXT, `message` TEXT, `url` TEXT, `order` INT, `openInFullScreen` BOOL);");
        }
        return statements;
    }

    @Override
    public InAppNotificationModel fromCursor(Cursor cursor) {
        InAppNotificationModel result = new InAppNotificationModel();
        setContentType(result, "notification");
        result.uid = cursor.getString(3);
        result.title = cursor.getString(4);
        result.message = cursor.getString(5);
        result.url = cursor.getString(6);
        // getInt would return 0 for a NULL column, which could not be told apart from a real order
        // of 0. The isNull check keeps an unset order as null.
        result.order = cursor.isNull(7) ? null : cursor.getInt(7);
        // An unset flag keeps the model's default (open in full screen).
        if (!cursor.isNull(8)) {
            // Only a stored 1 gives true; 0 or any other number gives false.
            result.openInFullScreen = cursor.getInt(8) == 1;
        }
        return result;
    }

    @Override
    protected boolean setField(InAppNotificationModel target, String name, Object value) {
        if ("uid".equals(name)) {
            target.uid = (String) value;
        } else if ("title".equals(name)) {
            target.title = (String) value;
        } else if ("message".equals(name)) {
            target.message = (String) value;
        } else if ("url".equals(name)) {
            target.url = (String) value;
        } else if ("order".equals(name)) {
            // Any Number is accepted and truncated by intValue, so 3.0 becomes 3 and 2.7 becomes
            // 2. A null keeps order unset.
            target.order = value != null ? ((Number) value).intValue() : null;
        } else if ("openInFullScreen".equals(name)) {
            // A missing flag counts as true, matching the model default, so only an explicit false
            // turns full screen off. A non-Boolean value throws ClassCastException.
            target.openInFullScreen = value == null || (Boolean) value;
        } else if ("detail".equals(name)) {
            // detail must be a CardDetail or null.
            target.detail = (CardDetail) value;
        } else if ("icon".equals(name)) {
            target.icon = (Asset) value;
        } else {
            return false;
        }
        return true;
    }
}
