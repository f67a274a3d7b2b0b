package com.dratetor.router.model

/**
 * The game role last reported by the game (create role, enter game, level change).
 */
class RoleInfo {
    var roleId: String = ""
    var name: String = ""
    var level: String = ""
    var createTime: String = ""
    var serverId: String = ""
    var serverName: String = ""

    override fun toString(): String {
        return "RoleInfo(roleId='$roleId', name='$name', level='$level', createTime='$createTime', serverId='$serverId', serverName='$serverName')"
    }
}
