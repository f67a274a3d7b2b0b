/*
 * Tests three small helpers against the app's cache directory and the shadow content resolver:
 * copying an image stream to a file, copying a file into the shared DCIM media store, and reading
 * a system property. The first two tests record callback outcomes in the shared results list, so
 * each assertion on that list depends on the calls being made in the order shown.
 */
package com.dratetor.react.component

import android.content.ContentUris
import android.provider.MediaStore
import com.dratetor.react.component.kt.VngImageUtils
import com.dratetor.router.utils.SystemPropUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdktest.SdkTestBase
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException

class SmallUtilsTest : SdkTestBase() {
    /**
     * Collects what each callback reports, in call order: the output path on a successful copy, or
     * the markers failed, error and success. JUnit makes a new instance for each test method, so
     * each test starts with an empty list.
     */
    private val results = mutableListOf<Any>()
    /**
     * Read on each use from the application of the test that is running.
     */
    private val dir get() = RuntimeEnvironment.getApplication().cacheDir

    @Test
    fun imageStreamIsCopiedWholeAndAnUnwritablePathFails() {
        // 5000 bytes whose values wrap every 256, so a copy that stopped early or reordered chunks
        // would fail the byte comparison below.
        val data = ByteArray(5000) { it.toByte() }
        val next = object : VngImageUtils.Callback {
            override fun success(opData: Any) { results += opData }
            override fun failed(errMsg: String) { results += "failed" }
        }
        val out = File(dir, "img.png").path
        // available() says 0, so the copy must read on until the end.
        VngImageUtils.imageDataParser(object : ByteArrayInputStream(data) { override fun available() = 0 }, out, next)
        // The directory no/such does not exist, so writing the output fails and the callback's
        // failed branch runs.
        VngImageUtils.imageDataParser(ByteArrayInputStream(data), File(dir, "no/such/dir.png").path, next)
        // Exactly two entries: the success hands over the output path as its data, and the failure
        // adds one marker.
        assertEquals(listOf(out, "failed"), results)
        assertArrayEquals(data, File(out).readBytes())
    }

    @Test
    fun fileGoesToTheDcimMediaOfItsTypeAndOtherTypesFail() {
        val context = RuntimeEnvironment.getApplication()
        val sink = ByteArrayOutputStream()
        val listener = object : GeneralHelper.MoveFileListener {
            override fun error() { results += "error" }
            override fun success() { results += "success" }
        }
        // Upper-case extension; the expected mime type image/png below shows that the type is
        // matched whatever the case.
        val shot = File(dir, "shot.PNG").apply { writeText("png bytes") }
        // With 0 set here, the single image insert lands on id 1, which is the uri whose output
        // stream is registered next.
        val media = shadowOf(context.contentResolver).apply { setNextDatabaseIdForInserts(0) }
        // Bytes written through that uri go into sink, so the test can read back what was copied.
        media.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), sink)
        GeneralHelper.moveFileToDCIM(context, shot.path, "Game", listener)
        // A .txt file has no media type handled here, so the listener's error runs instead of
        // success.
        GeneralHelper.moveFileToDCIM(context, File(dir, "notes.txt").apply { writeText("x") }.path, "Game", listener)
        assertEquals(listOf("success", "error"), results)
        assertEquals("png bytes", sink.toString())
        // single() also proves the .txt file caused no insert.
        val values = media.insertStatements.single().contentValues
        assertEquals(listOf("DCIM/Game", "image/png"), listOf(values.getAsString("relative_path"), values.getAsString("mime_type")))
        // The source file remains after the copy.
        assertEquals(true, shot.exists())
        // A missing source throws out of the call instead of reaching the listener, so results
        // still hold only two entries.
        try {
            GeneralHelper.moveFileToDCIM(context, File(dir, "gone.png").path, "Game", listener)
            throw AssertionError("a missing file must throw")
        } catch (e: FileNotFoundException) {
            assertEquals(2, results.size)
        }
    }

    @Test
    fun missingSystemPropertyReadsEmpty() {
        // An unknown property reads as an empty string rather than null.
        assertEquals("", SystemPropUtils.getProp("no.such.property.x"))
    }
}
