/*
 * Reports total, available and used storage in whole megabytes, either for external storage or for
 * the data partition, as a DiskToolProtocol service component. Each method gets a StatFs from
 * getStats, multiplies a block count by the block size in BigInteger so the byte product cannot
 * overflow, and then divides by MEGA_BYTE, which truncates the result. Below API 18 it uses the
 * Int getters; from API 18 it uses the Long ones. On any exception the methods return 100000
 * instead of throwing.
 */
package sdk.proxy.component

import android.os.Build
import android.os.Environment
import android.os.StatFs

import com.dratetor.router.component.ServiceComponent

import java.math.BigInteger

import sdk.proxy.protocol.DiskToolProtocol

class DiskToolComponent : ServiceComponent(), DiskToolProtocol {
    @SuppressWarnings("PMD")
    override fun totalSpace(external: Boolean): Int {
        return try {
            val stats = getStats(external)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // For example, 1,000,000 blocks × 4096 bytes = 4,096,000,000 bytes, and
                // 4,096,000,000 / 1,048,576 = 3906.25, which truncates to 3906.
                BigInteger.valueOf(stats.blockCount.toLong()).multiply(
                        BigInteger.valueOf(stats.blockSize.toLong())).divide(MEGA_BYTE).toInt()
            } else {
                BigInteger.valueOf(stats.blockCountLong).multiply(
                        BigInteger.valueOf(stats.blockSizeLong)).divide(MEGA_BYTE).toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, such as StatFs rejecting the path, returns the fixed value 100000
            // rather than propagating the exception.
            100000
        }
    }

    @SuppressWarnings("PMD")
    override fun availableSpace(external: Boolean): Int {
        return try {
            val stats = getStats(external)

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // availableBlocks counts only the blocks usable by applications, which is stricter
                // than freeBlocks.
                BigInteger.valueOf(stats.availableBlocks.toLong()).multiply(
                        BigInteger.valueOf(stats.blockSize.toLong())).divide(MEGA_BYTE).toInt()
            } else {
                BigInteger.valueOf(stats.availableBlocksLong).multiply(
                        BigInteger.valueOf(stats.blockSizeLong)).divide(MEGA_BYTE).toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            100000
        }
    }

    @SuppressWarnings("PMD")
    override fun busySpace(external: Boolean): Int {
        return try {
            val stats = getStats(external)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Used space is total bytes minus free bytes. Because freeBlocks includes reserved
                // blocks, busySpace plus availableSpace can fall short of totalSpace.
                BigInteger.valueOf(stats.blockCount.toLong()).multiply(
                        BigInteger.valueOf(stats.blockSize.toLong())).subtract(
                        BigInteger.valueOf(stats.freeBlocks.toLong()).multiply(
                                BigInteger.valueOf(stats.blockSize.toLong()))).divide(MEGA_BYTE).toInt()
            } else {
                BigInteger.valueOf(stats.blockCountLong).multiply(
                        BigInteger.valueOf(stats.blockSizeLong)).subtract(
                        BigInteger.valueOf(stats.freeBlocksLong).multiply(
                                BigInteger.valueOf(stats.blockSizeLong))).divide(MEGA_BYTE).toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            100000
        }
    }

    @SuppressWarnings("PMD")
    private fun getStats(external: Boolean): StatFs {
        // Otherwise the data partition that holds the app's files is measured.
        return if (external) {
            // Pass true to measure shared external storage at its root path.
            StatFs(Environment.getExternalStorageDirectory().absolutePath)
        } else {
            StatFs(Environment.getDataDirectory().absolutePath)
        }
    }

    /**
     * Although declared after the methods, this is initialized at construction, so it is set
     * before any method can run.
     */
    private val MEGA_BYTE = BigInteger.valueOf(1024L * 1024L)

}
