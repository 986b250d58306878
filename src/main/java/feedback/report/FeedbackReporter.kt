package feedback.report

import com.philips.c2me.dataact.model.AppContainer

/**
 * Reports feedback through the feedback reporter of the [AppContainer] (its tagger); nothing is
 * reported when the host app gave none.
 *
 * @param message that describes feedback result.
 * @param response associated with feedback if any.
 * @param type type of feedback such as inAppNotification.
 * @param extraInfo to be added such as resources identifiers or any extra description.
 */
fun report(
    message: String,
    response: String? = null,
    type: String = "inAppNotification",
    extraInfo: HashMap<String, Any> = HashMap()
) {
    // Type is passed first here, unlike this function's parameter order. A call that omits
    // extraInfo gets a new empty map each time.
    AppContainer.getComponent().getTagger()?.onNotificationEvent(
        type,
        message,
        response,
        extraInfo
    )
}
