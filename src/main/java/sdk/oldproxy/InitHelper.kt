/*
 * Shared counter of plugin-init callbacks; reset returns it to one, not zero.
 */
package sdk.oldproxy

/**
 *  统计初始化回调次数
 */
object InitHelper {

    var count = 0
        private set

    fun increase(){
        count ++
    }

    fun reset(){
        count = 1
    }
}
