/*
 * Holds device and server settings in one lazily created shared instance; RequestUtil reads its
 * domain.
 */
package sdk.oldproxy.request

class DeviceInfo {

    var domain = ""
    var apnsDomain = ""
    var device = ""
    var model = ""
    var mac = ""
    var version = ""
    var channel = ""

    companion object {
        val instance: DeviceInfo by lazy { DeviceInfo() }
    }
}
