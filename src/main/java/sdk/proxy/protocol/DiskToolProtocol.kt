package sdk.proxy.protocol

/**
 * Sizes in MB of the external storage (external = true) or the system partition.
 */
interface DiskToolProtocol {
    fun totalSpace(external: Boolean): Int

    fun availableSpace(external: Boolean): Int

    fun busySpace(external: Boolean): Int
}
