package com.philips.cdp.ohc.tuscany.coco.plf

/**
 * The signed-in user's id and access token as the app's cloud calls use them; they are taken from
 * the sign-in component after each login or session refresh.
 */
interface PlfAuthSatkJanrain {
    val userId: String?

    val accessToken: String?

    fun setJanrainInfo(accessToken: String?, uuid: String?)

    /**
     * Starts again without a user, as after a new sign-in component setup.
     */
    fun initHSDP()
}
