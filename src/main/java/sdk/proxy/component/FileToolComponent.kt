/*
 * Computes a stream's MD5 as hex and empties a directory while keeping the directory itself.
 */
package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger

import java.io.File
import java.io.InputStream
import java.security.MessageDigest

import sdk.proxy.protocol.FileToolProtocol

class FileToolComponent : ServiceComponent(), FileToolProtocol {

    override fun getFileMD5ToString(inputStream: InputStream?): String? {
        if (inputStream == null) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            // use closes the stream even when a read fails.
            inputStream.use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            // Two lowercase hex digits per byte, so the result is always 32 characters long.
            digest.digest().joinToString("") { String.format("%02x", it) }
        } catch (e: Exception) {
            Debugger.exception(e)
            null
        }
    }

    override fun deleteAllFilesOfDir(dir: File?): Boolean {
        if (dir == null) return false
        // A directory that does not exist counts as already emptied.
        if (!dir.exists()) return true
        if (!dir.isDirectory) return false
        var allDeleted = true
        // If listFiles gives null nothing is deleted and true is returned; one failed entry makes
        // the result false, but the others are still tried.
        dir.listFiles()?.forEach { file ->
            if (!file.deleteRecursively()) allDeleted = false
        }
        return allDeleted
    }
}
