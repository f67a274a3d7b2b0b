/*
 * Resolves where each JS bundle should be loaded from and records the first load of a pushed
 * patch. The constructor reads the saved package JSON into context.localPackageInfo.
 * getJsBundlePath reads that value to choose between a patch bundle, a base bundle on disk and a
 * packaged asset path. When a patch bundle is picked, collectBundleInstall marks it as loaded,
 * saves that back to the same JSON file and reports one install success.
 */
package sdk.proxy.component.manager

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CollectionProtocol

import java.io.File

import sdk.proxy.component.CodePushConstants
import sdk.proxy.component.CodePushContext
import sdk.proxy.component.helper.CodePushHelper
import sdk.proxy.component.model.PackageInfo

class SettingsManager(context: CodePushContext) : BaseManager(context) {
    private val BASIC_BUNDLE_PATH = "assets://dratetor/bundles"

    /**
     * A missing package file leaves an empty JSONObject, so localPackageInfo is still set on a
     * first run with no saved patch.
     */
    init {
        val file = File(context.getCodePushPackagePath())
        var jsonObject = JSONObject()
        if (file.exists()) {
            jsonObject = CodePushHelper.readFromJson(file)
        }
        context.localPackageInfo = PackageInfo(jsonObject)
    }

    /**
     * Choices rise in priority: the asset path, then <base bundle path>/name.bundle if it exists,
     * then the patch bundle. An exception in the patch step keeps the earlier choice.
     */
    fun getJsBundlePath(name: String): String {
        val file = File(context.getBaseBundlePath(), "$name.bundle")
        var jsBundlePath: String
        if (file.exists()) {
            jsBundlePath = file.absolutePath
        } else {
            jsBundlePath = BASIC_BUNDLE_PATH + File.separator + "$name.bundle"
        }

        try {
            val localPackageInfo = context.localPackageInfo
            val projectInfo = ProxyPool.getInstance().projectInfo
            val patchFileFullName = localPackageInfo.patchFileFullName
            // 补丁目录名以 nativeCode 开头
            if (!patchFileFullName.isNullOrEmpty() && patchFileFullName.startsWith(projectInfo.nativeCode)) {
                // For name "index" and patch "abc_1" this gives <bundles path>/abc_1/index.bundle.
                val bundlePath = String.format(
                        "%s%s%s.bundle",
                        File(context.getCodePushBundlesPath(), patchFileFullName).absolutePath,
                        File.separator,
                        name)
                val toolPlugin = ToolHelper.appTool()
                // The patch is used only when its bundle file exists and it was made for the
                // running app version name. A null tool plugin yields null, which only matches a
                // null appVersion.
                if (toolPlugin?.appVersionName == localPackageInfo.appVersion && File(bundlePath).exists()) {
                    jsBundlePath = bundlePath
                    // Reporting errors are caught here so they cannot undo the patch path already
                    // chosen.
                    try {
                        collectBundleInstall(localPackageInfo)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } else {
                ToolHelper.fileTool()?.deleteAllFilesOfDir(File(context.getCodePushPath()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Debugger.info("[CODE_PUSH] => bundle path : $jsBundlePath", TAG)
        return jsBundlePath
    }

    /**
     * 补丁 bundle 首次加载时, 标记为已加载并统计安装
     */
    private fun collectBundleInstall(localPackageInfo: PackageInfo) {
        // Runs only on the first load of a patch that has both a patch code and a URL. Setting the
        // flag in both the object and its JSON, then saving it, stops later calls from reporting
        // again.
        if (CodePushConstants.BUNDLE_NOT_LOAD == localPackageInfo.isCurrentBundleLoad && !TextUtils
                        .isEmpty(localPackageInfo.patchCode) && !TextUtils.isEmpty(localPackageInfo.patchUrl)) {
            localPackageInfo.isCurrentBundleLoad = CodePushConstants.BUNDLE_HAS_LOADED
            localPackageInfo.jsonObj.put("isCurrentBundleLoad", CodePushConstants.BUNDLE_HAS_LOADED)
            CodePushHelper.writeToJson(localPackageInfo.jsonObj, File(context.getCodePushPackagePath()))

            CodePushHelper.bundleDownloadCollect(localPackageInfo.updateMode, CodePushConstants.COLLECT_PROCESS_STATE_INSTALL_SUCCESS, "",
                    localPackageInfo.patchCode, localPackageInfo.patchUrl, "")
            //无收集组件时, 将补丁安装统计参数保存至 sp[SDK_PATCH_COLLECTION]
            val coreComponent = ComponentPool.getInstance()
                    .getComponent(CollectionProtocol::class.java.canonicalName ?: "")
            // This is a type test, so a null result and an unrelated component both count as no
            // collection component.
            if (coreComponent !is CollectionProtocol) {
                val newCollectionParams = CodePushHelper.createNewCollectionParams(CodePushConstants.COLLECT_PROCESS_STATE_INSTALL_SUCCESS,
                        localPackageInfo.patchCode, localPackageInfo.patchUrl, "", "")
                ToolHelper.spTool()?.setString("SDK_PATCH_COLLECTION", newCollectionParams.toString())
            }
        }
    }
}
