/*
 * Exposes file reading, writing and deleting to React Native JavaScript. It covers four
 * app-private roots (internal files, internal cache, app-specific external files per directory
 * type, and external cache) plus the shared external storage root. Every operation first sends the
 * caller's relative path through resolveInside, so a path that escapes its root throws, and the
 * method's own catch swallows the error. Reads always resolve their promise, with an empty string
 * when nothing could be read; writes and deletes return nothing, and their failures show only as a
 * printed stack trace. getConstants hands JavaScript the String constants of Environment, among
 * them directory names usable as dicType.
 */
package sdk.proxy.component.react.module

import android.os.Environment
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.utils.FileUtil
import com.dratetor.sdkpermission.util.isHasWriteStoragePermission
import java.io.File

/**
 * React文件操作，私域文件操作
 */
class SDCardFileModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "SDCardFileModule"
    }

    /**
     * Collects, by reflection, every public field of Environment whose declared type is String and
     * reads it with a null receiver, which works for static fields. The resulting name-to-value
     * map is what JavaScript sees as this module's constants.
     */
    override fun getConstants(): MutableMap<String, Any?> {
        val constants: MutableMap<String, Any?> = mutableMapOf()
        try {
            val cls = Environment::class.java
            for (field in cls.fields) {
                field.isAccessible = true
                if (field.type == String::class.java) {
                    constants[field.name] = field[null]
                }
            }
        } catch (ex: Exception) {
            // One exception ends the whole loop, so the map returned then holds only the fields
            // read before it.
            ex.printStackTrace()
        }
        return constants
    }

    /**
     * Builds base/relativePath and rejects it unless its canonical form equals the canonical base
     * or lies beneath it. Canonicalization removes ".." segments and follows symbolic links before
     * the comparison.
     */
    private fun resolveInside(base: File?, relativePath: String): File {
        val file = File(base, relativePath)
        // getExternalFilesDir or externalCacheDir may give a null base, which makes File(base,
        // path) relative, so both sides are then checked against the canonical working directory.
        val root = (base ?: File("")).canonicalFile
        val target = file.canonicalFile
        // The trailing separator stops a sibling that shares the prefix from passing: with root
        // /data/files, target /data/files2/a fails against /data/files/ while /data/files/a
        // passes.
        val prefix = if (root.path.endsWith(File.separator)) root.path else root.path + File.separator
        // Example: base /data/files with "../shared_prefs/x" canonicalizes to
        // /data/shared_prefs/x, which is neither the root nor under the prefix, so the
        // SecurityException is thrown and the caller's catch handles it.
        if (target != root && !target.path.startsWith(prefix)) {
            throw SecurityException("Path outside base directory: $relativePath")
        }
        // The file returned is not canonicalized, and callers use its absolutePath, but only after
        // the canonical check has passed.
        return file
    }

    /**
     *沙盒存储读取文件
     */
    @ReactMethod
    fun readSandboxFile(relativePath: String, promise: Promise) {
        var content: String = ""
        try {
            val sandboxFile = resolveInside(reactApplicationContext.filesDir, relativePath)
            // Parent directories are created before the existence test, so even a read of a
            // missing file can leave empty directories behind.
            sandboxFile.parentFile?.mkdirs()
            // A missing file leaves content empty without calling FileUtil, so JavaScript cannot
            // tell a missing file from an empty one.
            if (sandboxFile.exists()) {
                content = String(FileUtil.getFileContent(sandboxFile.absolutePath))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Resolved outside the try, so the promise is settled with a string on every path,
        // including a rejected path.
        promise.resolve(content)
    }

    /**
     * 沙盒存储写入文件
     */
    @ReactMethod
    fun writeSandboxFile(relativePath: String, content: String) {
        // There is no promise here, so JavaScript cannot learn whether the write happened; a
        // rejected path or an I/O error only prints a stack trace.
        try {
            val sandboxFile = resolveInside(reactApplicationContext.filesDir, relativePath)
            sandboxFile.parentFile?.mkdirs()
            FileUtil.saveFile(sandboxFile.absolutePath, content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 沙盒存储删除文件
     */
    @ReactMethod
    fun deleteSandboxFile(relativePath: String) {
        try {
            val sandboxFile = resolveInside(reactApplicationContext.filesDir, relativePath)
            sandboxFile.parentFile?.mkdirs()
            // Delete passes through the same path check, so it cannot reach outside filesDir.
            FileUtil.delete(sandboxFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 沙盒缓存存储读取文件
     */
    @ReactMethod
    fun readSandboxCacheFile(relativePath: String, promise: Promise) {
        var content: String = ""
        try {
            val sandboxFile = resolveInside(reactApplicationContext.cacheDir, relativePath)
            sandboxFile.parentFile?.mkdirs()
            if (sandboxFile.exists()) {
                content = String(FileUtil.getFileContent(sandboxFile.absolutePath))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(content)
    }

    /**
     * 沙盒缓存存储写入文件
     */
    @ReactMethod
    fun writeSandboxCacheFile(relativePath: String, content: String) {
        try {
            val sandboxFile = resolveInside(reactApplicationContext.cacheDir, relativePath)
            sandboxFile.parentFile?.mkdirs()
            FileUtil.saveFile(sandboxFile.absolutePath, content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 沙盒缓存存储删除文件
     */
    @ReactMethod
    fun deleteSandboxCacheFile(relativePath: String) {
        try {
            val sandboxFile = resolveInside(reactApplicationContext.cacheDir, relativePath)
            sandboxFile.parentFile?.mkdirs()
            FileUtil.delete(sandboxFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 外部存储私有存储读取文件
     */
    @ReactMethod
    fun readSDCardSandboxFile(dicType: String, relativePath: String, promise: Promise) {
        var content: String = ""
        try {
            // dicType selects a subdirectory of the app's external files area, such as one of the
            // Environment directory constants from getConstants. When external storage is
            // unavailable, getExternalFilesDir returns null and resolveInside judges the path
            // against the working directory.
            val sandboxFile = resolveInside(reactApplicationContext.getExternalFilesDir(dicType), relativePath)
            sandboxFile.parentFile?.mkdirs()
            if (sandboxFile.exists()) {
                content = String(FileUtil.getFileContent(sandboxFile.absolutePath))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(content)
    }

    /**
     * 外部存储私有存储写入文件
     */
    @ReactMethod
    fun writeSDCardSandboxFile(dicType: String, relativePath: String, content: String) {
        try {
            val sandboxFile = resolveInside(reactApplicationContext.getExternalFilesDir(dicType), relativePath)
            sandboxFile.parentFile?.mkdirs()
            FileUtil.saveFile(sandboxFile.absolutePath, content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 外部存储私有存储删除文件
     */
    @ReactMethod
    fun deleteSDCardSandboxFile(dicType: String, relativePath: String) {
        try {
            val sandboxFile = resolveInside(reactApplicationContext.getExternalFilesDir(dicType), relativePath)
            sandboxFile.parentFile?.mkdirs()
            FileUtil.delete(sandboxFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 外部存储私有缓存存储读取文件
     */
    @ReactMethod
    fun readSDCardSandboxCacheFile(relativePath: String, promise: Promise) {
        var content: String = ""
        try {
            // externalCacheDir may also be null when external storage is not mounted, and the same
            // null handling in resolveInside applies.
            val sandboxFile = resolveInside(reactApplicationContext.externalCacheDir, relativePath)
            sandboxFile.parentFile?.mkdirs()
            if (sandboxFile.exists()) {
                content = String(FileUtil.getFileContent(sandboxFile.absolutePath))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(content)
    }

    /**
     * 外部存储私有缓存存储写入文件
     */
    @ReactMethod
    fun writeSDCardSandboxCacheFile(relativePath: String, content: String) {
        try {
            val sandboxFile = resolveInside(reactApplicationContext.externalCacheDir, relativePath)
            sandboxFile.parentFile?.mkdirs()
            FileUtil.saveFile(sandboxFile.absolutePath, content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 外部存储私有缓存存储删除文件
     */
    @ReactMethod
    fun deleteSDCardSandboxCacheFile(relativePath: String) {
        try {
            val sandboxFile = resolveInside(reactApplicationContext.externalCacheDir, relativePath)
            sandboxFile.parentFile?.mkdirs()
            FileUtil.delete(sandboxFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 外部存储共享存储读取文件，需要读写权限
     */
    @ReactMethod
    fun readSDCardFile(relativePath: String, promise: Promise) {
        var content: String = ""
        try {
            // Without the storage permission the read is skipped and the promise resolves an empty
            // string, the same result as a failed read.
            if (reactApplicationContext.isHasWriteStoragePermission()) {
                val sandboxFile = resolveInside(Environment.getExternalStorageDirectory(), relativePath)
                sandboxFile.parentFile?.mkdirs()
                // Unlike the private-storage reads, there is no exists() test here; a missing file
                // goes straight to FileUtil, and any exception it raises ends in the catch with
                // content still empty.
                content = String(FileUtil.getFileContent(sandboxFile.absolutePath))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        promise.resolve(content)
    }

    /**
     * 外部存储共享存储写入文件
     */
    @ReactMethod
    fun writeSDCardFile(relativePath: String, content: String) {
        try {
            // Write and delete on shared storage are skipped without notice when the permission is
            // missing.
            if (reactApplicationContext.isHasWriteStoragePermission()) {
                val sandboxFile = resolveInside(Environment.getExternalStorageDirectory(), relativePath)
                sandboxFile.parentFile?.mkdirs()
                FileUtil.saveFile(sandboxFile.absolutePath, content)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 外部存储共享存储删除文件
     */
    @ReactMethod
    fun deleteSDCardFile(relativePath: String) {
        try {
            if (reactApplicationContext.isHasWriteStoragePermission()) {
                val sandboxFile = resolveInside(Environment.getExternalStorageDirectory(), relativePath)
                sandboxFile.parentFile?.mkdirs()
                FileUtil.delete(sandboxFile)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
