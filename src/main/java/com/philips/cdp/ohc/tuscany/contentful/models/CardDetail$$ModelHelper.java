/*
 * Describes the card content type to Contentful Vault: uid, title, shortDescription and body as
 * text columns, plus a media asset and a detailContents array of DetailContentModel entries that
 * have no columns. getCreateStatements makes one table per locale, fromCursor reads the four text
 * columns by position, and setField assigns any of the six fields by name. Both paths turn a null
 * uid into an empty string, so the non-null Kotlin property always holds a value.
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
 * Maps CardDetail (card entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class CardDetail$$ModelHelper extends ModelHelper<CardDetail> {
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public CardDetail$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("title").setName("title").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("shortDescription").setName("shortDescription").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("body").setName("body").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("media").setName("media").setLinkType("ASSET").build());
        // The remote id is detailContent but the name is detailContents; setField matches the
        // name, so changing either one means checking setField as well.
        fields.add(FieldMeta.builder().setId("detailContent").setName("detailContents").setArrayType("com.philips.cdp.ohc.tuscany.contentful.models.DetailContentModel").build());
    }

    @Override
    public String getTableName() {
        return "entry_card";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // The text columns in this order give fromCursor its indexes 3 to 6, after the three
            // fixed columns at 0 to 2.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT, `title` TEXT, `shortDescription` TEXT, `body` TEXT);");
        }
        return statements;
    }

    @Override
    public CardDetail fromCursor(Cursor cursor) {
        CardDetail result = new CardDetail();
        setContentType(result, "card");
        String uid = cursor.getString(3);
        // A missing uid becomes an empty string rather than null, since CardDetail.uid is a
        // non-null String.
        result.uid = uid != null ? uid : "";
        result.title = cursor.getString(4);
        result.shortDescription = cursor.getString(5);
        result.body = cursor.getString(6);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(CardDetail target, String name, Object value) {
        if ("uid".equals(name)) {
            // The same rule as fromCursor applies: a null uid value is stored as an empty string.
            target.uid = value != null ? (String) value : "";
        } else if ("title".equals(name)) {
            target.title = (String) value;
        } else if ("shortDescription".equals(name)) {
            target.shortDescription = (String) value;
        } else if ("body".equals(name)) {
            target.body = (String) value;
        } else if ("media".equals(name)) {
            target.media = (Asset) value;
        } else if ("detailContents".equals(name)) {
            target.detailContents = (List<DetailContentModel>) value;
        } else {
            return false;
        }
        return true;
    }
}
