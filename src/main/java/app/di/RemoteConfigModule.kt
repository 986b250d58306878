/*
 * Registers Koin singletons for in-app and popup notifications, each bound under its declared type
 * so that callers ask for that type. The controller's get() finds the local-content singleton
 * below, because Koin resolves on first use, not in declaration order.
 */
package app.di

import app.cloud.InAppNotificationController
import app.cloud.InAppNotificationControllerImpl
import app.cloud.InAppNotificationLocalContent
import org.koin.dsl.module
import popupnotification.PopupNotificationDispatcher
import popupnotification.PopupNotificationDispatcherImpl

val remoteConfigModule = module {
    single<InAppNotificationController> {
        InAppNotificationControllerImpl(
            inAppNotificationLocalContent = get(),
            productConfig = get()
        )
    }
    single<InAppNotificationLocalContent> {
        InAppNotificationLocalContent(
            context = get(),
            productConfig = get()
        )
    }
    single<PopupNotificationDispatcher> { PopupNotificationDispatcherImpl() }
}
