/*
 * Manages hot-patched React Native bundles. On attach it extracts the base bundle shipped in
 * assets and removes stale patch folders; on update it decides whether a patch described by JSON
 * should be downloaded and installed. attachBaseContext must run before any other member, because
 * it builds the shared CodePushContext that UpdateManager and SettingsManager both read. update
 * parses the JSON and picks the new or old decision rule depending on whether a "mod" key is
 * present, which sets isForceUpdate. It then stamps that mode and the app version onto the
 * PackageInfo and runs download and install on an IO coroutine.
 */
package sdk.proxy.component

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.react.ReactInstanceManager
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.utils.SystemPropUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import sdk.proxy.component.helper.CodePushHelper
import sdk.proxy.component.helper.ZipUtils
import sdk.proxy.component.manager.SettingsManager
import sdk.proxy.component.manager.UpdateManager
import sdk.proxy.component.model.PackageInfo
import sdk.proxy.module.CodepushReactPackageManager
import sdk.proxy.protocol.FileToolProtocol

/**
 * Serves the code-push side (update, patch version code) and the bundle side (bundle and module
 * name, React package, bundle file path) from one shared CodePushContext.
 */
class CodePushComponent : ExtendServiceComponent(), ReactCodePushProtocol, ReactBundleProtocol {

    private lateinit var codePushContext: CodePushContext
    private lateinit var updateManager: UpdateManager
    private lateinit var settingsManager: SettingsManager


    /**
     * Written by judgeUpdateModeNew or judgeUpdateModeOld, then read by addExtraData and by
     * installRunnable on the IO thread; it keeps its last value between update calls.
     */
    private var isForceUpdate = CodePushConstants.COMMON_UPDATE
    private var reactHelperProtocol: ReactHelperProtocol? = null

    init {
        inject(this)
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // Created after super.attachBaseContext so this.context is already set; both managers
        // share this one instance.
        codePushContext = CodePushContext(this.context)
        updateManager = UpdateManager(codePushContext)
        settingsManager = SettingsManager(codePushContext)

        // Order matters: the base bundle is prepared first, then the previous patch folder is
        // pruned, then the debug property may wipe patch folders.
        checkBasicBundle()
        deleteUnuseBundle()
        deleteNativePathTemporary()
    }

    /**
     * 检查是否有基础补丁 如果有则拷贝到本地在解压到指定目录
     */
    private fun checkBasicBundle() {
        val assetManager = context.assets
        var bundleCount = 0
        var hasDrawable = false

        // If the asset folder cannot be listed, nothing is extracted and isIncrementalUpdating is
        // left untouched.
        val fileList = assetManager.list("dratetor")
        fileList?.let {
            val hasBasicBundle = fileList.indexOf("basicBundle.zip") != -1
            if (hasBasicBundle) {
                val fileTool: FileToolProtocol? = ToolHelper.fileTool()
                // The asset's MD5 acts as the base bundle version; it falls back to an empty
                // string when no file tool is available.
                val md5 = fileTool?.getFileMD5ToString(assetManager.open("dratetor/basicBundle.zip"))
                        ?: ""

                val basicBundleZipFile = File(codePushContext.getBasicBundleZipPath())
                // The version file is only read when the local zip copy exists, because ||
                // short-circuits. For example, a zip that is present with a matching stored MD5
                // skips the whole extraction.
                if (!basicBundleZipFile.exists() || md5 != codePushContext.getBasicVersionFile().readText()) {
                    val componentFileTool = fileTool()
                    // Clears the base directory first so files from an older base bundle cannot
                    // survive next to the new ones.
                    componentFileTool?.deleteAllFilesOfDir(codePushContext.getBaseBundlePath())
                    if (!codePushContext.getBaseBundlePath().exists()) {
                        codePushContext.getBaseBundlePath().mkdirs()
                    }

                    // Copies the asset to a real file because ZipUtils.unzipFile works on file
                    // paths.
                    assetManager.open("dratetor/basicBundle.zip").use { input ->
                        FileOutputStream(basicBundleZipFile).use { out ->
                            input.copyTo(out)
                        }
                    }
                    val file = ZipUtils.unzipFile(basicBundleZipFile.absolutePath, codePushContext.getBaseBundlePath().absolutePath)
                    val result: Pair<Int, Boolean> = updateManager.checkUnzipFiles(file)
                    bundleCount = result.first
                    hasDrawable = result.second
                    val isYc = ProxyPool.getInstance().projectInfo.isYc()
                    // Yc projects must unpack exactly 6 bundles and others at least 5, and
                    // drawables are always required. The exception is not caught here, so it
                    // escapes attachBaseContext. The MD5 is stored only after a good unzip, so a
                    // failed one is extracted again on the next start.
                    if ((isYc && bundleCount != 6) || (!isYc && bundleCount < 5) || !hasDrawable) {
                        throw Exception("basicBundle.zip文件解压失败, bundleCount = $bundleCount, hasDrawable = $hasDrawable")
                    }
                    codePushContext.getBasicVersionFile().writeText(md5)
                }
            } else {
                // No basicBundle.zip in assets: incremental updating is switched off.
                codePushContext.isIncrementalUpdating = false
            }
        }
    }

    override fun update(updateData: String) {
        val initObj = JSON.parseObject(updateData)
        // Removed before PackageInfo is built, so the events list is only handed to the
        // "replaceBundles" event and defaults to an empty JSON array.
        val resendEvents: String = initObj.remove("resendEvents")?.toString() ?: "[]"


        val localPackageInfo = codePushContext.localPackageInfo
        // The incoming package records the patch now installed as its previous patch, and is
        // marked as not loaded yet.
        initObj["previousPatchName"] = localPackageInfo.getPatchFileFullName()
        initObj["isCurrentBundleLoad"] = CodePushConstants.BUNDLE_NOT_LOAD

        //下载补丁信息
        val packageInfo = PackageInfo(initObj)

        // Each judge method returns true when it has already sent the init-success event and
        // nothing more should happen.
        if (initObj.containsKey("mod")) {
            if (judgeUpdateModeNew(initObj, localPackageInfo, packageInfo)) {
                return
            }
        } else {
            if (judgeUpdateModeOld(initObj, localPackageInfo, packageInfo)) {
                return
            }
        }

        addExtraData(packageInfo)

        // Only a non-empty patch URL starts a download; otherwise the whole code-push directory is
        // deleted and success is reported at once.
        if (packageInfo.patchUrl.isNotEmpty()) {
            codePushContext.downloadPackageInfo = packageInfo
            // Download and install do file and network work, so they run off the caller's thread.
            GlobalScope.launch(Dispatchers.IO) {
                installRunnable(resendEvents)
                this.cancel()
            }
        } else {
            //无补丁需删除之前的补丁
            CodePushHelper.deleteFile(codePushContext.getCodePushPath())
            sendInitSuccessEvent()
        }
    }

    /**
     * Updates whenever the patch codes differ, not only when the new one is higher. A missing or
     * "0" mod means a common update and any other value means a forced one; for example, local
     * "12" and remote "11" with mod "1" gives a forced update to 11.
     */
    private fun judgeUpdateModeNew(initData: JSONObject, localPackageInfo: PackageInfo, downloadPackageInfo: PackageInfo): Boolean {
        // 检查是否需要更新
        if (downloadPackageInfo.patchCode.isEmpty()) {
            Debugger.info("没有补丁信息，无需更新", "CodePushComponent")
            sendInitSuccessEvent()
            return true
        }

        val previousPatchName = localPackageInfo.getPreviousPatchName()
        // 删除上一次的补丁
        if (previousPatchName.isNotEmpty() && previousPatchName != downloadPackageInfo.getPatchFileFullName()) {
            // Drops the previous patch folder unless it is the very patch about to be downloaded.
            ToolHelper.fileTool()?.deleteAllFilesOfDir(File(codePushContext.getCodePushBundlesPath() + File.separator + previousPatchName))
        }

        val mod: String = initData.getString("mod") ?: "0"
        //判断是否需要更新
        if (downloadPackageInfo.patchCode != localPackageInfo.patchCode) {
            // 判断是否是强制更新
            isForceUpdate = if ("0" == mod) CodePushConstants.COMMON_UPDATE else CodePushConstants.FORCE_UPDATE
        } else {
            //不满足更新
            Debugger.info("无需更新，patchCode = ${downloadPackageInfo.patchCode}, localPatchCode = ${localPackageInfo.patchCode}", "CodePushComponent")
            sendInitSuccessEvent()
            return true
        }
        return false
    }

    /**
     * Compares codes as integers, so non-numeric codes make toInt throw; a missing
     * lastForceVersion means no update. Example: local 5, lastForceVersion 7, remote 8 is forced;
     * local 7 is common; local 8 with remote 8 is no update.
     */
    private fun judgeUpdateModeOld(initData: JSONObject, localPackageInfo: PackageInfo, downloadPackageInfo: PackageInfo): Boolean {
        // 检查是否需要更新
        val lastForceVersion: String? = initData.getString("lastForceVersion")
        if (lastForceVersion.isNullOrEmpty() || downloadPackageInfo.patchCode.isEmpty()) {
            Debugger.info("没有补丁信息，无需更新", "CodePushComponent")
            sendInitSuccessEvent()
            return true
        }

        val previousPatchName = localPackageInfo.getPreviousPatchName()
        // 删除上一次的补丁
        if (previousPatchName.isNotEmpty() && previousPatchName != downloadPackageInfo.getPatchFileFullName()) {
            ToolHelper.fileTool()?.deleteAllFilesOfDir(File(codePushContext.getCodePushBundlesPath() + File.separator + previousPatchName))
        }

        // 如果上次的版本为空直接下载
        if (localPackageInfo.patchCode.isEmpty() || appTool()?.getAppVersionName() != localPackageInfo.appVersion) {
            isForceUpdate = if (downloadPackageInfo.patchCode.toInt() <= lastForceVersion.toInt()) CodePushConstants.FORCE_UPDATE else CodePushConstants.COMMON_UPDATE
        } else {
            // 判断是否需要强更
            if (localPackageInfo.patchCode.toInt() < lastForceVersion.toInt()) {
                isForceUpdate = CodePushConstants.FORCE_UPDATE
            } else {
                //判断是否需要更新
                if (localPackageInfo.patchCode.toInt() < downloadPackageInfo.patchCode.toInt()) {
                    isForceUpdate = CodePushConstants.COMMON_UPDATE
                } else {
                    //不满足更新
                    Debugger.info("无需更新，lastForceVersion = $lastForceVersion, patchCode = ${downloadPackageInfo.patchCode}, localPatchCode = ${localPackageInfo.patchCode}", "CodePushComponent")
                    sendInitSuccessEvent()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Mode and app version go both into the typed fields and into the backing JSON so the two stay
     * in step.
     */
    private fun addExtraData(packageInfo: PackageInfo) {
        packageInfo.setUpdateMode(isForceUpdate)
        packageInfo.getJsonObj()["updateMode"] = isForceUpdate

        val appVersion = appTool()?.getAppVersionName()
        packageInfo.setAppVersion(appVersion!!)
        packageInfo.getJsonObj()["appVersion"] = appVersion
    }

    override fun getJsBundleFile(title: String): String {
        return settingsManager.getJsBundlePath(title)
    }

    /**
     * Returns the text after the first underscore of the current patch name: "bundle_15" gives
     * "15", and a name without an underscore gives "".
     */
    override fun getPatchVersionCode(): String {
        val currentPatchName = getCurrentPatchName()
        val index = currentPatchName.indexOf("_")
        var result = ""
        if (index >= 0) {
            result = currentPatchName.substring(index + 1)
        }
        return result
    }

    override fun bundleName(): String {
        // bundleName and moduleName return the same string.
        return "dratetorCodepush"
    }

    override fun moduleName(): String {
        return "dratetorCodepush"
    }

    override fun getReactPackage(): Any {
        return CodepushReactPackageManager()
    }

    /**
     * A failure in either the download or the install step still emits init-success, and the
     * install step is skipped when the download fails.
     */
    private fun installRunnable(resendEvents: String) {
        //下载补丁
        val downloadResult: Int = updateManager.downloadPackage(isForceUpdate)
        Debugger.info("result = $downloadResult", "CodePushComponent")
        if (downloadResult != CodePushConstants.SUCCESS) {
            sendInitSuccessEvent()
            return
        }

        Debugger.info("download patch success", "CodePushComponent")
        //安装补丁
        val installResult = updateManager.install(isForceUpdate)
        Debugger.info("result = $installResult", "CodePushComponent")
        if (installResult != CodePushConstants.SUCCESS) {
            sendInitSuccessEvent()
            return
        }
        Debugger.info("install patch success", "CodePushComponent")

        // A forced update makes the downloaded package the local one and sends "replaceBundles"
        // with the saved events instead of init-success.
        if (CodePushConstants.FORCE_UPDATE == isForceUpdate) {
            codePushContext.localPackageInfo = codePushContext.downloadPackageInfo
            ComponentEventHelper.eventHandler("replaceBundles", resendEvents)
        } else {
            sendInitSuccessEvent()
        }
    }

    /**
     * Emits "codePushEvent" to JS with a payload whose eventName is sendInitSuccessEvent.
     */
    private fun sendInitSuccessEvent() {
        val data = JSONObject()
        data["eventName"] = "sendInitSuccessEvent"
        val reactInstanceManager: ReactInstanceManager = reactHelperProtocol?.getReactInstanceManager() as ReactInstanceManager
        RnHelper.emitEvent(reactInstanceManager, "codePushEvent", data.toString())
    }

    /**
     * 获取当前补丁
     */
    fun getCurrentPatchName(): String {
        return codePushContext.localPackageInfo.getPatchFileFullName()
    }

    companion object {
        const val TAG = "CodePushComponent"
    }

    /**
     * Debug system property: "1" deletes only the bundles folder, "2" deletes the whole code-push
     * folder, and other values do nothing. Errors are printed, not rethrown.
     */
    private fun deleteNativePathTemporary() {
        try {
            val flag = SystemPropUtils.getProp("debug.ft.remove.native.patch")
            when (flag) {
                "1" -> {
                    CodePushHelper.deleteFile(codePushContext.getCodePushBundlesPath())
                }
                "2" -> {
                    CodePushHelper.deleteFile(codePushContext.getCodePushPath())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除旧补丁
     */
    private fun deleteUnuseBundle() {
        // Deletes the bundle folder named by the stored previous patch name under the bundles
        // path, so a superseded patch is removed on the next start.
        val previousPatchName = codePushContext.localPackageInfo.getPreviousPatchName()
        if (previousPatchName.isNotEmpty()) {//删除已经无用的补丁
            val fileTool = fileTool()
            fileTool?.deleteAllFilesOfDir(File(codePushContext.getCodePushBundlesPath(), previousPatchName))//删除已无用的上个版本Bundle
        }
    }
}
