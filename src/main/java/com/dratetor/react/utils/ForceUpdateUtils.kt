/*
 * Runs the update flow from a dialog. startUpdate shows it, and its positive button starts
 * downloadPackage, which streams the package to a file through saveBody, compares its MD5 and
 * passes it to installPackage. Each outcome goes back to the main thread to reach the
 * RNUpdateCallback, and for forced updates the dialog is then shown again. Java callers reach
 * these functions as static methods of ForceUpdateUtils.
 */
@file:JvmName("ForceUpdateUtils")

package com.dratetor.react.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.os.Build
import android.widget.Toast
import com.dratetor.react.module.RNUpdateCallback
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ProxyPool
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

// 强更工具: the update dialog, the package download with its MD5 check, the retry dialog and the
// error report. Texts are the "yc_update_*" strings of the current language (ProxyPool.getString).
private const val TAG = "ForceUpdate"

/**
 * One client, built on first use, serves every download: 15 s to connect and 30 s for each read.
 */
private val downloadClient: OkHttpClient by lazy {
    OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
}

private fun text(key: String): String = ProxyPool.getInstance().getString(key)

/**
 * 启动更新: isForce "2" and "4" are optional updates (a cancel button reports onCancel), any other
 * value is forced: no cancel, and the dialog comes back after each attempt. messageInfo is shown
 * when given, else the standard description. fileMd5 (case ignored) is checked when not empty.
 */
fun startUpdate(activity: Activity, isForce: String, downloadUrl: String, messageInfo: String, fileMd5: String,
                callback: RNUpdateCallback) {
    // For example "2" or "4" gives an optional update, while "1" or "" gives a forced one.
    val forced = isForce != "2" && isForce != "4"
    // The dialog is built on the UI thread, so startUpdate may be called from any thread.
    activity.runOnUiThread {
        val builder = AlertDialog.Builder(activity)
            .setTitle(text("yc_update_title"))
            .setMessage(messageInfo.ifEmpty { text("yc_update_desc") })
            .setCancelable(false)
            .setPositiveButton(text("yc_update_button1")) { _, _ ->
                downloadPackage(activity, downloadUrl, fileMd5, callback) {
                    // afterwards runs after onSuccess as well as onFail, so a forced update shows
                    // its dialog again even once the package has gone to the installer.
                    if (forced) startUpdate(activity, isForce, downloadUrl, messageInfo, fileMd5, callback)
                }
            }
        // Because the dialog is not cancelable, an optional update can only be declined through
        // this button.
        if (!forced) builder.setNegativeButton(text("yc_update_button2")) { _, _ -> callback.onCancel() }
        builder.show()
    }
}

/**
 * Downloads the package with a progress dialog, checks it and hands it to the installer: onSuccess;
 * a bad address, a failed download or check: a toast and onFail. afterwards runs in both cases.
 */
private fun downloadPackage(activity: Activity, downloadUrl: String, fileMd5: String, callback: RNUpdateCallback,
                            afterwards: () -> Unit) {
    // A malformed address or one that is not http or https parses to null; the failure is then
    // reported before any progress dialog is shown.
    val url = HttpUrl.parse(downloadUrl)
    if (url == null) {
        fail(activity, "yc_update_download_url_error", callback, afterwards)
        return
    }
    val progress = ProgressDialog(activity)
    progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
    progress.setMessage(text("yc_update_working"))
    progress.setCancelable(false)
    progress.max = 100
    progress.show()
    // The same file name is used each time, so a new download overwrites the last one; the cache
    // dir is used when external storage is unavailable.
    val file = File(activity.getExternalFilesDir(null) ?: activity.cacheDir, "update.apk")
    // enqueue runs the callbacks on OkHttp's threads, so every UI change below goes through
    // runOnUiThread.
    downloadClient.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Debugger.info("download failed: $e", TAG)
            progress.dismiss()
            // A timeout gets its own message; every other network failure gets the general one.
            fail(activity, if (e is SocketTimeoutException) "yc_update_connected_timeout" else "yc_update_autoupdate_failed",
                callback, afterwards)
        }

        override fun onResponse(call: Call, response: Response) {
            val md5 = try {
                // use closes the response. An unsuccessful answer, or a missing file tool, leaves
                // md5 null, which fails below.
                if (response.use { saveBody(activity, it, file, progress) }) ToolHelper.fileTool()?.getFileMD5ToString(file.inputStream()) else null
            } catch (e: IOException) {
                // A write error takes the same path as a network failure, which dismisses the
                // progress dialog and reports onFail.
                onFailure(call, e)
                return
            }
            Debugger.info("downloaded ${file.absolutePath}, md5 $md5, expected $fileMd5", TAG)
            progress.dismiss()
            // An empty fileMd5 skips the comparison. Otherwise case is ignored, so "AB12…" matches
            // "ab12…".
            if (md5 == null || (fileMd5.isNotEmpty() && !md5.equals(fileMd5, true))) {
                fail(activity, "yc_update_autoupdate_failed", callback, afterwards)
                return
            }
            try {
                installPackage(activity, file)
            } catch (e: Exception) {
                e.printStackTrace()
                fail(activity, "yc_update_autoupdate_failed", callback, afterwards)
                return
            }
            // onSuccess means the session was committed, not that the package is installed.
            activity.runOnUiThread {
                callback.onSuccess()
                afterwards()
            }
        }
    })
}

/**
 * Writes the body to file; false for an unsuccessful answer.
 */
private fun saveBody(activity: Activity, response: Response, file: File, progress: ProgressDialog): Boolean {
    val body = response.body()
    // An unsuccessful answer or a missing body writes nothing and returns false.
    if (!response.isSuccessful || body == null) return false
    // contentLength is -1 when the size is unknown; the percentage then stays 0.
    val total = body.contentLength()
    var done = 0L
    var shown = 0
    body.byteStream().use { input ->
        FileOutputStream(file).use { output ->
            val buffer = ByteArray(8192)
            while (true) {
                val count = input.read(buffer)
                if (count < 0) break
                output.write(buffer, 0, count)
                done += count
                // E.g. total 2,000,000 and done 1,000,000 gives 50; multiplying before dividing
                // keeps the whole-number percentage exact.
                val percent = if (total > 0) (done * 100 / total).toInt() else 0
                // The progress is posted only when the percentage changes, so there are at most
                // about a hundred posts, not one per 8 KB buffer.
                if (percent != shown) {
                    shown = percent
                    activity.runOnUiThread { progress.progress = percent }
                }
            }
        }
    }
    return true
}

private fun fail(activity: Activity, messageKey: String, callback: RNUpdateCallback, afterwards: () -> Unit) {
    // The toast, onFail and afterwards all run on the UI thread, in that order.
    activity.runOnUiThread {
        Toast.makeText(activity, text(messageKey), Toast.LENGTH_SHORT).show()
        callback.onFail()
        afterwards()
    }
}

/**
 * Writes the package into an installer session; the system asks the user to confirm through the
 * intent it sends back.
 */
private fun installPackage(activity: Activity, file: File) {
    val installer = activity.packageManager.packageInstaller
    // A full install session; its id also tells this session's PendingIntent apart from other
    // sessions.
    val sessionId = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
    installer.openSession(sessionId).use { session ->
        session.openWrite(file.name, 0, file.length()).use { output ->
            file.inputStream().use { it.copyTo(output) }
            // fsync makes sure the bytes are written into the session before it is committed.
            session.fsync(output)
        }
        val action = "${activity.packageName}.FORCE_UPDATE_INSTALL"
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only the pending-user-action status is acted on: the receiver is removed and the
                // confirmation intent carried in the broadcast is started.
                if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                    != PackageInstaller.STATUS_PENDING_USER_ACTION) return
                context.unregisterReceiver(this)
                intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.let {
                    // NEW_TASK is needed because the activity is started from a receiver's
                    // context, not from an activity.
                    context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        }
        val context = activity.applicationContext
        // From API 33 a receiver must state whether it is exported; this one only takes the
        // package's own broadcast.
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        else context.registerReceiver(receiver, IntentFilter(action))
        // From API 31 a PendingIntent must state its mutability; it is made mutable here, since
        // the installer adds the status extras to it.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
        val pendingIntent = PendingIntent.getBroadcast(context, sessionId, Intent(action).setPackage(activity.packageName), flags)
        session.commit(pendingIntent.intentSender)
    }
}

/**
 * 版本检查失败的重试弹框: one retry button handing the click to listener. Nothing without an activity.
 */
fun showRetryDialog(activity: Activity?, listener: DialogInterface.OnClickListener) {
    // Shown on the UI thread; with a null activity nothing happens and the listener is never
    // called.
    activity?.runOnUiThread {
        AlertDialog.Builder(activity)
            .setTitle(text("yc_update_title"))
            .setMessage(text("yc_update_error_desc"))
            .setCancelable(false)
            .setPositiveButton(text("yc_update_error_button1"), listener)
            .show()
    }
}

/**
 * 上报强更请求错误 as a network error record of the collection component.
 */
fun collectError(url: String, code: String, error: String) {
    val info = CollectInfo()
    info.url = url
    info.errorCode = code
    info.errorInfo = error
    // The failed request's address, code and message go to the collection component as one record.
    CollectionHelper.collectEvent(info)
}
