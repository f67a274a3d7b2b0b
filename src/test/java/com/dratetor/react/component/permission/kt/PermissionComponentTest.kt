/*
 * Drives the permission component the way the game does: send a JSON event through
 * RoundTable.sendEventMaster, call settle() so posted work runs, then read the messages sent back
 * to the game. The request helper plays the player's answer. It sets the rationale flag, grants in
 * the shadow application only when every result is granted, and feeds onRequestPermissionsResult
 * to the activity. hasSelf asks for a status without making a request. Statuses come back as
 * strings, which the tests compare with 0, 1 and 2.
 */
package com.dratetor.react.component.permission.kt

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.provider.Settings
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import host.HostActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase

class PermissionComponentTest : SdkTestBase() {

    /** The game asks for the permissions, the player answers [results]: the game's callUnity answer. */
    private fun request(activity: HostActivity, permission: String, vararg results: Int, rationale: Boolean = false): String {
        // Several permissions are joined by a backtick in one string, as the first test sends
        // them.
        RoundTable.sendEventMaster("""{"permission":"$permission"}""", "doRequestPermissions")
        settle()
        val asked = shadowOf(activity).lastRequestedPermission
        // The component's own request code; results under any other code go unreported, as the
        // blank-request test shows.
        assertEquals(1002, asked.requestCode)
        // Set before the result arrives, so the rationale is in place when a denial is classified
        // as refused or refused for good.
        asked.requestedPermissions.forEach { shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(it, rationale) }
        // Granting only when all are granted keeps a later status check consistent with the answer
        // just given.
        if (results.all { it == PERMISSION_GRANTED }) shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results)
        settle()
        // Earlier replies from previous requests stay in the message log, so only the last one for
        // this event is taken.
        return gameMessages().last { it.startsWith("callUnity") && it.contains("doRequestPermissions") }
    }

    /** The status the game hears for one permission it asks about without a request. */
    private fun hasSelf(permission: String): String {
        RoundTable.sendEventMaster("""{"permission":"$permission"}""", "doHasSelfPermissions")
        settle()
        // The status event carries its JSON after the first "permission " in the message, which
        // ends the event name.
        val told = JSON.parseObject(gameMessages().last { it.startsWith("onProxyToGame event_has_self_permission") }.substringAfter("permission "))
        assertEquals(permission, told.getString("permissionName"))
        return told.getString("status")
    }

    /**
     * An answer is a name, a space, then JSON whose data array holds one object per permission;
     * this returns the first object's status.
     */
    private fun firstStatus(answer: String) = JSON.parseObject(answer.substringAfter(' ')).getJSONArray("data").getJSONObject(0).getString("status")

    @Test
    fun gameRequestsPermissionsAndHearsEachStatus() {
        val activity = startActivity()
        val answer = request(activity, "$CAMERA`$RECORD_AUDIO", PERMISSION_GRANTED, PERMISSION_GRANTED)
        assertArrayEquals(arrayOf(CAMERA, RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions)
        val event = JSON.parseObject(answer.substringAfter(' '))
        // The overall status is 1 while each permission reports 0, so the overall field and the
        // per-permission status use different codes.
        assertEquals("1", event.getString("status"))
        val statuses = event.getJSONArray("data").map { (it as JSONObject).let { o -> o.getString("permissionName") + "=" + o.getString("status") } }
        assertEquals(listOf("$CAMERA=0", "$RECORD_AUDIO=0"), statuses)
        // The same data array also reaches the game as a separate event_request_permission
        // message.
        val told = gameMessages().last { it.contains("event_request_permission") }.substringAfter("event_request_permission ")
        assertEquals(event.getJSONArray("data"), JSON.parseArray(told))
    }

    @Test
    fun refusedIsToldApartFromRefusedForGood() {
        val activity = startActivity()
        // never asked: refused (1); asked, refused with a rationale: 1; refused without one: for good (2)
        assertEquals("1", hasSelf(CAMERA))
        assertEquals("1", firstStatus(request(activity, CAMERA, PERMISSION_DENIED, rationale = true)))
        assertEquals("2", firstStatus(request(activity, CAMERA, PERMISSION_DENIED)))
        // A later check without a request still reports 2, so the component remembers the denial
        // without a rationale.
        assertEquals("2", hasSelf(CAMERA))
        shadowOf(activity.application).grantPermissions(CAMERA)
        // A grant turns the status to 0 whatever came before.
        assertEquals("0", hasSelf(CAMERA))
    }

    @Test
    fun blankRequestFailsAndOtherRequestsAreOnlyRecorded() {
        val activity = startActivity()
        // A blank permission string makes the component answer status 0 without asking the system.
        RoundTable.sendEventMaster("""{"permission":" "}""", "doRequestPermissions")
        settle()
        val failed = gameMessages().filter { it.contains("doRequestPermissions") }
        assertEquals("0", JSON.parseObject(failed.single().substringAfter(' ')).getString("status"))
        assertEquals(null, shadowOf(activity).lastRequestedPermission)
        // a result of another request (code 5) is not reported, but counts as asked afterwards
        activity.onRequestPermissionsResult(5, arrayOf(RECORD_AUDIO), intArrayOf(PERMISSION_DENIED))
        settle()
        // No new message mentions permissions, so the stray result was not reported.
        assertEquals(failed, gameMessages().filter { it.contains("Permissions") })
        // RECORD_AUDIO now counts as asked, and no rationale is set for it, so it reads as refused
        // for good.
        assertEquals("2", hasSelf(RECORD_AUDIO))
    }

    @Test
    fun settingsPageOpensTheAppsDetails() {
        val activity = startActivity()
        RoundTable.sendEventMaster("{}", "doOpenPermissionSetting")
        settle()
        val intent = shadowOf(activity).nextStartedActivity
        // The settings screen is opened for this app's own package through a package: uri.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:${activity.packageName}", intent.dataString)
    }
}
