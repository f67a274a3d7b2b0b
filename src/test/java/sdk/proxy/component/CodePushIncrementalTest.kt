/*
 * Shows the incremental path, where isIncrementalUpdating is set and a four-bundle basic zip sits
 * at the context's basic bundle path. The server sends a bsdiff patch from that zip to a
 * five-bundle one. After the restart, the extra bundle, present only in the five-bundle zip, is
 * found in the DEMO_7 folder, and package.json records code 7.
 */
package sdk.proxy.component

import com.dratetor.router.extra.gen.component.codePushComponent
import io.sigpipe.jbsdiff.Diff
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test

class CodePushIncrementalTest : CodePushTestBase() {

    @Test
    fun withABasicBundleThePatchIsMergedIntoItByBsdiff() {
        // as when the app's assets hold dratetor/basicBundle.zip, copied at start-up
        val context = codePushComponent.javaClass.getDeclaredField("codePushContext")
            .apply { isAccessible = true }.get(codePushComponent) as CodePushContext
        context.isIncrementalUpdating = true
        val basic = zip(4)
        File(context.getBasicBundleZipPath()).apply { parentFile!!.mkdirs() }.writeBytes(basic)
        // jbsdiff's Diff.diff writes the binary difference from old to new bytes, and the patch is
        // served without the AES step the full zips get.
        val patch = ByteArrayOutputStream().also { Diff.diff(basic, zip(5), it) }.toByteArray()

        update(patch, "patchCode" to "7", "mod" to "1", done = ::restarted)

        val dir = File(files(), "CodePush/CodePushBundles/DEMO_7")
        assertEquals(File(dir, "extra.bundle").absolutePath, bundlePath("extra"))
        assertEquals("var extra = 1;", File(dir, "extra.bundle").readText())
        assertEquals("7", packageJson()!!["patchCode"])
    }
}
