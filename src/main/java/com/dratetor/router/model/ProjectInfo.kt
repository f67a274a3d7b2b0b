/*
 * Holds project configuration in mutable fields, most defaulting to empty strings, with enterType
 * 0, proxyType 1 and ignoreYCCheck "1" as the exceptions. The only logic is in the area setter,
 * which ignores empty or "null" input, in isYc and getChannel, which both branch on enterType, and
 * in toString, which prints every field, including the array's contents.
 */
package com.dratetor.router.model

class ProjectInfo {
    var operator: String = ""
    var otherOperator: String = ""
    var appTitle: String = ""
    var appKey: String = ""
    var serverVersion: String = ""
    var appId: String = ""
    var plugins: String = ""
    var ycPlugins: String = ""
    var proxyDomain: String = ""

    var languageName: String = ""

    var area: String = ""
        set(value) {
            // Empty input and the text null in any letter case, such as "NULL", leave the previous
            // value in place, so once area is set it can't be cleared back to empty through this
            // setter.
            if (!value.isEmpty() && !value.equals("null", true)) {
                field = value
            }
        }

    var sdkVersion: String = ""
    var extraSign: String = ""
    var buglyId: String = ""
    var bugFlyId: String = ""
    var bugFlyUrl: String = ""
    var crcValue: String = ""

    /**
     * Values 1 and 2 both make isYc true, but only 1 makes getChannel return otherOperator.
     */
    var enterType: Int = 0

    var currentPlugins: Array<String> = arrayOf()

    var obbCount: String = ""

    var permissionTipsType: String = ""

    var firstReportTime: String = ""

    var proxyType: Int = 1

    var proDomain: String = ""
    var sitDomain: String = ""

    var newPushDomain: String = ""

    var gdtCode: String = ""

    var gameArea: String = ""

    var sdkParamsAppID: String = ""
    var ignoreYCCheck: String = "1"

    var clientDomain: String = ""
    var nativeCode: String = ""
    var pType: String = ""
    fun isYc(): Boolean {
        return enterType == 1 || enterType == 2
    }

    val channel: String @JvmName("channel") get() = getChannel()

    /**
     * Example: enterType 1 returns otherOperator, while 0 or 2 return operator, even though 2 also
     * counts as isYc.
     */
    fun getChannel(): String {
        return if (enterType == 1) otherOperator else operator
    }

    override fun toString(): String {
        // contentToString prints the array elements rather than the array's identity string.
        return "ProjectInfo(operator='$operator', otherOperator='$otherOperator', appTitle='$appTitle', appKey='$appKey', serverVersion='$serverVersion', appId='$appId', plugins='$plugins', ycPlugins='$ycPlugins', proxyDomain='$proxyDomain', languageName='$languageName', area='$area', sdkVersion='$sdkVersion', extraSign='$extraSign', buglyId='$buglyId', bugFlyId='$bugFlyId', bugFlyUrl='$bugFlyUrl', crcValue='$crcValue', enterType=$enterType, currentPlugins=${currentPlugins.contentToString()}, obbCount='$obbCount', permissionTipsType='$permissionTipsType', firstReportTime='$firstReportTime', proxyType=$proxyType, proDomain='$proDomain', sitDomain='$sitDomain', newPushDomain='$newPushDomain', gdtCode='$gdtCode', gameArea='$gameArea', sdkParamsAppID='$sdkParamsAppID', ignoreYCCheck='$ignoreYCCheck', clientDomain='$clientDomain', nativeCode='$nativeCode', pType='$pType')"
    }


}
