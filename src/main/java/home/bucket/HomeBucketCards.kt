/*
 * Extension functions that turn each card presenter into a HomeCard by pairing it with the layout
 * resource it is drawn with. In HomeCardAdapter, a card's layoutId is inflated as its view type
 * and its presenter receives onItemClick when the view is bound. So the layout chosen here decides
 * both the view and which holders can be recycled for it.
 */
package home.bucket

import app.home.card.BrushingSummaryCard
import app.home.cards.Bucket3Holder
import app.home.cards.Bucket4MouthMapHolder
import app.home.cards.Bucket4NoSyncHolder
import app.home.cards.Bucket4SessionHolder
import app.home.cards.GreetingCard
import app.home.cards.TutorialImageCard
import app.home.cards.TutorialsCard
import app.productcard.ProductCardPresenter
import app.whatsnew.WhatsNewCard
import com.philips.ohc.sonicpro.R
import homecard.HomeCard
import notification.NotificationCard

/**
 * Bucket4SessionHolder has two layouts, this one and the donuts card below, and the caller picks
 * one by which function it calls.
 */
fun Bucket4SessionHolder.bucketFourOnlyDonutCard(): HomeCard = HomeCard(R.layout.bucket_four_only_donut_card, this)

/**
 * Bucket4MouthMapHolder likewise has a second layout in bucketFourMouthMapCard.
 */
fun Bucket4MouthMapHolder.bucketFourOnlyMouthMapCard(): HomeCard = HomeCard(R.layout.bucket_four_only_mouth_map_card, this)

fun Bucket3Holder.itemHomeBucket3Card(): HomeCard = HomeCard(R.layout.item_home_bucket_3, this)

fun Bucket4NoSyncHolder.bucketFourChevronCard(): HomeCard = HomeCard(R.layout.bucket_four_chevron_card, this)

fun Bucket4SessionHolder.bucketFourDonutsCard(): HomeCard = HomeCard(R.layout.bucket_four_donuts_card, this)

fun Bucket4MouthMapHolder.bucketFourMouthMapCard(): HomeCard = HomeCard(R.layout.bucket_four_mouth_map_card, this)

fun TutorialsCard.bucketTwoTutorialsCard(): HomeCard = HomeCard(R.layout.bucket_2_tutorials_lyt, this)

fun GreetingCard.itemHomeGreetingCard(): HomeCard = HomeCard(R.layout.item_home_greeting, this)

fun TutorialImageCard.bucketTwoOnlyImageCard(): HomeCard = HomeCard(R.layout.bucket_two_only_image, this)

/**
 * Internal, so it can be called only from inside this module, unlike the public builders around
 * it.
 */
internal fun NotificationCard.notificationsCard(): HomeCard = HomeCard(R.layout.notifications_lyt, this)

fun ProductCardPresenter.homeProductCard(): HomeCard = HomeCard(R.layout.home_product_card, this)

fun WhatsNewCard.homeWhatsNewCards(): HomeCard = HomeCard(R.layout.home_whats_new_cards, this)

/**
 * There is no declared return type; the compiler infers HomeCard from the constructor call.
 */
fun BrushingSummaryCard.firstBrushingSummaryCard() = HomeCard(R.layout.card_first_brushing_summary, this)
