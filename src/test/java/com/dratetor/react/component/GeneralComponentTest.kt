/*
 * Robolectric tests of the general component as the game and React Native JS use it: permission
 * requests whose answers go to JS as sdk_permission_event numbers, the browser dialog and its
 * back-key setting, the simulator check, and screen captures copied to DCIM. Game commands go in
 * through RoundTable.sendEventMaster as a JSON argument plus an event name, and replies are read
 * back from gameMessages(). The permission test calls PermissionModule directly, passing its
 * arguments as a small ReadableArray built from strings.
 */
package com.dratetor.react.component

import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebView
import com.alibaba.fastjson.JSON
import com.dratetor.react.component.permission.rn.PermissionModule
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.modules.core.DeviceEventManagerModule
import host.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase
import java.io.ByteArrayOutputStream
import java.io.File

class GeneralComponentTest : SdkTestBase() {

    /** The module JS calls. The SDK keeps one React host per process; a later test's host starts here. */
    private fun permissionModule(): PermissionModule {
        val rn = ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName!!) as ReactHelperProtocol
        val manager = rn.reactInstanceManager as ReactInstanceManager
        // The context is created only when absent, so a host already started earlier in the
        // process is reused rather than rebuilt.
        if (manager.currentReactContext == null) manager.createReactContextInBackground()
        return manager.currentReactContext!!.getNativeModule(PermissionModule::class.java)!!
    }

    /**
     * Presents the given strings as the array argument JS would pass to the module.
     */
    private fun jsArray(vararg values: String) = object : ReadableArray {
        override fun size() = values.size
        override fun getString(index: Int) = values[index]
    }

    /**
     * Replies to doScreenCapture, in the order the game received them.
     */
    private fun captured() = gameMessages().filter { it.startsWith("doScreenCapture") }

    @Test
    fun jsHearsPermissionAnswersAndTheReturnFromTheDetailPage() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val activity = controller.get()
        settle()
        // Earlier events are cleared so the final list holds only this test's four permission
        // answers.
        DeviceEventManagerModule.clearEmittedEvents()
        val module = permissionModule()
        // A permission that is already granted is answered without asking the system, which the
        // null last request below confirms.
        shadowOf(activity.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        module.requestPermission2(jsArray(WRITE_EXTERNAL_STORAGE))
        settle()
        assertNull(shadowOf(activity).lastRequestedPermission)
        // Each pass denies the request; the rationale flag set just before the answer is what
        // separates a soft refusal from a permanent one.
        for (rationale in listOf(true, false)) {
            module.requestPermission2(jsArray(RECORD_AUDIO))
            settle()
            val asked = shadowOf(activity).lastRequestedPermission
            assertEquals(GeneralComponent.REQUEST_CODE, asked.requestCode)
            shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(RECORD_AUDIO, rationale)
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        }
        // The settings intent targets this app's own package through a package: URI.
        module.goAppDetailPage()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:${activity.packageName}", intent.dataString)
        // Two pause and resume rounds check that the return from the detail page is reported a
        // single time, not on every resume.
        controller.pause().resume().pause().resume()
        settle()
        // 0 granted, 2 refused with a rationale, 1 refused for good, 3 back from the detail page (once)
        assertEquals(listOf<Any>(0, 2, 1, 3), DeviceEventManagerModule.getEmittedEvents().filter { it.name == "sdk_permission_event" }.map { it.data })
    }

    @Test
    fun browserTellsTheGameOfItsBackKeyAndSimulatorIsChecked() {
        startActivity()
        // canBackKey 0 locks the dialog, so the back key sent next leaves it showing.
        RoundTable.sendEventMaster("""{"openUrl":"http://127.0.0.1/none","orientation":"1","themeColor":"#102030","canBackKey":"0"}""", "doOpenBrowser")
        settle()
        val locked = ShadowDialog.getLatestDialog()
        locked.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(locked.isShowing)
        // This dialog's content view holds a WebView that has loaded the given page.
        RoundTable.sendEventMaster("""{"openUrl":"http://127.0.0.1/page","orientation":"0","themeColor":"#102030","canBackKey":"1"}""", "doOpenBrowser")
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("http://127.0.0.1/page", shadowOf(dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView).lastLoadedUrl)
        // Opening a browser sends the game nothing; the word match catches both Browser and
        // browser.
        assertTrue(gameMessages().none { it.contains("rowser") })
        // Back on an unlocked browser closes it and tells the game twice: a callUnity reply for
        // doCloseBrowser and the event_sdk_close_browser proxy event.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        settle()
        assertTrue(gameMessages().any { it.startsWith("""callUnity""") && it.contains("\"doCloseBrowser\"") })
        assertTrue(gameMessages().contains("onProxyToGame event_sdk_close_browser "))

        RoundTable.sendEventMaster("{}", "doSimulator")
        settle()
        // Before this change the check reports status 0; a generic build fingerprint makes the
        // second check report 1.
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu:15")
        RoundTable.sendEventMaster("{}", "doSimulator")
        settle()
        // Each doSimulator reply is a name, a space and a JSON object whose status field is
        // compared.
        assertEquals(listOf("0", "1"), gameMessages().filter { it.contains("doSimulator") }.map { JSON.parseObject(it.substringAfter(' ')).getString("status") })
    }

    @Test
    fun screenCaptureIsCopiedToDcimWithTheStoragePermission() {
        val activity = startActivity()
        val shot = File(activity.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val copy = ByteArrayOutputStream()
        // Registering an output stream for the first MediaStore image row lets the test read the
        // bytes the component writes into its insert.
        shadowOf(activity.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), copy)
        RoundTable.sendEventMaster("""{"url":"${shot.path}"}""", "doScreenCapture")
        settle()
        // Without storage permission the capture only asks for it and sends the game no reply yet.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(WRITE_EXTERNAL_STORAGE, request.requestedPermissions.single())
        assertEquals(listOf<String>(), captured())

        // the player grants at the prompt
        shadowOf(activity.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // Granting at the prompt lets the waiting capture finish, which gives the first true
        // reply.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        File(activity.cacheDir, "notes.txt").writeText("x")
        RoundTable.sendEventMaster("""{"url":"${activity.cacheDir}/notes.txt"}""", "doScreenCapture")
        RoundTable.sendEventMaster("""{"url":"${activity.cacheDir}/missing.png"}""", "doScreenCapture")
        settle()
        // The text file and the missing file are both answered false, and the single insert
        // statement shows only the PNG was copied.
        assertEquals(listOf("doScreenCapture true", "doScreenCapture false", "doScreenCapture false"), captured())
        val values = shadowOf(activity.contentResolver).insertStatements.single().contentValues
        // The copy lands under DCIM/Demo Game as image/png with the original three bytes.
        assertEquals("DCIM/Demo Game", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals(listOf<Byte>(1, 2, 3), copy.toByteArray().toList())
    }
}
