/*
 * Copies a local media file into the shared DCIM area, under a folder named by the caller, and
 * reports the outcome through a listener. On Android 10 and later it inserts a MediaStore entry
 * whose collection and MIME type follow the file extension, then streams the bytes into it. On
 * older versions it writes straight into DCIM on external storage and asks the media scanner to
 * index the copy.
 */
package com.dratetor.react.component

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.dratetor.router.internal.Debugger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 *
 * 通用辅助类
 */
object GeneralHelper {

    /**
     * Callback for moveFileToDCIM; on the older path success fires from the media scanner
     * callback, so it may arrive after the method returns.
     */
    interface  MoveFileListener{
        fun error()
        fun success()
    }

    fun moveFileToDCIM(context: Context, url: String, folderName: String,moveFileListener: MoveFileListener){
        val file = File(url)
        // Opened first, so a missing file throws before any branch and neither listener method is
        // called.
        val inputStream = FileInputStream(file)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var uri: Uri? = null
            val contentResolver = context.contentResolver
            val values = ContentValues()
            // The display name is the folder name plus the current millis, without the source
            // extension.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, folderName + System.currentTimeMillis())
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/$folderName")     //路径
            // The extension match ignores case, so "shot.PNG" goes to the Images collection as
            // image/png; any other extension leaves uri null.
            when {
                url.endsWith(".jpg", true) -> {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")    //文件格式
                    uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                }
                url.endsWith(".png", true) -> {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                }
                url.endsWith(".gif", true) -> {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif")
                    uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                }
                url.endsWith(".mp4", true) -> {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                    uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                }
                url.endsWith(".mp3", true) -> {
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
                    uri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                }
            }
            // Having no MediaStore entry, for example with a .txt file, ends in error().
            if (uri == null) {
                inputStream.close()
                moveFileListener.error()
                return
            }
            val outPutStream = contentResolver.openOutputStream(uri)
            if (outPutStream !== null) {
                inputStream.copyTo(outPutStream)
                outPutStream.flush()
                outPutStream.close()
            }
            inputStream.close()
            moveFileListener.success()
        } else {
            val sdcardDir = Environment.getExternalStorageDirectory()
            val path = sdcardDir.absolutePath + File.separator + Environment.DIRECTORY_DCIM + File.separator + folderName
            val dirFile = File(path)
            dirFile.mkdirs()
            // Prefixes the millis to the source name, so shot.png becomes <millis>shot.png.
            val outFile = File(dirFile, "${System.currentTimeMillis()}${file.name}")
            val outPutStream = FileOutputStream(outFile)
            Debugger.info("outPath:${outFile.absolutePath}")
            inputStream.copyTo(outPutStream)
            inputStream.close()
            outPutStream.flush()
            outPutStream.close()

            MediaScannerConnection.scanFile(context, arrayOf(outFile.absolutePath), null) { _, _ ->
                moveFileListener.success()
            }   //通知相册更新
        }
    }


}
