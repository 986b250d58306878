/*
 * Lets Vault store and rebuild TutorialGroupModel entries. The per-locale table holds only uid;
 * the tutorial list is an array of linked entries with no column, so fromCursor leaves it null and
 * only setField fills it. The field description for that list has an id that differs from its
 * name, and setField matches on the name.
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
 * Maps TutorialGroupModel (tutorialGroup entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class TutorialGroupModel$$ModelHelper extends ModelHelper<TutorialGroupModel> {
    /**
     * Field descriptions in the order they are added; getFields returns this same list on every
     * call.
     */
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public TutorialGroupModel$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        // The id here is "item" while the name is "items"; setField below compares against
        // "items", the name.
        fields.add(FieldMeta.builder().setId("item").setName("items").setArrayType("com.philips.cdp.ohc.tuscany.contentful.models.TutorialModel").build());
    }

    @Override
    public String getTableName() {
        return "entry_tutorialgroup";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // One table per locale, e.g. `entry_tutorialgroup$en-US`, with uid after remote_id,
            // created_at and updated_at.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT);");
        }
        return statements;
    }

    @Override
    public TutorialGroupModel fromCursor(Cursor cursor) {
        TutorialGroupModel result = new TutorialGroupModel();
        setContentType(result, "tutorialGroup");
        // Index 3 follows the three bookkeeping columns; items stays null here.
        result.uid = cursor.getString(3);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(TutorialGroupModel target, String name, Object value) {
        if ("uid".equals(name)) {
            target.uid = (String) value;
        } else if ("items".equals(name)) {
            // Unchecked cast: the element types are not verified here, so a wrong element only
            // fails when it is read as TutorialModel.
            target.items = (List<TutorialModel>) value;
        } else {
            // false reports a name matching neither field, and the target is left unchanged.
            return false;
        }
        return true;
    }
}
