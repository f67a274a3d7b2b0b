/*
 * Writes a Bitmap as a full-quality PNG, or copies the bytes of an InputStream, into the file at
 * outFileName, and reports the outcome through Callback. The work runs synchronously on the
 * caller's thread. The file is created if it is missing and its old contents are replaced. Any
 * other input type writes nothing, leaves an empty file, and still reports success. Errors from
 * file creation, compression or copying all go to the catch, which reports failed with a fixed
 * message.
 */
package com.dratetor.react.component.kt

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class VngImageUtils {


    /**
     * Receives the result of imageDataParser, which calls it on the caller's own thread before
     * returning.
     */
    interface Callback{
        fun success(opData: Any)
        fun failed(errMsg: String)
    }

    companion object{
        fun imageDataParser(input: Any, outFileName: String, next: Callback){
            // Declared outside try so that finally can still reach a stream opened before an
            // exception.
            var fos :FileOutputStream?= null
            try {
                val file = File(outFileName)
                // createNewFile needs the parent directory to exist; if it does not, the
                // IOException goes to the catch and failed is called.
                if (!file.exists()) {
                    file.createNewFile()
                }
                // Opening the stream truncates the file, so afterwards it holds only this call's
                // data.
                fos = FileOutputStream(file)

                if (input is Bitmap) {
                    //传的是bitmap
                    if (!input.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw IOException("compress failed")
                } else if (input is InputStream) {
                    //传的是输入流
                    input.use { inputStream ->
                        //循环读取，写入file文件；缓冲区不能为空，否则read会一直返回0
                        val buff = ByteArray(maxOf(inputStream.available(), 1024))
                        // Example: if available() reports 0, the buffer is 1024 bytes, so a
                        // 3000-byte stream needs at least three reads before read returns -1. The
                        // use block also closes the caller's stream once copying ends.
                        while (true) {
                            val len = inputStream.read(buff)
                            if (len == -1) {
                                break
                            }
                            fos.write(buff, 0, len)
                        }
                    }
                }

                // Closing before success means the file is complete on disk when the callback
                // runs.
                fos.flush()
                fos.close()
                // success receives the output path, not the written data, once the file is closed.
                next.success(outFileName)


            } catch (e: Exception) {
                e.printStackTrace()
                next.failed("读写文件失败")
            }finally {

                // Flush and close run again after a failure; after success the file is already
                // closed and they do nothing.
                if (fos != null) {
                    try {
                        fos.flush()
                        fos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        next.failed("读写文件失败")
                    }

                }
            }
        }
    }

}
