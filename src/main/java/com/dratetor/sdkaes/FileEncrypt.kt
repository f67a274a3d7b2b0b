package com.dratetor.sdkaes

import com.dratetor.router.pool.ProxyPool
import java.io.File
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.SecretKeySpec

/**
 * AES file decryption for downloaded code push patches.
 * The key is the MD5 digest (16 bytes, AES-128) of the project's appKey from the SDK settings,
 * the cipher is plain "AES" (ECB, PKCS5 padding).
 */
object FileEncrypt {

    @JvmStatic
    @JvmOverloads
    fun decryptFile(srcPath: String, destPath: String, key: String = ProxyPool.getInstance().projectInfo.appKey) {
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.toByteArray()), "AES"))
        val destFile = File(destPath)
        destFile.parentFile?.mkdirs()
        CipherInputStream(File(srcPath).inputStream(), cipher).use { input ->
            destFile.outputStream().use { out -> input.copyTo(out) }
        }
    }
}
