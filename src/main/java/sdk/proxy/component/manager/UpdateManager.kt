/*
 * Downloads a code push patch, verifies it and unpacks it into the bundles directory, reporting
 * each stage through CodePushHelper.bundleDownloadCollect. downloadPackage must run before
 * install. It fetches the file from one of the comma-separated patch URLs, retries across them,
 * checks its CRC and, for full packages, decrypts it. install then either merges an incremental
 * diff with the base bundle zip through BSPatch or uses the decrypted file. It unzips the result,
 * validates the contents and only then saves the package JSON that SettingsManager reads. Both
 * methods report failures as CodePushConstants codes.
 */
package sdk.proxy.component.manager

import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool
import com.dratetor.sdkaes.FileEncrypt
import com.tencent.tinker.bsdiff.BSPatch

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import okhttp3.Request
import okhttp3.Response

import sdk.proxy.component.CodePushConstants
import sdk.proxy.component.CodePushContext
import sdk.proxy.component.helper.CodePushHelper
import sdk.proxy.component.helper.ZipUtils
import sdk.proxy.component.model.CodePushException
import sdk.proxy.component.model.PackageInfo

/**
 * @description 下载补丁包并安装
 */
class UpdateManager(context: CodePushContext) : BaseManager(context) {
    /**
     * Counts failed attempts in the current download. It picks the next URL, caps the retries and
     * is reset to 0 after a success.
     */
    private var downloadErrorCount = 0
    private var urls: List<String> = emptyList() //存储服务器返回补丁的所有URL

    /**
     * @return 0-成功
     */
    fun downloadPackage(isForceUpdate: String): Int {
        val downloadPackageInfo = context.downloadPackageInfo
        try {
            // The URL list is split again on each call, so urls.size follows the current patch. An
            // empty patchUrl still gives one empty entry, so the modulo below never divides by
            // zero.
            urls = downloadPackageInfo.patchUrl.split(",")
            // URLs rotate by failure count: with two URLs, counts 0, 1, 2 and 3 pick url0, url1,
            // url0 and url1.
            val patchUrl = urls[downloadErrorCount % urls.size]
            //统计： 下载之前
            CodePushHelper.bundleDownloadCollect(isForceUpdate, CodePushConstants.COLLECT_PROCESS_STATE_START_DOWNLOAD, "", downloadPackageInfo.patchCode, patchUrl, "")

            val response = download(patchUrl)

            // OkHttp returns -1 when the server sends no length, and that value is what gets
            // reported; download only rejects 0.
            val serverSize = response.body()!!.contentLength()  //服务器返回的补丁大小
            // A non-empty message from writeToFile counts as a failure and goes through the same
            // retry path as a network error.
            val errorMsg = CodePushHelper.writeToFile(response.body()!!.byteStream(), context)
            if (errorMsg.isNotEmpty()) {
                throw CodePushException("200", patchUrl, errorMsg)
            }

            //统计： "3"-下载成功, 带上下载的大小
            CodePushHelper.bundleDownloadCollect(isForceUpdate, CodePushConstants.COLLECT_PROCESS_STATE_DOWNLOAD_COMPLETE, "", downloadPackageInfo.patchCode, patchUrl, "$serverSize")
            // The CRC is taken before decryption, on the file at the encrypted path, so it checks
            // the bytes as downloaded.
            if (!checkCRC()) {
                Debugger.info("下载的补丁的crc不匹配", TAG)
                //统计： crc不匹配
                CodePushHelper.bundleDownloadCollect(isForceUpdate, CodePushConstants.COLLECT_PROCESS_STATE_CHECK_PATCH_FAILURE, "", downloadPackageInfo.patchCode, patchUrl, "下载的补丁的crc不匹配")
                // A CRC mismatch returns at once, without trying another URL.
                return CodePushConstants.ERROR_DOWNLOAD_CRC
            }
            // Clears any older decrypted file. For incremental updates, install later writes the
            // merged output to this same path.
            CodePushHelper.deleteFile(context.getCodePushPatchDecryptedFilePath())
            if (!context.isIncrementalUpdating) {
                //若不是增量更新，需进行解密（无需增量更新则下载下来的文件是已加密的）
                FileEncrypt.decryptFile(
                    context.getCodePushPatchEncryptedFilePath(),
                    context.getCodePushPatchDecryptedFilePath())
                //解密完成之后，删除加密文件
                CodePushHelper.deleteFile(context.getCodePushPatchEncryptedFilePath())
            }

        } catch (e: Exception) {
            e.printStackTrace()
            collectError(isForceUpdate, downloadPackageInfo, e)

            // Each URL gets two tries. With two URLs the limit is 3, so counts 0 to 3 make four
            // attempts and the fourth failure returns ERROR_DOWNLOAD_REQUEST. With one URL the
            // limit is 1, which allows two attempts.
            if (downloadErrorCount >= (urls.size - 1) * 2 + 1) {
                return CodePushConstants.ERROR_DOWNLOAD_REQUEST
            } else {
                // Retries by recursion, so each retry repeats the start report, the download and
                // the checks from the beginning.
                downloadErrorCount++
                return downloadPackage(isForceUpdate)
            }
        }

        downloadErrorCount=0

        return CodePushConstants.SUCCESS
    }

    /**
     * @param patchUrl 补丁下载地址
     * @return 补丁的响应(已经判断响应正确), 以下情况错误:
     * 1.下载错误
     * 2.请求响应头非成功(如404等)
     * 3.请求响应body为null
     * 4.请求响应body的长度为0
     */
    @Throws(CodePushException::class, IOException::class)
    private fun download(patchUrl: String): Response {
        // Network failures become code 500 and HTTP errors carry their status code, so
        // collectError can report them. The returned Response is still open and its body is read
        // by the caller.
        val client = CodePushHelper.createOkHttpClient()
        val request = Request.Builder().url(patchUrl).build()  //下载地址
        val response: Response
        try {
            response = client.newCall(request).execute()
        } catch (e: Exception) {
            e.printStackTrace()
            throw CodePushException("500", patchUrl, e.toString())
        }

        if (response.isSuccessful) {
            if (response.body() == null) {
                throw CodePushException(response.code().toString(), patchUrl, "the response body is null")
            }
            // Only an explicit length of 0 is rejected; an unknown length of -1 passes.
            if (response.body()!!.contentLength() == 0L) {
                response.close()
                throw CodePushException(response.code().toString(), patchUrl, "the length of file downloaded is 0")
            }
            return response
        } else {
            Debugger.info("downloadPackage code = " + response.code() + ", message = " + response.message(), TAG)
            response.close()
            throw CodePushException(response.code().toString(), patchUrl, response.message())
        }
    }

    /**
     * Errors that are not CodePushException, and empty codes, report as 500. An empty URL falls
     * back to the full patchUrl, which may hold several comma-separated URLs.
     */
    private fun collectError(isForceUpdate: String, downloadPackageInfo: PackageInfo, e: Exception) {
        val codePushEx = e as? CodePushException
        val code = if (codePushEx != null) {
            if (codePushEx.code.isNotEmpty()) codePushEx.code else "500"
        } else {
            "500"
        }
        val patchUrl = if (codePushEx != null) {
            if (codePushEx.patchUrl.isNotEmpty()) codePushEx.patchUrl else downloadPackageInfo.patchUrl
        } else {
            downloadPackageInfo.patchUrl
        }
        CodePushHelper.bundleDownloadCollect(isForceUpdate, CodePushConstants.COLLECT_PROCESS_STATE_DOWNLOAD_PATCH_FAILURE, code, downloadPackageInfo.patchCode, patchUrl, e.message ?: "")
    }

    /**
     * @param isForceUpdate
     * @return 0-成功
     */
    fun install(isForceUpdate: String): Int {
        // install relies on downloadPackage having left the diff at the encrypted path for
        // incremental updates, or the full zip at the decrypted path otherwise.
        val downloadPackageInfo = context.downloadPackageInfo
        try {
            val zipFile = File(context.getCodePushBundlesPath(), downloadPackageInfo.patchFileFullName)
            // Removes any earlier unzip target of the same name so old files do not mix with the
            // new patch.
            CodePushHelper.deleteFile(zipFile.absolutePath)

            val decryptedPatchPath = context.getCodePushPatchDecryptedFilePath() //解密后的补丁绝对路径

            val patchFile = File(decryptedPatchPath)//补丁文件
            if (context.isIncrementalUpdating) {  //增量更新, 用基础包合并补丁
                val oldFile = File(context.getBasicBundleZipPath())
                if (!oldFile.exists()) {
                    throw CodePushException("basicBundle.zip文件不存在")
                }
                //增量更新, 用基础包合并补丁,生成新的zip文件至 补丁文件路径
                FileInputStream(oldFile).use { oldIn -> FileInputStream(File(context.getCodePushPatchEncryptedFilePath())).use { patchIn -> BSPatch.patchFast(oldIn, patchIn, patchFile) } }
                File(context.getCodePushPatchEncryptedFilePath()).delete()
            }
            // 补丁文件是否存在
            if (!patchFile.exists()) {
                throw CodePushException("补丁文件不存在")
            }

            if (context.isIncrementalUpdating) {  //统计： 增量更新合并补丁
                CodePushHelper.bundleDownloadCollect(isForceUpdate, CodePushConstants.COLLECT_PROCESS_STATE_CHECK_SUCCESS, "", downloadPackageInfo.patchCode, "", "")
            }

            val unzipFiles = ZipUtils.unzipFile(decryptedPatchPath, zipFile.absolutePath)  //将补丁文件解压
            val pair = checkUnzipFiles(unzipFiles)
            val yc = ProxyPool.getInstance().projectInfo.isYc()
            // A yc project needs exactly 6 bundles and others need at least 5, and both need a
            // drawable directory. For example, 5 bundles with drawables pass only when the project
            // is not yc.
            if ((yc && pair.first != 6) || (!yc && pair.first < 5)
                    || !pair.second) {
                throw CodePushException("zip文件解压失败, bundleCount = " + pair.first + ", hasDrawable = " + pair.second)
            }
            // The package JSON is saved only after validation, so SettingsManager does not pick up
            // a patch whose unzip failed.
            CodePushHelper.writeToJson(downloadPackageInfo.jsonObj, File(context.getCodePushPackagePath()))


            CodePushHelper.deleteFile(decryptedPatchPath)  //补丁文件解压后删除
        } catch (e: Exception) {
            e.printStackTrace()
            CodePushHelper.bundleDownloadCollect(isForceUpdate, CodePushConstants.COLLECT_PROCESS_STATE_INSTALL_FAILURE, "", downloadPackageInfo.patchCode, downloadPackageInfo.patchUrl, e.message ?: "")
            // A failure after zipFile was deleted leaves no unzipped patch under that name.
            return CodePushConstants.ERROR_INSTALL_FAILURE
        }

        return CodePushConstants.SUCCESS
    }

    /**
     * Counts files whose path ends in .bundle and notes whether any path contains /drawable-, such
     * as res/drawable-xhdpi/a.png.
     */
    fun checkUnzipFiles(unzipFiles: List<File>): Pair<Int, Boolean> {
        var bundleCount = 0
        var hasDrawable = false
        for (unzipFile in unzipFiles) {
            if (!hasDrawable && unzipFile.absolutePath.contains("/drawable-")) {
                hasDrawable = true
            }
            if (unzipFile.absolutePath.endsWith(".bundle")) {
                bundleCount++
            }
        }
        Debugger.info("unzipFiles bundleCount = $bundleCount, hasDrawable = $hasDrawable")
               return bundleCount.to(hasDrawable)
    }

    private fun checkCRC(): Boolean {
        val crcValue = CodePushHelper.getCrcValue(context.getCodePushPatchEncryptedFilePath())
        Debugger.info("crcValue = $crcValue", TAG)
        // The comparison ignores case, so a CRC string that differs only in letter case still
        // matches.
        return crcValue.equals(context.downloadPackageInfo.crc, ignoreCase = true)
    }

}
