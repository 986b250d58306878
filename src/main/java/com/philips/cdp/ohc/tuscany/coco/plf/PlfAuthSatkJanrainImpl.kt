/*
 * Holds the signed-in user's id and access token in memory. setJanrainInfo replaces both together,
 * and initHSDP clears both, so outside code can read them but only these two methods write them.
 */
package com.philips.cdp.ohc.tuscany.coco.plf

import com.philips.cdp.ohc.tuscany.coco.PlfBase

internal class PlfAuthSatkJanrainImpl : PlfBase(), PlfAuthSatkJanrain {
    override var userId: String? = null
        private set

    override var accessToken: String? = null
        private set

    override fun setJanrainInfo(accessToken: String?, uuid: String?) {
        // The log shows only whether each value is present, never the id or token itself.
        logI("setJanrainInfo : user ${uuid != null}, token ${accessToken != null}")
        this.accessToken = accessToken
        this.userId = uuid
    }

    override fun initHSDP() {
        logI("initHSDP ...")
        accessToken = null
        userId = null
    }
}
