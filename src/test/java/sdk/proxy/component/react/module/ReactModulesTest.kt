/*
 * Checks the React Native native modules that JS reaches once the host activity has started the
 * React instance: sensor listeners, project constants, per-file key-value storage, reflective
 * calls and sandboxed file access. Each module is taken from the current React context. The js
 * helper turns a promise-based call into its one resolved value, so several results can be
 * compared as a single list.
 */
package sdk.proxy.component.react.module

import android.hardware.Sensor
import android.hardware.SensorManager
import com.dratetor.router.extra.gen.component.rnComponent
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import sdktest.SdkTestBase

/** The native modules JS reaches through the packages of the running React Native instance. */
class ReactModulesTest : SdkTestBase() {

    /**
     * Lazy, because the React context exists only after startActivity; reading it earlier fails on
     * the non-null assertion.
     */
    private val context by lazy { rnComponent.getReactInstanceManager().currentReactContext!! }

    private fun <T : NativeModule> module(type: Class<T>): T = context.getNativeModule(type)!!

    /** What JS gets back from one call. */
    private fun js(call: (Promise) -> Unit): Any? {
        val answers = mutableListOf<Any?>()
        call(object : Promise { override fun resolve(value: Any?) { answers.add(value) } })
        // single() fails the test when the call resolved zero times or more than once.
        return answers.single()
    }

    @Test
    fun modulesAnswerJs() {
        startActivity()
        // ProjectInfo comes with the code push package, the others with the proxy package
        listOf(SensorModule::class.java, SystemPropModule::class.java).forEach { module(it) }
        // starting the orientation listener twice leaves none running after stop
        val sensors = shadowOf(context.getSystemService(SensorManager::class.java))
        // Registers an accelerometer with the shadow sensor manager, so the orientation listener
        // has a sensor to attach to.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        module(SensorModule::class.java).run { startOrientationListener(false); startOrientationListener(true); stopOrientationListener() }
        assertEquals(emptyList<Any>(), sensors.listeners)
        val constants = module(ProjectInfoModule::class.java).constants
        assertEquals(listOf("demo", "{\"is_use_https\":\"0\"}", false), listOf(constants["appTitle"], constants["RnVngXfzComponent_init_params"], constants["isYcProxy"]))

        val sp = module(SpModule::class.java)
        sp.putStringValue("js", "name", "b")
        sp.putIntValue("js", "count", 3)
        // The "js" and "other" file names keep separate keys: name exists only under "js".
        assertEquals(listOf<Any?>("b", 3, true, false), listOf(js { sp.getStringValue("js", "name", it) }, js { sp.getIntValue("js", "count", it) },
            js { sp.containsKey("js", "name", it) }, js { sp.containsKey("other", "name", it) }))

        val reflect = module(ReflectModule::class.java)
        // Calling a component that doesn't exist, or calling a no-parameter method with a
        // parameter, both resolve to an empty string rather than leaving the promise unresolved.
        assertEquals(listOf("dratetorCodepush", "x", "", ""), listOf(js { reflect.invokeComponentMethodWithNoParams("CodePushComponent", "bundleName", it) },
            js { reflect.invokeStaticMethodOneParamReturnString("java.lang.String", "valueOf", "x", it) },
            js { reflect.invokeComponentMethodWithNoParams("NoSuchComponent", "bundleName", it) },
            js { reflect.invokeComponentMethodWithParams("CodePushComponent", "bundleName", "", it) }))

        // files stay inside the app's sandbox folders
        val files = module(SDCardFileModule::class.java)
        val app = RuntimeEnvironment.getApplication()
        files.writeSandboxFile("d/a.txt", "in")
        files.writeSandboxCacheFile("c.txt", "cache")
        // Both of these paths climb out of the files folder with "..". The assertion below checks
        // that neither file was written.
        files.writeSandboxFile("../files2/x.txt", "out")
        files.writeSandboxFile("../x.txt", "out")
        // A read that climbs out with ".." answers an empty string.
        assertEquals(listOf<Any?>("in", "cache", ""), listOf(js { files.readSandboxFile("d/a.txt", it) }, js { files.readSandboxCacheFile("c.txt", it) },
            js { files.readSandboxFile("../cache/c.txt", it) }))
        assertFalse(File(app.filesDir.parentFile, "files2/x.txt").exists() || File(app.filesDir.parentFile, "x.txt").exists())
        // After deletion, the read answers an empty string, just as it does for refused paths.
        files.deleteSandboxFile("d/a.txt")
        assertEquals("", js { files.readSandboxFile("d/a.txt", it) })
    }
}
