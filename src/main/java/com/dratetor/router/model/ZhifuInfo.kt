package com.dratetor.router.model

/**
 * One payment of the game: product, price, role and server, the order number (gameOrderNo, the
 * server's order once createOrder.do answers) and the extras passed through.
 */
class ZhifuInfo {
    var gameCallbackUrl: String = ""
    var gameCash: String = ""
    var gameYuanbao: String = ""
    var gameProductId: String = ""
    var gameOrderNo: String = ""
    var gameCount: String = ""
    var gameProductName: String = ""
    var gameCallbackInfo: String = ""
    var serverId: String = ""
    var serverName: String = ""
    var roleId: String = ""
    var roleName: String = ""
    var roleLevel: String = ""
    var buyObj: String = ""
    var ext: String = ""

    override fun toString(): String {
        return "ZhifuInfo(gameProductId='$gameProductId', gameProductName='$gameProductName', gameCash='$gameCash', gameCount='$gameCount', gameOrderNo='$gameOrderNo', serverId='$serverId', roleId='$roleId', roleName='$roleName', roleLevel='$roleLevel', ext='$ext')"
    }
}
