/*
 * Carries one content card with a Contentful media asset, texts, body, card type and detail
 * entries. Only the media field can be reassigned after construction.
 */
package app.content

import com.contentful.vault.Asset
import com.philips.cdp.ohc.tuscany.contentful.models.DetailContentModel
import com.philips.cdp.ohc.tuscany.insights.constants.Bucket4CardType

data class Bucket4ContentModel(
    val uid: String? = null,
    var media: Asset? = null,
    val title: String? = null,
    val description: String? = null,
    val body: String? = null,
    val bucket4CardType: Bucket4CardType? = null,
    val detailContents: List<DetailContentModel>? = null
)
