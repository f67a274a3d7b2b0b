package com.dratetor.router.model

/**
 * A record for the collection (statistics) component: event module/point/body (em, ep, eb), a
 * status, an order number or a network error (code, ask type, url, info).
 */
class CollectInfo {
    var status: String = ""
    var orderNo: String = ""
    var errorCode: String = ""
    var askType: String = ""
    var url: String = ""
    var errorInfo: String = ""
    var em: String = ""
    var ep: String = ""
    var eb: String = ""

    override fun toString(): String {
        return "CollectInfo(status='$status', orderNo='$orderNo', errorCode='$errorCode', askType='$askType', url='$url', errorInfo='$errorInfo', em='$em', ep='$ep', eb='$eb')"
    }
}
