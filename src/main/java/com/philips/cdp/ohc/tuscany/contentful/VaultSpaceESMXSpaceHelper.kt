/*
 * Describes one Contentful space to the Vault library: the model classes, the content type id for
 * each, the space id, the locales, and the database name and version. The SpaceHelper overrides
 * return the backing maps and list themselves, not copies. The init block fills the two maps in
 * pairs, so every registered class has a ModelHelper in models and a type id in types. The payer
 * types use literal ids, and the rest use ContentfulContentIds constants.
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
import com.philips.cdp.ohc.tuscany.contentful.ContentfulContentIds.BUCKET3_GROUP_CONTENT_ID
import com.philips.cdp.ohc.tuscany.contentful.ContentfulContentIds.BUCKET3_ITEM_CONTENT_ID
import com.philips.cdp.ohc.tuscany.contentful.ContentfulContentIds.CARD_CONTENT_ID
import com.philips.cdp.ohc.tuscany.contentful.ContentfulContentIds.CARD_GROUP_CONTENT_ID
import com.philips.cdp.ohc.tuscany.contentful.ContentfulContentIds.DETAIL_CONTENTS_ID
import com.philips.cdp.ohc.tuscany.contentful.ContentfulContentIds.GREETING_CONTENT_ID
import com.philips.cdp.ohc.tuscany.contentful.ContentfulContentIds.IN_APP_NOTIFICATION_CONTENT_ID
import com.philips.cdp.ohc.tuscany.contentful.ContentfulContentIds.PLAIN_TEXT_ID
import com.philips.cdp.ohc.tuscany.contentful.ContentfulContentIds.TUTORIAL_GROUP_ID
import com.philips.cdp.ohc.tuscany.contentful.ContentfulContentIds.TUTORIAL_ID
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
import java.util.Arrays

class `VaultSpaceESMX$$SpaceHelper` : SpaceHelper() {
    /**
     * Returns the live map filled in init, so a caller that changes it also changes which classes
     * are registered.
     */
    override fun getModels(): MutableMap<Class<*>, ModelHelper<*>> {
        return models
    }

    /**
     * Keyed by content type id, and each id resolves to exactly one model class.
     */
    override fun getTypes(): MutableMap<String, Class<out Resource>> {
        return types
    }

    /**
     * Comes from SpaceConstants, so the space id and database version are edited there, not here.
     */
    override fun getSpaceId(): String {
        return SpaceConstants.SPACE_ID
    }

    /**
     * Returns null, so no copy path is given for this space.
     */
    override fun getCopyPath(): String? {
        return null
    }

    /**
     * Returns the fixed two-entry list holding en-US and es-MX.
     */
    override fun getLocales(): MutableList<String> {
        return locales
    }

    /**
     * A fixed literal, unlike the space id and version, which come from SpaceConstants.
     */
    override fun getDatabaseName(): String {
        return "space_exjtbw82c283ynfi"
    }

    /**
     * Read from SpaceConstants.DB_VERSION, which is currently 20.
     */
    override fun getDatabaseVersion(): Int {
        return SpaceConstants.DB_VERSION
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so if these fields were
     * moved below init, it would call put on maps that are still null.
     */
    private val models: MutableMap<Class<*>, ModelHelper<*>> = mutableMapOf()
    /**
     * A repeated key would quietly replace the earlier class, so each type id must be registered
     * only once.
     */
    private val types: MutableMap<String, Class<out Resource>> = mutableMapOf()
    /**
     * Arrays.asList returns a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException even though the type is MutableList.
     */
    private val locales: MutableList<String> = Arrays.asList("en-US", "es-MX")

    /**
     * Registers 19 model classes, each with its ModelHelper in models and its type id in types.
     * Keeping the two maps paired lets a type id resolve to a class and that class to its helper.
     */
    init {
        // The payer content types, which the payer screens read through VaultSource.
        models.put(DpContent::class.java, `DpContent$$ModelHelper`())
        types["dpContent"] = DpContent::class.java
        models.put(GreetingTitleModel::class.java, `GreetingTitleModel$$ModelHelper`())
        types["greetingTitle"] = GreetingTitleModel::class.java
        models.put(GreetingDetails::class.java, `GreetingDetails$$ModelHelper`())
        types["greetingDetails"] = GreetingDetails::class.java
        models.put(ContentResult::class.java, `ContentResult$$ModelHelper`())
        // The id payerStreakItem resolves to ContentResult, so the key and the class name differ
        // here.
        types["payerStreakItem"] = ContentResult::class.java
        models.put(PayerStreakDetail::class.java, `PayerStreakDetail$$ModelHelper`())
        types["payerStreakDetail"] = PayerStreakDetail::class.java
        models.put(TwiceHabitModel::class.java, `TwiceHabitModel$$ModelHelper`())
        types["twiceHabit"] = TwiceHabitModel::class.java
        models.put(OralCareContent::class.java, `OralCareContent$$ModelHelper`())
        types["oralCareContentGroup"] = OralCareContent::class.java
        models.put(OralCareContentItem::class.java, `OralCareContentItem$$ModelHelper`())
        // oralCareContent maps to the item class and oralCareContentGroup to the group class, so
        // swapping them would read each entry as the wrong model.
        types["oralCareContent"] = OralCareContentItem::class.java
        models.put(InsuranceHyperlinksModel::class.java, `InsuranceHyperlinksModel$$ModelHelper`())
        types["hyperlink"] = InsuranceHyperlinksModel::class.java

        // From here on the keys are ContentfulContentIds constants; for example, CARD_CONTENT_ID
        // is "card", so changing a constant's value changes which type id is matched.
        models.put(CardDetail::class.java, `CardDetail$$ModelHelper`())
        types[CARD_CONTENT_ID] = CardDetail::class.java

        models.put(GreetingModel::class.java, `GreetingModel$$ModelHelper`())
        types[GREETING_CONTENT_ID] = GreetingModel::class.java

        models.put(InAppNotificationModel::class.java, `InAppNotificationModel$$ModelHelper`())
        types[IN_APP_NOTIFICATION_CONTENT_ID] = InAppNotificationModel::class.java

        models.put(CardsGroupModel::class.java, `CardsGroupModel$$ModelHelper`())
        types[CARD_GROUP_CONTENT_ID] = CardsGroupModel::class.java

        models.put(Bucket3GroupModel::class.java, `Bucket3GroupModel$$ModelHelper`())
        types[BUCKET3_GROUP_CONTENT_ID] = Bucket3GroupModel::class.java

        models.put(Bucket3ItemModel::class.java, `Bucket3ItemModel$$ModelHelper`())
        types[BUCKET3_ITEM_CONTENT_ID] = Bucket3ItemModel::class.java

        models.put(TutorialGroupModel::class.java, `TutorialGroupModel$$ModelHelper`())
        types[TUTORIAL_GROUP_ID] = TutorialGroupModel::class.java

        models.put(TutorialModel::class.java, `TutorialModel$$ModelHelper`())
        types[TUTORIAL_ID] = TutorialModel::class.java

        // DETAIL_CONTENTS_ID is "detailContent", in the singular, even though the constant's name
        // is plural.
        models.put(DetailContentModel::class.java, `DetailContentModel$$ModelHelper`())
        types[DETAIL_CONTENTS_ID] = DetailContentModel::class.java

        models.put(PlainTextModel::class.java, `PlainTextModel$$ModelHelper`())
        types[PLAIN_TEXT_ID] = PlainTextModel::class.java
    }
}
