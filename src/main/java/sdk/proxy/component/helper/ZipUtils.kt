package sdk.proxy.component.helper

import java.io.File
import java.util.zip.ZipInputStream

/**
 * Zip解压工具
 */
object ZipUtils {

    /**
     * 解压zip文件至目标目录
     * @return 解压出的文件(不含目录)
     */
    @JvmStatic
    fun unzipFile(zipFilePath: String, destDirPath: String): List<File> {
        val files = mutableListOf<File>()
        val destDir = File(destDirPath)
        destDir.mkdirs()
        ZipInputStream(File(zipFilePath).inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val file = File(destDir, entry.name)
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    file.parentFile?.mkdirs()
                    file.outputStream().use { zip.copyTo(it) }
                    files.add(file)
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
        return files
    }
}
