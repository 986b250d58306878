/*
 * Content type ids that the space helper uses as keys when it maps entries to model classes. Each
 * value is matched as an exact, case-sensitive string key.
 */
package com.philips.cdp.ohc.tuscany.contentful

object ContentfulContentIds {
    const val GREETING_CONTENT_ID = "greeting"
    const val CARD_CONTENT_ID = "card"
    const val MILESTONE_CONTENT_ID = "milestone"
    const val IN_APP_NOTIFICATION_CONTENT_ID = "notification"
    const val MILESTONE_GROUP_CONTENT_ID = "milestoneGroup"
    const val CARD_BUTTON_IMAGE_CONTENT_ID = "cardWithButtonAndImage"
    const val CARD_GROUP_CONTENT_ID = "cardsGroup"
    const val BUCKET3_GROUP_CONTENT_ID = "bucket3group"
    const val BUCKET3_ITEM_CONTENT_ID = "bucket3item"
    const val TUTORIAL_GROUP_ID = "tutorialGroup"
    const val TUTORIAL_ID = "tutorial"
    const val PLAIN_TEXT_ID = "plainText"
    const val DETAIL_CONTENTS_ID = "detailContent"
}
