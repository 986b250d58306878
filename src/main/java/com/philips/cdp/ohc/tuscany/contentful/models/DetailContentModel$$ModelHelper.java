/*
 * Tells the Vault database layer how to store and rebuild a DetailContentModel. type, text and
 * buttonText are text columns in a table per locale, while media is an asset link with no column.
 * fromCursor rebuilds the three text fields by column position, and setField assigns all four
 * fields by id, media included.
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
 * Maps DetailContentModel (detailContent entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class DetailContentModel$$ModelHelper extends ModelHelper<DetailContentModel> {
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public DetailContentModel$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("type").setName("type").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("text").setName("text").setSqliteType("TEXT").build());
        // Because media is a link, it is skipped in the column list, so buttonText is listed
        // fourth here but is only the third data column.
        fields.add(FieldMeta.builder().setId("media").setName("media").setLinkType("ASSET").build());
        fields.add(FieldMeta.builder().setId("buttonText").setName("buttonText").setSqliteType("TEXT").build());
    }

    @Override
    public String getTableName() {
        return "entry_detailcontent";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // Column positions are remote_id 0, created_at 1, updated_at 2, type 3, text 4 and
            // buttonText 5, and fromCursor depends on this order. A new text field must be added
            // here, in fields and in fromCursor, at matching positions.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `type` TEXT, `text` TEXT, `buttonText` TEXT);");
        }
        return statements;
    }

    @Override
    public DetailContentModel fromCursor(Cursor cursor) {
        DetailContentModel result = new DetailContentModel();
        setContentType(result, "detailContent");
        result.type = cursor.getString(3);
        result.text = cursor.getString(4);
        // The index is 5, not 6, because media holds no column.
        result.buttonText = cursor.getString(5);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(DetailContentModel target, String name, Object value) {
        if ("type".equals(name)) {
            target.type = (String) value;
        } else if ("text".equals(name)) {
            target.text = (String) value;
        } else if ("media".equals(name)) {
            // media is set only here; value must be an Asset or null, and any other type throws
            // ClassCastException.
            target.media = (Asset) value;
        } else if ("buttonText".equals(name)) {
            target.buttonText = (String) value;
        } else {
            return false;
        }
        return true;
    }
}
