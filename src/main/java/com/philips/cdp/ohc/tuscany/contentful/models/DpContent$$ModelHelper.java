/*
 * Tells the Vault database layer how to store and rebuild a DpContent entry. Sixteen text fields
 * are columns of a table per locale. image is an asset link and hyperlinks an array of
 * InsuranceHyperlinksModel entries, and neither has a column. fromCursor reads the sixteen columns
 * back by position, and setField assigns all eighteen fields by id. The field list, the CREATE
 * statement and the cursor indices must keep one order.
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
 * Maps DpContent (dpContent entries) to and from its Vault table, one table per locale; text fields are
 * columns, the asset and entry links are resolved by Vault.
 */
public final class DpContent$$ModelHelper extends ModelHelper<DpContent> {
    /**
     * Holds the metadata of every field in declaration order; getFields hands out this same list,
     * not a copy.
     */
    private final List<FieldMeta> fields = new ArrayList<FieldMeta>();

    public DpContent$$ModelHelper() {
        fields.add(FieldMeta.builder().setId("uid").setName("uid").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("id").setName("id").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("title").setName("title").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("header").setName("header").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("description").setName("description").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("description1").setName("description1").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("description2").setName("description2").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("description3").setName("description3").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("legalText").setName("legalText").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("whatDoesThisMean").setName("whatDoesThisMean").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("rejectConsent").setName("rejectConsent").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("acceptConsent").setName("acceptConsent").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("hint").setName("hint").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("errorText").setName("errorText").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("buttonText").setName("buttonText").setSqliteType("TEXT").build());
        fields.add(FieldMeta.builder().setId("continueText").setName("continueText").setSqliteType("TEXT").build());
        // The two link fields come last in the list, so the text columns follow the list's order
        // without gaps.
        fields.add(FieldMeta.builder().setId("image").setName("image").setLinkType("ASSET").build());
        // hyperlinks is an array of entries, so it is filled through setField and never through
        // fromCursor.
        fields.add(FieldMeta.builder().setId("hyperlinks").setName("hyperlinks").setArrayType("com.philips.cdp.ohc.tuscany.contentful.models.InsuranceHyperlinksModel").build());
    }

    @Override
    public String getTableName() {
        return "entry_dpcontent";
    }

    @Override
    public List<FieldMeta> getFields() {
        return fields;
    }

    @Override
    public List<String> getCreateStatements(SpaceHelper spaceHelper) {
        List<String> statements = new ArrayList<String>();
        for (String locale : spaceHelper.getLocales()) {
            // With the three key columns first, uid is at index 3 and continueText at 18, the last
            // of the sixteen text columns. fromCursor's indices follow this order, so any change
            // to the column list must be repeated there.
            statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT, `id` TEXT, `title` TEXT, `header` TEXT, `description` TEXT, `description1` TEXT, `description2` TEXT, `description3` TEXT, `legalText` TEXT, `whatDoesThisMean` TEXT, `rejectConsent` TEXT, `acceptConsent` TEXT, `hint` TEXT, `errorText` TEXT, `buttonText` TEXT, `continueText` TEXT);");
        }
        return statements;
    }

    @Override
    public DpContent fromCursor(Cursor cursor) {
        DpContent result = new DpContent();
        setContentType(result, "dpContent");
        // Each index is the column's position in the CREATE statement. For example, description2
        // is the tenth column, so it is read at index 9.
        result.uid = cursor.getString(3);
        result.id = cursor.getString(4);
        result.title = cursor.getString(5);
        result.header = cursor.getString(6);
        result.description = cursor.getString(7);
        result.description1 = cursor.getString(8);
        result.description2 = cursor.getString(9);
        result.description3 = cursor.getString(10);
        result.legalText = cursor.getString(11);
        result.whatDoesThisMean = cursor.getString(12);
        result.rejectConsent = cursor.getString(13);
        result.acceptConsent = cursor.getString(14);
        result.hint = cursor.getString(15);
        result.errorText = cursor.getString(16);
        result.buttonText = cursor.getString(17);
        // image and hyperlinks are not read here, so a model built from a row alone keeps them
        // null until setField assigns them.
        result.continueText = cursor.getString(18);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean setField(DpContent target, String name, Object value) {
        // Every text branch casts to String, so a value of another type throws ClassCastException.
        if ("uid".equals(name)) {
            target.uid = (String) value;
        } else if ("id".equals(name)) {
            target.id = (String) value;
        } else if ("title".equals(name)) {
            target.title = (String) value;
        } else if ("header".equals(name)) {
            target.header = (String) value;
        } else if ("description".equals(name)) {
            target.description = (String) value;
        } else if ("description1".equals(name)) {
            target.description1 = (String) value;
        } else if ("description2".equals(name)) {
            target.description2 = (String) value;
        } else if ("description3".equals(name)) {
            target.description3 = (String) value;
        } else if ("legalText".equals(name)) {
            target.legalText = (String) value;
        } else if ("whatDoesThisMean".equals(name)) {
            target.whatDoesThisMean = (String) value;
        } else if ("rejectConsent".equals(name)) {
            target.rejectConsent = (String) value;
        } else if ("acceptConsent".equals(name)) {
            target.acceptConsent = (String) value;
        } else if ("hint".equals(name)) {
            target.hint = (String) value;
        } else if ("errorText".equals(name)) {
            target.errorText = (String) value;
        } else if ("buttonText".equals(name)) {
            target.buttonText = (String) value;
        } else if ("continueText".equals(name)) {
            target.continueText = (String) value;
        } else if ("image".equals(name)) {
            target.image = (Asset) value;
        } else if ("hyperlinks".equals(name)) {
            // The cast is unchecked: the element type is not verified here, so a list of another
            // type fails only where one of its elements is read.
            target.hyperlinks = (List<InsuranceHyperlinksModel>) value;
        } else {
            // An unknown field id leaves the target unchanged and returns false.
            return false;
        }
        return true;
    }
}
