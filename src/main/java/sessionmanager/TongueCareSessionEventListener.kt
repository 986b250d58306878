package sessionmanager

import app.brushing2.CompletionListener

/**
 * The tongue-care dialogs hand on the session's own CompletionListener: the dialog calls
 * onComplete once the user has answered it.
 */
typealias TongueCareSessionEventListener = CompletionListener
