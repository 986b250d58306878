package com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment

import com.google.gson.annotations.Expose

/**
 * The brushing moments the backend returns; Gson fills moments from the response body, and it
 * stays null when the body has none.
 */
class BrushingMomentResponse {

    @Expose
    var moments: Array<BrushingMoment>? = null
        private set
}
