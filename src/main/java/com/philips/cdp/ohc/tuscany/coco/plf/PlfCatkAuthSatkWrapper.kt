package com.philips.cdp.ohc.tuscany.coco.plf

/**
 * What the consent toolkit needs to call the consent service as the signed-in user: the user's
 * id and access token, read from PlfAuthSatkJanrain on each request.
 */
class PlfCatkAuthSatkWrapper(private val plfAuthSatkJanrain: PlfAuthSatkJanrain) {
    val userId: String?
        get() = plfAuthSatkJanrain.userId

    val accessToken: String?
        get() = plfAuthSatkJanrain.accessToken
}
