package sdk.proxy.protocol

import java.io.File
import java.io.InputStream

interface FileToolProtocol {
    /** Lower-case hex MD5 of everything the stream gives (the stream is read to its end and closed), null on failure. */
    fun getFileMD5ToString(inputStream: InputStream?): String?

    /** Deletes everything inside dir, keeping dir itself; true when all of it is gone. */
    fun deleteAllFilesOfDir(dir: File?): Boolean
}
