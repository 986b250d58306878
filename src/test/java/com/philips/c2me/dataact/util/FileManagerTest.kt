/*
 * Exercises FileManager.writeDataFile against a temporary folder, with the shared AppContainer
 * state set up for each test. A recording logger collects every debug and error message, and an
 * error dialog is preset as shown. Teardown clears the dialog and callback and restores the
 * default configuration. One test checks the on-disk path built from the root folder setting and
 * the metadata, plus the callback report. The other passes a plain file as the base path and
 * counts the directory attempts that were logged.
 */
package com.philips.c2me.dataact.util

import app.logging.LoggerRegistry
import com.philips.c2me.dataact.model.AppContainer
import com.philips.c2me.dataact.model.DataActConfig
import com.philips.c2me.dataact.model.DialogAction
import com.philips.c2me.dataact.model.DialogEvent
import com.philips.c2me.dataact.model.ErrorContent
import com.philips.c2me.dataact.model.FileMetaData
import com.philips.c2me.dataact.model.RootFolderDetails
import kotlinx.coroutines.runBlocking
import logging.Logger
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileManagerTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val metaData = FileMetaData("sessions", "raw", "data.bin", false)

    @Before
    fun setUp() {
        LoggerRegistry.addDelegate(RecordingLogger)
        // RecordingLogger is a single object shared by all tests, so its messages are cleared in
        // every setUp.
        RecordingLogger.messages.clear()
        AppContainer.showDialog(DialogEvent.Error(ErrorContent(), DialogAction.None))
    }

    @After
    fun tearDown() {
        AppContainer.showDialog(null)
        AppContainer.setCallback(null)
        // Configuration is a shared setting, so each test's root folder is undone here.
        AppContainer.configuration = DataActConfig()
    }

    @Test
    fun writesTheFileUnderTheConfiguredRootFolderAndReportsIt() = runBlocking {
        AppContainer.configuration =
            DataActConfig(rootFolderDetails = RootFolderDetails("My/App"))
        val reported = mutableListOf<Pair<FileMetaData, Boolean>>()
        AppContainer.setCallback { meta, ok -> reported += meta to ok }
        val data = byteArrayOf(1, 2, 3)

        val result = FileManager.writeDataFile(data, metaData, folder.root.path, 86_400L)

        // A null result means success. A failure returns its message instead, as the second test
        // shows.
        assertNull(result)
        // The root folder "My/App" appears as My_App under DataAct. The metadata's first two
        // fields become folders, and its third field becomes the file name.
        val written = File(folder.root, "DataAct/My_App/sessions/raw/data.bin")
        assertArrayEquals(data, written.readBytes())
        // The callback is told once, with the same metadata and true.
        assertEquals(listOf(metaData to true), reported)
    }

    @Test
    fun aFailedWriteIsRetriedOnceThenReturnsItsMessage() = runBlocking {
        // A regular file that already exists, so no directory can be created under its path.
        val notAFolder = folder.newFile("plain")

        val result = FileManager.writeDataFile(byteArrayOf(1), metaData, notAFolder.path, 86_400L)

        assertNotNull(result)
        // Two "Directory created" messages stand for the first try plus one retry.
        assertEquals(2, RecordingLogger.messages.count { it.startsWith("Directory created") })
    }

    /**
     * Keeps debug and error messages in one list and drops their tags.
     */
    private object RecordingLogger : Logger {
        val messages = mutableListOf<String>()
        override fun debug(tag: String, message: String) {
            messages += message
        }

        override fun error(tag: String, message: String) {
            messages += message
        }
    }
}
