/*
 * Declares the milestone group model and its Vault helper, which supplies the table name, field
 * metadata, row-to-object mapping, field assignment by id and per-locale create statements. The
 * Fields constants are the ids shared by the metadata built in init and the branches of setField,
 * so renaming one side alone breaks field assignment. fromCursor fills only uid, and milestones
 * arrive through setField.
 */
package com.philips.cdp.ohc.tuscany.contentful.models

import android.database.Cursor
import com.contentful.vault.FieldMeta
import com.contentful.vault.ModelHelper
import com.contentful.vault.Resource
import com.contentful.vault.SpaceHelper
import com.contentful.vault.BaseFields

data class MilestoneGroupModel(@JvmField var uid: String? = null, @JvmField var milestones: List<MilestoneModel>? = null) : Resource() {

    class Fields : BaseFields() {
        companion object {
            const val UID = "uid"
            const val MILESTONES = "milestones"
        }
    }

    // Maps milestone groups to and from their Vault database table.
    class `$ModelHelper` : ModelHelper<MilestoneGroupModel>() {
        /**
         * Filled once in init and returned as is by getFields.
         */
        private var fields: MutableList<FieldMeta> = ArrayList()
        override fun getTableName() = "entry_bwlszxn0b25lr3jvdxa"

        init {
            fields.add(FieldMeta.builder().setId(MilestoneGroupModel.Fields.UID).setName("uid").setSqliteType("TEXT").build())
            fields.add(FieldMeta.builder().setId(MilestoneGroupModel.Fields.MILESTONES).setName("milestones").setArrayType("com.philips.cdp.ohc.tuscany.contentful.models.MilestoneModel").build())
        }

        override fun getFields(): MutableList<FieldMeta> = fields
        override fun fromCursor(cursor: Cursor): MilestoneGroupModel {
            var milestoneGroupModel = MilestoneGroupModel()
            setContentType(milestoneGroupModel, "milestoneGroup")
            // Index 3 is uid because the create statement puts remote_id, created_at and
            // updated_at at indices 0 to 2.
            milestoneGroupModel.uid = cursor.getString(3)
            return milestoneGroupModel
        }

        /**
         * Returns false for an unknown field id, so the caller knows nothing was set; a null
         * target throws on the !! dereference.
         */
        override fun setField(target: MilestoneGroupModel?, field: String?, value: Any?): Boolean {
            when (field) {
                MilestoneGroupModel.Fields.UID -> target!!.uid = value as String?
                MilestoneGroupModel.Fields.MILESTONES -> target!!.milestones = value as List<MilestoneModel>?
                else -> return false
            }
            return true
        }

        // One table per configured locale.
        override fun getCreateStatements(defaultSpaceConfiguration: SpaceHelper): MutableList<String> {
            var locale: List<String>
            locale = defaultSpaceConfiguration.getLocales()
            var statements: MutableList<String> = ArrayList()
            locale.forEach {
                // For a locale en-US, the table is named the table name followed by $en-US; the
                // milestones array has no column here.
                val sql = "CREATE TABLE `${getTableName()}$$it` (`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `uid` TEXT);"
                statements.add(sql)
            }
            return statements
        }
    }
}
