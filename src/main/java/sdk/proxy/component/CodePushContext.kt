/*
 * Resolves the CodePush file layout under the app's private files directory, creating folders and
 * the basic version file on first access so callers receive locations that exist. It also carries
 * state shared between update steps: the local and downloaded PackageInfo and the
 * incremental-update flag. The patch file paths are derived from downloadPackageInfo, so that
 * value must be assigned before those getters are called. On construction it asks ComponentPool
 * for the ReactHelperProtocol and records the names of the bundles built into the APK in
 * apkBundles.
 */
package sdk.proxy.component

import android.content.Context

import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

import java.io.File

import sdk.proxy.component.model.PackageInfo

/**
 * CodePush组件内的文件路径及常用数据的封装
 */
class CodePushContext constructor(context: Context) {

    /**
     * Describes the installed package; it starts as an empty PackageInfo until a caller replaces
     * it.
     */
    var localPackageInfo = PackageInfo()

    /**
     * Describes the patch being downloaded. Both patch file-name getters read it at call time.
     */
    var downloadPackageInfo = PackageInfo()

    /**
     * APK中内置的Bundle名列表
     */
    val apkBundles = mutableListOf<String>()

    /**
     * 是否为增量更新，默认为true增量更新
     */
    var isIncrementalUpdating = true


    /**
     * 内存路径
     */
    private val mDocumentDir = context.filesDir.absolutePath

    /**
     * baseBundle路径
     */
    fun getBaseBundlePath(): File {
        val baseBundlePath = File(mDocumentDir, CodePushConstants.BASE_BUNDLE_FOLDER_PREFIX)
        // On the first call this creates the folder and any missing parents; later calls find it
        // already there.
        if (!baseBundlePath.exists()) {
            baseBundlePath.mkdirs()
        }
        return baseBundlePath
    }

    /**
     * basicVersion路径
     */
    fun getBasicVersionFile(): File {
        // Calls getBaseBundlePath first so the BasicBundle folder exists; createNewFile would
        // throw an IOException if the parent were absent.
        val basicVersionFile = File(getBaseBundlePath(), CodePushConstants.BASIC_VERSION_NAME)
        if (!basicVersionFile.exists()) {
            // A freshly created version file is empty, so a first read returns no content rather
            // than failing.
            basicVersionFile.createNewFile()
        }
        return basicVersionFile
    }

    /**
     * basicBundle压缩包路径
     */
    fun getBasicBundleZipPath(): String {
        // Unlike the version file, the zip is not created here; only its path under BasicBundle is
        // returned.
        return File(getBaseBundlePath(), CodePushConstants.BASIC_BUNDLE_NAME).absolutePath
    }

    /**
     * codepush根路径
     */
    fun getCodePushPath(): String {
        val codePushPath = File(mDocumentDir, CodePushConstants.CODE_PUSH_FOLDER_PREFIX)
        if (!codePushPath.exists()) {
            codePushPath.mkdirs()
        }
        return codePushPath.absolutePath
    }

    /**
     * codepush-bundles路径
     */
    fun getCodePushBundlesPath(): String {
        // Goes through getCodePushPath so the parent exists, giving
        // filesDir/CodePush/CodePushBundles.
        val bundlePath = File(getCodePushPath(), CodePushConstants.CODE_PUSH_BUNDLES)
        if (!bundlePath.exists()) {
            bundlePath.mkdirs()
        }
        return bundlePath.absolutePath
    }

    /**
     * package.json路径
     */
    fun getCodePushPackagePath(): String {
        // Returns the path only and does not create package.json.
        return File(getCodePushPath(), CodePushConstants.PACKAGE_JSON).absolutePath
    }

    /**
     * 保存到手机后的解密补丁路径
     */
    fun getCodePushPatchDecryptedFilePath(): String {
        // The file name comes from downloadPackageInfo, so the path changes whenever that object
        // is replaced.
        return File(getCodePushBundlesPath(), downloadPackageInfo.getDecryptedPatchName()).absolutePath
    }

    /**
     * 保存到手机后的加密补丁路径
     */
    fun getCodePushPatchEncryptedFilePath(): String {
        return File(getCodePushBundlesPath(), downloadPackageInfo.getEncryptedPatchName()).absolutePath
    }

    /**
     * 获取框架协议
     */
    private fun reactHelperProtocol(): ReactHelperProtocol? {
        // The component is looked up by its canonical class name, with "" as the key if that name
        // is null. The as? cast yields null when nothing is registered or the object has another
        // type.
        return ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
    }

    /**
     * This runs after the property initializers declared above it, so apkBundles already exists
     * here.
     */
    init {
        val protocol = reactHelperProtocol()
        // A missing protocol gives an empty list, which leaves apkBundles empty.
        val reactBundleComponents: List<ReactBundleProtocol> = protocol?.reactBundleComponents
                ?: emptyList()
        reactBundleComponents.forEach {
            // Bundles whose bundleName() is null are skipped. The list is not de-duplicated, so a
            // repeated name is added twice.
            it.bundleName()?.let { bundleName ->
                apkBundles.add(bundleName)
            }
        }
    }

}
