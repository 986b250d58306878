package com.philips.c2me.dataact.util

import android.os.Looper
import com.philips.c2me.dataact.model.AppContainer
import com.philips.c2me.dataact.model.DialogAction
import com.philips.c2me.dataact.model.DialogEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataActServiceCallbackTest {

    @After
    fun tearDown() {
        AppContainer.showDialog(null)
    }

    @Test
    fun errorDialogIsShownAndItsButtonRerunsTheOperation() {
        var reruns = 0

        showErrorDialog(DialogEventQueue()) { reruns++ }
        shadowOf(Looper.getMainLooper()).idle()

        val shown = AppContainer.dialogState.value as DialogEvent.Error
        (shown.primaryAction as DialogAction.Callback).action()
        assertEquals(1, reruns)
        assertEquals(DialogAction.None, shown.secondaryAction)
    }
}
