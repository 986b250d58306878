/*
 * Registers one Contentful space with the Vault library for the locale codes en-US and en-IN.
 * VaultSpaceIN holds the space id, database name and schema version as constants, and the paired
 * SpaceHelper subclass returns them from its overrides. Its init block fills two maps: one from
 * each model class to the helper that reads and writes it, the other from each content type id to
 * its model class. Vault reads both maps through the getters, so a content type the app queries
 * needs an entry in each.
 */
package com.philips.cdp.ohc.tuscany.contentful

import com.contentful.vault.ModelHelper
import com.contentful.vault.SpaceHelper
import com.contentful.vault.Resource
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent
import com.philips.cdp.ohc.tuscany.contentful.models.`DpContent$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.GreetingTitleModel
import com.philips.cdp.ohc.tuscany.contentful.models.`GreetingTitleModel$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.GreetingDetails
import com.philips.cdp.ohc.tuscany.contentful.models.`GreetingDetails$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.ContentResult
import com.philips.cdp.ohc.tuscany.contentful.models.`ContentResult$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.PayerStreakDetail
import com.philips.cdp.ohc.tuscany.contentful.models.`PayerStreakDetail$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.TwiceHabitModel
import com.philips.cdp.ohc.tuscany.contentful.models.`TwiceHabitModel$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.OralCareContent
import com.philips.cdp.ohc.tuscany.contentful.models.`OralCareContent$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.OralCareContentItem
import com.philips.cdp.ohc.tuscany.contentful.models.`OralCareContentItem$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.InsuranceHyperlinksModel
import com.philips.cdp.ohc.tuscany.contentful.models.`InsuranceHyperlinksModel$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.Bucket3GroupModel
import com.philips.cdp.ohc.tuscany.contentful.models.`Bucket3GroupModel$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.Bucket3ItemModel
import com.philips.cdp.ohc.tuscany.contentful.models.`Bucket3ItemModel$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.contentful.models.`CardDetail$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.CardsGroupModel
import com.philips.cdp.ohc.tuscany.contentful.models.`CardsGroupModel$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.DetailContentModel
import com.philips.cdp.ohc.tuscany.contentful.models.`DetailContentModel$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.GreetingModel
import com.philips.cdp.ohc.tuscany.contentful.models.`GreetingModel$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.InAppNotificationModel
import com.philips.cdp.ohc.tuscany.contentful.models.`InAppNotificationModel$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.PlainTextModel
import com.philips.cdp.ohc.tuscany.contentful.models.`PlainTextModel$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialGroupModel
import com.philips.cdp.ohc.tuscany.contentful.models.`TutorialGroupModel$$ModelHelper`
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialModel
import com.philips.cdp.ohc.tuscany.contentful.models.`TutorialModel$$ModelHelper`

/**
 * Holds only constants; the helper below reads every value from this companion, so a change here
 * reaches Vault without editing the helper.
 */
class VaultSpaceIN {

    companion object {
        const val SPACE_ID = "YOUR_CONTENTFUL_SPACE_ID"
        /**
         * The local database name; VaultSpacePTBR and VaultSpaceUS declare the same name, id and
         * version.
         */
        const val DATABASE_NAME = "space_exjtbw82c283ynfi"
        /**
         * Vault opens its SQLite store with this number as the schema version, so a store already
         * on a device at the same number is reused as it is.
         */
        const val DATABASE_VERSION = 20
    }
}

// Describes the models, content types and locales of this space to Vault.
class `VaultSpaceIN$$SpaceHelper` : SpaceHelper() {
    override fun getSpaceId(): String = VaultSpaceIN.SPACE_ID

    override fun getDatabaseName(): String = VaultSpaceIN.DATABASE_NAME

    /**
     * Null means no database file is copied in first, so the local store starts empty and is
     * filled by syncing.
     */
    override fun getCopyPath(): String? = null

    override fun getDatabaseVersion(): Int = VaultSpaceIN.DATABASE_VERSION

    @JvmField
    internal val models: MutableMap<Class<*>, ModelHelper<*>> = mutableMapOf()

    override fun getModels(): MutableMap<Class<*>, ModelHelper<*>> = models

    @JvmField
    internal val types: MutableMap<String, Class<out Resource>> = mutableMapOf()

    override fun getTypes(): MutableMap<String, Class<out Resource>> = types

    /**
     * Locale codes Vault requests for each entry; the PTBR and US helpers differ from this one
     * only in this list and their class names.
     */
    @JvmField
    internal val locales: List<String> = arrayOf("en-US", "en-IN").asList()

    override fun getLocales(): List<String> = locales

    /**
     * Kotlin runs property initialisers and init blocks in textual order, so the maps above must
     * be declared before this block. Each model class goes into models and types together, 19
     * pairs in all, so every type id resolves to a class that also has a helper.
     */
    init {
        // The payer content types, which the payer screens read through VaultSource.
        models[DpContent::class.java] = `DpContent$$ModelHelper`()
        types["dpContent"] = DpContent::class.java
        models[GreetingTitleModel::class.java] = `GreetingTitleModel$$ModelHelper`()
        types["greetingTitle"] = GreetingTitleModel::class.java
        models[GreetingDetails::class.java] = `GreetingDetails$$ModelHelper`()
        types["greetingDetails"] = GreetingDetails::class.java
        models[ContentResult::class.java] = `ContentResult$$ModelHelper`()
        // The id and the class name differ here: entries of type payerStreakItem become
        // ContentResult objects.
        types["payerStreakItem"] = ContentResult::class.java
        models[PayerStreakDetail::class.java] = `PayerStreakDetail$$ModelHelper`()
        types["payerStreakDetail"] = PayerStreakDetail::class.java
        models[TwiceHabitModel::class.java] = `TwiceHabitModel$$ModelHelper`()
        types["twiceHabit"] = TwiceHabitModel::class.java
        models[OralCareContent::class.java] = `OralCareContent$$ModelHelper`()
        // For example, type id oralCareContentGroup maps to OralCareContent, while oralCareContent
        // maps to OralCareContentItem on the next pair. Keep the two keys paired with these
        // classes.
        types["oralCareContentGroup"] = OralCareContent::class.java
        models[OralCareContentItem::class.java] = `OralCareContentItem$$ModelHelper`()
        types["oralCareContent"] = OralCareContentItem::class.java
        models[InsuranceHyperlinksModel::class.java] = `InsuranceHyperlinksModel$$ModelHelper`()
        // The id hyperlink maps to InsuranceHyperlinksModel, and card maps to CardDetail just
        // below. A content type renamed in the space must be renamed in these keys too.
        types["hyperlink"] = InsuranceHyperlinksModel::class.java
        models[CardDetail::class.java] = `CardDetail$$ModelHelper`()
        types["card"] = CardDetail::class.java
        models[GreetingModel::class.java] = `GreetingModel$$ModelHelper`()
        types["greeting"] = GreetingModel::class.java
        models[InAppNotificationModel::class.java] = `InAppNotificationModel$$ModelHelper`()
        types["notification"] = InAppNotificationModel::class.java
        models[CardsGroupModel::class.java] = `CardsGroupModel$$ModelHelper`()
        types["cardsGroup"] = CardsGroupModel::class.java
        models[Bucket3GroupModel::class.java] = `Bucket3GroupModel$$ModelHelper`()
        types["bucket3group"] = Bucket3GroupModel::class.java
        models[Bucket3ItemModel::class.java] = `Bucket3ItemModel$$ModelHelper`()
        types["bucket3item"] = Bucket3ItemModel::class.java
        models[TutorialGroupModel::class.java] = `TutorialGroupModel$$ModelHelper`()
        types["tutorialGroup"] = TutorialGroupModel::class.java
        models[TutorialModel::class.java] = `TutorialModel$$ModelHelper`()
        types["tutorial"] = TutorialModel::class.java
        models[DetailContentModel::class.java] = `DetailContentModel$$ModelHelper`()
        types["detailContent"] = DetailContentModel::class.java
        models[PlainTextModel::class.java] = `PlainTextModel$$ModelHelper`()
        types["plainText"] = PlainTextModel::class.java
    }
}
