/*
 * Lets Vault store and rebuild PayerStreakDetail entries. Only uid is a column of the per-locale
 * table; the image asset and the details list are links without columns, so fromCursor leaves them
 * null and only setField can fill them. fromCursor's index 3 depends on the column order in
 * getCreateStatements.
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
 * Maps PayerStreakDetail (payerStreakDetail entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class PayerStreakDetail$$ModelHelper extends ModelHelper<PayerStreakDetail> {
    /**
     * Field descriptions in the order they are added; getFields returns this same list on every
     * call.
     */
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public PayerStreakDetail$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        // image is an asset link and details an array of linked entries; neither has a SQLite
        // type, so neither gets a column.
        fields.add(FieldMeta.builder().setId("image").setName("image").setLinkType("ASSET").build());
        fields.add(FieldMeta.builder().setId("details").setName("details").setArrayType("com.philips.cdp.ohc.tuscany.contentful.models.GreetingDetails").build());
    }

    @Override
    public String getTableName() {
        return "entry_payerstreakdetail";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // One statement per locale, for a locale en-US a table named
            // `entry_payerstreakdetail$en-US`; with no locales no table is described.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT);");
        }
        return statements;
    }

    @Override
    public PayerStreakDetail fromCursor(Cursor cursor) {
        PayerStreakDetail result = new PayerStreakDetail();
        setContentType(result, "payerStreakDetail");
        // Index 3 follows the three bookkeeping columns remote_id, created_at and updated_at.
        result.uid = cursor.getString(3);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(PayerStreakDetail target, String name, Object value) {
        if ("uid".equals(name)) {
            target.uid = (String) value;
        } else if ("image".equals(name)) {
            target.image = (Asset) value;
        } else if ("details".equals(name)) {
            // The cast is unchecked, so the element types are not verified here; a list holding
            // other types fails only when an element is later read as GreetingDetails.
            target.details = (List<GreetingDetails>) value;
        } else {
            // false reports a name that matches none of the three fields, and the target is left
            // unchanged.
            return false;
        }
        return true;
    }
}
