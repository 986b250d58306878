/*
 * Gives the Firebase entry object an extension that returns the default FirebaseApp through
 * FirebaseApp.getInstance().
 */
package app.extensions

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp

internal fun Firebase.defaultInstance(): FirebaseApp {
    return FirebaseApp.getInstance()
}
